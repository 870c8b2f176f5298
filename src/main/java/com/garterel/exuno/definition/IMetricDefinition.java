/*
 * Describes one metric type of a resource: its label, data type, units, tags, description,
 * optional category and string metadata. Flags tell whether it is a metric, property or key and
 * what kind of value it holds. The toMetric overloads turn a String, Number or Boolean into an
 * ExUnoMetric and fail with InvalidValueException. getMetadata is nullable, so callers must handle
 * an absent key.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.ExUnoRelationshipReferenceType;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.common.InvalidValueException;
import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.result.ExUnoMetric;

import java.util.Map;
import java.util.Set;

public interface IMetricDefinition {

	public ExUnoMetric toMetric(String value) throws InvalidValueException;
	public ExUnoMetric toMetric(Number value) throws InvalidValueException;
	public ExUnoMetric toMetric(Boolean value) throws InvalidValueException;
	
	public String getType();
	public String getTypeLabel();
	
	boolean isMetric();
	boolean isProperty();
	boolean isKey();
	
	public boolean isString();
	public boolean isBoolean();
	public boolean isNumeric();
	public boolean isInteger();
	public boolean isFloat();
	public boolean isCounter();
	
	public ExUnoUnit getUnits();
	public ExUnoDataType getDataType();
	public Set<String> getTags();
	public boolean hasTag(String tag);
	
	public String getDescription();	
	public boolean isCategorized();
	public String getCategory();
	
	@Nullable
	public String getMetadata(String key);
	public Map<String, String> getMetadataMap();
	
	public String toString();
	public String toString(int spaces);
	

	/**
	 * How the metrics' values refer to a resource outside the collection result.
	 */
	public ExUnoRelationshipReferenceType getExternalRelationshipType();
}
