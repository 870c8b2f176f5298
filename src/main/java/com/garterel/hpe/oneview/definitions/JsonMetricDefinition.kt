package com.garterel.hpe.oneview.definitions

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.common.ExUnoMetricClass
import com.garterel.exuno.common.ExUnoRelationshipReferenceType
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.health.IHealthIndicator
import com.garterel.exuno.result.ExUnoMetric
import com.garterel.exuno.result.ExUnoResource
import com.garterel.pendant.JsonObject
import com.vmware.reprlib.Repr
import mu.KotlinLogging

/**
 * A metric read from the value at jsonPath in a resource's JSON and converted by dataType.
 */
open class JsonMetricDefinition(
    type: String,
    typeLabel: String,
    metricClass: ExUnoMetricClass = ExUnoMetricClass.METRIC,
    units: ExUnoUnit = ExUnoUnit.UNITLESS,
    tags: Set<String> = emptySet(),
    description: String? = null,
    collectedWhen: String? = null,
    healthIndicator: IHealthIndicator? = null,
    hidden: Boolean = false,
    category: ExUnoCategory = ExUnoCategory.UNCATEGORIZED,
    private val dataType: DataType = DataType.STRING,
    val jsonPath: List<String>,
    externalRelationshipType: ExUnoRelationshipReferenceType = ExUnoRelationshipReferenceType.NONE
): OneViewMetricDefinition(type = type, typeLabel = typeLabel, metricClass = metricClass, units = units, tags = tags, description = description, collectedWhen = collectedWhen, healthIndicator = healthIndicator, hidden = hidden, category = category, dataType = dataType.toOneViewDataType(), externalRelationshipType = externalRelationshipType){

    // The short positional form: a description and a category ahead of the data type and path
    constructor(type: String, typeLabel: String, description: String, category: ExUnoCategory, dataType: DataType, jsonPath: List<String>) :
        this(type, typeLabel, units = ExUnoUnit.UNITLESS, description = description, category = category, dataType = dataType, jsonPath = jsonPath)

    /**
     * Reads and converts the value at jsonPath, then adds it to the resource. If reading fails, a
     * metric collection error is recorded, and the resource keeps its other metrics without this
     * one.
     */
    fun addToResource(resource: ExUnoResource, jsonObject: JsonObject){
        val metric: ExUnoMetric = try {
            jsonObject.dig(jsonPath).let {
                when(dataType) {
                    DataType.STRING -> toMetric(it.asString())
                    DataType.INTEGER -> toMetric(it.asInteger())
                    DataType.BOOLEAN -> toMetric(it.asBoolean())
                    DataType.FLOAT -> toMetric(it.asFloat())
                    // COUNTER is read like INTEGER and differs only in the OneView data type it
                    // maps to.
                    DataType.COUNTER -> toMetric(it.asInteger())
                    DataType.AVERAGE_FROM_COLON_DELIMITED -> toMetric(computeAverage(it.asString()))
                    is DataType.IdFromRestUri -> toMetric(parseIdFromUri(it.asString(), dataType.resourceEndpointName))
                }
            }
        } catch (e: Exception){
            // Any exception is recorded and not rethrown, so one bad value never stops other
            // metrics from being added.
            ErrorDefinitions.METRIC_COLLECTION.record(resource, this, e)
            return
        }

        resource.addMetric(metric)
    }

    sealed class DataType {
        object STRING : DataType()
        object INTEGER : DataType()
        object BOOLEAN : DataType()
        object FLOAT : DataType()
        object COUNTER: DataType()

        /**
         * Use this to indicate that what is accepted as a STRING type for the Metric
         * value is actually a : delimited String Array (Note: this is very specific to OneView).
         * An example resource metric where this could be used is if the Input value is "7:9:5:0"
         * and it actually represents a series of efficiency points that can be averaged.
         * So this would then translate that to an output float that is the average "5.25"
         */
        object AVERAGE_FROM_COLON_DELIMITED : DataType()

        /**
         * Use this if a json metric's value is a REST URI to another resource. The metric value
         * will then be the id extracted from the resource uri and sent as a STRING type metric
         */
        class IdFromRestUri(val resourceEndpointName: String): DataType()

        /**
         * The reported type is the type of the stored value. The colon-delimited average is stored
         * as a float and the extracted ID as a string.
         */
        fun toOneViewDataType() = when(this){
            STRING -> OneViewMetricDefinition.DataType.STRING
            INTEGER ->  OneViewMetricDefinition.DataType.INTEGER
            BOOLEAN ->  OneViewMetricDefinition.DataType.BOOLEAN
            FLOAT ->  OneViewMetricDefinition.DataType.FLOAT
            COUNTER ->  OneViewMetricDefinition.DataType.COUNTER
            AVERAGE_FROM_COLON_DELIMITED -> OneViewMetricDefinition.DataType.FLOAT
            is IdFromRestUri -> OneViewMetricDefinition.DataType.STRING
        }
    }
}

/**
 * Extracts the ID segment that follows `/rest/<resourceEndpointName>/` in the given [uri].
 */
@Throws(ExUnoException::class)
fun parseIdFromUri(uri: String, resourceEndpointName: String): String {
    // The endpoint name is escaped, so characters such as "." match literally. The match is
    // anchored at the start, and the ID runs to the next slash. For example,
    // "/rest/enclosures/ABC/x" with "enclosures" gives "ABC".
    val regex = Regex("^/rest/${Regex.escape(resourceEndpointName)}/(?<id>[^/]+)")
    logger.debug { "Extracting ID from URI string ${Repr.repr(uri)} using regular expression $regex" }
    val match = regex.find(uri)
        ?: throw ExUnoException("URI string ${Repr.repr(uri)} did not match regular expression $regex")
    // The id group is not optional, so every match has it.
    return match.groups["id"]!!.value
}

/**
 * Parses the colon-separated numbers in [colonDelimitedValues] and returns their average.
 */
@Throws(ExUnoException::class)
private fun computeAverage(colonDelimitedValues: String): Double {
    val values = colonDelimitedValues.splitToSequence(":")
    if (!values.any()) {
        throw ExUnoException("Unable to parse values from string")
    }
    logger.debug { "Parsing numeric data from colon-delimited string ${Repr.repr(colonDelimitedValues)}" }
    return values.map { value ->
        try {
            // An empty input or empty segment, such as "7::5", fails here as non-numeric.
            value.toDouble()
        } catch (e: NumberFormatException) {
            throw ExUnoException("Failed to parse one or more values from string as numeric", e)
        }
    }.average()
}

private val logger = KotlinLogging.logger {}
