package com.garterel.hpe.oneview.definitions

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.IMetricDefinition
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Defines the aggregate metrics computed from a capacity and the part of it that is available: the amount used and
 * the utilization, in percent.
 *
 * @param label names the capacity; "memory" gives the metrics `memory_used` and `memory_utilization`
 * @param availableMetric the metric holding the available amount
 * @param capacityMetric the metric holding the whole capacity
 */
class CapacityDefinition(
    label: String,
    availableMetric: IMetricDefinition,
    capacityMetric: IMetricDefinition
) {
    /**
     * The used metric is capacity minus available. Utilization is used times 100 divided by
     * capacity, at 2 decimals with HALF_UP rounding. For example, capacity 16 and available 4 give
     * used 12 and utilization 75.00. A capacity of zero makes the BigDecimal divide throw
     * ArithmeticException.
     */
    val metricDefinitions: List<AggregateMetricDefinition> = listOf(
        AggregateMetricDefinition(
            "${label}_used",
            "${label.titleCase()} Used",
            dataType = AggregateMetricDefinition.DataType.Float,
            units = capacityMetric.units,
            category = ExUnoCategory(capacityMetric.category),
            sourceMetricDefinitions = setOf(capacityMetric, availableMetric),
            compute = { values -> used(values, capacityMetric, availableMetric) },
            computedUsing = "${capacityMetric.type} - ${availableMetric.type}"
        ),
        AggregateMetricDefinition(
            "${label}_utilization",
            "${label.titleCase()} Utilization",
            dataType = AggregateMetricDefinition.DataType.Float,
            units = ExUnoUnit.PERCENT,
            tags = setOf("KPI"),
            category = ExUnoCategory(capacityMetric.category),
            sourceMetricDefinitions = setOf(capacityMetric, availableMetric),
            compute = { values ->
                used(values, capacityMetric, availableMetric).multiply(BigDecimal(100))
                    .divide(BigDecimal(values.getValue(capacityMetric.type).toString()), 2, RoundingMode.HALF_UP)
            },
            computedUsing = "100 * (${capacityMetric.type} - ${availableMetric.type}) / ${capacityMetric.type}"
        )
    )
}

/**
 * Numbers go through toString into BigDecimal, so 0.1 stays exactly 0.1. getValue throws
 * NoSuchElementException when a source metric is missing from the map.
 */
private fun used(values: Map<String, Number>, capacity: IMetricDefinition, available: IMetricDefinition): BigDecimal =
    BigDecimal(values.getValue(capacity.type).toString()) - BigDecimal(values.getValue(available.type).toString())
