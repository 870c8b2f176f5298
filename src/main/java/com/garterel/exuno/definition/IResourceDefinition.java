/*
 * Declares the contract for a resource type. It builds ExUnoResource values from metrics and
 * events, optionally under a given name. It also builds single ExUnoMetric and ExUnoEvent values
 * by type string. Beyond that it exposes the resource's type, label and metadata, and lists or
 * looks up the metric and event definitions it holds. Every toResource overload declares
 * KeyNotSpecifiedException, while the metric and event factories declare the wider ExUnoException.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.common.DefinitionNotFoundException;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.common.KeyNotSpecifiedException;
import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.result.ExUnoEvent;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.IMetric;
import com.garterel.exuno.result.IResourceEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IResourceDefinition {

	public ExUnoResource toResource() throws KeyNotSpecifiedException;
	public ExUnoResource toResource(IMetric... metrics) throws KeyNotSpecifiedException;
	public ExUnoResource toResource(Collection<? extends IMetric> metrics) throws KeyNotSpecifiedException;

	/**
	 * The events-only overloads take a List, not a Collection, so a Set of events matches no
	 * single-argument overload. Pass a Set through the two-collection form with an empty metric
	 * collection instead.
	 */
	public ExUnoResource toResource(List<? extends IResourceEvent> events) throws KeyNotSpecifiedException;
	
	public ExUnoResource toResource(Collection<? extends IMetric> metrics, Collection<? extends IResourceEvent> events) throws KeyNotSpecifiedException;
	
	public ExUnoResource toResource(String name) throws KeyNotSpecifiedException;
	public ExUnoResource toResource(String name, IMetric... metrics) throws KeyNotSpecifiedException;
	public ExUnoResource toResource(String name, Collection<? extends IMetric> metrics) throws KeyNotSpecifiedException;

	public ExUnoResource toResource(String name, List<? extends IResourceEvent> events) throws KeyNotSpecifiedException;
	
	public ExUnoResource toResource(String name, Collection<? extends IMetric> metrics, Collection<? extends IResourceEvent> events) throws KeyNotSpecifiedException;
	
	/**
	 * These three overloads split by value kind (text, number, flag), matching the toMetric
	 * overloads of IMetricDefinition, but here the target metric is picked by its type string.
	 */
	public ExUnoMetric toMetric(String type, String value) throws ExUnoException;
	public ExUnoMetric toMetric(String type, Number value) throws ExUnoException;
	public ExUnoMetric toMetric(String type, Boolean value) throws ExUnoException;
	
	public ExUnoEvent toEvent(String type, String description) throws ExUnoException;
	public ExUnoEvent toEvent(String type, IResourceEvent.Severity severity, String description) throws ExUnoException;
	public ExUnoEvent toEvent(String type, String shortDescription, String description) throws ExUnoException;
	public ExUnoEvent toEvent(String type, IResourceEvent.Severity severity, String shortDescription, String description) throws ExUnoException;
	
	public String getType();
	public String getTypeLabel();
	
	public @Nullable String getMetadata(String key);
	public Map<String, String> getMetadataMap();
	
	public ArrayList<IMetricDefinition> getMetricDefinitions();
	public ArrayList<IMetricDefinition> getKeyDefinitions();
	public ArrayList<IMetricDefinition> getNonKeyDefinitions();
	public ArrayList<IMetricDefinition> getNonKeyPropertyDefinitions();
	public ArrayList<IEventDefinition> getEventDefinitions();

	/**
	 * Both lookups declare the checked DefinitionNotFoundException, so callers must handle a type
	 * string that names no held definition.
	 */
	public IMetricDefinition getMetricDefinition(String type) throws DefinitionNotFoundException;
	public IEventDefinition getEventDefinition(String type) throws DefinitionNotFoundException;	
	
	/**
	 * Redeclaring toString does not oblige implementers to override it, since Object already
	 * supplies one.
	 */
	@Override
	public String toString();
	public String toString(int spaces);
	
}
