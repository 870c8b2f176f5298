/*
 * Turns JSON responses into ExUnoMetric values, guided by each metric definition's metadata.
 * collectMetrics reads each definition's JSON_KEY and calls extractMetric, which finds the element
 * and picks one conversion from whichever metadata key is present. It checks transformation,
 * calculation and list enumeration first; otherwise it reads a primitive and applies enumeration,
 * scaling or a plain typed conversion. Any failure becomes null and is dropped, so callers get
 * only the metrics that could be built, each stamped with the given timestamp.
 */
package com.garterel.hpe._3par.parsers

import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoMetric
import com.garterel.hpe._3par.definitions.CALCULATION
import com.garterel.hpe._3par.definitions.ENUMERATION_TYPE
import com.garterel.hpe._3par.definitions.JSON_KEY
import com.garterel.hpe._3par.definitions.LIST_ENUMERTION_TYPE
import com.garterel.hpe._3par.definitions.MEMBERS_KEY
import com.garterel.hpe._3par.definitions.METRIC_SOURCE
import com.garterel.hpe._3par.definitions.ROOT_JSON
import com.garterel.hpe._3par.definitions.SCALE_BY
import com.garterel.hpe._3par.definitions.TRANSFORMATION
import com.garterel.hpe._3par.definitions.calculate
import com.garterel.hpe._3par.definitions.enumMap
import com.garterel.hpe._3par.definitions.scale
import com.garterel.hpe._3par.definitions.transform
import com.garterel.hpe._3par.extensions.logDebugAndReturn
import com.garterel.hpe._3par.extensions.logErrorAndReturn
import com.garterel.jason.Jason
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.Date

/**
 * sampleTimeSec is in seconds and Date needs milliseconds, so 5 becomes 5000; when the key is
 * absent the current time is used after a warning.
 */
fun readTimestamp(json : JsonObject): Date {
    return json.getAsJsonPrimitive("sampleTimeSec")?.let { primitive ->
        val millisecondsTimestamp = primitive.asLong * 1000
        Date(millisecondsTimestamp)
    } ?: run {
        ExUnoLogger.warn("Could not find 'sampleTimeSec' primitive")
        Date()
    }
}

/**
 * The extension compiles to the same static signature as readTimestamp(JsonObject), so it needs a
 * distinct JVM name.
 */
@JvmName("readTimestampOf")
fun JsonObject.readTimestamp(): Date = readTimestamp(this)

/**
 * A null object or a missing key yields an empty array, so callers can iterate without null
 * checks.
 */
fun getMembers(json : JsonObject?): JsonArray {
    return json?.getAsJsonArray(MEMBERS_KEY) ?: run {
        ExUnoLogger.info("Unable to retrieve 'members' from JsonObject: $json")
        Gson().fromJson("[]", JsonArray::class.java)
    }
}
/**
 * The JVM name avoids a signature clash with getMembers(JsonObject?).
 */
val JsonObject.members: JsonArray @JvmName("membersOf") get() = getMembers(this)

/**
 * Definitions without JSON_KEY are skipped silently; those whose extraction returns null are
 * logged at debug level and dropped. The default timestamp is evaluated once per call and shared
 * by every metric.
 */
fun collectMetrics(metricDefinitions : List<IMetricDefinition>, json : JsonObject, timestamp : Date = Date()): List<ExUnoMetric> {
    return metricDefinitions.mapNotNull { metricDef ->
        metricDef.getMetadata(JSON_KEY)?.let { jsonKey ->
            extractMetric(metricDef, json, jsonKey)?.withTimestamp(timestamp) ?:
            logDebugAndReturn("Failed to find json key '$jsonKey' for metric '${metricDef.typeLabel}'", null)
        }
    }
}
/**
 * Only definitions whose METRIC_SOURCE equals source are kept, so definitions lacking that
 * metadata never match.
 */
fun collectMetricsWithSource(metricDefinitions: List<IMetricDefinition>, json : JsonObject, source : String, timestamp : Date = Date()): List<ExUnoMetric> {
    return collectMetrics(metricDefinitions.filter { it.getMetadata(METRIC_SOURCE) == source }, json, timestamp)
}
@JvmName("collectMetricsWithSourceFrom")
fun List<IMetricDefinition>.collectMetricsWithSource(json : JsonObject, source : String, timestamp : Date = Date()): List<ExUnoMetric> =
    collectMetricsWithSource(this, json, source, timestamp)

fun extractMetric(metricDef : IMetricDefinition, json : JsonObject, jsonKey : String): ExUnoMetric? {
    try {
        // A missing element ends extraction before any conversion is tried.
        val data = getElement(metricDef.getMetadata(JSON_KEY), json) ?: return null
        // The branch order sets precedence: a definition with both TRANSFORMATION and CALCULATION
        // is only transformed.
        when {
            metricDef.getMetadata(TRANSFORMATION) != null -> return transformMetric(metricDef, data)
            metricDef.getMetadata(CALCULATION) != null -> return calculateMetric(metricDef, data)
            metricDef.getMetadata(LIST_ENUMERTION_TYPE) != null -> return listEnumerationMetric(metricDef, data)
            else -> {
                val primitive = Jason.digForPrimitive(json, jsonKey) ?: return null
                return when {
                    metricDef.getMetadata(ENUMERATION_TYPE) != null -> return enumerationMetric(metricDef, primitive)
                    metricDef.getMetadata(SCALE_BY) != null -> return scaleByMetric(metricDef, primitive)
                    else -> makeMetric(metricDef, primitive)
                }
            }
        }
    } catch (e : Exception) {
        // Any conversion error, such as asLong on non-numeric text, becomes null here, so one bad
        // definition does not abort the whole collection.
        ExUnoLogger.error("Failed to extract metric '${metricDef.typeLabel}' looking for json key '$jsonKey': ${e.message}")
        return null
    }
}

// ROOT_JSON refers to the whole object instead of a nested key
private fun getElement(jsonKey : String, json : JsonObject): JsonElement? {
    return if (jsonKey == ROOT_JSON) json else Jason.digForElement(json, jsonKey)
}

private fun transformMetric(metricDef : IMetricDefinition, data : JsonElement): ExUnoMetric {
    return metricDef.toMetric(transform(metricDef.getMetadata(TRANSFORMATION), data))
}

private fun enumerationMetric(metricDef: IMetricDefinition, data : JsonPrimitive): ExUnoMetric {
    return metricDef.toMetric(enumMap(metricDef.getMetadata(ENUMERATION_TYPE), data))
}

/**
 * Each array item is mapped through the enumeration and the results are joined, so items mapping
 * to "A" and "B" give "A, B". An empty array joins to "" and produces no metric.
 */
private fun listEnumerationMetric(metricDef : IMetricDefinition, data : JsonElement): ExUnoMetric? {
    val enumStringList = data.asJsonArray.map { enumData ->
        enumMap(metricDef.getMetadata(LIST_ENUMERTION_TYPE), enumData.asJsonPrimitive)
    }.joinToString(", ")
    return if(enumStringList == "") {
        null
    } else {
        metricDef.toMetric(enumStringList)
    }
}

private fun calculateMetric(metricDef : IMetricDefinition, data : JsonElement): ExUnoMetric? {
    return makeNumericMetric(metricDef, calculate(metricDef.getMetadata(CALCULATION), data))
}

private fun scaleByMetric(metricDef: IMetricDefinition, data: JsonPrimitive): ExUnoMetric? {
    return makeNumericMetric(metricDef, scale(metricDef.getMetadata(SCALE_BY), data))
}

/**
 * INTEGER and COUNTER truncate through toLong, so 2.7 becomes 2; non-numeric types are logged and
 * yield null.
 */
private fun makeNumericMetric(metricDef: IMetricDefinition, value : Number): ExUnoMetric? {
    return when (metricDef.dataType) {
        ExUnoDataType.FLOAT -> metricDef.toMetric(value.toFloat())
        ExUnoDataType.INTEGER,
        ExUnoDataType.COUNTER -> metricDef.toMetric(value.toLong())
        else -> logErrorAndReturn("Found numeric metadata for a non-numeric metric type.", null)
    }
}

/**
 * A null dataType is read as a string. FLOAT uses asDouble here, unlike the Float path in
 * makeNumericMetric. With no else branch, this when must list every ExUnoDataType constant to
 * compile.
 */
private fun makeMetric(metricDef: IMetricDefinition, data: JsonPrimitive): ExUnoMetric {
    return when(metricDef.dataType) {
        null -> metricDef.toMetric(data.asString)
        ExUnoDataType.FLOAT -> metricDef.toMetric(data.asDouble)
        ExUnoDataType.STRING -> metricDef.toMetric(data.asString)
        ExUnoDataType.ENUM, ExUnoDataType.DELIMITED_STRING -> metricDef.toMetric(data.asString)
        ExUnoDataType.BOOLEAN -> metricDef.toMetric(data.asBoolean)
        ExUnoDataType.INTEGER -> metricDef.toMetric(data.asLong)
        ExUnoDataType.COUNTER -> metricDef.toMetric(data.asLong)
    }
}
