package com.garterel.exuno.result;

import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.ExUnoRelationshipReferenceType;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.common.Nullable;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * This interface defines methods for getting more info about a metric object (within a Resource or EventScalar).
 */
public interface IMetric {

    /**
     * Returns the 'type' represented by this Metric. All defined Metrics have a type.
     * Metric type is considered the "name" and unique identifier of the metric.
     *
     * @return The String 'type' of the metric.
     */
    String getType();

    /**
     * Returns the 'typeLabel' represented by this Metric. All defined Metrics have a typeLabel.
     * This is a user-friendly label and a very detailed explanation of the type.
     *
     * @return The String 'typeLabel' of the metric.
     */
    String getTypeLabel();



    /**
     * Attempts to get the String value of the metric.
     * Returned metric value may be converted to a String if possible.
     *
     * @return The String Metric value (may be converted)
     */
    @Nullable String getStringValue();

    /**
     * Attempts to get the Number value of the metric (or any subclass of Number).
     * Returned metric value is generally a double (unless metric was defined as another Number subclass, in which case may be more precise).
     *
     * @return The Number Metric value
     */
    @Nullable Number getNumberValue();

    /**
     * Attempts to get the Byte value of the metric.
     * Returned metric is converted to a byte if possible.
     *
     * @return The Byte Metric value (may be converted)
     */
    @Nullable Byte getByteValue();

    /**
     * Attempts to get the Short value of the metric.
     * Returned metric is converted to a short if possible.
     *
     * @return The Short Metric value (may be converted)
     */
    @Nullable Short getShortValue();

    /**
     * Attempts to get the Integer value of the metric.
     * Returned metric is converted to an integer if possible.
     *
     * @return The Integer Metric value (may be converted)
     */
    @Nullable Integer getIntValue();

    /**
     * Attempts to get the Long value of the metric.
     * Returned metric is converted to a long if possible.
     *
     * @return The Long Metric value (may be converted)
     */
    @Nullable Long getLongValue();

    /**
     * Attempts to get the Float value of the metric.
     * Returned metric is converted to a float if possible.
     *
     * @return The Float Metric value (may be converted)
     */
    @Nullable Float getFloatValue();

    /**
     * Attempts to get the Double value of the metric.
     * Returned metric is converted to a double if possible.
     *
     * @return The Double Metric value (may be converted)
     */
    @Nullable Double getDoubleValue();

    /**
     * Attempts to get the Boolean value of the metric.
     * Returned metric is converted to a boolean if possible.
     *
     * @return The Boolean Metric value (may be converted)
     */
    @Nullable Boolean getBooleanValue();


    /**
     * Helper method to determine if the metric represents a measurement.
     * Measurements change over time (i.e. Percent CPU).
     * While this measurement currently exists (with this metric), the value can change at anytime.
     *
     * @return Boolean - If the metric is a Measurement, will return true. False otherwise
     */
    boolean isMetric();

    /**
     * Helper method to determine if the metric represents a property.
     * Properties do not often change over time (i.e. Host Name) - though they may occasionally.
     * While this property currently exists (with this metric), the value is not expected to change often.
     *
     * @return Boolean - If the metric is a property, will return true. False otherwise
     */
    boolean isProperty();

    /**
     * Helper method to determine if the metric represents a key metric.
     * Key metrics are used as criteria for key instances, may or may not change frequently.
     * These metrics are NOT always uniquely addressable, unlike keyProperties.
     *
     * @return Boolean - If the metric is a key metric, will return true. False otherwise
     */
    boolean isKey();


    /**
     * If the metric has units to describe the value. Value may be null.
     *
     * @return Units of the metric
     */
    ExUnoUnit getUnits();

    /**
     * If the metric has a data type to describe the value. Value may not be null.
     *
     * @return Data type of the metric
     */
    ExUnoDataType getDataType();

    /**
     * Helper method to determine if the metric is represented with a String.
     *
     * @return Boolean - If the metric is a String, will return true. False otherwise
     */
    boolean isString();

    /**
     * Helper method to determine if the metric is represented with a boolean (instead of a String).
     *
     * @return Boolean - If the metric is a Boolean, will return true. False otherwise
     */
    boolean isBoolean();

    /**
     * Helper method to determine if the metric is represented with a Number (instead of a String or Boolean).
     *
     * @return Boolean - If the metric is a Number, will return true. False otherwise
     */
    boolean isNumeric();

    /**
     * Helper method to determine if the metric is represented with an Integer (instead of a String, Boolean, or Float).
     *
     * @return Boolean - If the metric is an Integer, will return true. False otherwise
     */
    boolean isInteger();

    /**
     * Helper method to determine if the metric is represented with a Float (instead of a String, Boolean, or Integer).
     *
     * @return Boolean - If the metric is a Float, will return true. False otherwise
     */
    boolean isFloat();

    /**
     * Helper method to determine if the metric represents a counter.
     * Counters are metrics that always increase.
     *
     * @return boolean if the metric is a counter
     */
    boolean isCounter();


    /**
     * The Timestamp the metric was collected. Defaults at construction to the time of the metric construction.
     * Otherwise set as part of final construction.
     *
     * @return The Date timestamp of metric collection
     */
    Date getTimestamp();


    /**
     * Determines if this metric is categorized.
     *
     * @return True, if this metric is categorized. False otherwise
     */
    boolean isCategorized();

    /**
     * The category of this metric (if categorized).
     *
     * @return The String category
     */
    String getCategory();

    /**
     * Gets the full list of tags applied to this metric.
     *
     * @return Set of String containing the list of tags
     */
    Set<String> getTags();

    /**
     * Determines if the provided tag is contained within this metric.
     * Convenient way to check for a single tag.
     *
     * @param tag The tag to look for.
     * @return True, if contains the supplied tag. False otherwise.
     */
    boolean hasTag(String tag);

    /**
     * Determines if any of the supplied tags are contained within this metric.
     * Convenient way to check if a metric contains a critical tag (or category something).
     *
     * @param tags A Collection of tags to look for.
     * @return True, if any of the supplied tags are contained within this metric. False otherwise.
     */
    boolean hasAnyTag(Collection<String> tags);


    /**
     * Converts the metric to it's string format.
     *
     * @return The formatted String version of the metric.
     */
    @Override
    String toString();

    /**
     * Converts the metric to it's string format, with a given indentation.
     *
     * @param spaces The number of spaces to indent the string form of the metric.
     * @return The formatted String version of the metric.
     */
    String toString(int spaces);


    /**
     * Determines if one Metric equals another.
     *
     * @param other The other Metric to compare against
     * @return True, if this Metric equals the other Metric.
     */
    boolean equals(IMetric other);


    /**
     * The values of a delimited string metric, split at its delimiter.
     *
     * @return the values, or null if the metric is not a delimited string
     */
    @Nullable List getListValue();

    /**
     * How this metric's value refers to a resource outside the collection result.
     */
    ExUnoRelationshipReferenceType getExternalRelationshipType();

    /**
     * Read together with getExternalRelationshipType, which describes how the value refers to a
     * resource outside the collection result.
     */
    boolean isExternalRelationshipMetric();

    boolean isHidden();

    /**
     * Pairs with getDelimiter, which may return null, so check this before splitting on the
     * delimiter.
     */
    boolean hasDelimiter();

    /**
     * May be null, so callers check hasDelimiter first.
     */
    @Nullable String getDelimiter();

    boolean isEnum();

    /**
     * When this is false, getListValue returns null. When it is true, that list holds the value
     * split at the delimiter.
     */
    boolean isDelimitedString();
}
