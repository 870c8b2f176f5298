package com.garterel.hpe.oneview.definitions

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoMetricClass
import com.garterel.exuno.common.ExUnoRelationshipReferenceType
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.health.IHealthIndicator
import com.garterel.exuno.result.ExUnoMetric
import com.garterel.exuno.result.ExUnoResource
import com.garterel.pendant.JsonObject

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

    fun addToResource(resource: ExUnoResource, jsonObject: JsonObject){
        val metric: ExUnoMetric = try {
            jsonObject.dig(jsonPath).let {
                when(dataType) {
                    DataType.STRING -> toMetric(it.asString())
                    DataType.INTEGER -> toMetric(it.asInteger())
                    DataType.BOOLEAN -> toMetric(it.asBoolean())
                    DataType.FLOAT -> toMetric(it.asFloat())
                    DataType.COUNTER -> toMetric(it.asInteger())
                    DataType.AVERAGE_FROM_COLON_DELIMITED -> toMetric(it.asString().computeAverage())
                    is DataType.IdFromRestUri -> toMetric(it.asString().parseIdFromUri(dataType.resourceEndpointName))
                }
            }
        } catch (e: Exception){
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
