/*
 * Turns one flat map of parsed CLI fields into resource metrics, guided by each metric
 * definition's metadata under a caller-chosen response key, which names the map key to read.
 * createResource builds a new resource and settles its name. updateResource looks up the
 * definition by an existing resource's type and merges the new metrics into it. Both share
 * getStringValueOfMetric, which drops missing, "-- --" and blank values, and getMetric, which
 * parses by data type. A value that fails to parse is logged and only that metric is lost.
 */
package com.garterel.hpe.onboardadministrator.helper;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.common.InvalidValueException;
import com.garterel.exuno.common.KeyNotSpecifiedException;
import com.garterel.exuno.definition.IMetricDefinition;
import com.garterel.exuno.definition.IResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.hpe.onboardadministrator.common.Constants;
import com.garterel.hpe.onboardadministrator.definition.HpeCollectionDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.BladeDefinition;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Stateless apart from the placeholder constant; every method is static.
 */
public class CliResourceCreator {
    /**
     * Placeholder the CLI output uses for an empty field; it is treated as no value.
     */
    private static String CLI_NULL_STRING = "-- --";

    /**
     * The name starts as the definition type, is replaced by any metric flagged NAME_METRIC, and
     * for blades may be rebuilt after the loop.
     */
    public static ExUnoResource createResource(IResourceDefinition definition, Map<String, String> parsedResult, String responseKey, String hostname) throws ExUnoException {
        ExUnoLogger.trace("Creating resource of type " + definition.getType());

        String name = definition.getType();
        Set<ExUnoMetric> metrics = new HashSet<>();

        // Definitions with no metadata under responseKey have no CLI field to read, so they are
        // skipped.
        for (IMetricDefinition metricDefinition : definition.getMetricDefinitions()) {
            //If we can't determine what metric type to map this to, skip it
            if (metricDefinition.getMetadata(responseKey) == null) {
                continue;
            }

            //Get Value to map
            String stringValue = getStringValueOfMetric(metricDefinition, parsedResult, responseKey);

            //Value did not have a mapping, So we just skip it
            if (stringValue == null) {
                continue;
            }

            //If this is the name metric, then we should set that
            if (metricDefinition.getMetadata(Constants.NAME_METRIC) != null && metricDefinition.getMetadata(Constants.NAME_METRIC).toLowerCase().equals("true")) {
                // If more than one metric is flagged as the name, the last one visited in the
                // definition's iteration order wins.
                name = stringValue;
            }

            try {
                // getMetric may throw NumberFormatException, for example "abc" for an INTEGER
                // metric; catching it per metric keeps the other metrics.
                metrics.add(getMetric(metricDefinition, stringValue));
            } catch (InvalidValueException | NumberFormatException e) {
                ExUnoLogger.error("Tried to parse invalid value " + parsedResult.get(metricDefinition.getMetadata(responseKey)) + " for metric " + definition.getType());
            }
        }

        //Custom Blade Name Case
        if (definition.getType().equals(BladeDefinition.TYPE) && containsMetricOfType(metrics, BladeDefinition.BLADE_NUMBER) && containsMetricOfType(metrics, BladeDefinition.SERIAL_NUMBER)) {
            String bladeHostName = hostname;
            if (containsMetricOfType(metrics, BladeDefinition.HOSTNAME))
                bladeHostName = getMetricFromSet(metrics, BladeDefinition.HOSTNAME).getStringValue();

            name =  getMetricFromSet(metrics, BladeDefinition.BLADE_NUMBER).getStringValue()
                    + " - " + bladeHostName
                    + " - " + getMetricFromSet(metrics, BladeDefinition.SERIAL_NUMBER).getStringValue();
        }

        try {
            // toResource's KeyNotSpecifiedException is rethrown as ExUnoException with the cause
            // attached, so callers handle only the one checked type.
            return definition.toResource(name, metrics);
        } catch (KeyNotSpecifiedException e) {
            throw new ExUnoException(e.getMessage(), e);
        }
    }

    /**
     * Linear scan by metric type. The blade branch calls this before getMetricFromSet, so that
     * method's null result is never dereferenced there.
     */
    private static boolean containsMetricOfType(Set<ExUnoMetric> metrics, String metricType) {
        Iterator<ExUnoMetric> metricIterator = metrics.iterator();
        while (metricIterator.hasNext()) {
            ExUnoMetric metric = metricIterator.next();
            if (metric.getType().equals(metricType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first match in HashSet iteration order, or null when no metric has that type.
     */
    private static ExUnoMetric getMetricFromSet(Set<ExUnoMetric> metrics, String metricType) {
        Iterator<ExUnoMetric> metricIterator = metrics.iterator();
        while (metricIterator.hasNext()) {
            ExUnoMetric metric = metricIterator.next();
            if (metric.getType().equals(metricType)) {
                return metric;
            }
        }
        return null;
    }

    /**
     * Unlike createResource, no name is set. The definition comes from HpeCollectionDefinition by
     * the resource's own type, so that type must be registered there.
     */
    public static void updateResource(ExUnoResource resource, Map<String, String> parsedResult, String responseKey) throws ExUnoException {
        IResourceDefinition definition = HpeCollectionDefinition.DEFINITION.getResourceDefinition(resource.getType());
        ExUnoLogger.trace("Updating resource of type " + definition.getType());

        Set<ExUnoMetric> metrics = new HashSet<>();

        for (IMetricDefinition metricDefinition : definition.getMetricDefinitions()) {
            //If we can't determine what metric type to map this to, skip it
            if (metricDefinition.getMetadata(responseKey) == null) {
                continue;
            }

            //Get Value to map
            String stringValue = getStringValueOfMetric(metricDefinition, parsedResult, responseKey);

            //Value did not have a mapping, So we just skip it
            if (stringValue == null ||
                    stringValue.equals(CLI_NULL_STRING) ||
                    stringValue.trim().equals("")) {
                continue;
            }

            try {
                metrics.add(getMetric(metricDefinition, stringValue));
            } catch (InvalidValueException | NumberFormatException e) {
                ExUnoLogger.warn("Tried to parse invalid value " + parsedResult.get(metricDefinition.getMetadata(responseKey)) + " for metric " + definition.getType());
            }
        }

        // Adds to the metrics the resource already holds instead of building a new resource.
        resource.addMetrics(metrics);
    }

    /**
     * Returns null when the mapped key is absent, its value is "-- --", or the value is only
     * whitespace. Otherwise it returns the value untrimmed.
     */
    private static String getStringValueOfMetric(IMetricDefinition metricDefinition, Map<String, String> parsedResult, String responseKey) {
        String metricKey = metricDefinition.getMetadata(responseKey);

        //If we don't have a value, skip it
        if (!parsedResult.containsKey(metricKey)) {
            return null;
        }

        //Get the value
        String stringValue = parsedResult.get(metricKey);
        ExUnoLogger.trace("Response key '" + metricKey + "' with value '" + stringValue + "' being mapped to '" + metricDefinition.getType() + "'");
        if (stringValue.equals(CLI_NULL_STRING) || stringValue.trim().equals("")) {
            return null;
        }
        return stringValue;
    }

    /**
     * FLOAT parses to Double, and INTEGER and COUNTER parse to Long. Values are not trimmed, so "
     * 42" throws NumberFormatException. BOOLEAN is true only for "true" in any case, so "yes"
     * becomes false. Any other data type keeps the string.
     */
    private static ExUnoMetric getMetric(IMetricDefinition definition, String stringValue) throws InvalidValueException, NumberFormatException {
        switch (definition.getDataType()) {
            case FLOAT:
                return definition.toMetric(Double.parseDouble(stringValue));
            case INTEGER:
                return definition.toMetric(Long.parseLong(stringValue));
            case COUNTER:
                return definition.toMetric(Long.parseLong(stringValue));
            case BOOLEAN:
                return definition.toMetric(stringValue.toLowerCase().equals("true"));
            default:
                return definition.toMetric(stringValue);
        }
    }
}
