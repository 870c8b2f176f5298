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
 * @param availableLabel the metric holding the available amount
 * @param capacityLabel the metric holding the whole capacity
 */
class CapacityDefinition(
    label: String,
    availableLabel: IMetricDefinition,
    capacityLabel: IMetricDefinition
) {
    val metricDefinitions: List<AggregateMetricDefinition> = listOf(
        AggregateMetricDefinition(
            "${label}_used",
            "${label.titleCase()} Used",
            dataType = AggregateMetricDefinition.DataType.Float,
            units = capacityLabel.units,
            category = ExUnoCategory(capacityLabel.category),
            sourceMetricDefinitions = setOf(capacityLabel, availableLabel),
            compute = { values -> used(values, capacityLabel, availableLabel) },
            computedUsing = "${capacityLabel.type} - ${availableLabel.type}"
        ),
        AggregateMetricDefinition(
            "${label}_utilization",
            "${label.titleCase()} Utilization",
            dataType = AggregateMetricDefinition.DataType.Float,
            units = ExUnoUnit.PERCENT,
            tags = setOf("KPI"),
            category = ExUnoCategory(capacityLabel.category),
            sourceMetricDefinitions = setOf(capacityLabel, availableLabel),
            compute = { values ->
                used(values, capacityLabel, availableLabel).multiply(BigDecimal(100))
                    .divide(BigDecimal(values.getValue(capacityLabel.type).toString()), 2, RoundingMode.HALF_UP)
            },
            computedUsing = "100 * (${capacityLabel.type} - ${availableLabel.type}) / ${capacityLabel.type}"
        )
    )
}

private fun used(values: Map<String, Number>, capacity: IMetricDefinition, available: IMetricDefinition): BigDecimal =
    BigDecimal(values.getValue(capacity.type).toString()) - BigDecimal(values.getValue(available.type).toString())
