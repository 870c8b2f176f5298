/*
 * Describes ports as OneView resources: key properties, base properties and metrics read from each
 * port's JSON, and statistics metrics. collect takes an interconnect's JSON, its optional
 * statistics JSON and a list of event JSON objects. It builds one resource for each entry in the
 * interconnect's "ports" array that is a JSON object with a resolvable name. Statistics are
 * matched to ports by port name through extractPortStats, and events are attached when the port
 * yields an event URI. A parse failure is recorded or logged and skips only the failing entry,
 * except a missing "ports" array, which yields no resources.
 */
package com.garterel.hpe.oneview.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoMetricClass
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.result.IResource
import com.garterel.hpe.oneview.createBaseResource
import com.garterel.hpe.oneview.definitions.ErrorDefinitions
import com.garterel.hpe.oneview.definitions.JsonMetricDefinition
import com.garterel.hpe.oneview.definitions.JsonPropertyDefinition
import com.garterel.hpe.oneview.definitions.OneViewResourceDefinition
import com.garterel.hpe.oneview.getEventUri
import com.garterel.hpe.oneview.getResourceName
import com.garterel.hpe.oneview.parseEventsForResource
import com.garterel.pendant.JsonException
import com.garterel.pendant.JsonObject
import com.garterel.pendant.JsonValue
import com.vmware.kotluno.logSuppressedException
import com.vmware.kotluno.repr

object Port {
    const val TYPE = "port"
    private val NAME = JsonPropertyDefinition("name", "Name",
            metricClass = ExUnoMetricClass.KEY, jsonPath = listOf("name")
    )

    /**
     * Key property whose definition points at the port's "uri" with an
     * IdFromRestUri("interconnects") type. In collect its metric is built with toMetric from the
     * interconnectId argument, not read from the port JSON.
     */
    val INTERCONNECT_ID = JsonPropertyDefinition("interconnect_id", "Interconnect ID",
            metricClass = ExUnoMetricClass.KEY,
            dataType = JsonMetricDefinition.DataType.IdFromRestUri("interconnects"), jsonPath = listOf("uri")
    )

    /**
     * Read directly from each port object; here JsonPropertyDefinition entries use the DETAILS
     * category and JsonMetricDefinition entries use STATUS.
     */
    private val BASE_API_METRICS = listOf(
            JsonPropertyDefinition("type", "Type",
                    jsonPath = listOf("portType"), category = ExUnoCategory.DETAILS,
                    description = "Type of port, including options like Uplink, Downlink, Stacking, Auto, Extension, FabricExtender, ILP, Unknown",
                    dataType = JsonMetricDefinition.DataType.STRING),
            JsonPropertyDefinition("bay_number", "Bay Number",
                    jsonPath = listOf("bayNumber"), category = ExUnoCategory.DETAILS,
                    description = "Bay which holds the port", dataType = JsonMetricDefinition.DataType.INTEGER),
            JsonPropertyDefinition("type_extended", "Type Extended",
                    jsonPath = listOf("portTypeExtended"), category = ExUnoCategory.DETAILS,
                    description = "Extended information for port type", dataType = JsonMetricDefinition.DataType.STRING),
            JsonMetricDefinition("enabled", "Enabled",
                    jsonPath = listOf("enabled"), category = ExUnoCategory.STATUS,
                    dataType = JsonMetricDefinition.DataType.BOOLEAN),
            JsonMetricDefinition("status", "Status",
                    jsonPath = listOf("portStatus"), category = ExUnoCategory.STATUS,
                    dataType = JsonMetricDefinition.DataType.STRING),
            JsonMetricDefinition("status_reason", "Status Reason",
                    jsonPath = listOf("portStatusReason"), category = ExUnoCategory.STATUS,
                    description = "Additional details about the port, including information such as Ethernet role (Active/StandBy), Fibre Channel role (LoggedIn/NotLoggedIn), and errors related to port misconfiguration",
                    dataType = JsonMetricDefinition.DataType.STRING),
            JsonMetricDefinition("health_status", "Health Status",
                    jsonPath = listOf("portHealthStatus"), category = ExUnoCategory.STATUS,
                    dataType = JsonMetricDefinition.DataType.STRING),
            JsonPropertyDefinition("split_mode", "Split Mode",
                    jsonPath = listOf("portSplitMode"), category = ExUnoCategory.DETAILS,
                    description = "Indicates whether the port is unsplit or unknown if port is unlinked. Only applicable to QX (splittable) ports on HPE VC SE 40Gb F8 interconnect module.",
                    dataType = JsonMetricDefinition.DataType.STRING),
            JsonPropertyDefinition("link_aggregation_group_id", "Link Aggregation Group ID",
                    jsonPath = listOf("lagId"), category = ExUnoCategory.DETAILS,
                    description = "ID of the Link Aggregation Group in which the port participates",
                    dataType = JsonMetricDefinition.DataType.INTEGER),
            JsonPropertyDefinition("port_monitor_configuration_info", "Port Monitor Configuration Info",
                    jsonPath = listOf("portMonitorConfigInfo"), category = ExUnoCategory.DETAILS,
                    description = "How the port monitor is configured to monitor this port",
                    dataType = JsonMetricDefinition.DataType.STRING),
            JsonMetricDefinition("available", "Available",
                    jsonPath = listOf("available"), category = ExUnoCategory.STATUS,
                    dataType = JsonMetricDefinition.DataType.BOOLEAN)
    )

    /**
     * Read from the per-port statistics object, not the port object, so they are applied only to
     * ports that have a statistics entry with a matching port name. The four rate metrics are
     * tagged KPI; the discard and error metrics are COUNTER values.
     */
    private val STATISTICS_METRICS = listOf(
            JsonMetricDefinition("average_received_data", "Average Received Data",
                    jsonPath = listOf("advancedStatistics", "receiveKilobitsPerSec"), category = ExUnoCategory.NETWORK,
                    dataType = JsonMetricDefinition.DataType.AVERAGE_FROM_COLON_DELIMITED,
                    units = ExUnoUnit.KILOBITS_PER_SECOND, tags = setOf("KPI")
            ),
            JsonMetricDefinition("average_transmitted_data", "Average Transmitted Data",
                    jsonPath = listOf("advancedStatistics", "transmitKilobitsPerSec"), category = ExUnoCategory.NETWORK,
                    dataType = JsonMetricDefinition.DataType.AVERAGE_FROM_COLON_DELIMITED,
                    units = ExUnoUnit.KILOBITS_PER_SECOND, tags = setOf("KPI")
            ),
            JsonMetricDefinition("average_received_packets", "Average Received Packets",
                    jsonPath = listOf("advancedStatistics", "receivePacketsPerSec"), category = ExUnoCategory.NETWORK,
                    dataType = JsonMetricDefinition.DataType.AVERAGE_FROM_COLON_DELIMITED,
                    units = ExUnoUnit.PACKETS_PER_SECOND, tags = setOf("KPI")
            ),
            JsonMetricDefinition("average_transmitted_packets", "Average Transmitted Packets",
                    jsonPath = listOf("advancedStatistics", "transmitPacketsPerSec"), category = ExUnoCategory.NETWORK,
                    dataType = JsonMetricDefinition.DataType.AVERAGE_FROM_COLON_DELIMITED,
                    units = ExUnoUnit.PACKETS_PER_SECOND, tags = setOf("KPI")
            ),

            JsonMetricDefinition("inbound_discards", "Inbound Discards",
                    jsonPath = listOf("commonStatistics", "rfc1213IfInDiscards"), category = ExUnoCategory.NETWORK,
                    description = "RFC 1213, IfInDiscards: The number of inbound packets which were chosen to be discarded even though no errors had been detected to prevent their being deliverable to a higher-layer protocol. One possible reason for discarding such a packet could be to free up buffer space.",
                    dataType = JsonMetricDefinition.DataType.COUNTER, units = ExUnoUnit.PACKETS
            ),
            JsonMetricDefinition("outbound_discards", "Outbound Discards",
                    jsonPath = listOf("commonStatistics", "rfc1213IfOutDiscards"), category = ExUnoCategory.NETWORK,
                    description = "RFC 1213, IfOutDiscards: The number of outbound packets which were chosen to be discarded even though no errors had been detected to prevent their being transmitted. One possible reason for discarding such a packet could be to free up buffer space.",
                    dataType = JsonMetricDefinition.DataType.COUNTER, units = ExUnoUnit.PACKETS
            ),
            JsonMetricDefinition("inbound_errors", "Inbound Errors",
                    jsonPath = listOf("commonStatistics", "rfc1213IfInErrors"), category = ExUnoCategory.NETWORK,
                    description = "RFC 1213, IfInErrors: The number of inbound packets that contained errors preventing them from being deliverable to a higher-layer protocol.",
                    dataType = JsonMetricDefinition.DataType.COUNTER, units = ExUnoUnit.ERRORS
            ),
            JsonMetricDefinition("outbound_errors", "Outbound Errors",
                    jsonPath = listOf("commonStatistics", "rfc1213IfOutErrors"), category = ExUnoCategory.NETWORK,
                    description = "RFC 1213, IfOutErrors: The number of outbound packets that could not be transmitted because of errors.",
                    dataType = JsonMetricDefinition.DataType.COUNTER, units = ExUnoUnit.ERRORS
            )
    )

    /**
     * The key properties INTERCONNECT_ID and NAME come first in the base list, ahead of
     * BASE_API_METRICS. Statistics definitions are kept separate because collect applies them only
     * when statistics exist for a port.
     */
    val DEFINITION = OneViewResourceDefinition(TYPE, "Port", jsonResourceType = "ports",
            baseJsonMetricDefinitions = listOf(INTERCONNECT_ID, NAME) + BASE_API_METRICS,
            statisticsMetricDefinitions = STATISTICS_METRICS
    )

    /**
     * Returns an empty collection when the "ports" array cannot be read. Otherwise it returns one
     * resource per usable port entry, with statistics and events attached where available.
     */
    fun collect(interconnectId: String, interconnectBaseResource: IResource,
                interconnectJsonObject: JsonObject, interconnectStatsJsonObject: JsonObject?,
                eventsJson: List<JsonObject>): Collection<IResource> {

        // Description of the ports being collected, only built when an error is reported
        val portReprDelegate = lazy(PortReprBuilder(interconnectBaseResource))
        // The same Lazy is shared with PortNotJsonObjectMessage, so the port description is built
        // at most once, however many errors need it, and never if none occur.
        val portRepr by portReprDelegate

        // Without a statistics JSON object the map is empty, so no port gets statistics metrics.
        val portStats = interconnectStatsJsonObject?.let { extractPortStats(it, interconnectBaseResource) } ?: emptyMap()

        // If "ports" is missing or not an array, the error is recorded and the empty fallback list
        // makes collect return no resources.
        return try {
            interconnectJsonObject.dig(listOf("ports")).asJsonArray()
        } catch (e: JsonException) {
            // Reading portRepr inside the message lambda is what forces the lazy description to be
            // built.
            ErrorDefinitions.RESOURCE_TYPE_COLLECTION.record(DEFINITION, e) {
                "Failed to parse interconnects response to collect $portRepr"
            }

            emptyList<JsonValue>()
        }.mapNotNull { portJsonValue ->
            val portJsonObject = try {
                // A port entry that is not a JSON object is recorded and dropped by returning null
                // from mapNotNull; the remaining entries are still processed.
                portJsonValue.asJsonObject()
            } catch (e: JsonException) {
                // Passing a supplier object rather than a built string keeps the message and port
                // description unbuilt until the supplier is invoked.
                ErrorDefinitions.RESOURCE_TYPE_COLLECTION.record(DEFINITION, e,
                        PortNotJsonObjectMessage(portReprDelegate))
                return@mapNotNull null
            }

            // When getResourceName yields null, this let is skipped, the lambda's value is null,
            // and the port is left out of the result.
            portJsonObject.getResourceName(DEFINITION)?.let { portName ->

                portJsonObject.createBaseResource(DEFINITION, listOf(INTERCONNECT_ID.toMetric(interconnectId),
                        NAME.toMetric(portName)), portName).also { resource ->

                    portStats[portName]?.let {
                        // Each statistics definition reads its value from the stats object matched
                        // by port name. For example, if the stats map holds "d1", the port named
                        // "d1" gets all eight statistics metrics; a port named "d2" gets none.
                        for (metricDefinition in STATISTICS_METRICS) {
                            metricDefinition.addToResource(resource, it)
                        }
                    }

                    // Events are attached only when the port yields an event URI; eventsJson is
                    // parsed against that URI for this resource.
                    portJsonObject.getEventUri(resource)?.let { eventUri ->
                        resource.addEvents(eventsJson.parseEventsForResource(DEFINITION, resource, eventUri))
                    }
                }
            }
        }
    }
}

/**
 * Builds a map from port name to that port's statistics object, taken from the "portStatistics"
 * array. Failures are only logged through logSuppressedException, not recorded as collection
 * errors, and skip just the failing entry. For example, entries [{"portName":"d1"}, 5, {}] give
 * index 1 skipped (not an object), index 2 skipped (no name), and the result {"d1" → first
 * object}.
 */
internal fun extractPortStats(
    interconnectStatsJsonObject: JsonObject,
    interconnectBaseResource: IResource
): Map<String, JsonObject> {
    // Built only if a log message needs it.
    val portRepr by lazy { buildPortRepr(interconnectBaseResource) }

    // A missing or non-array "portStatistics" gives an empty map, so no port receives statistics.
    return (try {
        interconnectStatsJsonObject.dig(listOf("portStatistics")).asJsonArray()
    } catch (e: JsonException) {
        logSuppressedException(e) { "Failed to retrieve statistics for $portRepr" }
        emptyList<JsonValue>()
    }).mapIndexedNotNull { portStatisticsIndex, portStatisticsJsonValue ->
        portStatisticsJsonValue.let {
            val portStatisticsJsonObject =
                try {
                    // The API index is included in the log because a non-object entry has no port
                    // name to identify it.
                    it.asJsonObject()
                } catch (e: JsonException) {
                    logSuppressedException(e) {
                        "Failed to access statistics for $portRepr at API index $portStatisticsIndex"
                    }
                    return@mapIndexedNotNull null
                }

            // The name must be a string at "portName"; without it the entry cannot be matched to a
            // port and is skipped.
            val portName = try {
                portStatisticsJsonObject.dig(listOf("portName")).asString()
            } catch (e: JsonException) {
                logSuppressedException(e) {
                    "Failed to parse parse port name for $portRepr at API index $portStatisticsIndex"
                }
                return@mapIndexedNotNull null
            }

            // toMap keeps the last pair for a duplicated port name, so a later statistics entry
            // overrides an earlier one.
            portName to portStatisticsJsonObject
        }
    }.toMap()
}

/**
 * Produces "port on interconnect " followed by the interconnect resource's repr. It is shared by
 * PortReprBuilder and extractPortStats so messages from both paths describe the port the same way.
 */
internal fun buildPortRepr(interconnectBaseResource: IResource) =
    "port on interconnect ${interconnectBaseResource.repr()}"
