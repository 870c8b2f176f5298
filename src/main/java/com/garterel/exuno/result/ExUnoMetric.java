package com.garterel.exuno.result;

import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.ExUnoMetricClass;
import com.garterel.exuno.common.ExUnoRelationshipReferenceType;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.logging.ExUnoLogger;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Metrics capture the most basic unit of data in ExUno
 *
 */
public class ExUnoMetric implements IMetric {

	/**
	 * The value type for the metric
	 */
	private String type;

	/**
	 * The plain text description of the metric
	 */
	private String typeLabel;
	
	/**
	 * The string value of the metric
	 */
	private String stringValue = null;
	
	/**
	 * The number value of the metric
	 */
	private Number numberValue = null;
	
	/**
	 * The boolean value of the metric
	 */
	private Boolean booleanValue = null;

	/**
	 * The class of the metric (key, property, etc...)
	 */
	private ExUnoMetricClass metricClass;
	
	/**
	 * The units/scale of the metric
	 */
	private ExUnoUnit units;
	
	/**
	 * The category for the metric
	 */
	private ExUnoCategory category;

	/**
	 * The data type of the metric
	 */
	private ExUnoDataType exUnoDataType;
	
	/**
	 * The time the metric was observed at
	 */
	private Date timestamp;
	
	/**
	 * The tags for the metric
	 */
	private Set<String> tags;

	/**
	 * Starts as NONE, so isExternalRelationshipMetric is false until setExternalRelationshipType
	 * changes it.
	 */
	private ExUnoRelationshipReferenceType externalRelationshipType = ExUnoRelationshipReferenceType.NONE;

	/**
	 * Only setHidden and the copy constructor change this. Every other constructor leaves it
	 * false.
	 */
	private boolean hidden = false;
	
	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 */
	public ExUnoMetric(String type, String typeLabel, String value) {
		this(type, typeLabel, value, ExUnoMetricClass.METRIC, ExUnoUnit.UNITLESS, ExUnoCategory.UNCATEGORIZED, new Date(), new HashSet<>());
	}
	
	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 */
	public ExUnoMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass) {
		// Each shorter constructor builds with the defaults and then applies its extra argument
		// through a setter. A null extra argument leaves the default in place: METRIC, UNITLESS,
		// the construction time, or no tags.
		this(type, typeLabel, value);
		this.setMetricClass(metricClass);
	}
	
	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param units The units/scale of the metric
	 */
	public ExUnoMetric(String type, String typeLabel, String value, ExUnoUnit units) {
		this(type, typeLabel, value);
		this.setUnits(units);
	}
	
	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param timestamp The time the metric was observed at
	 */
	public ExUnoMetric(String type, String typeLabel, String value, Date timestamp) {
		this(type, typeLabel, value);
		this.setTimestamp(timestamp);
	}
	
	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, String value, Set<String> tags) {
		this(type, typeLabel, value);
		// A Set argument resolves to addTags(Collection), which ignores null.
		this.addTags(tags);
	}


	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param units The units/scale of the metric
	 */
	public ExUnoMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, ExUnoUnit units) {
		this(type, typeLabel, value, metricClass);
		this.setUnits(units);
	}
	
	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param timestamp The time the metric was observed at
	 */
	public ExUnoMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, Date timestamp) {
		this(type, typeLabel, value, metricClass);
		this.setTimestamp(timestamp);
	}
	
	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, Set<String> tags) {
		this(type, typeLabel, value, metricClass);
		this.addTags(tags);
	}

	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param units The units/scale of the metric
	 * @param timestamp The time the metric was observed at
	 */
	public ExUnoMetric(String type, String typeLabel, String value, ExUnoUnit units, Date timestamp) {
		this(type, typeLabel, value, units);
		this.setTimestamp(timestamp);
	}
	
	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param units The units/scale of the metric
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, String value, ExUnoUnit units, Set<String> tags) {
		this(type, typeLabel, value, units);
		this.addTags(tags);
	}
	
	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param timestamp The time the metric was observed at
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, String value, Date timestamp, Set<String> tags){
		this(type, typeLabel, value, timestamp);
		this.addTags(tags);
	}

	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param units The units/scale of the metric
	 * @param timestamp The time the metric was observed at
	 */
	public ExUnoMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, ExUnoUnit units, Date timestamp) {
		this(type, typeLabel, value, metricClass, units);
		this.setTimestamp(timestamp);
	}
	
	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param units The units/scale of the metric
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, ExUnoUnit units, Set<String> tags) {
		this(type, typeLabel, value, metricClass, units);
		this.addTags(tags);
	}
	
	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param timestamp The time the metric was observed at
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, Date timestamp, Set<String> tags) {
		this(type, typeLabel, value, metricClass, timestamp);
		this.addTags(tags);
	}
	
	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param units The units/scale of the metric
	 * @param timestamp The time the metric was observed at
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, String value, ExUnoUnit units, Date timestamp, Set<String> tags) {
		this(type, typeLabel, value, units, timestamp);
		this.addTags(tags);
	}
	
	/**
	 * Create a new String Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The string value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param units The units/scale of the metric
	 * @param category The category for the metric
	 * @param timestamp The time the metric was observed at
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, ExUnoUnit units, ExUnoCategory category, Date timestamp, Set<String> tags) {
		ExUnoLogger.trace("Initializing Metric");
		// These three are required, and every other argument falls back to a default below. The
		// Number and Boolean constructors pass null here for a null value, so they share this
		// check.
		if (type == null || typeLabel == null || value == null) {
			throw new IllegalArgumentException("Constructor must include a type, typeLabel, and value.");
		}
		this.type = type;
		this.typeLabel = typeLabel;
		this.stringValue = value;
		this.metricClass = (metricClass == null)?ExUnoMetricClass.METRIC:metricClass;
		this.units = (units == null)?ExUnoUnit.UNITLESS:units;
		// The String constructor always starts the metric as STRING. The Number and Boolean
		// constructors overwrite this after delegating.
		this.exUnoDataType = ExUnoDataType.STRING;
		this.category = (category == null)?ExUnoCategory.UNCATEGORIZED:category;
		// A null timestamp means the time of construction.
		this.timestamp = (timestamp == null)?new Date():timestamp;
		// The caller's set is copied into a fresh one, so later changes to it do not reach this
		// metric. A null set leaves the metric with no tags.
		this.tags = new HashSet<>();
		if (tags != null) {
			this.tags.addAll(tags);
		}
		// The message, including toString(), is built before the call even when trace logging is
		// off. For the Number and Boolean constructors this line shows the metric still typed
		// STRING, and they log again once the type is set.
		ExUnoLogger.trace("Initialized Metric: " + this.toString());
	}
	
	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Number value) {
		this(type, typeLabel, value, ExUnoMetricClass.METRIC, ExUnoUnit.UNITLESS, ExUnoCategory.UNCATEGORIZED, new Date(), new HashSet<>());
	}
	
	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass) {
		this(type, typeLabel, value);
		this.setMetricClass(metricClass);
	}

	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param units The units/scale of the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, ExUnoUnit units) {
		this(type, typeLabel, value);
		this.setUnits(units);
	}
	
	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param timestamp The time the metric was observed at
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, Date timestamp) {
		this(type, typeLabel, value);
		this.setTimestamp(timestamp);
	}
	
	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, Set<String> tags) {
		this(type, typeLabel, value);
		this.addTags(tags);
	}
	
	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param units The units/scale of the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, ExUnoUnit units) {
		this(type, typeLabel, value, metricClass);
		this.setUnits(units);
	}

	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param timestamp The time the metric was observed at
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, Date timestamp) {
		this(type, typeLabel, value, metricClass);
		this.setTimestamp(timestamp);
	}
	
	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, Set<String> tags) {
		this(type, typeLabel, value, metricClass);
		this.addTags(tags);
	}

	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param units The units/scale of the metric
	 * @param timestamp The time the metric was observed at
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, ExUnoUnit units, Date timestamp) {
		this(type, typeLabel, value, units);
		this.setTimestamp(timestamp);
	}
	
	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param units The units/scale of the metric
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, ExUnoUnit units, Set<String> tags) {
		this(type, typeLabel, value, units);
		this.addTags(tags);
	}
	
	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param timestamp The time the metric was observed at
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, Date timestamp, Set<String> tags){
		this(type, typeLabel, value, timestamp);
		this.addTags(tags);
	}

	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param units The units/scale of the metric
	 * @param timestamp The time the metric was observed at
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, ExUnoUnit units, Date timestamp) {
		this(type, typeLabel, value, metricClass, units);
		this.setTimestamp(timestamp);
	}
	
	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param units The units/scale of the metric
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, ExUnoUnit units, Set<String> tags) {
		this(type, typeLabel, value, metricClass, units);
		this.addTags(tags);
	}

	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param timestamp The time the metric was observed at
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, Date timestamp, Set<String> tags) {
		this(type, typeLabel, value, metricClass, timestamp);
		this.addTags(tags);
	}
	
	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param units The units/scale of the metric
	 * @param timestamp The time the metric was observed at
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, ExUnoUnit units, Date timestamp, Set<String> tags) {
		this(type, typeLabel, value, units, timestamp);
		this.addTags(tags);
	}
	
	/**
	 * Create a new Numeric Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The number value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param units The units/scale of the metric
	 * @param category The category for the metric
	 * @param timestamp The time the metric was observed at
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, ExUnoUnit units, ExUnoCategory category, Date timestamp, Set<String> tags) {
		// A null value becomes a null string, which the delegated constructor rejects with
		// IllegalArgumentException before the next lines run. That constructor first marks the
		// metric STRING, so the numeric type has to be set after it.
		this(type, typeLabel, (value == null)?null:value.toString(), metricClass, units, category, timestamp, tags);
		// stringValue keeps the text from value.toString(), but getStringValue reads numberValue
		// instead for numeric metrics.
		this.numberValue = value;
		this.exUnoDataType = determineNumericType(value);
		ExUnoLogger.trace("Initialized Numeric Metric: " + this.toString());
	}
	
	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value) {
		this(type, typeLabel, value, ExUnoMetricClass.METRIC, ExUnoUnit.UNITLESS, ExUnoCategory.UNCATEGORIZED, new Date(), new HashSet<>());
	}
	
	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass) {
		this(type, typeLabel, value);
		this.setMetricClass(metricClass);
	}
	
	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param units The units/scale of the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, ExUnoUnit units) {
		this(type, typeLabel, value);
		this.setUnits(units);
	}
	
	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param timestamp The time the metric was observed at
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, Date timestamp) {
		this(type, typeLabel, value);
		this.setTimestamp(timestamp);
	}
	
	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, Set<String> tags) {
		this(type, typeLabel, value);
		this.addTags(tags);
	}


	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param units The units/scale of the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, ExUnoUnit units) {
		this(type, typeLabel, value, metricClass);
		this.setUnits(units);
	}
	
	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param timestamp The time the metric was observed at
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, Date timestamp) {
		this(type, typeLabel, value, metricClass);
		this.setTimestamp(timestamp);
	}
	
	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, Set<String> tags) {
		this(type, typeLabel, value, metricClass);
		this.addTags(tags);
	}

	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param units The units/scale of the metric
	 * @param timestamp The time the metric was observed at
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, ExUnoUnit units, Date timestamp) {
		this(type, typeLabel, value, units);
		this.setTimestamp(timestamp);
	}
	
	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param units The units/scale of the metric
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, ExUnoUnit units, Set<String> tags) {
		this(type, typeLabel, value, units);
		this.addTags(tags);
	}
	
	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param timestamp The time the metric was observed at
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, Date timestamp, Set<String> tags){
		this(type, typeLabel, value, timestamp);
		this.addTags(tags);
	}

	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param units The units/scale of the metric
	 * @param timestamp The time the metric was observed at
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, ExUnoUnit units, Date timestamp) {
		this(type, typeLabel, value, metricClass, units);
		this.setTimestamp(timestamp);
	}
	
	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param units The units/scale of the metric
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, ExUnoUnit units, Set<String> tags) {
		this(type, typeLabel, value, metricClass, units);
		this.addTags(tags);
	}

	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param timestamp The time the metric was observed at
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, Date timestamp, Set<String> tags) {
		this(type, typeLabel, value, metricClass, timestamp);
		this.addTags(tags);
	}
	
	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param units The units/scale of the metric
	 * @param timestamp The time the metric was observed at
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, ExUnoUnit units, Date timestamp, Set<String> tags) {
		this(type, typeLabel, value, units, timestamp);
		this.addTags(tags);
	}
	
	/**
	 * Create a new Boolean Metric
	 * @param type The value type for the metric
	 * @param typeLabel The plain text description of the metric
	 * @param value The boolean value of the metric
	 * @param metricClass The class of the metric (key, property, etc...)
	 * @param units The units/scale of the metric
	 * @param category The category for the metric
	 * @param timestamp The time the metric was observed at
	 * @param tags The tags for the metric
	 */
	public ExUnoMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, ExUnoUnit units, ExUnoCategory category, Date timestamp, Set<String> tags) {
		// Same order as the numeric constructor. A null Boolean is rejected by the string
		// constructor, and BOOLEAN then replaces the STRING type it set.
		this(type, typeLabel, (value == null)?null:value.toString(), metricClass, units, category, timestamp, tags);
		this.booleanValue = value;
		this.exUnoDataType = ExUnoDataType.BOOLEAN;
		ExUnoLogger.trace("Initialized Boolean Metric: " + this.toString());
	}
	
	/**
	 * Copy an existing metric
	 * @param metric The metric to copy
	 */
	public ExUnoMetric(IMetric metric) {
		// The source's string value is passed to get past the non-null check, so a source whose
		// getStringValue returns null makes this throw IllegalArgumentException. Tags go through
		// addTags into this metric's own set, so the copy and the source do not share one.
		this(metric.getType(), metric.getTypeLabel(), metric.getStringValue(), metric.getUnits(), metric.getTimestamp(), metric.getTags());
		if (metric.getDataType().isNumeric()) {
			// Numeric and boolean copies drop the string form, and getStringValue rebuilds it from
			// the typed value.
			this.stringValue = null;
			this.numberValue = metric.getNumberValue();
		}
		else if (metric.getDataType().isBoolean()) {
			this.stringValue = null;
			this.booleanValue = metric.getBooleanValue();
		}
		// The class is rebuilt from the source's predicates rather than copied. When both isKey
		// and isProperty hold, KEY wins.
		if (metric.isKey()) {
			this.metricClass = ExUnoMetricClass.KEY;
		}
		else if (metric.isProperty()) {
			this.metricClass = ExUnoMetricClass.PROPERTY;
		}
		else {
			this.metricClass = ExUnoMetricClass.METRIC;
		}
		// The data type is taken from the source as is, so COUNTER or any other type carries over.
		// This must come after the delegated constructor, which set STRING.
		this.exUnoDataType = metric.getDataType();
		// The category is copied through its string form, so the copy always holds a custom
		// ExUnoCategory built from that text.
		this.setCustomCategory(metric.getCategory());
		// The delegated constructor leaves hidden at false and the relationship type at NONE, so
		// both are copied here.
		this.hidden = metric.isHidden();
		this.externalRelationshipType = metric.getExternalRelationshipType();
		ExUnoLogger.trace("Initialized Metric: " + this.toString());
	}

	
	@Override
	public String getType() {
		return this.type;
	}

	@Override
	public String getTypeLabel() {
		return this.typeLabel;
	}

	/**
	 * Get the metric's value
	 * @return The metric's value as a String
	 */
	@Override
	@Nullable
	public String getStringValue() {
		ExUnoLogger.trace("Getting String value for metric '" + this.getType() + "'");
		if (this.exUnoDataType.isString()) {
			return this.stringValue;
		}
		else {
			ExUnoLogger.trace("String value requested from " + this.exUnoDataType.toString() + " metric.");
			// For non-string metrics the typed value wins: a number first, then a boolean, then
			// the stored string. A numeric metric holding Integer 42 gives "42".
			return (this.numberValue != null)?this.numberValue.toString():((this.booleanValue != null)?this.booleanValue.toString():this.stringValue);
		}
		
	}

	/**
	 * Get the metric's value
	 * @return The metric's value as a number, if the metric is numeric/null if it isn't
	 */
	@Override
	@Nullable
	public Number getNumberValue() {
		ExUnoLogger.trace("Getting Number value for metric '" + this.getType() + "'");
		// A non-numeric metric logs at error level and returns null rather than throwing, so
		// callers must check for null.
		if (!this.exUnoDataType.isNumeric()) {
			ExUnoLogger.error("Number value requested from " + this.exUnoDataType.toString() + " metric.");
			return null;
		}
		return this.numberValue;
	}

	/**
	 * Get the metric's value
	 * @return The metric's value as a Long, if the metric is numeric/null if it isn't
	 */
	@Override
	@Nullable
	public Long getLongValue() {
		ExUnoLogger.trace("Getting long value for metric '" + this.getType() + "'");
		if (!this.exUnoDataType.isNumeric()) {
			ExUnoLogger.error("Long value requested from " + this.exUnoDataType.toString() + " metric.");
			return null;
		}
		// longValue narrows, so Double 3.9 gives 3.
		return (this.numberValue == null)?null:this.numberValue.longValue();
	}

	/**
	 * Get the metric's value
	 * @return The metric's value as an Integer, if the metric is numeric/null if it isn't
	 */
	@Override
	@Nullable
	public Integer getIntValue() {
		ExUnoLogger.trace("Getting int value for metric '" + this.getType() + "'");
		if (!this.exUnoDataType.isNumeric()) {
			ExUnoLogger.error("Int value requested from " + this.exUnoDataType.toString() + " metric.");
			return null;
		}
		// intValue keeps only the low 32 bits of a long, so Long 3000000000 gives -1294967296.
		return (this.numberValue == null)?null:this.numberValue.intValue();
	}

	/**
	 * Get the metric's value
	 * @return The metric's value as a Short, if the metric is numeric/null if it isn't
	 */
	@Override
	@Nullable
	public Short getShortValue() {
		ExUnoLogger.trace("Getting short value for metric '" + this.getType() + "'");
		if (!this.exUnoDataType.isNumeric()) {
			ExUnoLogger.error("Short value requested from " + this.exUnoDataType.toString() + " metric.");
			return null;
		}
		// Short narrowing wraps, so 70000 gives 4464.
		return (this.numberValue == null)?null:this.numberValue.shortValue();
	}

	/**
	 * Get the metric's value
	 * @return The metric's value as a Byte, if the metric is numeric/null if it isn't
	 */
	@Override
	@Nullable
	public Byte getByteValue() {
		ExUnoLogger.trace("Getting byte value for metric '" + this.getType() + "'");
		if (!this.exUnoDataType.isNumeric()) {
			ExUnoLogger.error("Byte value requested from " + this.exUnoDataType.toString() + " metric.");
			return null;
		}
		// Byte narrowing wraps, so 200 gives -56.
		return (this.numberValue == null)?null:this.numberValue.byteValue();
	}

	/**
	 * Get the metric's value
	 * @return The metric's value as a double, if the metric is numeric/null if it isn't
	 */
	@Override
	@Nullable
	public Double getDoubleValue() {
		ExUnoLogger.trace("Getting double value for metric '" + this.getType() + "'");
		if (!this.exUnoDataType.isNumeric()) {
			ExUnoLogger.error("Double value requested from " + this.exUnoDataType.toString() + " metric.");
			return null;
		}
		// Longs above 2^53 lose precision, so 9007199254740993 gives 9007199254740992.0.
		return (this.numberValue == null)?null:this.numberValue.doubleValue();
	}
	
	/**
	 * Get the metric's value
	 * @return The metric's value as a float, if the metric is numeric/null if it isn't
	 */
	@Override
	@Nullable
	public Float getFloatValue() {
		ExUnoLogger.trace("Getting float value for metric '" + this.getType() + "'");
		if (!this.exUnoDataType.isNumeric()) {
			ExUnoLogger.error("Float value requested from " + this.exUnoDataType.toString() + " metric.");
			return null;
		}
		
		// A float holds integers exactly only up to 2^24, so 16777217 gives 16777216.0.
		return (this.numberValue == null)?null:this.numberValue.floatValue();
	}
	
	/**
	 * Get the metric's value
	 * @return The metric's value as a Boolean, if the metric is a boolean/null if it isn't
	 */
	@Override
	@Nullable
	public Boolean getBooleanValue() {
		ExUnoLogger.trace("Getting boolean value for metric '" + this.getType() + "'");
		// Same rule for booleans: a non-boolean metric gives null with an error log.
		if (!this.exUnoDataType.isBoolean()) {
			ExUnoLogger.error("Boolean value requested from " + this.exUnoDataType.toString() + " metric.");
			return null;
		}
		return this.booleanValue;
	}

	@Override
	public boolean isMetric() {
		return this.metricClass.isMetric();
	}

	@Override
	public boolean isProperty() {
		return this.metricClass.isProperty();
	}

	@Override
	public boolean isKey() {
		return this.metricClass.isKey();
	}

	@Override
	public ExUnoUnit getUnits() {
		return this.units;
	}

	@Override
	public ExUnoDataType getDataType() {
		return this.exUnoDataType;
	}

	@Override
	public boolean isString() {
		return this.exUnoDataType.isString();
	}

	@Override
	public boolean isBoolean() {
		return this.exUnoDataType.isBoolean();
	}

	@Override
	public boolean isNumeric() {
		return this.exUnoDataType.isNumeric();
	}

	@Override
	public boolean isInteger() {
		return this.exUnoDataType.isInteger();
	}

	@Override
	public boolean isFloat() {
		return this.exUnoDataType.isFloat();
	}
	
	@Override
	public boolean isCounter() {
		return this.exUnoDataType.isCounter();
	}

	@Override
	public Date getTimestamp() {
		// A new Date is returned each time, so callers cannot move this metric's timestamp by
		// changing the returned object.
		return new Date(this.timestamp.getTime());
	}
	
	@Override
	public boolean isCategorized() {
		return this.category.isCategorized();
	}

	@Override
	public String getCategory() {
		return this.category.toString();
	}

	@Override
	public Set<String> getTags() {
		// The internal set itself is returned, so tags added or removed through it change this
		// metric.
		return this.tags;
	}

	@Override
	public boolean hasTag(String tag) {
		return this.tags.contains(tag);
	}

	@Override
	public boolean hasAnyTag(Collection<String> listOfTags) {
		// An empty collection gives false, and a null one throws NullPointerException.
		for (String tag: listOfTags) {
			if (this.hasTag(tag)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	@Nullable
	public List getListValue() {
		// This class never holds a list, so this is always null. hasDelimiter and getDelimiter
		// below are fixed the same way.
		return null;
	}

	@Override
	public ExUnoRelationshipReferenceType getExternalRelationshipType() {
		return externalRelationshipType;
	}

	@Override
	public boolean isExternalRelationshipMetric() {
		// A metric is an external relationship whenever its type is anything other than NONE.
		return externalRelationshipType != ExUnoRelationshipReferenceType.NONE;
	}

	@Override
	public boolean isHidden() {
		return hidden;
	}

	@Override
	public boolean hasDelimiter() {
		return false;
	}

	@Override
	public String getDelimiter() {
		return null;
	}

	@Override
	public boolean isEnum() {
		return getDataType().isEnum();
	}

	@Override
	public boolean isDelimitedString() {
		return getDataType().isDelimitedString();
	}

	public void setExternalRelationshipType(ExUnoRelationshipReferenceType externalRelationshipType) {
		this.externalRelationshipType = externalRelationshipType;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Change the value of this metric. Cannot change Key metrics
	 * @param value The value to set the metric to
	 */
	public void setValue(String value) {
		ExUnoLogger.trace("Setting value of metric '" + this.getType() + "' to: " + value);
		// Key metrics keep their value, and the attempt only logs a warning. A null value is
		// ignored.
		if (this.isKey()) {
			ExUnoLogger.warn("Cannot change the value of Key Metrics. Problem occurred in metric: " + this.getType());
			return;
		}
		else if (value != null) {
			this.stringValue = value;
			this.numberValue = null;
			this.booleanValue = null;
			// Only numeric and boolean types are switched to STRING. Any other data type is kept
			// alongside the new text.
			if (this.exUnoDataType.isNumeric() || this.exUnoDataType.isBoolean()) {
				this.exUnoDataType = ExUnoDataType.STRING;
			}
		}
	}
	
	/**
	 * Change the value of this metric. Cannot change Key metrics
	 * @param value The value to set the metric to
	 */
	public void setValue(Number value) {
		ExUnoLogger.trace("Setting value of metric '" + this.getType() + "' to: " + value);
		if (this.isKey()) {
			ExUnoLogger.warn("Cannot change the value of Key Metrics. Problem occurred in metric: " + this.getType());
			return;
		}
		// A null number is ignored, leaving value and type unchanged.
		if (value != null) {
			this.stringValue = value.toString();
			this.numberValue = value;
			this.booleanValue = null;
			// The type is worked out again from the new value and never comes back as COUNTER. A
			// counter given a new value becomes INTEGER again and needs asCounter once more.
			this.exUnoDataType = determineNumericType(value);
		}
	}
	
	/**
	 * Change the value of this metric. Cannot change Key metrics
	 * @param value The value to set the metric to
	 */
	public void setValue(Boolean value) {
		ExUnoLogger.trace("Setting value of metric '" + this.getType() + "' to: " + value);
		if (this.isKey()) {
			ExUnoLogger.warn("Cannot change the value of Key Metrics. Problem occurred in metric: " + this.getType());
			return;
		}
		if (value != null) {
			this.stringValue = value.toString();
			this.numberValue = null;
			this.booleanValue = value;
			this.exUnoDataType = ExUnoDataType.BOOLEAN;
		}
	}
	
	/**
	 * @param metricClass the metricClass to set
	 */
	@SuppressWarnings("SameParameterValue")
	private void setMetricClass(ExUnoMetricClass metricClass) {
		// Unlike setUnits, null here does not keep the current class but resets it to METRIC.
		this.metricClass = (metricClass == null)?ExUnoMetricClass.METRIC:metricClass;
	}

	/**
	 * @param units the units to set
	 */
	public void setUnits(ExUnoUnit units) {
		// Null keeps the current units rather than resetting them to UNITLESS.
		if (units != null) {
			this.units = units;
		}
	}

	/**
	 * Sets the category
	 * @param category The new category for the metric
	 */
	public void setCategory(ExUnoCategory category) {
		if (category != null) {
			this.category = category;
		}
	}

	/**
	 * Sets the category to a custom one
	 * @param category The new custom category for the metric
	 */
	public void setCustomCategory(String category) {
		if (category != null) {
			// A fresh ExUnoCategory is built from the text on each call.
			this.category = new ExUnoCategory(category);
		}
	}
	
	/**
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(Date timestamp) {
		if (timestamp != null) {
			// The date is copied, so later changes to the caller's Date do not move this metric's
			// timestamp.
			this.timestamp = new Date(timestamp.getTime());
		}
	}
	
	/**
	 * Add a single tag to the existing set
	 * @param tag The new tag to add
	 */
	public void addTag(String tag) {
		if (tag != null) {
			// Null tags are skipped, and adding a tag that is already present has no effect.
			this.tags.add(tag);
		}
	}
	
	/**
	 * Add multiple tags to the existing set
	 * @param tags The new tags to add
	 */
	public void addTags(String... tags) {
		// Duplicates collapse in the HashSet. A null array reference throws NullPointerException
		// in Arrays.asList.
		this.addTags(new HashSet<>(Arrays.asList(tags)));
	}
	
	/**
	 * Add a collection of tags to the existing set
	 * @param tags The new Collection of tags to add
	 */
	public void addTags(Collection<String> tags) {
		if (tags != null) {
			this.tags.addAll(tags);
		}
	}
	
	/**
	 * Change the value of this metric. Cannot be used to change Key metrics
	 * @param value The value to set the metric to
	 * @return This Metric
	 */
	public ExUnoMetric withValue(String value) {
		this.setValue(value);
		return this;
	}
	
	/**
	 * Change the value of this metric. Cannot be used to change Key metrics
	 * @param value The value to set the metric to
	 * @return This Metric
	 */
	public ExUnoMetric withValue(Number value) {
		this.setValue(value);
		return this;
	}
	
	/**
	 * Change the value of this metric. Cannot be used to change Key metrics
	 * @param value The value to set the metric to
	 * @return This Metric
	 */
	public ExUnoMetric withValue(Boolean value) {
		this.setValue(value);
		return this;
	}
	
	/**
	 * Reclassify this metric as a property
	 * @return This Metric
	 */
	public ExUnoMetric asProperty() {
		// A key stays a key, and only METRIC and PROPERTY metrics become PROPERTY.
		if (this.metricClass != ExUnoMetricClass.KEY) {
			this.metricClass = ExUnoMetricClass.PROPERTY;
		}
		return this;
	}
	
	/**
	 * Declare this metric a counter metric. Can only be used for integer values
	 * @return This Metric
	 */
	public ExUnoMetric asCounter() {
		// Only INTEGER data types qualify. Long 5 can become a counter, while Double 5.0 and
		// BigDecimal 5 cannot and keep their type.
		if (!this.exUnoDataType.isInteger()) {
			ExUnoLogger.warn("Only Integers may be counter metrics.");
			return this;
		}
		this.exUnoDataType = ExUnoDataType.COUNTER;
		return this;
	}
	
	/**
	 * Change the units of the metric
	 * @param units The new units for the metric
	 * @return This Metric
	 */
	public ExUnoMetric withUnits(ExUnoUnit units) {
		this.setUnits(units);
		return this;
	}

	/**
	 * Changes the category
	 * @param category The new category for the metric
	 * @return This Metric
	 */
	public ExUnoMetric withCategory(ExUnoCategory category) {
		// Null is ignored, matching setCategory.
		if (category != null) {
			this.category = category;
		}
		return this;

	}

	/**
	 * Changes the category to a custom one
	 * @param category The new custom category for the metric
	 * @return This Metric
	 */
	public ExUnoMetric withCustomCategory(String category) {
		if (category != null) {
			this.category = new ExUnoCategory(category);
		}
		return this;

	}

	/**
	 * Sets the timestamp on this metric
	 * @param timestamp The new timestamp for the metric
	 * @return This Metric
	 */
	public ExUnoMetric withTimestamp(Date timestamp) {
		this.setTimestamp(timestamp);
		return this;
	}
	
	/**
	 * Add a single tag to the set already on this Metric
	 * @param tag The new tag to add to the Metric
	 * @return This Metric
	 */
	public ExUnoMetric withTag(String tag) {
		this.addTag(tag);
		return this;
	}
	
	/**
	 * Add multiple tags to the set already on this Metric
	 * @param tags The new tags to add to the Metric
	 * @return This Metric
	 */
	public ExUnoMetric withTags(String... tags) {
		this.addTags(tags);
		return this;
	}
	
	/**
	 * Add a collection of tags to the set already on this Metric
	 * @param tags The new collection of tags to add to the Metric
	 * @return This Metric
	 */
	public ExUnoMetric withTags(Collection<String> tags) {
		this.addTags(tags);
		return this;
	}
	
	@Override
	public String toString() {
		return this.toString(0);
	}
	
	@Override
	public String toString(int spaces) {
		ExUnoLogger.trace("Stringifying Metric: " + this.getType());
		// Zero or fewer spaces gives no indent. With 2, the label starts with two spaces and each
		// detail line with four.
		String indent = "";
		for (int i = 0; i < spaces; i++) {
			indent += " ";
		}
		StringBuffer metricString = new StringBuffer("");
		metricString.append(indent + this.typeLabel);
		metricString.append("\n" + indent + "  Type:      " + this.type + " (" + this.metricClass.toString() + ")");
		// getStringValue is used so numeric and boolean metrics print their typed value.
		metricString.append("\n" + indent + "  Value:     " + this.getStringValue());
		// The units, category and tags lines appear only when they hold something. Value, data
		// type and timestamp are always printed.
		if (!this.units.equals(ExUnoUnit.UNITLESS)) {
			metricString.append("\n" + indent + "  Units:     " + this.units);
		}
		if (this.category.isCategorized()) {
			metricString.append("\n" + indent + "  Category:  " + this.category);
		}
		metricString.append("\n" + indent + "  Data Type: " + this.exUnoDataType);
		metricString.append("\n" + indent + "  Timestamp: " + this.timestamp);
		if (this.tags.size() > 0) {
			metricString.append("\n" + indent + "  Tags:      " + this.tags);
		}
		return metricString.toString();
	}

	@Override
	public boolean equals(IMetric other) {
		ExUnoLogger.trace("Comparing Metric '" + this.getType() + "' to: " + other.getType());
		// This method takes an IMetric, not an Object, so HashSet, HashMap and callers of
		// Object.equals still use identity. Timestamp, category, hidden and the relationship type
		// are not compared.
		if (!this.type.equals(other.getType())) {
			ExUnoLogger.trace("Other Metric has a different type: " + other.getType());
			return false;
		}
		if (!this.typeLabel.equals(other.getTypeLabel())) {
			ExUnoLogger.trace("Other Metric has a different type label: " + other.getTypeLabel());
			return false;
		}
		// The data type is checked before any value, so below only the getter matching that type
		// is called on this metric, and no error is logged for a mismatched getter.
		if (!this.exUnoDataType.equals(other.getDataType())) {
			ExUnoLogger.trace("Other Metric has different data type: " + other.getDataType());
			return false;
		}
		if (this.exUnoDataType.isString() && !sameValue(this.getStringValue(), other.getStringValue())) {
			ExUnoLogger.trace("Other Metric has a different string value: " + other.getStringValue());
			return false;
		}
		// Number.equals also compares classes, so Integer 1 and Long 1 differ here even though
		// both metrics are INTEGER. Double 1.0 and Float 1.0f differ the same way.
		if (this.exUnoDataType.isNumeric() && !sameValue(this.getNumberValue(), other.getNumberValue())) {
			ExUnoLogger.trace("Other Metric has a different number value: " + other.getNumberValue());
			return false;
		}
		if (this.exUnoDataType.isBoolean() && !sameValue(this.getBooleanValue(), other.getBooleanValue())) {
			ExUnoLogger.trace("Other Metric has a different boolean value: " + other.getBooleanValue());
			return false;
		}
		if (this.isKey() != other.isKey()) {
			ExUnoLogger.trace("Other Metric is" + ((this.isKey())?" not":"") + " a Key");
			return false;
		}
		if (this.isProperty() != other.isProperty()) {
			ExUnoLogger.trace("Other Metric is" + ((this.isProperty())?" not":"") + " a Property");
			return false;
		}
		if (!this.units.equals(other.getUnits())) {
			ExUnoLogger.trace("Other Metric has different units:" + other.getUnits());
			return false;
		}
		// The two loops together require equal tag sets. {a} against {a, b} passes this loop and
		// fails the next one.
		for (String tag: this.tags) {
			if (!other.hasTag(tag)) {
				ExUnoLogger.trace("Other Metric does not have tag: " + tag);
				return false;
			}
		}
		for (String tag: other.getTags()) {
			if (!this.hasTag(tag)) {
				ExUnoLogger.trace("Other Metric has additional tag: " + tag);
				return false;
			}
		}
		ExUnoLogger.trace("Metrics are the same!");
		return true;
	}
	
	private static boolean sameValue(String thisValue, String otherValue) {
		// Two nulls count as equal, and a single null counts as different.
		return (thisValue == null && otherValue == null) || (thisValue != null && otherValue != null && thisValue.equals(otherValue));
	}
	
	private static boolean sameValue(Number thisValue, Number otherValue) {
		return (thisValue == null && otherValue == null) || (thisValue != null && otherValue != null && thisValue.equals(otherValue));
	}
	
	private static boolean sameValue(Boolean thisValue, Boolean otherValue) {
		return (thisValue == null && otherValue == null) || (thisValue != null && otherValue != null && thisValue.equals(otherValue));
	}
	
	private static ExUnoDataType determineNumericType(Number value) {
		ExUnoLogger.trace("Getting ExUnoDataType for Number:" + value.getClass());
		// The class is matched exactly, not with instanceof, so a subclass of any listed type
		// falls through to the last branch and is treated as FLOAT. The value must be non-null.
		// The constructors throw on null before reaching here, and setValue skips null.
		if (value.getClass().equals(Integer.class) || value.getClass().equals(Long.class)) {
			return ExUnoDataType.INTEGER;
		}
		else if (value.getClass().equals(Double.class) || value.getClass().equals(Float.class)) {
			return ExUnoDataType.FLOAT;
		}
		else if (value.getClass().equals(BigDecimal.class)) {
			// A BigDecimal is always FLOAT, even with no fractional part. new BigDecimal("5")
			// gives FLOAT while Long 5 gives INTEGER, so only the Long one can later become a
			// counter.
			return ExUnoDataType.FLOAT;
		}
		else if (value.getClass().equals(BigInteger.class)) {
			return ExUnoDataType.INTEGER;
		}
		else if (value.getClass().equals(Short.class) || value.getClass().equals(Byte.class)) {
			return ExUnoDataType.INTEGER;
		}
		else if (value.getClass().equals(AtomicInteger.class) || value.getClass().equals(AtomicLong.class)) {
			// The atomic object itself is stored as numberValue, so later changes to it show
			// through the number getters and getStringValue. equals compares it with its own
			// equals, which for AtomicInteger and AtomicLong is identity.
			return ExUnoDataType.INTEGER;
		}
		else {
			// Unknown Number subclasses are treated as floating point
			ExUnoLogger.warn("Found unexpected data type: " + value.getClass());
			return ExUnoDataType.FLOAT;
		}
	}

}
