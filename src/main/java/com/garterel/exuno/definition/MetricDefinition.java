/*
 * Holds the mutable description of one metric type and stamps out ExUnoMetric values that carry
 * it. Fluent setters, each returning this, adjust the class (metric, property or key), data type,
 * units, tags, category, metadata, visibility and external relationship, starting from the
 * constructor's defaults. The toMetric overloads build a metric from the type, label, value,
 * class, units and tags, then copy the relationship, hidden flag and category onto it. They reject
 * the metric when its data type differs from the defined one. toString renders the same settings
 * as indented text.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.ExUnoMetricClass;
import com.garterel.exuno.common.ExUnoRelationshipReferenceType;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.common.InvalidValueException;
import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.health.IHealthIndicator;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.IMetric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MetricDefinition implements IMetricDefinition {
	
	private String type;
	private String typeLabel;
	private ExUnoMetricClass metricClass;
	private ExUnoDataType dataType;
	private ExUnoUnit units;
	private Set<String> tags;
	private String description;
	private ExUnoCategory category;
	/**
	 * Insertion-ordered, so metadata keeps the order it was added in; a key may map to null.
	 */
	private Map<String, String> metadata;
	/**
	 * Defaults to NONE, which toString treats as no relationship and leaves out.
	 */
	private ExUnoRelationshipReferenceType externalRelationshipType = ExUnoRelationshipReferenceType.NONE;
	private boolean hidden = false;
	/**
	 * Stays null unless collectedWhen is called; it only feeds toString.
	 */
	private String collectedWhen;
	
	/**
	 * A fresh definition is a plain string metric with no units, no tags and no category, and its
	 * label doubles as its description.
	 */
	public MetricDefinition(String type, String typeLabel){
		this.type = type;
		this.typeLabel = typeLabel;
		this.metricClass = ExUnoMetricClass.METRIC;
		this.dataType = ExUnoDataType.STRING;
		this.units = ExUnoUnit.UNITLESS;
		this.tags = new HashSet<String>();
		this.description = typeLabel;
		this.category = ExUnoCategory.UNCATEGORIZED;
		this.metadata = new LinkedHashMap<String, String>();
	}
	
	public MetricDefinition asProperty(){
		// Properties and Keys are a mutually exclusive metric class which means a key which has been called with .asProperty() should not be changed
		if(this.metricClass != ExUnoMetricClass.KEY){
			this.metricClass = ExUnoMetricClass.PROPERTY;
		}
		
		return this;
	}
	
	public MetricDefinition asKey(){
		// Properties and Keys are a mutually exclusive metric class which means a property which has been called with .asKey() is overridden to be a key
		this.metricClass = ExUnoMetricClass.KEY;
		return this;
	}
	
	/**
	 * The data type setters overwrite each other, so only the last one called counts; toMetric
	 * checks every built metric against it.
	 */
	public MetricDefinition asString(){
		this.dataType = ExUnoDataType.STRING;
		return this;
	}

	public MetricDefinition asInteger(){
		this.dataType = ExUnoDataType.INTEGER;
		return this;
	}
	
	public MetricDefinition asFloat(){
		this.dataType = ExUnoDataType.FLOAT;
		return this;
	}
	
	public MetricDefinition asBoolean(){
		this.dataType = ExUnoDataType.BOOLEAN;
		return this;
	}
	
	public MetricDefinition asCounter(){
		this.dataType = ExUnoDataType.COUNTER;
		return this;
	}

	/**
	 * A null unit is ignored and keeps the current unit, which starts as UNITLESS.
	 */
	public MetricDefinition withUnits(ExUnoUnit units){		
		if(units != null){
			this.units = units;
		}
		return this;
	}
	
	public MetricDefinition withTag(String tag){
		return withTags(tag);
	}

	public MetricDefinition withTags(String...tags){
		// The varargs are copied into a set first, so repeated tags collapse to one.
		return withTags(new HashSet<String>(Arrays.asList(tags)));
	}
	
	/**
	 * Tags accumulate across calls into the one set; nothing here removes a tag, and a null set is
	 * ignored.
	 */
	public MetricDefinition withTags(Set<String> tags){
		
		if(tags != null){
			this.tags.addAll(tags);
		}
		
		return this;
	}
	
	/**
	 * A null description keeps the current one, which starts as the type label.
	 */
	public MetricDefinition withDescription(String description){
	
		if(description != null){
			this.description = description;
		}
		return this;
	}

	public MetricDefinition withCategory(ExUnoCategory category){
		if(category != null){
			this.category = category;
		}
		return this;
	}

	/**
	 * Wraps the free text in a new ExUnoCategory; a null text keeps the current category.
	 */
	public MetricDefinition withCustomCategory(String category){
		if(category != null){
			this.category = new ExUnoCategory(category);
		}
		return this;
	}

	/**
	 * A null key is ignored, but a null value is stored, and a later put with the same key
	 * replaces the earlier value.
	 */
	public MetricDefinition withMetadata(String key, String value){
		if(key != null){
			this.metadata.put(key, value);
		}
		return this;
	}

	public MetricDefinition withMetadata(Map<String, String> map){
		if(map != null){
			this.metadata.putAll(map);
		}
		return this;
	}
	
	/**
	 * Hides the metrics from users.
	 */
	public MetricDefinition asHidden(){
		this.hidden = true;
		return this;
	}
	
	/**
	 * Says when the metric is collected (e.g. which source metrics it needs).
	 */
	public MetricDefinition collectedWhen(String condition){
		this.collectedWhen = condition;
		return this;
	}
	
	/**
	 * Says which values of the metric are healthy.
	 */
	public MetricDefinition healthyWhen(IHealthIndicator healthIndicator){
		return this;
	}
	
	/**
	 * The four external relationship setters share one field, so the last one called decides the
	 * type.
	 */
	public MetricDefinition asExternalIdentifier(){
		this.externalRelationshipType = ExUnoRelationshipReferenceType.IDENTIFIER;
		return this;
	}
	
	public MetricDefinition asExternalReferenceToParent(){
		this.externalRelationshipType = ExUnoRelationshipReferenceType.REFERENCE_TO_PARENT;
		return this;
	}
	
	public MetricDefinition asExternalReferenceToChild(){
		this.externalRelationshipType = ExUnoRelationshipReferenceType.REFERENCE_TO_CHILD;
		return this;
	}
	
	public MetricDefinition asExternalReferenceToCompanion(){
		this.externalRelationshipType = ExUnoRelationshipReferenceType.REFERENCE_TO_COMPANION;
		return this;
	}
	
	@Override
	public ExUnoRelationshipReferenceType getExternalRelationshipType() {
		return externalRelationshipType;
	}
	
	@Override
	public ExUnoMetric toMetric(String value) throws InvalidValueException {
		// No data type is passed to ExUnoMetric, so the metric works out its own from the value;
		// the check at the end is what enforces the defined type.
		ExUnoMetric metric = new ExUnoMetric(getType(), getTypeLabel(), value, getMetricClass(), getUnits(), getTags());
		metric.setExternalRelationshipType(this.externalRelationshipType);
		metric.setHidden(this.hidden);
		metric.setCategory(this.category);
		// Runs after the copies, so on a mismatch InvalidValueException is thrown and the built
		// metric is discarded.
		assertCorrectDataType(metric);
		
		return metric;
	}
	
	@Override
	public ExUnoMetric toMetric(Number value) throws InvalidValueException {
		ExUnoMetric metric = new ExUnoMetric(getType(), getTypeLabel(), value, getMetricClass(), getUnits(), getTags());
		metric.setExternalRelationshipType(this.externalRelationshipType);
		metric.setHidden(this.hidden);
		
		metric.setCategory(this.category);

		// Counter definitions return early through asCounter and skip the data type check; the
		// category is already set, so counters carry it too.
		if(getDataType().isCounter()){
			return metric.asCounter();
		}

		assertCorrectDataType(metric);
		
		return metric;
	}

	@Override
	public ExUnoMetric toMetric(Boolean value) throws InvalidValueException {
		ExUnoMetric metric = new ExUnoMetric(getType(), getTypeLabel(), value, getMetricClass(), getUnits(), getTags());
		metric.setExternalRelationshipType(this.externalRelationshipType);
		metric.setHidden(this.hidden);
		
		metric.setCategory(this.category);

		assertCorrectDataType(metric);
		
		return metric;
	}
	
	/**
	 * Compares with equals, so any data type the metric reports other than the defined one throws,
	 * and the message names the defined type.
	 */
	private void assertCorrectDataType(IMetric metric) throws InvalidValueException {
		
		if(!metric.getDataType().equals(getDataType())){
			throw new InvalidValueException("Provided value does not match defined type: "+ getDataType());
		}
		
	}
	
	@Override
	public String getType() {
		return this.type;
	}

	@Override
	public String getTypeLabel() {
		return this.typeLabel;
	}
	
	private ExUnoMetricClass getMetricClass() {
		return this.metricClass;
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
	public boolean isString() {
		return this.dataType.isString();
	}
	
	@Override
	public boolean isBoolean() {
		return this.dataType.isBoolean();
	}
	
	@Override
	public boolean isNumeric() {
		return this.dataType.isNumeric();
	}

	@Override
	public boolean isInteger() {
		return this.dataType.isInteger();
	}

	@Override
	public boolean isFloat() {
		return this.dataType.isFloat();
	}
	
	@Override
	public boolean isCounter() {
		return this.dataType.isCounter();
	}

	@Override
	public ExUnoUnit getUnits() {
		return this.units;
	}
	
	@Override
	public ExUnoDataType getDataType() {
		return this.dataType;
	}
	
	/**
	 * Returns the live set, so changes a caller makes show up in this definition and in what later
	 * toMetric calls pass on.
	 */
	@Override
	public Set<String> getTags() {
		return this.tags;
	}
	
	@Override
	public String getDescription() {
		return this.description;
	}
	
	@Override
	public boolean hasTag(String tag) {
		return this.tags.contains(tag);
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
	public @Nullable String getMetadata(String key){
		return this.metadata.get(key);
	}

	/**
	 * Returns the live map, so caller changes alter this definition's metadata.
	 */
	@Override
	public Map<String, String> getMetadataMap(){
		return this.metadata;
	}

	/**
	 * A key mapped to null counts as absent here, unlike containsKey.
	 */
	public boolean hasMetadata(String key){
		return this.metadata.get(key) != null;
	}
	
	@Override
	public String toString(){
		return toString(0);
	}

	@Override 
	public String toString(int spaces){ 
		String indent = "";
        for(int i=0;i<spaces;i++){indent=indent+" ";}
		String type = getType();				
		ExUnoUnit units = getUnits();				
		ExUnoDataType dataType = getDataType();		
		Set<String> tags = getTags();
		
		StringBuffer metricString = new StringBuffer("");
		
		metricString.append(indent+this.getTypeLabel());
		metricString.append("\n"+indent+"  Type:        "+type+" ("+this.metricClass.toString()+")");
		metricString.append("\n"+indent+"  Data Type:   "+dataType);
		// Units, tags, the hidden flag, the external relationship and the collection condition
		// appear only when set away from their defaults, while type, data type, category and
		// description always print.
		if(!units.equals(ExUnoUnit.UNITLESS)){	metricString.append("\n"+indent+"  Units:       "+units); }
		if(tags.size() > 0){ 					metricString.append("\n"+indent+"  Tags:        "+tags); }
		metricString.append("\n"+indent+"  Category:    "+this.category);			
		metricString.append("\n"+indent+"  Description: "+this.description);
		if(hidden){								metricString.append("\n"+indent+"  Hidden:      True"); }
		if(externalRelationshipType != ExUnoRelationshipReferenceType.NONE){ metricString.append("\n"+indent+"  External:    "+externalRelationshipType); }
		if(collectedWhen != null){				metricString.append("\n"+indent+"  Collected When: "+collectedWhen); }
		
		return metricString.toString();
	}
	
}
