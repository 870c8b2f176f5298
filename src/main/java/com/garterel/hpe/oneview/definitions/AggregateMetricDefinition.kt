package com.garterel.hpe.oneview.definitions

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.health.IHealthIndicator
import com.vmware.reprlib.Repr
import com.vmware.reprlib.toSentence

/**
 * Defines a metric that is computed from other metrics.
 *
 * @property sourceMetricDefinitions the metrics the value is computed from
 * @property compute computes the value from the source metric values, keyed by name
 * @property computedUsing a description of the computation, appended to the metric description
 */
class AggregateMetricDefinition(
    type:String,
    typeLabel:String,
    metricClass:MetricClass = MetricClass.Metric,
    dataType:DataType,
    units: ExUnoUnit,
    tags:Set<String> = setOf(),
    baseDescription:String? = null,
    healthIndicator: IHealthIndicator? =null,
    hidden:Boolean = false,
    category:ExUnoCategory = ExUnoCategory.UNCATEGORIZED,

    val sourceMetricDefinitions:Set<IMetricDefinition>,
    val compute:(Map<String,Number>) -> Number,
    val computedUsing:String
):MetricDefinition(type,typeLabel) {

    enum class MetricClass {
        Metric,
        Property
    }

    enum class DataType {
        Float,
        Integer
    }

    init  {

        // Only Property changes the definition; Metric keeps the base class default.
        when(metricClass) {
            MetricClass.Property -> asProperty()
            else -> {}
        }

        when(dataType) {
            DataType.Float    -> asFloat()
            DataType.Integer  -> asInteger()
        }


        withUnits(units)
        withTags(tags)



        // With baseDescription "Fan speed" and computedUsing "a + b", the description becomes "Fan
        // speed Computed using: a + b"; with no base description it is just "Computed using: a +
        // b".
        this.withDescription(
            "${baseDescription?.plus(" ") ?: ""}Computed using: $computedUsing"
        )

        healthIndicator?.let { this.healthyWhen(it) }
        if(hidden) {
            this.asHidden()
        }

        this.withCategory(category)

        // Every source definition must have a non-null type, or construction throws.
        this.collectedWhen(
            sourceMetricDefinitions.map { it.type!! }.let { variableNamesToTypes ->
                val nSourceMetrics = Repr.repr(variableNamesToTypes,"source metric")
                // Chooses the verb so the sentence agrees with one source metric or several.
                val are = if(variableNamesToTypes.size == 1) "is" else "are"
                "the $nSourceMetrics for computation ${variableNamesToTypes.toSentence()} $are collected"
            }
        )


    }
}
