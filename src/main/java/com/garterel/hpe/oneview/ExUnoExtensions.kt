package com.garterel.hpe.oneview

import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IMetric
import com.garterel.exuno.result.IResourceEvent
import com.garterel.hpe.oneview.definitions.ErrorDefinitions
import com.garterel.hpe.oneview.definitions.OneViewResourceDefinition
import com.vmware.reprlib.Repr
import com.vmware.reprlib.toSentence

/**
 * Convert a [IResourceDefinition] to an [ExUnoResource]
 * @param metrics The list of [IMetric] objects associated with this resource
 * @param events The list of [IResourceEvent] objects associated with this resource
 * @param name Optional override for the resource's name attribute
 */
fun IResourceDefinition.toResourceWithOptionalName(
	metrics: Collection<IMetric> = listOf(),
	events: Collection<IResourceEvent> = listOf(),
	name: String? = null
): ExUnoResource {
	// A null name keeps the definition's default name; any other value overrides it.
	return if (name == null) {
		toResource(metrics, events)
	} else {
		toResource(name, metrics, events)
	}
}

/**
 * Computes the [definition]'s aggregate metrics from the metrics this resource already holds and adds them,
 * recording an error for each one whose source metrics are missing or whose computation fails.
 */
fun ExUnoResource.addAggregateMetrics(definition: OneViewResourceDefinition) {
	for (aggregateDefinition in definition.aggregateMetricDefinitions) {
		// A source counts as missing if the resource lacks the metric or the metric has no numeric
		// value. Definitions with the same type collapse into one map entry.
		val values = aggregateDefinition.sourceMetricDefinitions.associate { it.type to getMetric(it.type)?.numberValue }
		val missing = values.filterValues { it == null }.keys
		// The aggregate is skipped when any source is missing, so compute never receives a null;
		// the non-null assertion below relies on this.
		if (missing.isNotEmpty()) {
			ErrorDefinitions.AGGREGATE_METRIC_COMPUTATION.record(aggregateDefinition, this,
				"missing ${Repr.repr(missing, "source metric")} ${missing.toSentence()}")
			continue
		}
		try {
			addMetric(aggregateDefinition.toMetric(aggregateDefinition.compute(values.mapValues { it.value!! })))
		} catch (e: Exception) {
			ErrorDefinitions.AGGREGATE_METRIC_COMPUTATION.record(aggregateDefinition, this, e.message, e)
		}
	}
}
