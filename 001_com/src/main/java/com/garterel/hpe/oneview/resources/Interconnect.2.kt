package com.garterel.hpe.oneview.resources

import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.result.ExUnoResource
import com.garterel.hpe.oneview.LoadAverages
import com.garterel.hpe.oneview.OneViewMemoryInfo
import com.garterel.hpe.oneview.definitions.ErrorDefinitions
import com.garterel.pendant.JsonException
import com.garterel.pendant.JsonObject
import mu.KLogger
import mu.KotlinLogging

/**
 * This is the name of the "endpoint" that a GET request should be sent to in order to get all the JSON for
 * all the interconnects in the appliance.
 */
private const val ENDPOINT_NAME = "interconnects"

internal val STATISTICS_METRICS: Collection<IMetricDefinition> = LoadAverages.METRIC_DEFINITIONS + OneViewMemoryInfo.METRIC_DEFINITIONS

internal fun addLoadAverageMetrics(resource: ExUnoResource, statsJsonObject: JsonObject) {
    // On a missing or malformed value, an error is recorded for every load average metric instead
    val loadAveragesString = try {
        statsJsonObject.dig(listOf("moduleStatistics", "cpuUsage")).asString()
    } catch (e: JsonException) {
        LoadAverages.METRIC_DEFINITIONS.forEach { ErrorDefinitions.METRIC_COLLECTION.record(resource, it, e) }
        return
    }
    LoadAverages.addMetrics(resource, loadAveragesString)
}

internal fun addMemoryInfoMetrics(resource: ExUnoResource, statsJsonObject: JsonObject) {
    // On a missing or malformed value, an error is recorded for every memory metric instead
    val meminfoString = try {
        statsJsonObject.dig(listOf("moduleStatistics", "memoryUsage")).asString()
    } catch (e: JsonException) {
        OneViewMemoryInfo.METRIC_DEFINITIONS.forEach { ErrorDefinitions.METRIC_COLLECTION.record(resource, it, e) }
        return
    }
    OneViewMemoryInfo.addMetrics(resource, meminfoString)
}

internal val logger: KLogger = KotlinLogging.logger{}
