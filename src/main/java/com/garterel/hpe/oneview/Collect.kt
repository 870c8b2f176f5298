/*
 * Runs one OneView collection to completion from blocking code, then relates the resources it
 * gathered. Inside a Session, the alerts are fetched first and handed as events to the three
 * resource type collections, whose futures are then gathered together. A type whose collection
 * fails is recorded against its definitions instead of failing the whole. Once the session returns
 * the flat resource list, relationships are built by matching each resource against the
 * relationship definitions whose first type is its own.
 */
package com.garterel.hpe.oneview

import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ICollectionResult
import com.garterel.exuno.result.IResource
import com.garterel.hpe.oneview.definitions.ErrorDefinitions
import com.garterel.hpe.oneview.definitions.RELATIONSHIP_DEFINITIONS
import com.garterel.hpe.oneview.definitions.toRelationships
import com.garterel.hpe.oneview.resources.Enclosure
import com.garterel.hpe.oneview.resources.Interconnect
import com.garterel.hpe.oneview.resources.Port
import com.garterel.hpe.oneview.resources.ServerHardware
import com.garterel.pendant.JsonObject
import com.garterel.vertxuno.Session
import com.garterel.vertxuno.collectFutures
import com.garterel.vertxuno.then
import com.vmware.kotluno.logSuppressedException
import com.vmware.reprlib.Repr
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Collects the enclosures, server hardware, interconnects and their ports, with the active alerts as events when
 * [TypedConnectionInfo.collectEvents] is set, then relates them through the relationship definitions.
 *
 * A resource type that fails records an error and leaves the others collected; a failed login fails the whole
 * collection.
 */
internal fun collect(connectionInfo: TypedConnectionInfo): ICollectionResult {
    // use closes every Vert.x instance the session started, even when run throws, so the list
    // below is built only after they are closed and the relating runs without Vert.x.
    val resources: List<IResource> = Session().use {
        it.run { vertx ->
            withAuthenticatedClient(connectionInfo, vertx) { client ->
                getEvents(client, connectionInfo.collectEvents).otherwise { e ->
                    logSuppressedException(e) { "Could not collect alerts; collecting resources without events" }
                    // Failing alerts are logged and replaced by no events, so resource collection
                    // still runs.
                    emptyList<JsonObject>()
                }.compose { eventsJson ->
                    val collections = listOf(
                        ResourceTypeCollection(
                            listOf(Enclosure.DEFINITION),
                            Enclosure.collect(client, vertx, eventsJson, connectionInfo.backgroundTaskTimeout)
                        ),
                        ResourceTypeCollection(
                            listOf(ServerHardware.DEFINITION),
                            ServerHardware.collect(client, vertx, eventsJson, connectionInfo.backgroundTaskTimeout)
                        ),
                        ResourceTypeCollection(
                            listOf(Interconnect.DEFINITION, Port.DEFINITION),
                            Interconnect.collect(client, eventsJson)
                        )
                    )
                    // zip pairs each result with the collection at the same position, so the
                    // results must keep the order of the futures; a failed type records one error
                    // per definition, e.g. for both Interconnect and Port, and adds no resources.
                    collections.map { collection -> collection.future }.collectFutures().then { results ->
                        results.zip(collections).flatMap { (result, collection) ->
                            result.onFailure { e ->
                                collection.definitions.forEach { ErrorDefinitions.RESOURCE_TYPE_COLLECTION.record(it, e) }
                            }.getOrNull() ?: emptyList()
                        }
                    }
                }
            }
        }
    }
    logger.debug { "Collected ${Repr.repr(resources, "resource")}; relating them" }

    val resourcesByType = resources.groupBy { it.type }
    val relationshipDefinitionsByParent = RELATIONSHIP_DEFINITIONS.groupBy { it.resourceOneType }
    // A resource whose type is no definition's first type yields no relationships.
    val relationships = resources.flatMap { resource ->
        relationshipDefinitionsByParent[resource.type]?.toRelationships(resource, resourcesByType) ?: emptyList()
    }

    return ExUnoCollectionResult().apply {
        addResources(resources)
        relationships.forEach { addRelationship(it) }
    }
}
