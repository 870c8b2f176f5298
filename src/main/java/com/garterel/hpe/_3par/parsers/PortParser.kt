/*
 * Builds port resources from the port listing response, then folds metrics from the optional port
 * statistics response into those same resource objects, matching them on the "position" key
 * metric. Relationships are derived only from resources already built. A controller node is linked
 * to a port when the node's "id" equals the part of the port position before the first colon.
 * Partner ports are linked once per unordered pair through their "partner_position" metric.
 */
package com.garterel.hpe._3par.parsers

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoRelationship
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IRelationship
import com.garterel.hpe._3par.PORT_ENDPOINT
import com.garterel.hpe._3par.PORT_STATISTICS_ENDPOINT
import com.garterel.hpe._3par.definitions.MEMBERS_KEY
import com.garterel.hpe._3par.definitions.METRIC_POSITION_TYPE
import com.garterel.hpe._3par.definitions.PortDefinition
import com.garterel.hpe._3par.definitions.RESOURCE_CONTROLLER_NODE_TYPE
import com.garterel.hpe._3par.definitions.RESOURCE_PORT_TYPE
import com.garterel.hpe._3par.definitions.portPosition
import com.garterel.hpe._3par.extensions.logWarnAndReturn
import com.garterel.jason.Jason
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class PortParser : IParser() {

    /**
     * Both responses must be in the cache passed to createResources: the port response is required
     * and the statistics response is optional.
     */
    override fun getCollectionEndpoints(): List<String> {
        return listOf(PORT_ENDPOINT, PORT_STATISTICS_ENDPOINT)
    }

    override fun createResources(responseCache: Map<String, JsonObject>): List<ExUnoResource> {
        val portResources = mutableListOf<ExUnoResource>()
        val portResponse = responseCache[PORT_ENDPOINT]
        if (portResponse != null) {
            portResources.addAll(getPortResourcesAndProperties(portResponse))
            // The list returned by getPortStatisticsMetrics is ignored. Statistics are applied to
            // the resource objects already held in portResources.
            responseCache[PORT_STATISTICS_ENDPOINT]?.let { statisticsResponse ->
                getPortStatisticsMetrics(portResources, statisticsResponse)
            } ?: ExUnoLogger.info("Response for endpoint [$PORT_STATISTICS_ENDPOINT] not found.")
        } else {
            // Without the port response, statistics are never read, because there are no resources
            // to attach them to.
            ExUnoLogger.warn("Unable to collect any Port resources, port response was not found")
            return listOf()
        }
        return portResources
    }

    private fun getPortResourcesAndProperties(portResponse: JsonObject): List<ExUnoResource> {
        // If the members array is missing, a warning is logged and no port resources are built.
        val ports = portResponse.getAsJsonArray(MEMBERS_KEY)
            ?.map { it.asJsonObject }
            ?: run {
                ExUnoLogger.warn("Unable to collect any metrics from ports endpoint")
                return listOf()
            }

        return ports.map { portJson ->
            val position = portPosition(Jason.digForObject(portJson, "portPos"))

            val label = Jason.digForPrimitive(portJson, "label")?.asString ?: ""
            // A blank or missing label gives the bare position. Otherwise the label follows it in
            // parentheses, e.g. position P with label "uplink" becomes "P (uplink)".
            val name = if (label.isBlank()) position else "$position ($label)"

            // The position is the resource key. Statistics matching and the relationship lookups
            // find ports by this value.
            val key = PortDefinition.definition.toMetric("position", position)

            PortDefinition.definition.toResource(name, key).withMetrics(
                collectMetricsWithSource(PortDefinition.definition.nonKeyDefinitions, portJson, PortDefinition.PORTS)
            )
        }
    }

    private fun getPortStatisticsMetrics(
        resources: List<ExUnoResource>,
        portStatisticsResponse: JsonObject?
    ): List<ExUnoResource> {
        if (portStatisticsResponse == null) {
            ExUnoLogger.debug("Unable to add statistics metrics to port resources, response was null")
            return resources
        }

        // A missing members array becomes an empty array, so the loop adds nothing and the
        // resources come back unchanged.
        val portStatistics = portStatisticsResponse.getAsJsonArray(MEMBERS_KEY)
            ?: logWarnAndReturn("Unable to collect any metrics from port statistics endpoint", JsonArray())

        // If two resources share a position, associateBy keeps the last one. Statistics for that
        // position only reach that resource.
        val portResourcesByPosition = resources.associateBy { it.getMetricStringValue("position") }
        // The timestamp is read once from the whole response and passed with every member's
        // metrics.
        val time = readTimestamp(portStatisticsResponse)

        portStatistics.map { it.asJsonObject }.forEach { statistic ->
            val position = portPosition(statistic)
            val portResource = portResourcesByPosition[position]
            if (portResource != null) {
                portResource.withMetrics(
                    collectMetricsWithSource(PortDefinition.definition.nonKeyDefinitions, statistic, PortDefinition.STATISTICS, time)
                )
            } else {
                // A statistics member with no matching port is skipped and only logged at debug
                // level.
                ExUnoLogger.debug("Cannot associate statistics member $position with a port resource.")
            }
        }
        return resources
    }

    override fun createRelationships(responseCache: Map<String, JsonObject>, allResources: List<ExUnoResource>): List<ExUnoRelationship> {
        val relationships = mutableListOf<ExUnoRelationship>()
        // Controller links are added before companion links. Both are computed independently from
        // the same resource list.
        relationships.addAll(createControllerNodeRelationships(allResources))
        relationships.addAll(createPartnerPortCompanionRelationships(allResources))
        return relationships
    }

    /**
     * Creates relationships from the parent [RESOURCE_CONTROLLER_NODE_TYPE] to each [RESOURCE_PORT_TYPE].
     */
    fun createControllerNodeRelationships(allResources: List<ExUnoResource>): List<ExUnoRelationship> {
        val ports = allResources.filter { it.type == RESOURCE_PORT_TYPE }

        val controllers = allResources.filter { it.type == RESOURCE_CONTROLLER_NODE_TYPE }
            .associateBy { it.getMetricStringValue("id") }

        // With no controller nodes, no port can be linked, so the port loop is skipped entirely.
        if (controllers.isEmpty()) {
            ExUnoLogger.debug("No Controller Nodes Present for Port Relationships.")
            return listOf()
        }

        return ports.mapNotNull { port ->
            val position = port.getMetricStringValue(METRIC_POSITION_TYPE) ?: return@mapNotNull null

            // The first segment of the position is matched against the controller node id
            val portNode = position.substringBefore(":")

            // Ports whose node segment matches no controller id get no relationship.
            val controllerNode = controllers[portNode] ?: return@mapNotNull null

            ExUnoRelationship(controllerNode, port)
        }
    }

    /**
     * Finds the partner for each port and then once the pair is created, will create the [IRelationship.Type.COMPANIONS] relationship
     * between the 2 ports. Note: The companion relationship does not imply an order, so a relationship between Port A and Port B is equivalent to one between
     * Port B and Port A.
     */
    fun createPartnerPortCompanionRelationships(allResources: List<ExUnoResource>): List<ExUnoRelationship> {
        // Ports are keyed by position so a partner can be found in one lookup. Ports sharing a
        // position collapse to the last one.
        val ports = allResources.filter { it.type == RESOURCE_PORT_TYPE }
            .associateBy { it.getMetricStringValue(METRIC_POSITION_TYPE) }

        // Set makes sure the relationships are unique. Since the companion relationship is Bi-directional, we do not need to build duplicates.
        val foundPairs = mutableSetOf<String>() // <Port_1> to <Port_2>

        return ports.entries.mapNotNull {

            val position = it.key as String
            val port = it.value

            // Ports without a partner position take no part in companion relationships.
            val partnerPosition = port.getMetricStringValue("partner_position") ?: return@mapNotNull null

            val partnerPort = ports[partnerPosition] ?: run {
                ExUnoLogger.debug("Cannot find partner for port: $position (partner position is $partnerPosition)")
                return@mapNotNull null
            }

            // Sorting makes the id independent of direction. Port "a" with partner "b" and port
            // "b" with partner "a" both give "a to b".
            val id = listOf(position, partnerPosition)
                .sorted()
                .joinToString(" to ")

            // The second port of a pair finds the id already recorded and is skipped, so each pair
            // yields exactly one relationship.
            if (foundPairs.contains(id)) return@mapNotNull null
            foundPairs.add(id)

            ExUnoRelationship(
                IRelationship.Type.COMPANIONS,
                port,
                IRelationship.Role.COMPANION,
                partnerPort,
                IRelationship.Role.COMPANION
            )
        }
    }
}
