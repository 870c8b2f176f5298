/*
 * Declares the contract that ExUnoDefinition delegates to for collection results. It covers
 * lookups of resource, metric, event, relationship and error definitions by type, and builders
 * that turn raw values into resources, metrics, events and relationships. Metric and event
 * definitions are addressed by their resource type plus their own type, and relationship
 * definitions by two resource types. Lookups declare DefinitionNotFoundException, while builders
 * declare ExUnoException.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.common.DefinitionNotFoundException;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.result.ExUnoEvent;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.ExUnoRelationship;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.IMetric;
import com.garterel.exuno.result.IResource;
import com.garterel.exuno.result.IResourceEvent;

import java.util.Collection;

/**
 * Part of the definition tree that is responsible for holding the Collection Result Definitions, as well
 * as provides the basic getter access for results. This includes ResourceDefinitions, and their MetricDefinitions,
 * EventDefinitions, and RelationshipDefinitions. It also provides the toMethods for creating results.
 */
public interface ICollectionResultDefinition {

	/**
	 * The two collection getters expose all resource and relationship definitions, whereas the
	 * lookups below select one by type.
	 */
	public Collection<IResourceDefinition> getResourceDefinitions();
	public Collection<IRelationshipDefinition> getRelationshipDefinitions();
	/**
	 * Each single lookup declares DefinitionNotFoundException, the same exception ExUnoDefinition
	 * throws when no collection definition is set for the thread.
	 */
	public IResourceDefinition getResourceDefinition(String resourceType) throws DefinitionNotFoundException;
	public IMetricDefinition getMetricDefinition(String resourceType, String metricType) throws DefinitionNotFoundException;
	public IEventDefinition getEventDefinition(String resourceType, String eventType) throws DefinitionNotFoundException;
	public IRelationshipDefinition getRelationshipDefinition(String resourceTypeOne, String resourceTypeTwo) throws DefinitionNotFoundException;
	public IErrorDefinition getErrorDefinition(String errorType) throws DefinitionNotFoundException;

	/**
	 * The resource builders come in two parallel groups of five, first without and then with a
	 * name. Each group takes nothing, one metric, varargs metrics, a metric collection, or metrics
	 * plus events.
	 */
	public ExUnoResource toResource(String resourceType) throws ExUnoException;
	public ExUnoResource toResource(String resourceType, IMetric metric) throws ExUnoException;
	public ExUnoResource toResource(String resourceType, IMetric... metrics) throws ExUnoException;
	public ExUnoResource toResource(String resourceType, Collection<? extends IMetric> metrics) throws ExUnoException;
	public ExUnoResource toResource(String resourceType, Collection<? extends IMetric> metrics, Collection<? extends IResourceEvent> events) throws ExUnoException;

	public ExUnoResource toResource(String resourceType, String name) throws ExUnoException;
	public ExUnoResource toResource(String resourceType, String name, IMetric metric) throws ExUnoException;
	public ExUnoResource toResource(String resourceType, String name, IMetric... metrics) throws ExUnoException;
	public ExUnoResource toResource(String resourceType, String name, Collection<? extends IMetric> metrics) throws ExUnoException;
	public ExUnoResource toResource(String resourceType, String name, Collection<? extends IMetric> metrics, Collection<? extends IResourceEvent> events) throws ExUnoException;
	
	/**
	 * Metric values arrive as a String, Number or Boolean and are tied to a metric type under a
	 * resource type.
	 */
	public ExUnoMetric toMetric(String resourceType, String metricType, String metricValue) throws ExUnoException;
	public ExUnoMetric toMetric(String resourceType, String metricType, Number metricValue) throws ExUnoException;
	public ExUnoMetric toMetric(String resourceType, String metricType, Boolean metricValue) throws ExUnoException;
	
	/**
	 * These four event builders match the four IEventDefinition.toEvent overloads, with the
	 * resource and event types added in front.
	 */
	public ExUnoEvent toEvent(String resourceType, String eventType, String message) throws ExUnoException;
	public ExUnoEvent toEvent(String resourceType, String eventType, IResourceEvent.Severity severity, String message) throws ExUnoException;
	public ExUnoEvent toEvent(String resourceType, String eventType, String message, String recommendation) throws ExUnoException;
	public ExUnoEvent toEvent(String resourceType, String eventType, IResourceEvent.Severity severity, String message, String recommendation) throws ExUnoException;
	
	/**
	 * The only builder that takes resources instead of type names.
	 */
	public ExUnoRelationship toRelationship(IResource resourceOne, IResource resourceTwo) throws ExUnoException;

}
