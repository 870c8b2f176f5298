/*
 * Defines how HPE OneView interconnects are described as resources and collects them, together
 * with their ports, into one flat collection of resources. collect fetches every interconnect from
 * the paginated listing and builds a base resource from the listing JSON using DEFINITION. It then
 * fetches each interconnect's statistics, adds load-average, memory and aggregate metrics, and
 * attaches any matching events from the shared events list. The interconnect JSON and its
 * statistics are then handed to Port.collect, and the per-interconnect lists are merged at the
 * end. A failed or empty statistics call records metric-collection errors and leaves the
 * interconnect resource in the results.
 */
package com.garterel.hpe.oneview.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.common.ExUnoMetricClass
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IResource
import com.garterel.hpe.oneview.AuthenticatedClient
import com.garterel.hpe.oneview.LoadAverages
import com.garterel.hpe.oneview.addAggregateMetrics
import com.garterel.hpe.oneview.getEventUri
import com.garterel.hpe.oneview.parseEventsForResource
import com.garterel.hpe.oneview.OneViewMemoryInfo
import com.garterel.hpe.oneview.createBaseResource
import com.garterel.hpe.oneview.getResourceName
import com.garterel.hpe.oneview.definitions.CapacityDefinition
import com.garterel.hpe.oneview.definitions.ErrorDefinitions
import com.garterel.hpe.oneview.definitions.JsonMetricDefinition
import com.garterel.hpe.oneview.definitions.parseIdFromUri
import com.garterel.hpe.oneview.definitions.JsonPropertyDefinition
import com.garterel.hpe.oneview.definitions.OneViewRelationshipDefinition
import com.garterel.hpe.oneview.definitions.OneViewResourceDefinition
import com.garterel.pendant.JsonException
import com.garterel.pendant.JsonObject
import com.garterel.vertxuno.collectFutures
import com.garterel.vertxuno.then
import io.vertx.core.Future
import mu.KLogger
import mu.KotlinLogging

/**
 * Collects HPE OneView interconnects together with their ports.
 *
 * @see Interconnect.DEFINITION
 */
object Interconnect {
    /**
     * Resource type key, also used as the parent type in RELATIONSHIP_DEFINITIONS.
     */
    const val TYPE = "interconnect"

    /**
     * Key metric read from the "uri" field, but collect stores the ID parsed out of that URI, not
     * the raw URI. It is the parent side of the port relationship, so its value must match what
     * Port stores in INTERCONNECT_ID.
     */
    private val ID = JsonPropertyDefinition("id", "ID", ExUnoMetricClass.KEY,
        JsonMetricDefinition.DataType.STRING,
        listOf("uri")
    )

    /**
     * Public so other resource types can refer to it; the IdFromRestUri data type turns the
     * enclosureUri value into an ID under the "enclosures" path.
     */
    val ENCLOSURE_UUID = JsonPropertyDefinition("enclosure_uuid", "Enclosure UUID",
        JsonMetricDefinition.DataType.IdFromRestUri("enclosures"),
        listOf("enclosureUri")
    )

    /**
     * Each entry's list is a JSON path into one interconnect object from the listing: properties
     * land in DETAILS and metrics in STATUS. Multi-element paths such as remoteSupport then
     * supportSettings then supportCurrentState read nested objects.
     */
    private val BASE_API_METRICS = listOf(
        ENCLOSURE_UUID,
        JsonPropertyDefinition("etag", "ETag", "Entity tag/version ID of the resource, the same value that is returned in the ETag header on a GET of the resource", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("eTag")
        ),
        JsonPropertyDefinition("created", "Created", "Date and time when the resource was created", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("created")
        ),
        JsonPropertyDefinition("modified", "Modified", "Date and time when the resource was last modified", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("modified")
        ),
        JsonPropertyDefinition("model", "Model", "Interconnect model", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("model")
        ),
        JsonPropertyDefinition("maximum_bandwidth", "Maximum Bandwidth", "Maximum bandwidth that this traffic class can contend up to in a non congestive environment.", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("maxBandwidth")
        ),
        JsonPropertyDefinition("port_count", "Port Count", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.INTEGER,
            listOf("portCount")
        ),
        JsonPropertyDefinition("sub_port_count", "Sub-port Count", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.INTEGER,
            listOf("subPortCount")
        ),
        JsonPropertyDefinition("edge_virtual_bridging_available", "Edge Virtual Bridging Available", "Indicates whether or not Edge Virtual Bridging is available on this interconnect", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.BOOLEAN,
            listOf("edgeVirtualBridgingAvailable")
        ),
        JsonPropertyDefinition("product_name", "Product Name", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("productName")
        ),
        JsonPropertyDefinition("firmware_version", "Firmware Version", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("firmwareVersion")
        ),
        JsonPropertyDefinition("part_number", "Part Number", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("partNumber")
        ),
        JsonPropertyDefinition("serial_number", "Serial Number", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("serialNumber")
        ),
        JsonPropertyDefinition("ip_address", "IP Address", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("interconnectIP")
        ),
        JsonPropertyDefinition("enclosure_name", "Enclosure Name", "Enclosure name which contains the interconnect", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("enclosureName")
        ),
        JsonPropertyDefinition("lldp_ip_address_mode", "LLDP IP Address Mode", "IP address mode to be considered for the LLDP packet", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("lldpIpAddressMode")
        ),
        JsonPropertyDefinition("management_interface", "Management Interface", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("mgmtInterface")
        ),
        JsonPropertyDefinition("host_name", "Host Name", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("hostName")
        ),
        JsonPropertyDefinition("mac_address", "MAC Address", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("interconnectMAC")
        ),
        JsonPropertyDefinition("base_wwn", "Base WWN", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("baseWWN")
        ),
        JsonMetricDefinition("support_state", "Support State", "The state of Remote Support for the interconnect or switch. Possible values: PendingEnable, EnableRequested, Enabled, PendingDisable, DisableRequested, Disabled, NotSupported.", ExUnoCategory.STATUS,
            JsonMetricDefinition.DataType.STRING,
            listOf("remoteSupport", "supportState")
        ),
        JsonMetricDefinition("support_current_state", "Support Current State", "The current state of Remote Support registration for the interconnect", ExUnoCategory.STATUS,
            JsonMetricDefinition.DataType.STRING,
            listOf("remoteSupport", "supportSettings", "supportCurrentState")
        ),
        JsonPropertyDefinition("enclosure_type", "Enclosure Type", "The type of enclosure which contains the interconnect", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.STRING,
            listOf("enclosureType")
        ),
        JsonMetricDefinition("power_state", "Power State", "Indicates whether the interconnect is currently powered on or off", ExUnoCategory.STATUS,
            JsonMetricDefinition.DataType.STRING,
            listOf("powerState")
        ),
        JsonPropertyDefinition("pause_flood_protection_enabled", "Pause Flood Protection Enabled", ExUnoCategory.DETAILS,
            JsonMetricDefinition.DataType.BOOLEAN,
            listOf("enablePauseFloodProtection")
        ),
        JsonMetricDefinition("status", "Status", "Overall health status of the resource.", ExUnoCategory.STATUS,
            JsonMetricDefinition.DataType.STRING,
            listOf("status")
        )
    )

    /**
     * Base metrics come from the listing JSON, with ID first; the statistics-derived metrics are
     * declared separately as other metrics. The single capacity pairs free memory against total
     * memory, both read from the statistics response.
     */
    val DEFINITION = OneViewResourceDefinition(
        type = TYPE,
        typeLabel = "Interconnect",
        jsonResourceType = "interconnects",
        baseJsonMetricDefinitions = listOf(ID) + BASE_API_METRICS,
        otherMetricDefinitions = STATISTICS_METRICS,
        capacityDefinitions = listOf(
            CapacityDefinition(
                label = "memory",
                availableMetric = OneViewMemoryInfo.FREE_MEMORY,
                capacityMetric = OneViewMemoryInfo.TOTAL_MEMORY
            )
        )
    )

    /**
     * Links each interconnect to its ports by matching the interconnect's ID metric to the port's
     * INTERCONNECT_ID metric.
     */
    val RELATIONSHIP_DEFINITIONS = listOf(
        OneViewRelationshipDefinition(
            parentResourceType = Interconnect.TYPE,
            childResourceType = "port",
            parentMetricDefinition = ID,
            childMetricDefinition = Port.INTERCONNECT_ID
        )
    )

    /**
     * Returns one future per call that completes with every interconnect and port resource.
     * eventsJson is the already-fetched event list, filtered here per interconnect by event URI.
     */
    fun collect(client: AuthenticatedClient, eventsJson: List<JsonObject>) : Future<Collection<IResource>> {
        return client.getPaginatedMembers(listOf("interconnects")).compose { interconnects ->
            val allInterconnects = interconnects.map { interconnect ->
                logger.debug("Parsing interconnect ID")
                // If the URI can't be read or parsed, only this interconnect's future is failed;
                // return@map keeps the exception from escaping the map lambda and skips its
                // statistics request.
                val interconnectId =
                    try {
                        parseIdFromUri(interconnect.dig(ID.jsonPath).asString(), "interconnects")
                    } catch (e : Exception) {
                        return@map Future.failedFuture<List<IResource>>(ExUnoException("Error parsing interconnect ID", e))}
                val resourceName = interconnect.getResourceName(DEFINITION)
                // The parsed ID replaces the raw URI value of the key metric on the base resource
                // shared by the interconnect and its ports.
                val baseInterconnectResource = interconnect.createBaseResource(DEFINITION, listOf(ID.toMetric(interconnectId)), resourceName)

                // One statistics request per interconnect; these requests run concurrently and are
                // joined at collectFutures.
                client.getJsonObject(listOf("interconnects", interconnectId, "statistics"))
                    .otherwise { throwable ->
                        if(throwable is AuthenticatedClient.EmptyResponseBodyException)
                            // An empty body also gets its own interconnect-level error, in
                            // addition to the per-metric errors recorded for every failure below.
                            ErrorDefinitions.INTERCONNECT_STATISTICS_COLLECTION.record(baseInterconnectResource, throwable)

                        // Every statistics metric gets an error entry, so a failed call leaves
                        // none of them silently missing.
                        STATISTICS_METRICS.forEach { metricDefinition ->
                            ErrorDefinitions.METRIC_COLLECTION.record(baseInterconnectResource, metricDefinition, throwable)
                        }
                        // Returning null turns the failure into a success, so the interconnect,
                        // its events and its ports are still reported without statistics.
                        null
                    }
                    .then { interconnectStats ->
                            // Build Interconnect
                            val exUnoResource = ExUnoResource(baseInterconnectResource)
                            // Statistics metrics are added only when the call succeeded; the null
                            // case already recorded its errors.
                            interconnectStats?.let {
                                addLoadAverageMetrics(exUnoResource, it)
                                addMemoryInfoMetrics(exUnoResource, it)
                            }
                            // Runs after the statistics metrics are added, so any aggregation over
                            // DEFINITION sees the memory values.
                            exUnoResource.addAggregateMetrics(DEFINITION)
                            // Events are attached only when the interconnect yields an event URI;
                            // otherwise the resource carries no events.
                            interconnect.getEventUri(baseInterconnectResource)?.let { eventUrl ->
                                val associatedEvents = eventsJson.parseEventsForResource(
                                    DEFINITION,
                                    exUnoResource,
                                    eventUrl
                                )
                                exUnoResource.addEvents(associatedEvents)
                            }

                            // Extract Nested Jsons
                            Port.collect(
                                interconnectId,
                                baseInterconnectResource,
                                interconnect,
                                interconnectStats,
                                eventsJson) + exUnoResource
                    }
            }

            // Gathers each interconnect's list of resources and hands them to
            // InterconnectResultsFlattener to form the single collection returned.
            allInterconnects.collectFutures().then(InterconnectResultsFlattener)
        }
    }
}

/**
 * This is the name of the "endpoint" that a GET request should be sent to in order to get all the JSON for
 * all the interconnects in the appliance.
 */
private const val ENDPOINT_NAME = "interconnects"

/**
 * Every metric taken from the statistics endpoint; used both as DEFINITION's other metrics and to
 * record errors for all of them when the statistics call fails.
 */
internal val STATISTICS_METRICS: Collection<IMetricDefinition> = LoadAverages.METRIC_DEFINITIONS + OneViewMemoryInfo.METRIC_DEFINITIONS

/**
 * Reads the raw cpuUsage string from moduleStatistics and passes it whole to
 * LoadAverages.addMetrics, which does the parsing.
 */
internal fun addLoadAverageMetrics(resource: ExUnoResource, statsJsonObject: JsonObject) {
    // On a missing or malformed value, an error is recorded for every load average metric instead
    val loadAveragesString = try {
        statsJsonObject.dig(listOf("moduleStatistics", "cpuUsage")).asString()
    } catch (e: JsonException) {
        LoadAverages.METRIC_DEFINITIONS.forEach { ErrorDefinitions.METRIC_COLLECTION.record(resource, it, e) }
        // Returning here skips LoadAverages.addMetrics, so a bad value never yields partial load
        // averages.
        return
    }
    LoadAverages.addMetrics(resource, loadAveragesString)
}

/**
 * Same pattern as addLoadAverageMetrics, but for the memoryUsage string handed to
 * OneViewMemoryInfo.addMetrics.
 */
internal fun addMemoryInfoMetrics(resource: ExUnoResource, statsJsonObject: JsonObject) {
    // On a missing or malformed value, an error is recorded for every memory metric instead
    val meminfoString = try {
        statsJsonObject.dig(listOf("moduleStatistics", "memoryUsage")).asString()
    } catch (e: JsonException) {
        OneViewMemoryInfo.METRIC_DEFINITIONS.forEach { ErrorDefinitions.METRIC_COLLECTION.record(resource, it, e) }
        // Returning here skips OneViewMemoryInfo.addMetrics, so the memory capacity has no free or
        // total value to use.
        return
    }
    OneViewMemoryInfo.addMetrics(resource, meminfoString)
}

/**
 * Internal top-level logger, visible to other code in this module; KotlinLogging derives its name
 * from where it is declared.
 */
internal val logger: KLogger = KotlinLogging.logger{}
