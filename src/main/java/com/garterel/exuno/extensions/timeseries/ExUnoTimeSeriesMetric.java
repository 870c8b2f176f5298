/*
 * Holds one named metric as a sorted set of timestamped data points, with the set's last entry
 * serving as the single current value that the IMetric getters report. Every constructor ends in
 * initialize, which checks the type, label and points, rebuilds each point through
 * ExUnoDataPointFactory into a new ExUnoDataPointSet, and turns null class, units and category
 * into METRIC, UNITLESS and UNCATEGORIZED. The data type is never stored on the metric; it is read
 * from the point set on each call. Setters change the metric in place, and the with-methods do the
 * same but return this so calls can be chained. Equality is checked field by field through the
 * overloaded equals methods.
 */
package com.garterel.exuno.extensions.timeseries;

import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.common.ExUnoMetricClass;
import com.garterel.exuno.common.ExUnoRelationshipReferenceType;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.extensions.timeseries.datapoint.ExUnoDataPointFactory;
import com.garterel.exuno.extensions.timeseries.datapoint.ExUnoDataPointSet;
import com.garterel.exuno.extensions.timeseries.datapoint.IDataPoint;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.IMetric;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

// UNCRUSTIFY-OFF
public class ExUnoTimeSeriesMetric implements IMetric {

    /**
     * Type identifier, never null once initialize has run; equals compares it exactly and log and
     * error messages name the metric by it.
     */
    private String                          type;
    /**
     * Display label, also required non-null by initialize; it heads the toString output and names
     * the metric in the multi-point debug messages.
     */
    private String                          typeLabel;
    /**
     * Every data point of the metric, created new by initialize. Its last() entry supplies the
     * single-value getters, getTimestamp, setValue and setTimestamp, and its type() is what
     * getDataType returns.
     */
    private ExUnoDataPointSet               dataPoints                  = null;
    /**
     * KEY, PROPERTY or METRIC; initialize and setMetricClass turn null into METRIC. A KEY refuses
     * setValue and is left unchanged by asProperty.
     */
    private ExUnoMetricClass                metricClass;
    /**
     * Never null after construction, because initialize defaults it and setUnits and withUnits
     * ignore null.
     */
    private ExUnoUnit                       units;
    private ExUnoCategory                   category;
    /**
     * NONE makes isExternalRelationshipMetric false and is the only value from which
     * withExternalRelationshipType will write.
     */
    private ExUnoRelationshipReferenceType  externalRelationshipType    = ExUnoRelationshipReferenceType.NONE;
    private boolean                         isHidden                    = false;
    /**
     * In this class only the copying constructor assigns it, so other metrics keep null,
     * hasDelimiter is false and getListValue returns null.
     */
    private String                          delimiter;
    /**
     * A HashSet owned by this metric; constructors copy incoming tags into it, and getTags hands
     * out this same set.
     */
    private Set<String>                     tags;

    /*|++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++|
      || METRIC CONSTRUCTORS                                                  ||
      |++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++|*/
    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value) {
        // The three-argument forms are the base of each value family: METRIC, UNITLESS,
        // UNCATEGORIZED, the time of construction as the point's timestamp and an empty tag set.
        // Most longer overloads call a shorter one and then override one field at a time.
        this(type, typeLabel, value, ExUnoMetricClass.METRIC, ExUnoUnit.UNITLESS, ExUnoCategory.UNCATEGORIZED, new Date(), new HashSet<String>());
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass) {
        this(type, typeLabel, value);
        // setMetricClass turns null into METRIC, so passing null gives the same result as the
        // shorter constructor.
        setMetricClass(metricClass);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, ExUnoUnit units) {
        this(type, typeLabel, value);
        // setUnits ignores null, so null units leave the UNITLESS default from the base
        // constructor.
        setUnits(units);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, Date timestamp) {
        // Same defaults as the base form, except the caller's timestamp replaces the current time.
        this(type, typeLabel, value, ExUnoMetricClass.METRIC, ExUnoUnit.UNITLESS, ExUnoCategory.UNCATEGORIZED, timestamp, new HashSet<String>());
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, Set<String> tags) {
        this(type, typeLabel, value);
        // addTags ignores a null set, leaving the empty tag set made by the base constructor.
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, ExUnoUnit units) {
        this(type, typeLabel, value, metricClass);
        setUnits(units);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, Date timestamp) {
        this(type, typeLabel, value, timestamp);
        setMetricClass(metricClass);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, Set<String> tags) {
        this(type, typeLabel, value, metricClass);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, ExUnoUnit units, Date timestamp) {
        this(type, typeLabel, value, timestamp);
        setUnits(units);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, ExUnoUnit units, Set<String> tags) {
        this(type, typeLabel, value, units);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, Date timestamp, Set<String> tags) {
        this(type, typeLabel, value, timestamp);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, ExUnoUnit units, Date timestamp) {
        // Goes straight to the full form rather than chaining setters; category is still
        // UNCATEGORIZED.
        this(type, typeLabel, value, metricClass, units, ExUnoCategory.UNCATEGORIZED, timestamp, new HashSet<String>());
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, ExUnoUnit units, Set<String> tags) {
        this(type, typeLabel, value, metricClass, units);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, Date timestamp, Set<String> tags) {
        this(type, typeLabel, value, metricClass, timestamp);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, ExUnoUnit units, Date timestamp, Set<String> tags) {
        this(type, typeLabel, value, units, timestamp);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, ExUnoUnit units, ExUnoCategory category, Date timestamp, Set<String> tags) {
        // Only this eight-argument form accepts a category. It turns the value and timestamp into
        // one point and passes it on through the single-point constructor.
        this(type, typeLabel, ExUnoDataPointFactory.toDataPoint(value, timestamp), metricClass, units, category, tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value) {
        // The Number overloads match the String ones one for one; only the value's static type
        // differs, which selects the Number overload of toDataPoint.
        this(type, typeLabel, value, ExUnoMetricClass.METRIC, ExUnoUnit.UNITLESS, ExUnoCategory.UNCATEGORIZED, new Date(), new HashSet<String>());
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass) {
        this(type, typeLabel, value);
        setMetricClass(metricClass);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, ExUnoUnit units) {
        this(type, typeLabel, value);
        setUnits(units);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, Date timestamp) {
        this(type, typeLabel, value, ExUnoMetricClass.METRIC, ExUnoUnit.UNITLESS, ExUnoCategory.UNCATEGORIZED, timestamp, new HashSet<String>());
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, Set<String> tags) {
        this(type, typeLabel, value);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, ExUnoUnit units) {
        this(type, typeLabel, value, metricClass);
        setUnits(units);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, Date timestamp) {
        this(type, typeLabel, value, timestamp);
        setMetricClass(metricClass);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, Set<String> tags) {
        this(type, typeLabel, value, metricClass);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, ExUnoUnit units, Date timestamp) {
        this(type, typeLabel, value, timestamp);
        setUnits(units);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, ExUnoUnit units, Set<String> tags) {
        this(type, typeLabel, value, units);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, Date timestamp, Set<String> tags) {
        this(type, typeLabel, value, timestamp);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, ExUnoUnit units, Date timestamp) {
        this(type, typeLabel, value, metricClass, units, ExUnoCategory.UNCATEGORIZED, timestamp, new HashSet<String>());
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, ExUnoUnit units, Set<String> tags) {
        this(type, typeLabel, value, metricClass, units);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, Date timestamp, Set<String> tags) {
        this(type, typeLabel, value, metricClass, timestamp);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, ExUnoUnit units, Date timestamp, Set<String> tags) {
        this(type, typeLabel, value, units, timestamp);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, ExUnoUnit units, ExUnoCategory category, Date timestamp, Set<String> tags) {
        // Same funnel as the String family, binding to the factory's Number overload.
        this(type, typeLabel, ExUnoDataPointFactory.toDataPoint(value, timestamp), metricClass, units, category, tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value) {
        // The Boolean overloads match the String ones one for one and bind to the factory's
        // Boolean overload.
        this(type, typeLabel, value, ExUnoMetricClass.METRIC, ExUnoUnit.UNITLESS, ExUnoCategory.UNCATEGORIZED, new Date(), new HashSet<String>());
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass) {
        this(type, typeLabel, value);
        setMetricClass(metricClass);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, ExUnoUnit units) {
        this(type, typeLabel, value);
        setUnits(units);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, Date timestamp) {
        this(type, typeLabel, value, ExUnoMetricClass.METRIC, ExUnoUnit.UNITLESS, ExUnoCategory.UNCATEGORIZED, timestamp, new HashSet<String>());
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, Set<String> tags) {
        this(type, typeLabel, value);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, ExUnoUnit units) {
        this(type, typeLabel, value, metricClass);
        setUnits(units);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, Date timestamp) {
        this(type, typeLabel, value, timestamp);
        setMetricClass(metricClass);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, Set<String> tags) {
        this(type, typeLabel, value, metricClass);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, ExUnoUnit units, Date timestamp) {
        this(type, typeLabel, value, timestamp);
        setUnits(units);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, ExUnoUnit units, Set<String> tags) {
        this(type, typeLabel, value, units);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, Date timestamp, Set<String> tags) {
        this(type, typeLabel, value, timestamp);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, ExUnoUnit units, Date timestamp) {
        this(type, typeLabel, value, metricClass, units, ExUnoCategory.UNCATEGORIZED, timestamp, new HashSet<String>());
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, ExUnoUnit units, Set<String> tags) {
        this(type, typeLabel, value, metricClass, units);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, Date timestamp, Set<String> tags) {
        this(type, typeLabel, value, metricClass, timestamp);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, ExUnoUnit units, Date timestamp, Set<String> tags) {
        this(type, typeLabel, value, units, timestamp);
        addTags(tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, ExUnoUnit units, ExUnoCategory category, Date timestamp, Set<String> tags) {
        // Same funnel as the String family, binding to the factory's Boolean overload.
        this(type, typeLabel, ExUnoDataPointFactory.toDataPoint(value, timestamp), metricClass, units, category, tags);
    }

    public ExUnoTimeSeriesMetric(IMetric metric) {

        // Checked before anything else because every step below calls methods on the source
        // metric.
        if (metric == null) {
            throw new IllegalArgumentException("Constructor must not include any null parameters.");
        }

        // The following items have direct equivalents from the metric to this metric
        String                      type            = metric.getType();
        String                      typeLabel       = metric.getTypeLabel();
        ExUnoMetricClass            metricClass;
        ExUnoUnit                   units           = metric.getUnits();
        // The category is rebuilt from its string form, so the copy gets its own category object.
        ExUnoCategory               category        = new ExUnoCategory(metric.getCategory());
        Set<String>                 tags            = new HashSet<String>();
        // Copied into a new set, so later tag changes on either metric do not reach the other.
        tags.addAll(metric.getTags());

        // Determine metric class
        if (metric.isKey()) {
            // KEY is tested before PROPERTY, so a source reporting both becomes KEY; a source
            // reporting neither becomes METRIC.
            metricClass = ExUnoMetricClass.KEY;
        }
        else if (metric.isProperty()) {
            metricClass = ExUnoMetricClass.PROPERTY;
        }
        else {
            metricClass = ExUnoMetricClass.METRIC;
        }

        // This next group of items will be passed into the object's value
        Collection<IDataPoint>          dataPoints = new ArrayList<IDataPoint>();

        // If the incoming metric is an instance of ExUnoTimeSeriesMetric, grab the data values via IDataPoint set
        if (metric instanceof ExUnoTimeSeriesMetric) {
            // Takes the source's whole point set. initialize passes each point through the factory
            // again instead of adding these objects directly.
            dataPoints = ((ExUnoTimeSeriesMetric) metric).getDataPoints();
        }
        
        // If the incoming metric is not, then build an IDataPoint based on the metric values
        else {
            // Any other IMetric offers only one value and timestamp, so the copy starts with
            // exactly one point.
            Date            timestamp       = metric.getTimestamp();
            String          stringValue     = metric.getStringValue();
            Boolean         booleanValue    = null;
            Number          numberValue     = null;
            
            // Get value depending on data type
            ExUnoDataType dataType = metric.getDataType();
            // For numeric and boolean sources the string value is cleared, so the selection below
            // uses the typed value. For any other type, a delimited string for example, the string
            // value is kept.
            if (dataType.isNumeric()) {
                stringValue     = null;
                numberValue     = metric.getNumberValue();
            }
            else if (dataType.isBoolean()) {
                stringValue     = null;
                booleanValue    = metric.getBooleanValue();
            }

            IDataPoint              dataPoint;
            // Create a data point based on value and then process it below
            if (booleanValue != null) {
                dataPoint = ExUnoDataPointFactory.toDataPoint(booleanValue, timestamp);
            }
            else if (numberValue != null) {
                dataPoint = ExUnoDataPointFactory.toDataPoint(numberValue, timestamp);
            }
            else {
                dataPoint = ExUnoDataPointFactory.toDataPoint(stringValue, timestamp);
            }

            // Add created data point to the collection passed to the initializer
            try {
                // The point goes through the factory a second time, from its value and timestamp.
                // A failure here is only logged, which leaves the collection empty, and initialize
                // then throws IllegalArgumentException.
                dataPoints.add(ExUnoDataPointFactory.toDataPoint(dataPoint.getValue(), dataPoint.getTimestamp()));
            }
            catch (Exception e) {
                ExUnoLogger.warn(MessageFormat.format("Error when adding DataPoint to metric ''{0}'': {1}", type, e.getMessage()));
                ExUnoLogger.debug(e.getMessage(), e);
            }
            
        }
        
        // Pass these values along to the initializer
        initialize(type, typeLabel, dataPoints, metricClass, units, category, tags);

        // These items need to be individually passed through as there was no constructor written to pass them in already
        externalRelationshipType    = metric.getExternalRelationshipType();
        // Copying the delimiter lets getListValue split the copied value the same way as the
        // source does.
        delimiter                   = metric.getDelimiter();
        isHidden                    = metric.isHidden();

        // The fresh data point set takes its type from the points; a counter must be marked again
        if (metric.getDataType() == ExUnoDataType.COUNTER) {
            asCounter();
        }
         
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, IDataPoint dataPoint, ExUnoMetricClass metricClass, ExUnoUnit units, ExUnoCategory category, Set<String> tags) {
        this(type, typeLabel, Collections.singletonList(dataPoint), metricClass, units, category, tags);
    }

    public ExUnoTimeSeriesMetric(String type, String typeLabel, Collection<IDataPoint> dataPoints, ExUnoMetricClass metricClass, ExUnoUnit units, ExUnoCategory category, Set<String> tags) {
        // Every other constructor ends here or in the copying constructor's own call to
        // initialize.
        initialize(type, typeLabel, dataPoints, metricClass, units, category, tags);
    }


    /*|++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++|
      || INITIALIZE                                                           ||
      |++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++|*/
    private void initialize(String type, String typeLabel, Collection<IDataPoint> dataPoints, ExUnoMetricClass metricClass, ExUnoUnit units, ExUnoCategory category, Set<String> tags) {

        // Only the collection's size is checked here. Points that fail conversion below are
        // skipped, so the set can end smaller than the input, even empty, without an exception.
        if (type == null || typeLabel == null || (dataPoints == null) || (dataPoints.size() == 0)) {
            throw new IllegalArgumentException("Constructor must include a type, typeLabel, and value.");
        }

        this.type               = type;
        this.typeLabel          = typeLabel;

        // Build a data point set and add all incoming data points to it
        this.dataPoints = new ExUnoDataPointSet();
        // Each point is rebuilt from its value and timestamp, so the set never holds the caller's
        // point objects. A point the factory rejects is logged and dropped, and the rest are still
        // added.
        for (IDataPoint dataPoint : dataPoints) {
            try {
                this.dataPoints.add(ExUnoDataPointFactory.toDataPoint(dataPoint.getValue(), dataPoint.getTimestamp()));
            }
            catch (Exception e) {
                ExUnoLogger.warn(MessageFormat.format("Error when adding DataPoint to metric ''{0}'': {1}", type, e.getMessage()));
                ExUnoLogger.debug(e.getMessage(), e);
            }
        }

        // Nulls become the same defaults the short constructors use, so the metric never holds a
        // null class, unit or category.
        this.metricClass        = metricClass == null ? ExUnoMetricClass.METRIC : metricClass;
        this.units              = units       == null ? ExUnoUnit.UNITLESS      : units;
        this.category           = category    == null ? ExUnoCategory.UNCATEGORIZED   : category;

        // A new set, so the caller's tag collection is never shared with this metric.
        this.tags               = new HashSet<String>();
        if (tags != null) {
            this.tags.addAll(tags);
        }

        // This must stay after every assignment above. toString reads metricClass, units, category
        // and tags, and would throw NullPointerException if called before they are set.
        ExUnoLogger.trace("Initialized Metric: " + this.toString());

    }


    /*|++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++|
      || GETTERS                                                              ||
      |++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++|*/
    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTypeLabel() {
        return typeLabel;
    }

    public ExUnoMetricClass getMetricClass() {
        return metricClass;
    }

    @Override
    @Nullable
    public String getStringValue() {

        // Checked first, so last() is never called on an empty set.
        if (dataPoints == null || dataPoints.size() == 0) {
            return null;
        }

        ExUnoLogger.trace("Getting String value for metric '" + getType() + "'");
        // Unlike the number and boolean getters there is no type check: any value comes back
        // through its toString, so Number 42 gives "42" and Boolean true gives "true".
        ExUnoLogger.trace("String value requested from " + getDataType().toString() + " metric.");

        // If there is more than one data point, display a debug statement
        // We want to return the most recent data point in this case, which corresponds to SortedSet.last();
        if (dataPoints.size() > 1) {
            ExUnoLogger.debug(MessageFormat.format("Requesting singleton latest value from metric ''{0}'' with multiple DataPoints.", typeLabel));
        }

        // The result is taken from the set's last() entry. A null value returns null rather than
        // the text "null".
        Object value = dataPoints.last().getValue();

        if (value == null) {
            return null;
        }
        return value.toString();
    }

    @Override
    @Nullable
    public Number getNumberValue() {

        if (dataPoints == null || dataPoints.size() == 0) {
            return null;
        }

        ExUnoLogger.trace("Getting Number value for metric '" + getType() + "'");

        // A string or boolean metric gets null and an error log instead of reaching the cast
        // below.
        if (!this.getDataType().isNumeric()) {
            ExUnoLogger.error("Number value requested from " + getDataType().toString() + " metric.");
            return null;
        }

        // If there is more than one data point, display a debug statement
        // We want to return the most recent data point in this case, which corresponds to SortedSet.last();
        if (dataPoints.size() > 1) {
            ExUnoLogger.debug(MessageFormat.format("Requesting singleton latest value from metric ''{0}'' with multiple DataPoints.", typeLabel));
        }

        // The cast depends on a numeric data type meaning the stored values are Numbers.
        return (Number) dataPoints.last().getValue();
    }

    @Override
    @Nullable
    public Long getLongValue() {
        ExUnoLogger.trace("Getting long value for metric '" + getType() + "'");
        // Each narrowing getter goes through getNumberValue, so it returns null in the same cases
        // (empty set or non-numeric type) before applying Number's conversion.
        Number n = getNumberValue();
        if (n == null) {
            return null;
        }
        // longValue truncates fractional values, so a Double 7.9 gives 7.
        return n.longValue();
    }

    @Override
    @Nullable
    public Integer getIntValue() {
        ExUnoLogger.trace("Getting int value for metric '" + getType() + "'");
        Number n = getNumberValue();
        if (n == null) {
            return null;
        }
        // intValue wraps large longs, so a Long 3000000000 gives -1294967296.
        return n.intValue();
    }

    @Override
    @Nullable
    public Short getShortValue() {
        ExUnoLogger.trace("Getting short value for metric '" + getType() + "'");
        Number n = getNumberValue();
        if (n == null) {
            return null;
        }
        // shortValue keeps only the low 16 bits, so 70000 gives 4464.
        return n.shortValue();
    }

    @Override
    @Nullable
    public Byte getByteValue() {
        ExUnoLogger.trace("Getting byte value for metric '" + getType() + "'");
        Number n = getNumberValue();
        if (n == null) {
            return null;
        }
        // byteValue keeps only the low 8 bits, so 300 gives 44.
        return n.byteValue();
    }

    @Override
    @Nullable
    public Double getDoubleValue() {
        ExUnoLogger.trace("Getting double value for metric '" + getType() + "'");
        Number n = getNumberValue();
        if (n == null) {
            return null;
        }
        // The result widens to double, but very large longs lose precision: 2^53 + 1 comes back as
        // 2^53.
        return n.doubleValue();
    }

    @Override
    @Nullable
    public Float getFloatValue() {
        ExUnoLogger.trace("Getting float value for metric '" + getType() + "'");
        Number n = getNumberValue();
        if (n == null) {
            return null;
        }
        // float has a 24-bit mantissa, so 16777217 comes back as 16777216.0.
        return n.floatValue();
    }

    @Override
    @Nullable
    public Boolean getBooleanValue() {

        if (dataPoints == null || dataPoints.size() == 0) {
            return null;
        }

        ExUnoLogger.trace("Getting boolean value for metric '" + getType() + "'");

        // Same guard as getNumberValue: a non-boolean metric gets null and an error log instead of
        // a failed cast.
        if (!this.getDataType().isBoolean()) {
            ExUnoLogger.error("Boolean value requested from " + getDataType().toString() + " metric.");
            return null;
        }

        // If there is more than one data point, display a debug statement
        // We want to return the most recent data point in this case, which corresponds to SortedSet.last();
        if (dataPoints.size() > 1) {
            ExUnoLogger.debug(MessageFormat.format("Requesting singleton latest value from metric ''{0}'' with multiple DataPoints.", typeLabel));
        }

        return (Boolean) dataPoints.last().getValue();
    }

    @Override
    @Nullable
    public List getListValue() {

        if (dataPoints == null || dataPoints.size() == 0) {
            return null;
        }

        ExUnoLogger.trace("Getting list value for metric '" + getType() + "'");

        // The list needs both a delimited-string data type and a non-empty delimiter; each check
        // fails on its own with null.
        if (!this.getDataType().isDelimitedString()) {
            ExUnoLogger.error("Delimited string value requested from ", getDataType().toString(), " metric.");
            return null;
        }

        if (delimiter == null || delimiter.isEmpty()) {
            ExUnoLogger.error("Unable to return list. Delimiter is null or empty.");
            return null;
        }

        String value = (String) dataPoints.last().getValue();

        if (value == null) {
            return null;
        }

        // Pattern.quote makes the delimiter match literally, so "|" is not treated as regex
        // alternation. With "|", "a | b|c" gives a, b, c after trimming. String.split drops
        // trailing empty parts, so "a,b," with "," gives two entries, while ",a" keeps a leading
        // "".
        List<String> list = Arrays.asList(value.split(Pattern.quote(delimiter)));
        return list.stream().map(String::trim).collect(Collectors.toList());
    }

    @Override
    public String getCategory() {
        // Only the category's string form is exposed, and equals compares categories by this
        // string.
        return category.toString();
    }

    public SortedSet<IDataPoint> getDataPoints() {
        return dataPoints.getDataPoints();
    }

    @Override
    public ExUnoDataType getDataType() {
        // The type comes from the set on every call, so asCounter, which acts on the set, is seen
        // here and in isCounter.
        return dataPoints.type();
    }

    @Override
    public ExUnoRelationshipReferenceType getExternalRelationshipType() {
        return externalRelationshipType;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    @Override
    public boolean isHidden() {
        return isHidden;
    }

    @Override
    public boolean hasDelimiter() {
        // An empty delimiter counts as no delimiter, the same rule getListValue applies.
        return (delimiter != null) && !delimiter.isEmpty();
    }

    @Override
    public String getDelimiter() {
        return delimiter;
    }

    public int getNumberOfDataPoints() {
        // dataPoints is non-null after any constructor, because initialize always creates it.
        return dataPoints.size();
    }
    
    @Override
    public Set<String> getTags() {
        // This is the metric's own set, not a copy, so adding to it changes hasTag results and
        // equality.
        return tags;
    }

    @Override
    public Date getTimestamp() {

        // Returns null for an empty set instead of calling last().
        if (dataPoints == null || dataPoints.size() == 0) {
            return null;
        }

        // If there is more than one data point, display a debug statement
        // We want to return the most recent data point in this case, which corresponds to SortedSet.last();
        if (dataPoints.size() > 1) {
            ExUnoLogger.debug(MessageFormat.format("Requesting singleton timestamp from metric ''{0}'' with multiple DataPoints.", typeLabel));
        }

        // A new Date is returned, so changes the caller makes to it do not move the stored point's
        // time.
        return new Date(dataPoints.last().getTimestamp().getTime());
    }

    @Override
    public ExUnoUnit getUnits() {
        return units;
    }


    /*|++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++|
      || IS METHODS                                                           ||
      |++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++|*/
    @Override
    public boolean isMetric() {
        // The isMetric, isProperty and isKey checks ask metricClass; the type checks below ask
        // getDataType.
        return metricClass.isMetric();
    }

    @Override
    public boolean isProperty() {
        return metricClass.isProperty();
    }

    @Override
    public boolean isKey() {
        return metricClass.isKey();
    }

    @Override
    public boolean isString() {
        // Every type check goes through getDataType, so it reflects the point set rather than any
        // stored field.
        return this.getDataType().isString();
    }

    @Override
    public boolean isBoolean() {
        return this.getDataType().isBoolean();
    }

    @Override
    public boolean isNumeric() {
        return this.getDataType().isNumeric();
    }

    @Override
    public boolean isInteger() {
        return this.getDataType().isInteger();
    }

    @Override
    public boolean isFloat() {
        return this.getDataType().isFloat();
    }

    @Override
    public boolean isCounter() {
        return this.getDataType().isCounter();
    }

    @Override
    public boolean isEnum() {
        return this.getDataType().isEnum();
    }

    @Override
    public boolean isDelimitedString() {
        return this.getDataType().isDelimitedString();
    }

    @Override
    public boolean isCategorized() {
        return category.isCategorized();
    }

    @Override
    public boolean isExternalRelationshipMetric() {
        // Any type other than NONE counts as an external relationship.
        return externalRelationshipType != ExUnoRelationshipReferenceType.NONE;
    }

    public boolean hasSingleDataPoint() {
        // False for an empty set as well as for several points.
        return getNumberOfDataPoints() == 1;
    }

    @Override
    public boolean hasTag(String tag) {
        // A plain HashSet lookup, so the match is exact and case-sensitive.
        return tags.contains(tag);
    }

    @Override
    public boolean hasAnyTag(Collection<String> listOfTags) {
        // Returns at the first match, and false for an empty collection.
        for (String tag : listOfTags) {
            if (hasTag(tag)) {
                return true;
            }
        }
        return false;
    }


    /*|++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++|
      || SETTERS                                                              ||
      |++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++|*/
    public void setCategory(ExUnoCategory category) {
        // Null is ignored, the same rule withCategory follows.
        if (category != null) {
            this.category = category;
        }
    }
    
    public void setCustomCategory(String category) {
        if (category != null) {
            // The raw string is wrapped in a new ExUnoCategory.
            this.category = new ExUnoCategory(category);
        }
    }
    
    public void setExternalRelationshipType(ExUnoRelationshipReferenceType externalRelationshipType) {
        // Overwrites whatever type is set, unlike withExternalRelationshipType, which writes only
        // from NONE.
        if (externalRelationshipType != null) {
            this.externalRelationshipType = externalRelationshipType;
        }
    }

    private void setMetricClass(ExUnoMetricClass metricClass) {
        // Private and used only by constructors; null becomes METRIC.
        this.metricClass = metricClass == null ? ExUnoMetricClass.METRIC : metricClass;
    }

    public void setTimestamp(Date timestamp) throws ExUnoException {

        // If the timestamp isn't null, then set it to the most recent data point value
        if (timestamp == null) {
            // A null timestamp is a silent no-op, not an error.
            return;
        }

        if (dataPoints == null || dataPoints.size() == 0) {
            // With no point there is nothing to retime, so the call fails instead of creating a
            // point.
            throw new ExUnoException("Can't set latest timestamp for ExUnoTimeSeriesMetric '" + getType() + "' when there are no data points.");
        }

        // If there is more than one data point, display a warning
        // We set the timestamp of the most recent data point in this case, which corresponds to SortedSet.last();
        if (dataPoints.size() > 1) {
            ExUnoLogger.warn("Setting singleton timestamp from a ExUnoTimeSeriesMetric with multiple DataPoints.");
        }

        // Only the latest point is retimed, and it gets a copy of the argument, so later changes
        // to the caller's Date do not reach it.
        dataPoints.last().setTimestamp(new Date(timestamp.getTime()));
    }

    public void setUnits(ExUnoUnit units) {
        if (units != null) {
            this.units = units;
        }
    }

    public void setValue(String value) {
        // All four public overloads go through setValueInternal. The typed ones only fix which
        // overload a caller binds to; the Object form accepts whatever the factory's Object
        // overload takes.
        setValueInternal(value);
    }

    public void setValue(Number value) {
        setValueInternal(value);
    }

    public void setValue(Boolean value) {
        setValueInternal(value);
    }

    public void setValue(Object value) {
        setValueInternal(value);
    }

    private void setValueInternal(Object value) {

        // Null is ignored, so the current value stays.
        if (value == null) {
            return;
        }

        ExUnoLogger.trace("Setting latest value of ExUnoTimeSeriesMetric '" + getType() + "' to: " + value);

        // A key's value is refused here with a warning and nothing changes.
        if (isKey()) {
            ExUnoLogger.warn("Cannot change the value of Key Metrics. Problem occurred in ExUnoTimeSeriesMetric '" + getType() + "'.");
            return;
        }

        // Creates a set if none exists, so the size checks below never see null.
        if (dataPoints == null) {
            dataPoints = new ExUnoDataPointSet();
        }

        // If there is more than one data point, display a warning
        // We will be setting the most recent data point in this case, which corresponds to SortedSet.last();
        if (dataPoints.size() > 1) {
            ExUnoLogger.warn("Setting singleton value for a ExUnoTimeSeriesMetric with multiple DataPoints.");
        }

        try {

            // Create a new data point (or grab the timestamp of one to be replaced) and set the data point value
            // Replace the latest data point if there are any, or add a data point if there are no
            // data points in the set.
            if (dataPoints.size() == 0) {
                // With no existing point, the factory gets a null timestamp; what time the new
                // point carries is up to the factory.
                Date            timestamp = null;
                IDataPoint      newDataPoint = ExUnoDataPointFactory.toDataPoint(value, timestamp);
                dataPoints.add(newDataPoint);
            }
            else {
                // The latest point's timestamp is kept. With points at t1 and t2, setValue(7)
                // leaves t1 as it was and makes the point at t2 hold 7.
                Date            timestamp = dataPoints.last().getTimestamp();
                IDataPoint      newDataPoint = ExUnoDataPointFactory.toDataPoint(value, timestamp);
                dataPoints.replaceLatest(newDataPoint);
            }

        }
        // If something went wrong, report back an error and leave the data as is
        catch (Exception e) {
            // Errors are logged and not thrown, so the set stays as it was before the call.
            ExUnoLogger.warn(MessageFormat.format("Error when creating latest DataPoint for ExUnoTimeSeriesMetric ''{0}'': {1}", getType(), e.getMessage()));
            ExUnoLogger.debug(e.getMessage(), e);
        }

    }

    public void addTag(String tag) {
        if (tag != null) {
            // Null tags are skipped and duplicates are absorbed by the set.
            tags.add(tag);
        }
    }

    public void addTags(String... tags) {
        // The varargs array is wrapped as a set and merged through the Collection overload.
        addTags(new HashSet<String>(Arrays.asList(tags)));
    }

    public void addTags(Collection<String> tags) {
        if (tags != null) {
            // Null is ignored; other tags are merged, never replaced.
            this.tags.addAll(tags);
        }
    }

    public void addDataPoint(String value, Date timestamp) throws ExUnoException {
        try {
            // The factory builds the point from value and timestamp. IllegalArgumentException
            // passes through unchanged; any other failure becomes an ExUnoException that carries
            // only the message text.
            addDataPointInternal(ExUnoDataPointFactory.toDataPoint(value, timestamp));
        }
        catch (IllegalArgumentException e) {
            // Without this clause the general catch below would wrap the exception.
            throw(e);
        }
        catch (Exception e) {
            throw new ExUnoException(MessageFormat.format("Error when adding DataPoint to metric ''{0}'': {1}", type, e.getMessage()));
        }
    }

    public void addDataPoint(Number value, Date timestamp) throws ExUnoException {
        try {
            addDataPointInternal(ExUnoDataPointFactory.toDataPoint(value, timestamp));
        }
        catch (IllegalArgumentException e) {
            throw(e);
        }
        catch (Exception e) {
            throw new ExUnoException(MessageFormat.format("Error when adding DataPoint to metric ''{0}'': {1}", type, e.getMessage()));
        }
    }

    public void addDataPoint(Boolean value, Date timestamp) throws ExUnoException {
        try {
            addDataPointInternal(ExUnoDataPointFactory.toDataPoint(value, timestamp));
        }
        catch (IllegalArgumentException e) {
            throw(e);
        }
        catch (Exception e) {
            throw new ExUnoException(MessageFormat.format("Error when adding DataPoint to metric ''{0}'': {1}", type, e.getMessage()));
        }
    }

    public void addDataPoint(Object value, Date timestamp) throws ExUnoException {
        try {
            // The Object overload leaves the choice of point type to the factory's Object form.
            addDataPointInternal(ExUnoDataPointFactory.toDataPoint(value, timestamp));
        }
        catch (IllegalArgumentException e) {
            throw(e);
        }
        catch (Exception e) {
            throw new ExUnoException(MessageFormat.format("Error when adding DataPoint to metric ''{0}'': {1}", type, e.getMessage()));
        }
    }

    public void addDataPoint(IDataPoint dataPoint) throws ExUnoException {
        try {
            // Unlike initialize, the caller's point object is added as-is instead of being rebuilt
            // through the factory.
            addDataPointInternal(dataPoint);
        }
        catch (IllegalArgumentException e) {
            throw(e);
        }
        catch (Exception e) {
            throw new ExUnoException(MessageFormat.format("Error when adding DataPoint to metric ''{0}'': {1}", type, e.getMessage()));
        }
    }

    private void addDataPointInternal(IDataPoint dataPoint) {

        // A null point is ignored, so addDataPoint(null) neither throws nor changes the set.
        if (dataPoint == null) {
            return;
        }

        // Add the data point as long as it is not null.
        dataPoints.add(dataPoint);

    }


    /*|++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++|
      || CHAIN METHODS                                                        ||
      |++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++|*/
    public ExUnoTimeSeriesMetric withValue(String value) {
        // Follows setValue's rules: null is ignored and keys keep their value.
        setValue(value);
        return this;
    }

    public ExUnoTimeSeriesMetric withValue(Number value) {
        setValue(value);
        return this;
    }

    public ExUnoTimeSeriesMetric withValue(Boolean value) {
        setValue(value);
        return this;
    }

    public ExUnoTimeSeriesMetric asProperty() {
        // Never demotes a KEY, and METRIC becomes PROPERTY; no public method turns a metric back
        // into METRIC.
        if (metricClass != ExUnoMetricClass.KEY) {
            metricClass = ExUnoMetricClass.PROPERTY;
        }
        return this;
    }

    public ExUnoTimeSeriesMetric asCounter() {
        // Marks the set, not a field here, so the effect shows through getDataType and isCounter.
        dataPoints.asCounter();
        return this;
    }

    public ExUnoTimeSeriesMetric withUnits(ExUnoUnit units) {
        setUnits(units);
        return this;
    }

    public ExUnoTimeSeriesMetric withCategory(ExUnoCategory category) {
        // Same rule as setCategory: null leaves the category unchanged.
        if (category != null) {
            this.category = category;
        }
        return this;
    }

    public ExUnoTimeSeriesMetric withCustomCategory(String category) {
        if (category != null) {
            // Same as setCustomCategory: the string is wrapped in a new ExUnoCategory, and null is
            // ignored.
            this.category = new ExUnoCategory(category);
        }
        return this;
    }
    
    public ExUnoTimeSeriesMetric withExternalRelationshipType(ExUnoRelationshipReferenceType externalRelationshipType) {
        if (externalRelationshipType != null) {
            // Write-once: the type is set only from NONE, and a later different type is logged and
            // ignored. After that, only setExternalRelationshipType can change it.
            if (this.externalRelationshipType == ExUnoRelationshipReferenceType.NONE) {
                this.externalRelationshipType = externalRelationshipType;
            }
            else {
                ExUnoLogger.debug("Not setting external relationship type to " + externalRelationshipType.toString() + ": type is already set to " + this.externalRelationshipType.toString() + ".");
            }
        }
        return this;
    }

    public ExUnoTimeSeriesMetric withTimestamp(Date timestamp) {
        try {
            // The empty-set exception is logged instead of thrown so the chain can go on; a null
            // timestamp is still a no-op.
            setTimestamp(timestamp);
        }
        catch (ExUnoException e) {
            ExUnoLogger.warn("Could not initialize latest timestamp for ExUnoTimeSeriesMetric '" + type + "': " + e.getMessage());
            ExUnoLogger.debug(e.getMessage(), e);
        }
        return this;
    }

    public ExUnoTimeSeriesMetric withTag(String tag) {
        // Null tags are skipped, as in addTag.
        addTag(tag);
        return this;
    }

    public ExUnoTimeSeriesMetric withTags(String... tags) {
        addTags(tags);
        return this;
    }

    public ExUnoTimeSeriesMetric withTags(Collection<String> tags) {
        addTags(tags);
        return this;
    }

    /*|++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++|
      || OVERRIDE METHODS                                                     ||
      |++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++|*/
    @Override
    public String toString() {
        // The no-argument form prints with no indent.
        return toString(0);
    }

    @Override
    public String toString(int spaces) {

        ExUnoLogger.trace("Stringifying Metric: " + getType());

        String indent = "";
        // Builds a string of spaces. With 2, the label line starts with two spaces and each field
        // line with four, since two more are added to every field line below.
        for (int i = 0; i < spaces; i++) {
            indent += " ";
        }

        StringBuffer metricString = new StringBuffer("");

        metricString.append(indent + typeLabel);
        metricString.append("\n" + indent + "  Type:      " + type + " (" + metricClass.toString() + ")");

        // One Value and Timestamp line pair per point, in the set's iteration order.
        for (IDataPoint dataPoint : getDataPoints()) {
            metricString.append("\n" + indent + "  Value:     " + dataPoint.getValue().toString());
            metricString.append("\n" + indent + "  Timestamp: " + dataPoint.getTimestamp());
        }

        // Units, Category and Tags lines appear only when they differ from the defaults: not
        // UNITLESS, categorized, and a non-empty tag set.
        if (!units.equals(ExUnoUnit.UNITLESS)) {
            metricString.append("\n" + indent + "  Units:     " + units);
        }

        if (category.isCategorized()) {
            metricString.append("\n" + indent + "  Category:  " + category);
        }

        metricString.append("\n" + indent + "  Data Type: " + getDataType());

        if (tags.size() > 0) {
            metricString.append("\n" + indent + "  Tags:      " + tags);
        }

        return metricString.toString();
    }

    @Override
    public boolean equals(IMetric metric) {
        // Any other IMetric, even one with the same values, compares unequal. This is an overload
        // of the IMetric method, not Object.equals(Object), so hash-based collections do not use
        // it.
        if (metric instanceof ExUnoTimeSeriesMetric) {
            return equals((ExUnoTimeSeriesMetric) metric);
        }
        return false;
    }

    public boolean equals(ExUnoTimeSeriesMetric other) {

        // Checks run in a fixed order, and the first mismatch returns false after a trace naming
        // it.
        ExUnoLogger.trace("Comparing Metric '" + getType() + "' to: " + other.getType());

        if (!type.equals(other.getType())) {
            ExUnoLogger.trace("Other Metric has a different type: " + other.getType());
            return false;
        }

        if (!typeLabel.equals(other.getTypeLabel())) {
            ExUnoLogger.trace("Other Metric has a different type label: " + other.getTypeLabel());
            return false;
        }
        
        if (getDataType() != other.getDataType()) {
            ExUnoLogger.trace("Other Metric has a different dataType: " + other.getDataType());
            return false;
        } 
        
        // Sizes are compared first, so the loop below walks two sets of equal length and pairs
        // points by position in iteration order.
        if (getDataPoints().size() != other.getDataPoints().size()) {
            ExUnoLogger.trace("Other Metric has a different number of dataPoints: " + other.getDataPoints().size());
            return false;
        } 
        
        Iterator<IDataPoint> myDataPointIterator = getDataPoints().iterator();
        Iterator<IDataPoint> otherDataPointIterator = other.getDataPoints().iterator();
        while (myDataPointIterator.hasNext() && otherDataPointIterator.hasNext()) {
            IDataPoint myDataPoint = myDataPointIterator.next();
            IDataPoint otherDataPoint = otherDataPointIterator.next();
            
            if (!myDataPoint.equals(otherDataPoint)) {
                ExUnoLogger.trace("Other Metric has a different dataPoint: " + otherDataPoint);
                return false;
            }
        }
        
        // The class is compared through isKey and isProperty, so two METRIC metrics pass both
        // checks.
        if (isKey() != other.isKey()) {
            ExUnoLogger.trace("Other Metric is" + (isKey() ? " not" : "") + " a Key");
            return false;
        }

        if (isProperty() != other.isProperty()) {
            ExUnoLogger.trace("Other Metric is" + (isProperty() ? " not" : "") + " a Property");
            return false;
        }

        if (!units.equals(other.getUnits())) {
            ExUnoLogger.trace("Other Metric has different units:" + other.getUnits());
            return false;
        }

        // Categories are compared by string form, matching what getCategory exposes.
        if (!category.toString().equals(other.getCategory())) {
            ExUnoLogger.trace("Other Metric has different category:" + other.getCategory());
            return false;
        }

        if (!externalRelationshipType.equals(other.getExternalRelationshipType())) {
            ExUnoLogger.trace("Other Metric has different external relationship type:" + other.getExternalRelationshipType());
            return false;
        }

        if (isHidden != other.isHidden()) {
            ExUnoLogger.trace("Other Metric has different is hidden value:", other.isHidden());
            return false;
        }

        // Null-aware comparison: two null delimiters match, and null against non-null does not.
        if ((delimiter != null && !delimiter.equals(other.getDelimiter())) || ((delimiter == null) && (other.getDelimiter() != null))) {
            ExUnoLogger.trace("Other Metric has different delimiter:", other.getDelimiter());
            return false;
        }

        // The two loops together require equal tag sets. For example, {a, b} against {a} fails in
        // the first loop on b, and {a} against {a, b} fails in the second.
        for (String tag : tags) {
            if (!other.hasTag(tag)) {
                ExUnoLogger.trace("Other Metric does not have tag: " + tag);
                return false;
            }
        }

        for (String tag : other.getTags()) {
            if (!hasTag(tag)) {
                ExUnoLogger.trace("Other Metric has additional tag: " + tag);
                return false;
            }
        }

        // All checks have passed. Return true.
        ExUnoLogger.trace("Metrics are the same!");
        // Reached only when every field and every data point matched.
        return true;
    }

}
// UNCRUSTIFY-ON
