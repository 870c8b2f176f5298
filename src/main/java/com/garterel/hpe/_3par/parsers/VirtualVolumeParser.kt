/*
 * Builds virtual volume resources from two cached API responses: the volume list and the volume
 * statistics. createResources needs the volume response and treats the statistics response as
 * optional. Each volume member with an id becomes a resource carrying its volume-sourced metrics,
 * plus computed space totals and free space. Statistics blocks are then matched to resources by
 * volume name, and each match gains the VLUN-sourced metrics. Relationships are delegated to
 * createArrayRelationship with the virtual volume type.
 */
package com.garterel.hpe._3par.parsers

import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoMetric
import com.garterel.exuno.result.ExUnoRelationship
import com.garterel.exuno.result.ExUnoResource
import com.garterel.hpe._3par.VOLUME_ENDPOINT
import com.garterel.hpe._3par.VOLUME_STATS_ENDPOINT
import com.garterel.hpe._3par.definitions.ID_KEY
import com.garterel.hpe._3par.definitions.JSON_KEY
import com.garterel.hpe._3par.definitions.METRIC_SOURCE
import com.garterel.hpe._3par.definitions.METRIC_SOURCE_VLUN
import com.garterel.hpe._3par.definitions.METRIC_SOURCE_VOLUME
import com.garterel.hpe._3par.definitions.RESOURCE_VIRTUAL_VOLUME_LABEL
import com.garterel.hpe._3par.definitions.RESOURCE_VIRTUAL_VOLUME_TYPE
import com.garterel.hpe._3par.definitions.VirtualVolumeDefinition
import com.google.gson.JsonObject

/**
 * Parser for creating Virtual Volume Resources and Performance Metrics
 */
class VirtualVolumeParser : IParser()
{
    override fun getCollectionEndpoints(): List<String>
    {
        // createResources reads both responses from the cache under these same endpoint keys.
        return listOf(VOLUME_ENDPOINT, VOLUME_STATS_ENDPOINT)
    }

    override fun createResources(responseCache: Map<String, JsonObject>): MutableList<ExUnoResource>
    {
        // Without the volume response there is nothing for statistics to attach to, so collection
        // ends with an empty list; a missing statistics response only logs a warning.
        val virtualVolumeJson  = responseCache[VOLUME_ENDPOINT] ?: run {
            ExUnoLogger.warn("Unable to collect any Virtual Volume resources, unable to find response")
            return mutableListOf()
        }

        val volumeStatsJson = responseCache[VOLUME_STATS_ENDPOINT]

        if (volumeStatsJson == null)
            ExUnoLogger.warn("Unable to collect performance stats for Virtual Volumes through the VLUN statistics endpoint.")

        val virtualVolume = getVirtualVolumesFromJson(virtualVolumeJson)
        // A null statistics response becomes an empty list, so resources are still built, just
        // without performance metrics.
        val vvStats       = getVirtualVolumeStatsFromJson(volumeStatsJson)

        return createVirtualVolumeResources(virtualVolume, vvStats)
    }

    private fun getVirtualVolumesFromJson(virtualVolumeJson: JsonObject): List<JsonObject>
    {
        return getMembers(virtualVolumeJson).map { it.asJsonObject }
    }

    private fun getVirtualVolumeStatsFromJson(volumeStatsJson: JsonObject?): List<JsonObject>
    {
        // The return inside let exits the function, so the run branch executes only when the
        // response is null.
        volumeStatsJson?.let { statsEndpoint ->
            return getMembers(statsEndpoint).map { it.asJsonObject }
        } ?: run {
            ExUnoLogger.info("Response for endpoint [$VOLUME_STATS_ENDPOINT] not found.")
            return mutableListOf()
        }
    }

    private fun createVirtualVolumeResources(virtualVolumes: List<JsonObject>, volumeStats: List<JsonObject>): MutableList<ExUnoResource>
    {
        // Members without an id are dropped by mapNotNull; if two volumes share a name,
        // associateBy keeps only the last one.
        val resourceByVirtualVolumeName = virtualVolumes
            .mapNotNull { createVirtualVolumeResource(it) }
            .associateBy { it.name }

        // Each statistics block is matched to a resource by its volumeName; blocks with no
        // matching resource are logged and skipped.
        volumeStats.forEach { statBlock ->
            val volumeName = statBlock.getAsJsonPrimitive("volumeName").asString
            val resource   = resourceByVirtualVolumeName[volumeName]

            if (resource == null)
                ExUnoLogger.warn("Found performance stats for a Virtual Volume that was not collected: $volumeName")
            else
                addPerformanceMetricToResource(resource, statBlock)
        }

        return resourceByVirtualVolumeName.values.toMutableList()
    }

    private fun createVirtualVolumeResource(volumeJson: JsonObject): ExUnoResource?
    {
        // A member without an id yields no resource at all.
        val volumeId = getIdMetric(volumeJson) ?: return null

        val providerId = volumeJson.getAsJsonPrimitive("name").asString
        val definition = VirtualVolumeDefinition.definition

        // Only volume-sourced definitions are read from this JSON; VLUN-sourced definitions are
        // filled later from the statistics blocks.
        val volumeMetricDefinitions: List<IMetricDefinition> =
            definition.getNonKeyDefinitions().filter { it.getMetadata(METRIC_SOURCE) == METRIC_SOURCE_VOLUME }

        return ExUnoResource(RESOURCE_VIRTUAL_VOLUME_TYPE, RESOURCE_VIRTUAL_VOLUME_LABEL, providerId, volumeId)
            .withMetrics(collectMetrics(volumeMetricDefinitions, volumeJson))
            .apply { addComputedMetrics(this) }
    }

    private fun getIdMetric(volumeJson: JsonObject): ExUnoMetric?
    {
        val idDef = VirtualVolumeDefinition.definition.getMetricDefinition(ID_KEY)
        // The JSON field name for the id comes from the definition's metadata rather than being
        // fixed here.
        val idValue = volumeJson.getAsJsonPrimitive(idDef.getMetadata(JSON_KEY))?.asString
        return idValue?.let { idDef.toMetric(idValue) } ?: run {
            ExUnoLogger.warn("Failed to find $ID_KEY in json for a member of the virtual volume endpoint.")
            null
        }
    }

    private fun addComputedMetrics(virtualVolume: ExUnoResource)
    {
        // Totals are computed only when at least one total is absent from the source. For example,
        // user_reserved_space 100 and snapshot_reserved_space 20 give total_reserved_space 120.
        if (!virtualVolume.hasMetric("total_reserved_space") || !virtualVolume.hasMetric("total_used_space"))
            for (metricUsage in computedUsages)
                addComputedMetric(virtualVolume, metricUsage)

        // Free space is total reserved minus total used; for example, 120 reserved and 90 used
        // gives 30.
        addTotalFreeSpace(virtualVolume)
    }

    private fun addComputedMetric(virtualVolume: ExUnoResource, metricUsage: ComputedUsageMetrics)
    {
        // If any component metric is missing, the method returns early and no total is added,
        // rather than adding a partial sum.
        var computeValue = 0L
        for (metricType in metricUsage.usageMetrics)
        {
            if (!virtualVolume.hasMetric(metricType))
                return

            computeValue += virtualVolume.getMetricNumberValue(metricType).toLong()
        }

        val totalMetric = VirtualVolumeDefinition.definition
            .getMetricDefinition(metricUsage.computedMetricType)
            .toMetric(computeValue)

        virtualVolume.addMetric(totalMetric)
    }

    private fun addTotalFreeSpace(virtualVolume: ExUnoResource)
    {
        val totalReserved  = virtualVolume.getMetric("total_reserved_space").intValue
        val totalUsed      = virtualVolume.getMetric("total_used_space").intValue

        val freeSpace = totalReserved - totalUsed

        val freeSpaceMetric = VirtualVolumeDefinition.definition
            .getMetricDefinition("total_free_space")
            .toMetric(freeSpace)

        virtualVolume.addMetric(freeSpaceMetric)
    }

    private val usedSpaceMetrics = listOf(
        "user_used_space",
        "snapshot_used_space"
    )

    private val reservedSpaceMetrics = listOf(
        "user_reserved_space",
        "snapshot_reserved_space"
    )

    /**
     * Each entry pairs the definition key of a total with the component metrics that are summed to
     * produce it.
     */
    private val computedUsages = listOf(
        ComputedUsageMetrics("total_reserved_space", reservedSpaceMetrics),
        ComputedUsageMetrics("total_used_space", usedSpaceMetrics)
    )

    /**
     * computedMetricType must name a metric in VirtualVolumeDefinition, because addComputedMetric
     * looks up its definition by this key.
     */
    class ComputedUsageMetrics(val computedMetricType: String, val usageMetrics: List<String>)

    private fun addPerformanceMetricToResource(virtualVolume: ExUnoResource, statBlock: JsonObject)
    {
        // The filter works like the volume-sourced one but selects VLUN-sourced definitions, which
        // are read from the statistics block.
        val volumeStatsDefinitions: List<IMetricDefinition> =
            VirtualVolumeDefinition.definition.getNonKeyDefinitions().filter { it.getMetadata(METRIC_SOURCE) == METRIC_SOURCE_VLUN }

        virtualVolume.addMetrics(collectMetrics(volumeStatsDefinitions, statBlock))
    }

    override fun createRelationships(responseCache: Map<String, JsonObject>, allResources: List<ExUnoResource>): List<ExUnoRelationship>
    {
        return createArrayRelationship(allResources, RESOURCE_VIRTUAL_VOLUME_TYPE)
    }
}
