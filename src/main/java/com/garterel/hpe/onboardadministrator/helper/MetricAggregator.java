/*
 * Fills in aggregate metrics on parent resources after collection. A metric definition in the
 * collection definition counts only if it carries all three aggregation metadata keys; its value
 * is then computed from the named metric on the parent's children of the named type and added to
 * the parent. Totals are summed as long or double depending on the definition, while averages are
 * always double. Children that lack the metric are ignored, and a parent whose children all lack
 * it gets no metric, only a logged warning.
 */
package com.garterel.hpe.onboardadministrator.helper;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.definition.IMetricDefinition;
import com.garterel.exuno.definition.IResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.IResource;
import com.garterel.hpe.onboardadministrator.common.Constants;
import com.garterel.hpe.onboardadministrator.definition.HpeCollectionDefinition;

import java.util.Collection;
import java.util.List;

/**
* Aggregates metrics from child resources.
* Aggregate metrics are determined from the metadata on the metric definition.
* The MetricDefinition should define THREE metadata values:
* Constants.AGGREGATION_TYPE should be either Constants.AGGREGATION_TYPE_TOTAL or Constants.AGGREGATION_TYPE_AVG.
* Constants.AGGREGATED_RESOURCE_KEY is the resource type containing the metric to aggregate.
* Constants.AGGREGATED_METRIC_KEY is the metric type inside that resource to aggregate.
* Example Definition:
* new MetricDefinition("Ram Allocation")
* 		.addMetadata(Constants.AGGREGATION_TYPE, Constants.AGGREGATION_TYPE_AVG)
* 		.addMetadata(Constants.AGGREGATED_RESOURCE_KEY, DimmDefinition.TYPE)
* 		.addMetadata(Constants.AGGREGATED_METRIC_KEY, "CapacityInMB"))
*
* Parents without children of the aggregated resource type are skipped.
* Works with both total and average.
*/
public class MetricAggregator {

	/**
	 * Mutates result in place; children are read from result at call time, so resources added
	 * afterwards are not counted.
	 */
	public static void aggregateMetrics(ExUnoCollectionResult result) {
		for (IResourceDefinition resourceDefinition : HpeCollectionDefinition.DEFINITION.getResourceDefinitions()) {
			for (IMetricDefinition metricDefinition : resourceDefinition.getMetricDefinitions()) {
				if (isAggregate(metricDefinition)) {
					aggregateMetric(result, resourceDefinition, metricDefinition);
				}		
			}
		}
	}

	private static boolean isAggregate(IMetricDefinition definition) {
		// All three keys must be present; a definition with only some of them is treated as a
		// plain metric and never aggregated.
		return definition.getMetadata(Constants.AGGREGATION_TYPE) != null &&
			definition.getMetadata(Constants.AGGREGATED_RESOURCE_KEY) != null &&	
			definition.getMetadata(Constants.AGGREGATED_METRIC_KEY) != null;
	}

	private static void aggregateMetric(ExUnoCollectionResult result, 
									IResourceDefinition resourceDefinition, 
									IMetricDefinition metricDefinition) {
		List<IResource> parents = result.getResourcesOfType(resourceDefinition.getType());
		for (IResource parent : parents) {
			// Children are fetched by the parent's unique id and by the child type named in
			// AGGREGATED_RESOURCE_KEY, not by the parent's own type.
			Collection<IResource> children = result.getChildrenOf(parent.getUniqueId(), 
							metricDefinition.getMetadata(Constants.AGGREGATED_RESOURCE_KEY));
			if (children.size() == 0) {
				continue; // nothing to aggregate for this parent
			} else {
				aggregateResource(metricDefinition, parent, children);	
			}
		}
	}

	private static void aggregateResource(IMetricDefinition definition, IResource parent, Collection<IResource> children) {
		// Catching here limits a failure to this one parent, so the loop in aggregateMetric
		// carries on with the next parent.
		try {
			runMetricAggregation(definition, parent, children);
		} catch (ExUnoException e) {
			ExUnoLogger.warn(e.getMessage());
			ExUnoLogger.debug(e.getMessage(), e);
		}
	}

	private static void runMetricAggregation(IMetricDefinition definition, IResource parent, Collection<IResource> children) throws ExUnoException {
		// getMetadata is known to be non-null here because isAggregate checked it; an unrecognised
		// aggregation type is only logged, and no metric is added.
		if (definition.getMetadata(Constants.AGGREGATION_TYPE).equals(Constants.AGGREGATION_TYPE_TOTAL)) {
			addTotalMetric(definition, parent, children);
		} else if (definition.getMetadata(Constants.AGGREGATION_TYPE).equals(Constants.AGGREGATION_TYPE_AVG)) {
			// The average is stored as a Double whatever numeric type the definition declares.
			double average = calculateAverage(children, definition.getMetadata(Constants.AGGREGATED_METRIC_KEY));
			((ExUnoResource)parent).addMetric(definition.toMetric(Double.valueOf(average)));
		} else {
			ExUnoLogger.error("Cannot aggregate unknown aggregation type " + definition.getMetadata(Constants.AGGREGATION_TYPE));
		}
	}

	private static void addTotalMetric(IMetricDefinition definition, IResource parent, Collection<IResource> children) throws ExUnoException {
		Number total;
		// isInteger is tested before isNumeric, so an integer definition takes the long path; for
		// example, children holding 2048 and 4096 give the long 6144.
		if (definition.isInteger()) {
			total = calculateLongTotal(children, definition.getMetadata(Constants.AGGREGATED_METRIC_KEY));
		} else if (definition.isNumeric()) {
			total = calculateDoubleTotal(children, definition.getMetadata(Constants.AGGREGATED_METRIC_KEY));
		} else {
			ExUnoLogger.error("Cannot aggregate non-numeric metric " + definition.getType());
			return;
		}
		((ExUnoResource)parent).addMetric(definition.toMetric(total));
	}

	private static long calculateLongTotal(Collection<IResource> children, String metricKey) throws ExUnoException {
		long total = 0;
		int resourcesWithMetric = 0;
		for (IResource child : children) {
			if (!child.hasMetric(metricKey)) {
				continue;
			}

			// Only children that have the metric are counted; with child values 2048, missing and
			// 4096, the total is 6144 from two children.
			total += child.getMetric(metricKey).getLongValue();
			resourcesWithMetric += 1;
		}

		// Throwing here instead of returning 0 means a parent with no usable children gets no
		// total at all; aggregateResource catches the exception and logs it.
		if (resourcesWithMetric == 0) {
			throw new ExUnoException("No child resources have aggregate metric " + metricKey + ". Cannot create total.");
		}

		return total;
	}

	private static double calculateDoubleTotal(Collection<IResource> children, String metricKey) throws ExUnoException {
		double total = 0;
		int resourcesWithMetric = 0;
		for (IResource child : children) {
			if (!child.hasMetric(metricKey)) {
				continue;
			}

			total += child.getMetric(metricKey).getDoubleValue();
			resourcesWithMetric += 1;
		}

		if (resourcesWithMetric == 0) {
			throw new ExUnoException("No child resources have aggregate metric " + metricKey + ". Cannot create total.");
		}

		return total;
	}

	private static double calculateAverage(Collection<IResource> children, String metricKey) throws ExUnoException {
		double total = 0;
		int resourcesWithMetric = 0;
		for (IResource child : children) {
			if (!child.hasMetric(metricKey)) {
				continue;
			}

			total += child.getMetric(metricKey).getDoubleValue();
			resourcesWithMetric += 1;
		}

		if (resourcesWithMetric == 0) {
			throw new ExUnoException("No child resources have aggregate metric " + metricKey + ". Cannot create average.");
		}

		// Divides by the number of children that had the metric, not by all children: 2048,
		// missing and 4096 average to 3072.0.
		return total / resourcesWithMetric;
	}
}
