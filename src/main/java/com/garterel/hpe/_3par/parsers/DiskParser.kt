/*
 * Builds disk resources from two cached endpoint responses and links them to port resources.
 * createResources needs the statistics response first, and each member of it that has an id
 * becomes a resource with statistics metrics. The space response is then merged by id. A matching
 * disk gains the space metrics, while an unmatched member becomes a new resource appended after
 * the statistics disks. createRelationships pairs each disk with the port resource that has the
 * same position value.
 */
package com.garterel.hpe._3par.parsers

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoRelationship
import com.garterel.exuno.result.ExUnoResource
import com.garterel.hpe._3par.DISK_SPACE_ENDPOINT
import com.garterel.hpe._3par.DISK_STATS_ENDPOINT
import com.garterel.hpe._3par.definitions.DiskDefinition
import com.garterel.hpe._3par.definitions.ID_KEY
import com.garterel.hpe._3par.definitions.JSON_KEY
import com.garterel.hpe._3par.definitions.MEMBERS_KEY
import com.garterel.hpe._3par.definitions.METRIC_POSITION_TYPE
import com.garterel.hpe._3par.definitions.METRIC_SOURCE_DISK_SPACE
import com.garterel.hpe._3par.definitions.METRIC_SOURCE_DISK_STAT
import com.garterel.hpe._3par.definitions.RESOURCE_DISK_LABEL
import com.garterel.hpe._3par.definitions.RESOURCE_DISK_TYPE
import com.garterel.hpe._3par.definitions.RESOURCE_PORT_TYPE
import com.google.gson.JsonObject

/**
 * Parser for Disk endpoints
 */
class DiskParser: IParser() {
    /**
     * createResources reads the response cache under these same two keys, so both must be
     * collected for a complete result.
     */
    override fun getCollectionEndpoints(): List<String> {
        return listOf(DISK_STATS_ENDPOINT, DISK_SPACE_ENDPOINT)
    }

    override fun createResources(responseCache: Map<String, JsonObject>): List<ExUnoResource> {
        val diskResources = mutableListOf<ExUnoResource>()

        // If the statistics response is missing, nothing is returned even when space data exists,
        // because the merge matches against disks built from statistics.
        val statsJson = responseCache[DISK_STATS_ENDPOINT] ?: run {
            ExUnoLogger.warn("Unable to collect any Disk resources, response was not found")
            return emptyList()
        }

        diskResources.addAll(parseStatisticsResponse(statsJson))

        // Without space data the statistics resources are still returned
        val spaceJson = responseCache[DISK_SPACE_ENDPOINT] ?: run {
            ExUnoLogger.info("Response for endpoint [$DISK_SPACE_ENDPOINT] not found.")
            return diskResources
        }

        // Matched disks are updated in place inside diskResources, and only unmatched ones come
        // back, so this addAll adds no second copy of a disk.
        diskResources.addAll(parseSpaceDataResponse(spaceJson, diskResources))

        return diskResources
    }

    private fun parseStatisticsResponse(statsJson: JsonObject): List<ExUnoResource> {
        val diskJsonArray = statsJson.getAsJsonArray(MEMBERS_KEY) ?: run {
            ExUnoLogger.warn("Unable to retrieve members from Disk: Statistics json")
            return emptyList()
        }

        // One report timestamp is applied to every metric collected from this response.
        val timestamp = statsJson.readTimestamp()

        return diskJsonArray
                .map { it.asJsonObject }
                .mapNotNull { diskJson ->
                    val keyDef = DiskDefinition.definition.getMetricDefinition(ID_KEY)
                    // A member without the id field is logged and dropped through mapNotNull, and
                    // the remaining members are still parsed.
                    if (diskJson.getAsJsonPrimitive(keyDef.getMetadata(JSON_KEY)) == null) {
                        ExUnoLogger.warn("Failed to find $ID_KEY in json for a member of the Disk Statistics Report.")
                        return@mapNotNull null
                    }

                    val keyMetric = keyDef.toMetric(diskJson.getAsJsonPrimitive(keyDef.getMetadata(JSON_KEY))?.asString)

                    // Tagging these metrics with the statistics source keeps them apart from space
                    // metrics built from the same non-key definitions.
                    val metrics = DiskDefinition.definition.nonKeyDefinitions.collectMetricsWithSource(
                            diskJson,
                            METRIC_SOURCE_DISK_STAT,
                            timestamp
                    )

                    // The display name is "Disk " followed by the id, so id "7" gives "Disk 7".
                    ExUnoResource(
                            RESOURCE_DISK_TYPE,
                            RESOURCE_DISK_LABEL,
                            "Disk ${keyMetric.getStringValue()}",
                            keyMetric
                    ).withMetrics(metrics)
                }
    }

    /**
     * Adds space metrics to disks already built from the statistics report and
     * returns only the disks that were not built before.
     */
    private fun parseSpaceDataResponse(spaceJson: JsonObject, diskList: List<ExUnoResource>): List<ExUnoResource> {
        val diskJsonArray = spaceJson.getAsJsonArray(MEMBERS_KEY) ?: run {
            ExUnoLogger.warn("Unable to retrieve members from Disk: Space Data json")
            return emptyList()
        }

        val timestamp = spaceJson.readTimestamp()

        val newDiskResources = mutableListOf<ExUnoResource>()

        for (diskJson in diskJsonArray.map { it.asJsonObject }) {
            val keyDef = DiskDefinition.definition.getMetricDefinition(ID_KEY)
            if (diskJson.getAsJsonPrimitive(keyDef.getMetadata(JSON_KEY)) == null) {
                ExUnoLogger.warn("Failed to find $ID_KEY in json for a member of the Disk Space Data Report.")
                continue
            }

            // Metrics are collected before the match is known, because the same list either
            // extends an existing disk or seeds a new one.
            val metrics = DiskDefinition.definition.nonKeyDefinitions.collectMetricsWithSource(
                    diskJson,
                    METRIC_SOURCE_DISK_SPACE,
                    timestamp
            )

            val keyMetric = keyDef.toMetric(diskJson.getAsJsonPrimitive(keyDef.getMetadata(JSON_KEY))?.asString)

            // The search covers only disks built from statistics, not ones created earlier in this
            // loop. A space report listing the same unmatched id twice therefore yields two new
            // resources, and if statistics disks share an id, only the first one receives the
            // metrics.
            val previouslyBuiltResource = diskList.firstOrNull {
                it.getMetricStringValue(ID_KEY) == keyMetric.getStringValue()
            }

            if(previouslyBuiltResource != null) {
                previouslyBuiltResource.addMetrics(metrics)
            } else {
                newDiskResources += ExUnoResource(
                        RESOURCE_DISK_TYPE,
                        RESOURCE_DISK_LABEL,
                        "Disk ${keyMetric.getStringValue()}",
                        keyMetric
                ).withMetrics(metrics)
            }
        }

        return newDiskResources
    }

    override fun createRelationships(
            responseCache: Map<String, JsonObject>,
            allResources: List<ExUnoResource>
    ) : List<ExUnoRelationship> {
        val relationships = mutableListOf<ExUnoRelationship>()

        // associateBy keeps the last port seen for a position, so ports sharing a position
        // collapse to one.
        val portResourcesByPosition = allResources.filter { it.type == RESOURCE_PORT_TYPE }
            .associateBy { it.getMetricStringValue(METRIC_POSITION_TYPE) }

        allResources.filter { it.type == RESOURCE_DISK_TYPE }
                .forEach {
                    val position = it.getMetricStringValue(METRIC_POSITION_TYPE)
                    val port = portResourcesByPosition[position]
                    // A disk whose position matches no port simply gets no relationship.
                    if(port != null) {
                        // The port is always the first argument and the disk the second.
                        relationships += ExUnoRelationship(port, it)
                    }
                }

        return relationships
    }
}
