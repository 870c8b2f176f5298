/*
 * Logs, at debug level, how a simulated collection result differs from an expected one, and
 * returns nothing. The collection overload reports resources missing or extra by unique id, then
 * for each id present in both whose resources are unequal calls the resource overload, then
 * reports missing and extra relationships. The resource overload does the same for type label,
 * name, metrics keyed by type, and events, handing unequal metrics to the metric overload, which
 * compares labels, units, data type, value and tags. All output goes through ExUnoLogger.debug, so
 * nothing appears unless a logger is installed for the calling thread.
 */
package com.garterel.exuno.logging;

import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.IMetric;
import com.garterel.exuno.result.IRelationship;
import com.garterel.exuno.result.IResource;
import com.garterel.exuno.result.IResourceEvent;

@Deprecated
@kotlin.Deprecated(message = "This class is not supported and not used in practice; please do not use it")
public class Differ {
    public static void logDifference(ICollectionResult expectedResult, ICollectionResult simulatedResult) {
        // Both directions are scanned: ids only in expected are reported missing, ids only in
        // simulated are reported extra.
        for (IResource resource : expectedResult.getResources()) {
            String id = resource.getUniqueId();
            if (! simulatedResult.hasResource(id)) {
                ExUnoLogger.debug("Simulated Result is missing Resource: " + id);
            }
        }
        for (IResource resource : simulatedResult.getResources()) {
            String id = resource.getUniqueId();
            if (! expectedResult.hasResource(id)) {
                ExUnoLogger.debug("Simulated Result has extra Resource: " + id);
            }
        }

        for (IResource expectedResource : expectedResult.getResources()) {
            
            String id = expectedResource.getUniqueId();
            // Only ids present in both are compared field by field, since missing ones were
            // already reported above; details are logged only when equals says the two differ.
            if (simulatedResult.hasResource(id)) {
                IResource simulatedResource = simulatedResult.getResourceById(id);

                if (! expectedResource.equals(simulatedResource)) {
                    ExUnoLogger.debug("Simulated Result has altered Resource: " + id);
                    logDifference(expectedResource, simulatedResource);
                }
            }
        }

        for (IRelationship expectedRelationship : expectedResult.getRelationships()) {
            // Relationships get no altered report; one that hasRelationship does not find on the
            // other side is reported as missing or extra.
            if (! simulatedResult.hasRelationship(expectedRelationship)) {
                ExUnoLogger.debug("Simulated Result is missing Relationship: " + expectedRelationship);
            }
        }
        for (IRelationship simulatedRelationship : simulatedResult.getRelationships()) {
            if (! expectedResult.hasRelationship(simulatedRelationship)) {
                ExUnoLogger.debug("Simulated Result has extra Relationship: " + simulatedRelationship);
            }
        }
    }
    
    public static void logDifference(IResource expectedResource, IResource simulatedResource) {
        // Each differing field logs the expected and simulated values as a pair of debug lines.
        if (! expectedResource.getTypeLabel().equals(simulatedResource.getTypeLabel())) {
            ExUnoLogger.debug("Expected Type Label: " + expectedResource.getTypeLabel());
            ExUnoLogger.debug("Simulated Type Label: " + simulatedResource.getTypeLabel());
        }
        if (! expectedResource.getName().equals(simulatedResource.getName())) {
            ExUnoLogger.debug("Expected Name: " + expectedResource.getName());
            ExUnoLogger.debug("Simulated Name: " + simulatedResource.getName());
        }
        
        for (IMetric metric : expectedResource.getMetrics()) {
            String metricType = metric.getType();
            // Metrics are matched by their type string; a metric type present only in the
            // simulated resource is reported as extra by the next loop instead.
            if (! simulatedResource.hasMetric(metricType)) {
                ExUnoLogger.debug("Simulated Resource is missing Metric: " + metricType);
            }
        }
        for (IMetric metric : simulatedResource.getMetrics()) {
            String metricType = metric.getType();
            if (! expectedResource.hasMetric(metricType)) {
                ExUnoLogger.debug("Simulated Resource has extra Metric: " + metricType);
            }
        }

        for (IMetric expectedMetric : expectedResource.getMetrics()) {
            
            String metricType = expectedMetric.getType();
            // Only metric types present on both sides are compared in depth, through the metric
            // overload, when equals reports them unequal.
            if (simulatedResource.hasMetric(metricType)) {
                IMetric simulatedMetric = simulatedResource.getMetric(metricType);

                if (! expectedMetric.equals(simulatedMetric)) {
                    ExUnoLogger.debug("Simulated Resource has altered Metric: " + metricType);
                    logDifference(expectedMetric, simulatedMetric);
                }
            }
        }
        
        for (IResourceEvent expectedEvent : expectedResource.getEvents()) {
            // Events have no altered check; each is only looked up with hasEvent in the other
            // resource.
            if (! simulatedResource.hasEvent(expectedEvent)) {
                ExUnoLogger.debug("Simulated Resource is missing ResourceEvent: " + expectedEvent);
            }
        }
        for (IResourceEvent simulatedEvent : simulatedResource.getEvents()) {
            if (! expectedResource.hasEvent(simulatedEvent)) {
                ExUnoLogger.debug("Simulated Resource has extra ResourceEvent: " + simulatedEvent);
            }
        }
    }

    public static void logDifference(IMetric expectedMetric, IMetric simulatedMetric) {

        if (! expectedMetric.getTypeLabel().equals(simulatedMetric.getTypeLabel())) {
            ExUnoLogger.debug("Expected Type Label: " + expectedMetric.getTypeLabel());
            ExUnoLogger.debug("Simulated Type Label: " + simulatedMetric.getTypeLabel());
        }
        if (! expectedMetric.getUnits().equals(simulatedMetric.getUnits())) {
            ExUnoLogger.debug("Expected Units: " + expectedMetric.getUnits());
            ExUnoLogger.debug("Simulated Units: " + simulatedMetric.getUnits());
        }

        // The value is compared only when the data types match, and then only through the accessor
        // for that type, so this else-if chain logs at most one data type or value difference. For
        // example, two numeric metrics holding 3 and 4 log both numbers on a pair of Expected
        // Value and Simulated Value lines.
        if(! expectedMetric.getDataType().equals(simulatedMetric.getDataType())) {
            ExUnoLogger.debug("Expected Data Type: " + expectedMetric.getDataType());
            ExUnoLogger.debug("Simulated Data Type: " + simulatedMetric.getDataType());
        }
        else if (expectedMetric.getDataType().isString() && ! expectedMetric.getStringValue().equals(simulatedMetric.getStringValue())) {
            ExUnoLogger.debug("Expected Value: " + expectedMetric.getStringValue());
            ExUnoLogger.debug("Simulated Value: " + simulatedMetric.getStringValue());
        }
        else if (expectedMetric.getDataType().isNumeric() && ! expectedMetric.getNumberValue().equals(simulatedMetric.getNumberValue())) {
            ExUnoLogger.debug("Expected Value: " + expectedMetric.getNumberValue());
            ExUnoLogger.debug("Simulated Value: " + simulatedMetric.getNumberValue());
        }
        else if (expectedMetric.getDataType().isBoolean() && expectedMetric.getBooleanValue() != simulatedMetric.getBooleanValue()) {
            ExUnoLogger.debug("Expected Value: " + expectedMetric.getBooleanValue());
            ExUnoLogger.debug("Simulated Value: " + simulatedMetric.getBooleanValue());
        }

        // Tags are checked by name in both directions with hasTag and reported as missing or
        // extra.
        for (String tag : expectedMetric.getTags()) {
            if (! simulatedMetric.hasTag(tag)) {
                ExUnoLogger.debug("Simulated Metric is missing tag: " + tag);
            }
        }
        for (String tag : simulatedMetric.getTags()) {
            if (! expectedMetric.hasTag(tag)) {
                ExUnoLogger.debug("Simulated Metric has extra tag: " + tag);
            }
        }
    }
}
