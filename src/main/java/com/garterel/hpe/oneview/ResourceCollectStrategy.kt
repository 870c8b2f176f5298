/*
 * Builds the collected resources for one OneView resource definition. It fetches every paginated
 * member of the definition's JSON resource type and turns each member into a resource in three
 * steps: its key metrics, an optional name, and its non-key base metrics. Utilization metrics and
 * matching events are then attached to that resource. Each member is handled in its own future,
 * and the futures are gathered into per-member results. A member that fails is recorded against
 * the definition and left out, so it does not discard the other members.
 */
package com.garterel.hpe.oneview

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IMetric
import com.garterel.exuno.result.IResource
import com.garterel.hpe.oneview.definitions.ErrorDefinitions
import com.garterel.hpe.oneview.definitions.JsonMetricDefinition
import com.garterel.hpe.oneview.definitions.OneViewResourceDefinition
import com.garterel.pendant.JsonException
import com.garterel.pendant.JsonObject
import com.garterel.vertxuno.collectFutures
import com.garterel.vertxuno.then
import com.vmware.kotluno.logSuppressedException
import io.vertx.core.Future
import io.vertx.core.Vertx
import java.time.Duration
import mu.KotlinLogging

fun collectStandardResource(
    client: AuthenticatedClient,
    vertx: Vertx,
    eventsJson: List<JsonObject>,
    backgroundTaskTimeout: Duration,
    definition: OneViewResourceDefinition
): Future<Collection<IResource>> {
    // Members are requested with a single path segment, the definition's JSON resource type, and
    // each returned JSON object is mapped to its own resource future.
    val future = client.getPaginatedMembers(listOf(definition.jsonResourceType))
    .compose { jsonObjects: List<JsonObject> ->
        jsonObjects.map { jsonObject: JsonObject ->
            // Here we collect the key metrics, if any, to break apart the resources from one another
            // as well as the resource name, which if set, is not a string type metric.
            val keys = try {
                jsonObject.getKeyMetrics(definition)
            } catch (e: ExUnoException) {
                // This leaves only this member's lambda, giving a failed future for it alone; the
                // other members keep going.
                return@map Future.failedFuture<IResource>(e)
            }
            // A name that cannot be parsed comes back as null, and the resource is then built
            // without a name.
            val resourceName = jsonObject.getResourceName(definition)
            val baseResource = jsonObject.createBaseResource(definition, keys, resourceName)
            // This list holds at most one future, the utilization one, and only when the
            // definition declares utilization metrics; an empty list still yields the resource.
            val additionalDataFutures = mutableListOf<Future<AdditionalData>>().apply {
                if (definition.hasUtilizationMetrics()) add(
                    createUtilizationMetrics(
                        definition,
                        client,
                        baseResource,
                        vertx,
                        backgroundTaskTimeout
                    )
                )
            }
            createResourcesWithAdditionalData(
                additionalDataFutures,
                baseResource,
                definition,
                jsonObject,
                eventsJson
            )
        }
            .collectFutures()
    }
    // Each member's result is unwrapped here: a failure is recorded under the
    // resource-type-collection error with its exception, and only successful resources reach the
    // returned collection.
    return future.then { results ->
        mutableListOf<IResource>().apply {
            results.forEach {
                val resource = it.onFailure { e ->
                    ErrorDefinitions.RESOURCE_TYPE_COLLECTION.record(
                        definition,
                        e
                    )
                }
                    .getOrNull()
                if (resource != null)
                    add(resource)
            }
        }
    }
}

private fun createResourcesWithAdditionalData(
    additionalDataFutures: List<Future<AdditionalData>>,
    baseResource: IResource,
    definition: OneViewResourceDefinition,
    jsonObject: JsonObject,
    eventsJson: List<JsonObject>
): Future<IResource> {
    // Failed additional data is logged and dropped, never propagated, so the resource is still
    // returned with at least its base metrics.
    return additionalDataFutures.collectFutures()
        .then { results: List<Result<AdditionalData>> ->
            val resource = ExUnoResource(baseResource)
            results
                .forEach { result: Result<AdditionalData> ->
                    result.onSuccess {
                        when (it) {
                            is AdditionalData.Metrics -> resource.addMetrics(it.metrics)
                        }
                    }
                        .onFailure {
                            // The utilization wrapper is unwrapped so the log carries its inner
                            // cause under a readable label; any other failure is logged as-is.
                            val (friendlyExceptionType, cause) = when (it) {
                                is UtilizationMetricsCollectionException -> Pair(
                                    "utilization metrics",
                                    it.inner
                                )
                                else -> Pair("additional data", it)
                            }
                            logSuppressedException(cause) { "Could not collect $friendlyExceptionType for resource" }
                        }
                }
            // Events are attached after the metrics; when no event URI is found for the resource,
            // it gets no events.
            val eventUri = jsonObject.getEventUri(baseResource)
            if (eventUri != null) {
                // Parse events for the resource if an event URI was found.
                resource.addEvents(
                    eventsJson.parseEventsForResource(
                        definition,
                        resource,
                        eventUri
                    )
                )
            }
            // Resource is returned that may include utilization metrics and/or events.
            resource
        }
}

fun createUtilizationMetrics(
    definition: OneViewResourceDefinition,
    client: AuthenticatedClient,
    baseResource: IResource,
    vertx: Vertx,
    backgroundTaskTimeout: Duration
): Future<AdditionalData> {
    logger.debug("Adding utilization metrics to ${definition.type} resource")
    // The utilization path has three segments: the JSON resource type, the string value of the
    // base resource's utilization path metric, and the literal utilization; any failure is
    // rethrown wrapped in UtilizationMetricsCollectionException.
    return collectUtilizationMetrics(
        client,
        baseResource,
        listOf(
            definition.jsonResourceType,
            baseResource.getMetricStringValue(definition.utilizationPathMetric),
            "utilization"
        ),
        definition.utilizationMetricDefinitions,
        vertx,
        backgroundTaskTimeout
    )
        .otherwise { e -> throw UtilizationMetricsCollectionException(e) }
        .then { metrics ->
            AdditionalData.Metrics(metrics)
        }
}

fun JsonObject.createBaseResource(
    definition: OneViewResourceDefinition,
    keys: List<IMetric>,
    resourceName: String?
): ExUnoResource {
    logger.debug("Creating ${definition.type} resource")
    // Key metrics are given at creation time because they tell resources apart.
    val resource = definition.toResourceWithOptionalName(metrics = keys, name = resourceName)

    logger.debug("Parsing ${definition.type} base API response metrics")
    // Key definitions are skipped here since their metrics were already supplied when the resource
    // was created; adding them again would duplicate them.
    definition.baseJsonMetricDefinitions
        .forEach { metricDefinition: JsonMetricDefinition ->
            if (!metricDefinition.isKey)
                metricDefinition.addToResource(resource, this)
        }
    return resource
}

fun JsonObject.getResourceName(definition: OneViewResourceDefinition): String? {
    logger.debug("Parsing ${definition.type} name")
    return try {
        // A JsonException raised while digging along the name path or reading a string is logged
        // and turned into a null name instead of failing the member.
        this.dig(definition.namePath)
            .asString()
    } catch (e: JsonException) {
        logSuppressedException("Could not parse resource name", e)
        null
    }
}

/**
 * The first key that cannot be read as a string aborts the whole list with an ExUnoException
 * naming the definition and key types; a definition with no key metrics yields an empty list.
 */
@Throws(ExUnoException::class)
fun JsonObject.getKeyMetrics(definition: OneViewResourceDefinition): List<IMetric> {
    logger.debug("Parsing key metrics for ${definition.type}")
    return definition.baseJsonMetricDefinitions
        .filter { it.isKey }
        .map { keyDefinition: JsonMetricDefinition ->
            try {
                this.dig(keyDefinition.jsonPath)
                    .asString()
                    .let(keyDefinition::toMetric)
            } catch (e: JsonException) {
                throw ExUnoException("Error parsing ${definition.type} ${keyDefinition.type}", e)
            }
        }
}


/**
 * The logger is shared by every function in the file.
 */
private val logger = KotlinLogging.logger {}
