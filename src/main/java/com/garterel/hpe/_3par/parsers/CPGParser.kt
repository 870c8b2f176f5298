/*
 * Builds CPG resources from the cached CPG endpoint response, adds summed space metrics to each,
 * and links virtual volumes to the CPG named in their userCPG field. createResources reads only
 * the CPG response, while createRelationships reads the volume response and matches against
 * allResources. Relationships therefore come out only if CPG and virtual volume resources were
 * created beforehand. The computedUsages table alone decides which summed metrics
 * addComputedMetrics produces.
 */
package com.garterel.hpe._3par.parsers

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoRelationship
import com.garterel.exuno.result.ExUnoResource
import com.garterel.hpe._3par.CPG_ENDPOINT
import com.garterel.hpe._3par.VOLUME_ENDPOINT
import com.garterel.hpe._3par.definitions.CPGDefinition
import com.garterel.hpe._3par.definitions.JSON_KEY
import com.garterel.hpe._3par.definitions.RESOURCE_CPG_LABEL
import com.garterel.hpe._3par.definitions.RESOURCE_CPG_TYPE
import com.garterel.hpe._3par.definitions.RESOURCE_VIRTUAL_VOLUME_TYPE
import com.garterel.hpe._3par.definitions.UUID_KEY
import com.google.gson.JsonObject

class CPGParser : IParser() {

    /**
     * Pairs the name of one output metric with the names of the metrics summed to produce it.
     */
    class ComputedUsageMetrics(val computedMetricType : String, val usageMetrics : List<String>)

    private val totalSpaceMetrics = listOf("total_user_space", "total_administration_space", "total_snapshot_space")
    private val usedSpaceMetrics = listOf("used_user_space", "used_administration_space", "used_snapshot_space")
    private val totalRawSpaceMetrics = listOf("total_raw_user_space", "total_raw_administration_space", "total_raw_snapshot_space")
    private val usedRawSpaceMetrics = listOf("raw_used_user_space", "raw_used_administration_space", "raw_used_snapshot_space")
    /**
     * Each entry yields one metric; for example, total_space is total_user_space +
     * total_administration_space + total_snapshot_space, so parts of 10, 2 and 3 give 15.
     */
    private val computedUsages = listOf(
            ComputedUsageMetrics("total_space", totalSpaceMetrics),
            ComputedUsageMetrics("used_space", usedSpaceMetrics),
            ComputedUsageMetrics("raw_total_space", totalRawSpaceMetrics),
            ComputedUsageMetrics("raw_used_space", usedRawSpaceMetrics))

    override fun getCollectionEndpoints(): List<String> {
        return listOf(CPG_ENDPOINT)
    }

    override fun createResources(responseCache : Map<String, JsonObject>): List<ExUnoResource> {
        val cpgJson = responseCache[CPG_ENDPOINT]
        if(cpgJson != null) {
            val cpgArray = getMembers(cpgJson)
            // A CPG whose key field is absent is dropped with a warning, so the other CPGs are
            // still returned.
            return cpgArray.map { it.asJsonObject }.mapNotNull { cpgData ->
                val keyDef = CPGDefinition.definition.getMetricDefinition(UUID_KEY)

                val cpgKey = cpgData.getAsJsonPrimitive(keyDef.getMetadata(JSON_KEY))?.asString
                if (cpgKey == null) {
                    ExUnoLogger.warn("Failed to find $UUID_KEY in json for CPG.")

                    return@mapNotNull null
                }

                val cpgKeyMetric = keyDef.toMetric(cpgKey)

                val cpgName = cpgData.getAsJsonPrimitive("name").asString

                val cpgResource = ExUnoResource(RESOURCE_CPG_TYPE, RESOURCE_CPG_LABEL, cpgName, cpgKeyMetric).withMetrics(collectMetrics(CPGDefinition.definition.nonKeyDefinitions, cpgData))
                addComputedMetrics(cpgResource)

                return@mapNotNull cpgResource
            }
        }

        // Reached only when the cache holds no CPG response.
        ExUnoLogger.warn("Unable to collect any CPG resources, response was not found")
        return listOf<ExUnoResource>()
    }

    override fun createRelationships(responseCache : Map<String, JsonObject>, allResources : List<ExUnoResource>) : List<ExUnoRelationship>
    {

        val volumeJson = responseCache[VOLUME_ENDPOINT]
        val volumeArray = getMembers(volumeJson)

        // Indexes virtual volumes by their id metric; with associateBy, a later volume with the
        // same id replaces an earlier one.
        val volumesById = allResources.filter { it.type == RESOURCE_VIRTUAL_VOLUME_TYPE}.associateBy { it.getMetricStringValue("id") }

        // A volume yields no relationship if it lacks userCPG or id, or if no matching CPG or
        // volume resource exists.
        return volumeArray.map { it.asJsonObject }.mapNotNull { vvolData ->
            val cpgName = vvolData.getAsJsonPrimitive("userCPG")?.asString ?: return@mapNotNull null
            // CPGs are matched by name, and the first match is taken.
            val cpgResource = allResources.firstOrNull { it.type == RESOURCE_CPG_TYPE && it.name == cpgName } ?: return@mapNotNull null
            val vvolId = vvolData.getAsJsonPrimitive("id")?.asString ?: return@mapNotNull null
            val vvolResource = volumesById[vvolId] ?: return@mapNotNull null

            return@mapNotNull ExUnoRelationship(vvolResource, cpgResource)
        }
    }

    private fun addComputedMetrics(cpg : ExUnoResource)
    {
        usages@ for(metricUsage in computedUsages)
        {
            var computeValue = 0
            for(metricType in metricUsage.usageMetrics)
            {
                // A computed metric is only added when all of its parts are present
                if(!cpg.hasMetric(metricType))
                {
                    // Skipping to the next usage discards any partial sum, so a computed metric is
                    // never added with missing parts.
                    continue@usages
                }

                // Each part goes through toInt before it is added, so fractional values lose their
                // fraction first; 2.7 and 1.6 add up to 3.
                computeValue += cpg.getMetricNumberValue(metricType).toInt()
            }

            // The computed metric's name must also have a definition in CPGDefinition for it to be
            // created.
            val computedMetric = CPGDefinition.definition.getMetricDefinition(metricUsage.computedMetricType).toMetric(computeValue)
            cpg.addMetric(computedMetric)
        }
    }
}
