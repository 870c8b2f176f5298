package com.garterel.exuno.common;

import com.garterel.exuno.logging.ExUnoLogger;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

/**
 * A class which allows the inclusion of Key Metrics of a given resource to be
 * responsible for building a resourceId which accurately represents the resource
 * which the statistics were logged under.
 */
public class ResourceIdBuilder {

    /**
     * Keyed by metric type, so adding the same type again replaces the earlier value rather than
     * appending a second entry.
     */
    private HashMap<String,String> keyMetrics;
    private String resourceType;
    private String delimiter = " | ";
    private String pointer = " => ";
    private boolean includeMetricType = true;
    private boolean includeMetricValue = true;

    /**
     * Creates a new ResourceIdBuilder object for a resource of the given resource type
     * @param resourceType type of the resource, used as the start of the constructed
     *                     resourceId; may not be null
     */
    public ResourceIdBuilder(String resourceType) {
        ExUnoLogger.trace("Initializing ResourceIdBuilder");
        // Checked first because build() starts the id from resourceType, and a StringBuilder
        // cannot start from null.
        if (resourceType == null) {
            throw new IllegalArgumentException("Resource Type may not be null");
        }
        this.resourceType = resourceType;
        this.keyMetrics = new HashMap<>();
    }

    /**
     * Creates a new ResourceIdBuilder object for a resource of the given resource type
     * and adds an initial Key Metric to be included in the constructed resourceId.
     * @param resourceType type of the resource, used as the start of the constructed
     *                     resourceId; may not be null
     * @param metricType type of the first key Metric
     * @param metricValue value of the first Key Metric
     */
    public ResourceIdBuilder(String resourceType, String metricType, String metricValue) {
        this(resourceType);
        ExUnoLogger.trace("Adding Key Metrics");
        this.addKeyMetric(metricType,metricValue);
    }

    /**
     * Adds a Key Metric to be used to help build the Resource ID.
     * @param metricType the type of the Key Metric
     * @param metricValue the value of the Key Metric
     */
    public void addKeyMetric(String metricType, String metricValue) {
        ExUnoLogger.trace("Adding Key Metric of type '" + metricType +"' and value '" + metricValue + "'");
        // If either the type or the value is null, the pair is skipped, so that key metric simply
        // does not appear in the built id.
        if (metricType != null && metricValue != null) {
            this.keyMetrics.put(metricType,metricValue);
        }
    }

    /**
     * Builds a Resource ID String based on the contructor of the ResourceIdBuilder
     * object (i.e. the resourceType) as well as the Key Metrics which have been
     * added to this object.
     * @return the constructed Resource ID
     */
    public String build() {
        ExUnoLogger.trace("Building Resource ID");
        StringBuilder id = new StringBuilder(resourceType);
        // Sorting the types makes the id independent of insertion order and of HashMap iteration.
        // For example, adding b=2 and then a=1 to type Disk gives "Disk | a => 1 | b => 2".
        Set<String> keys = new TreeSet<>(keyMetrics.keySet());
        for (String metricType : keys) {
            // If both flags are false, the loop appends nothing and the id is just the
            // resourceType.
            if (includeMetricType && includeMetricValue) {
                id.append(delimiter);
                id.append(metricType);
                id.append(pointer);
                id.append(keyMetrics.get(metricType));
            } else if (includeMetricType) {
                id.append(delimiter);
                id.append(metricType);
            } else if (includeMetricValue) {
                id.append(delimiter);
                id.append(keyMetrics.get(metricType));
            }
        }
        String resourceId = id.toString();
        ExUnoLogger.trace("Built Resource ID: " + resourceId);
        return resourceId;
    }

    /**
     * Gets the delimiter which will be used to separate the Key Metrics
     * in the built Resource ID String
     * @return the conigured delimiter
     */
    public String getDelimiter() {
        return delimiter;
    }

    /**
     * Sets the delimiter which will be used to separate the Key Metrics
     * in the built Resource ID String
     * @param delimiter delimiter which will be used to construct the resourceId;
     *                  null values are ignored
     */
    public void setDelimiter(String delimiter) {
        // A null keeps the previous delimiter. An empty string is accepted and joins the parts
        // with no separator.
        if (delimiter != null) {
            this.delimiter = delimiter;
        }
    }


    /**
     * Gets the pointer which will be used to connect an Identifying Metric and
     * its Metric Value in the built Resource ID String
     * @return the pointer character used to connect an Identifying Metric and its
     * Metric Value
     */
    public String getPointer() {
        return pointer;
    }

    /**
     * Sets the pointer which will be used to connect an Identifying Metric and
     * its Metric Value in the built Resource ID String
     * @param pointer the pointer to use; null values are ignored
     */
    public void setPointer(String pointer) {
        if (pointer != null) {
            this.pointer = pointer;
        }
    }

    /**
     * Sets the flag which indicates whether or not the type of the Metric should
     * be included in the completed Resource ID Stringg
     * @param includeMetricType if true, will include the type of the Key Metric
     *                          in the constructed Resource ID
     */
    public void setIncludeMetricType(boolean includeMetricType) {
        this.includeMetricType = includeMetricType;
    }

    /**
     * Sets the flag which indicates whether or not the value of the Metric should
     * be included in the completed Resource ID Stringg
     * @param includeMetricValue if true, will include the value of the Key Metric
     *                           in the constructed Resource ID
     */
    public void setIncludeMetricValue(boolean includeMetricValue) {
        this.includeMetricValue = includeMetricValue;
    }
}
