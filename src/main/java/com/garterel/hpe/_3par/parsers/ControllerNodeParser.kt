/*
 * Builds controller node resources from cached JSON responses of the system, cache metrics and CPU
 * stats endpoints. createResources reads the system response first and makes one resource per
 * cluster node, carrying its id plus online and master metrics. It then adds statistics to those
 * same resources by matching each statistics entry's "node" value to a resource id. Without a
 * system response no resources are built, and the statistics responses are never read.
 */
package com.garterel.hpe._3par.parsers

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoRelationship
import com.garterel.exuno.result.ExUnoResource
import com.garterel.hpe._3par.CACHE_METRICS_ENDPOINT
import com.garterel.hpe._3par.CPU_STATS_ENDPOINT
import com.garterel.hpe._3par.SYSTEM_ENDPOINT
import com.garterel.hpe._3par.definitions.ControllerNodeDefinition
import com.garterel.hpe._3par.definitions.ID_KEY
import com.garterel.hpe._3par.definitions.RESOURCE_CONTROLLER_NODE_TYPE
import com.garterel.hpe._3par.extensions.logWarnAndReturn
import com.garterel.jason.Jason
import com.google.gson.JsonObject

class ControllerNodeParser : IParser() {

    override fun getCollectionEndpoints(): List<String> = listOf(SYSTEM_ENDPOINT, CACHE_METRICS_ENDPOINT, CPU_STATS_ENDPOINT)

    override fun createResources(responseCache: Map<String, JsonObject>): List<ExUnoResource> {
        var controllerNodeResources: List<ExUnoResource> = emptyList()

        responseCache[SYSTEM_ENDPOINT]?.let { systemJson ->

            val clusterNodes = Jason.digForPrimitiveArray(systemJson, "clusterNodes")
            val onlineNodes = Jason.digForPrimitiveArray(systemJson, "onlineNodes")

            // Resource names are prefixed with the system serial number when one is present
            var serialNumberPrefix = Jason.digForPrimitive(systemJson, "serialNumber")?.asString ?: ""
            // With serial "ABC" and node "0" the resource name is "ABC-0", and without a serial it
            // is just "0".
            if (serialNumberPrefix != "") {
                serialNumberPrefix += "-"
            }

            val masterNode = Jason.digForPrimitive(systemJson, "masterNode")?.asString

            controllerNodeResources = clusterNodes.map { nodeID ->
                val controllerNodeId = ControllerNodeDefinition.definition.getMetricDefinition(ID_KEY).toMetric(nodeID.asString)

                // Online is true only when this same JSON node value appears in onlineNodes.
                val onlineMetric = ControllerNodeDefinition.definition.getMetricDefinition("online").toMetric(onlineNodes.contains(nodeID))

                // The master check compares strings, so a masterNode given as a number still
                // matches its node id.
                val masterMetric = ControllerNodeDefinition.definition
                        .getMetricDefinition("master_node").toMetric(masterNode == nodeID.asString)

                return@map ControllerNodeDefinition.definition.toResource(serialNumberPrefix + nodeID.asString, controllerNodeId).withMetrics(listOf(onlineMetric, masterMetric))
            }

            // Statistics are added after the list is built because addMetricsByEndpoint adds
            // metrics to these resource objects in place.
            addStatisticsMetrics(responseCache, controllerNodeResources)
        } ?: run {
            ExUnoLogger.warn("Unable to collect any Controller Node resources, response was not found")
            controllerNodeResources = emptyList()
        }

        return controllerNodeResources
    }

    private fun addStatisticsMetrics(responseCache: Map<String, JsonObject>, controllerNodeResources: List<ExUnoResource>) {
        // A missing statistics response is only logged, and the resources keep just their id,
        // online and master metrics.
        listOf(CACHE_METRICS_ENDPOINT, CPU_STATS_ENDPOINT).forEach { endpoint ->

            responseCache[endpoint]?.let { metricResponse ->
                addMetricsByEndpoint(metricResponse, controllerNodeResources, endpoint)
            } ?: run { ExUnoLogger.info("Response for endpoint [$endpoint] not found.") }
        }
    }

    private fun addMetricsByEndpoint(metricResponse: JsonObject, controllerNodeResources: List<ExUnoResource>, endpoint: String) {

        // Each member is taken as one node's data, and asJsonObject throws if a member is not a
        // JSON object.
        val nodeDataArray = metricResponse.members
        // The single timestamp read here is applied to every node's metrics from this response.
        val timestamp = metricResponse.readTimestamp()

        nodeDataArray
                .map { node -> node.asJsonObject }
                .forEach { nodeData ->
                    (controllerNodeResources.firstOrNull {
                        // Node entries whose "node" value matches no resource id are logged and
                        // skipped.
                        it.getMetricStringValue(ID_KEY) == Jason.digForPrimitive(nodeData, "node")?.asString
                    } ?: logWarnAndReturn("Failed to find $ID_KEY in json for Controller Node cache metrics.", null))?.let { nodeResource ->
                        ControllerNodeDefinition.definition.nonKeyDefinitions.filter {
                            // Only metric definitions tagged with this endpoint are collected from
                            // this response.
                            it.getMetadata(ControllerNodeDefinition.ENDPOINT) == endpoint
                        }.apply {
                            nodeResource.addMetrics(collectMetrics(this, nodeData, timestamp))
                        }
                    }
                }
    }

    override fun createRelationships(responseCache:Map<String, JsonObject>, allResources: List<ExUnoResource>): List<ExUnoRelationship> {
        return createArrayRelationship(allResources, RESOURCE_CONTROLLER_NODE_TYPE)
    }
}
