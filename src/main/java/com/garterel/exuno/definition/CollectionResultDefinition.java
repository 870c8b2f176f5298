package com.garterel.exuno.definition;

import com.garterel.exuno.common.DefinitionNotFoundException;
import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoEvent;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.ExUnoRelationship;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.IMetric;
import com.garterel.exuno.result.IResource;
import com.garterel.exuno.result.IResourceEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * <p>
 * <code>CollectionResultDefinition</code> is the most general {@link ICollectionResultDefinition} implementation.
 * It is useful when defining the entire possible contents of a Check's {@link com.garterel.exuno.result.CollectionResult}.
 * </p>
 */
public class CollectionResultDefinition implements ICollectionResultDefinition {

	// Internal data structures
	private TreeMap<String, IResourceDefinition> resourceDefinitions = new TreeMap<String, IResourceDefinition>();
	/**
	 * Each relationship is stored under both orders of its Resource types, so looking up (A, B) or
	 * (B, A) finds the same definition.
	 */
	private TreeMap<String, TreeMap<String, IRelationshipDefinition>> relationshipDefinitions = new TreeMap<String, TreeMap<String, IRelationshipDefinition>>();
	/**
	 * Holds each relationship once, even though the nested map holds it under two keys. Being a
	 * HashSet, its iteration order is undefined.
	 */
	private Set<IRelationshipDefinition> flatRelationshipDefinitions = new HashSet<IRelationshipDefinition>();
	/**
	 * Keyed by error type, so toString lists errors alphabetically.
	 */
	private TreeMap<String, IErrorDefinition> errorDefinitions = new TreeMap<String, IErrorDefinition>();


	@Override
	public Collection<IResourceDefinition> getResourceDefinitions() {
		// A view of the map ordered by Resource type. Definitions added later show through it.
		return resourceDefinitions.values();
	}

	@Override
	public Collection<IRelationshipDefinition> getRelationshipDefinitions() {
		// The set itself is returned, so its order is undefined. toString sorts a copy before
		// printing.
		return flatRelationshipDefinitions;
	}

	@Override
	public IResourceDefinition getResourceDefinition(String resourceType) throws DefinitionNotFoundException {
		// With natural ordering, a null type makes TreeMap.get throw NullPointerException rather
		// than DefinitionNotFoundException.
		IResourceDefinition resourceDefinition = resourceDefinitions.get(resourceType);
		if (resourceDefinition == null) {
			String message = "Unable to find definition for Resource type: " + resourceType;
			ExUnoLogger.warn(message);
			throw new DefinitionNotFoundException(message);
		}
		else {
			return resourceDefinition;
		}
	}

	@Override
	public IMetricDefinition getMetricDefinition(String resourceType, String metricType) throws DefinitionNotFoundException {
		// An unknown Resource type throws before the metric lookup. A missing metric is handled by
		// the resource definition.
		IResourceDefinition resourceDefinition = getResourceDefinition(resourceType);
		return resourceDefinition.getMetricDefinition(metricType);
	}

	@Override
	public IEventDefinition getEventDefinition(String resourceType, String eventType) throws DefinitionNotFoundException {
		IResourceDefinition resourceDefinition = getResourceDefinition(resourceType);
		return resourceDefinition.getEventDefinition(eventType);
	}

	@Override
	public IRelationshipDefinition getRelationshipDefinition(String resourceTypeOne, String resourceTypeTwo) throws DefinitionNotFoundException {
		// Check if we have any Relationships for the first Resource type
		TreeMap<String, IRelationshipDefinition> resourceTypeOneRelationshipTypes = relationshipDefinitions.get(resourceTypeOne);
		// This first check separates "no relationships for this type at all" from "none with this
		// pair", which gives a more specific message. Because both orders are stored, argument
		// order does not change the outcome.
		if (resourceTypeOneRelationshipTypes == null) {
			String message = "Unable to find any Relationship definitions for Resource type: " + resourceTypeOne;
			ExUnoLogger.warn(message);
			throw new DefinitionNotFoundException(message);
		}
		else {
			// Check if the first Resource type has any Relationship to the second Resource type
			IRelationshipDefinition resourceTypeOneToTwoRelationship = resourceTypeOneRelationshipTypes.get(resourceTypeTwo);
			if (resourceTypeOneToTwoRelationship == null) {
				String message = "Unable to find Relationship definition between Resource type '" + resourceTypeOne + "' and Resource type '" + resourceTypeTwo + "'";
				ExUnoLogger.warn(message);
				throw new DefinitionNotFoundException(message);
			}
			// Otherwise, we should be good to go
			else {
				return resourceTypeOneToTwoRelationship;
			}
		}
	}


	@Override
	public IErrorDefinition getErrorDefinition(String errorType) throws DefinitionNotFoundException {
		IErrorDefinition errorDefinition = errorDefinitions.get(errorType);
		if (errorDefinition == null) {
			// Unlike the other lookups, this one throws without logging a warning.
			throw new DefinitionNotFoundException("Unable to find definition for Error type: " + errorType);
		}
		return errorDefinition;
	}

	@Override
	public ExUnoResource toResource(String resourceType) throws ExUnoException {
		// Every toResource, toMetric and toEvent overload first resolves the definition by type,
		// so an unknown type throws DefinitionNotFoundException before any building starts.
		return getResourceDefinition(resourceType).toResource();
	}

	@Override
	public ExUnoResource toResource(String resourceType, IMetric metric) throws ExUnoException {
		return getResourceDefinition(resourceType).toResource(metric);
	}

	@Override
	public ExUnoResource toResource(String resourceType, IMetric... metrics) throws ExUnoException {
		return getResourceDefinition(resourceType).toResource(metrics);
	}

	@Override
	public ExUnoResource toResource(String resourceType, Collection<? extends IMetric> metrics) throws ExUnoException {
		return getResourceDefinition(resourceType).toResource(metrics);
	}

	@Override
	public ExUnoResource toResource(String resourceType, Collection<? extends IMetric> metrics,
			Collection<? extends IResourceEvent> events) throws ExUnoException {
		return getResourceDefinition(resourceType).toResource(metrics, events);
	}

	@Override
	public ExUnoResource toResource(String resourceType, String name) throws ExUnoException {
		return getResourceDefinition(resourceType).toResource(name);
	}

	@Override
	public ExUnoResource toResource(String resourceType, String name, IMetric metric) throws ExUnoException {
		return getResourceDefinition(resourceType).toResource(name, metric);
	}

	@Override
	public ExUnoResource toResource(String resourceType, String name, IMetric... metrics) throws ExUnoException {
		return getResourceDefinition(resourceType).toResource(name, metrics);
	}

	@Override
	public ExUnoResource toResource(String resourceType, String name, Collection<? extends IMetric> metrics) throws ExUnoException {
		return getResourceDefinition(resourceType).toResource(name, metrics);
	}

	@Override
	public ExUnoResource toResource(String resourceType, String name, Collection<? extends IMetric> metrics,
			Collection<? extends IResourceEvent> events) throws ExUnoException {
		return getResourceDefinition(resourceType).toResource(name, metrics, events);
	}

	@Override
	public ExUnoMetric toMetric(String resourceType, String metricType, String metricValue) throws ExUnoException {
		return getMetricDefinition(resourceType, metricType).toMetric(metricValue);
	}

	@Override
	public ExUnoMetric toMetric(String resourceType, String metricType, Number metricValue) throws ExUnoException {
		return getMetricDefinition(resourceType, metricType).toMetric(metricValue);
	}

	@Override
	public ExUnoMetric toMetric(String resourceType, String metricType, Boolean metricValue) throws ExUnoException {
		return getMetricDefinition(resourceType, metricType).toMetric(metricValue);
	}

	@Override
	public ExUnoEvent toEvent(String resourceType, String eventType, String message) throws ExUnoException {
		return getEventDefinition(resourceType, eventType).toEvent(message);
	}

	@Override
	public ExUnoEvent toEvent(String resourceType, String eventType, IResourceEvent.Severity severity, String message) throws ExUnoException {
		return getEventDefinition(resourceType, eventType).toEvent(severity, message);
	}

	@Override
	public ExUnoEvent toEvent(String resourceType, String eventType, String message, String recommendation) throws ExUnoException {
		return getEventDefinition(resourceType, eventType).toEvent(message, recommendation);
	}

	@Override
	public ExUnoEvent toEvent(String resourceType, String eventType, IResourceEvent.Severity severity, String message,
			String recommendation) throws ExUnoException {
		return getEventDefinition(resourceType, eventType).toEvent(severity, message, recommendation);
	}

	@Override
	public ExUnoRelationship toRelationship(IResource resourceOne, IResource resourceTwo) throws ExUnoException {
		// The types are taken from the resources themselves. Either order resolves, and the
		// resources are passed on in the order given.
		return getRelationshipDefinition(resourceOne.getType(), resourceTwo.getType()).toRelationship(resourceOne, resourceTwo);
	}


	/**
	 * <p>
	 * Sets a single Resource definition of a Resource type to be contained. This definition is used
	 * by the Resource type to unambiguously validate the return of {@link com.garterel.exuno.result.ExUnoResource}s.
	 * </p>
	 *
	 * @param resourceDefinition A single Resource definition for a Resource type returned by the Check
	 * @return This instance of {@link com.garterel.exuno.definition.CollectionResultDefinition} for method-chaining.
	 * @see com.garterel.exuno.definition.CollectionResultDefinition#withResourceDefinitions(IResourceDefinition...)
	 * @see com.garterel.exuno.definition.CollectionResultDefinition#withResourceDefinitions(Collection)
	 */
	public CollectionResultDefinition with(IResourceDefinition resourceDefinition) throws DuplicateEntryException {
		// The resource overload rejects duplicate types, while the relationship overload replaces
		// an existing pair without error.
		return withResourceDefinitions(resourceDefinition);
	}

	/**
	 * <p>
	 * Sets a single Resource definition of a Resource type to be contained. This definition is used
	 * by the Resource type to unambiguously validate the return of {@link com.garterel.exuno.result.ExUnoResource}s.
	 * </p>
	 *
	 * @param resourceDefinition A single Resource definition for a Resource type returned by the Check
	 * @return This instance of {@link com.garterel.exuno.definition.CollectionResultDefinition} for method-chaining.
	 * @see com.garterel.exuno.definition.CollectionResultDefinition#withResourceDefinitions(IResourceDefinition...)
	 * @see com.garterel.exuno.definition.CollectionResultDefinition#withResourceDefinitions(Collection)
	 */
	public CollectionResultDefinition withResourceDefinition(IResourceDefinition resourceDefinition) throws DuplicateEntryException {
		return withResourceDefinitions(resourceDefinition);
	}

	/**
	 * <p>
	 * Sets a collection of Resource definitions for Resource types to be contained. These definitions are used
	 * by the Resource types to unambiguously validate the return of {@link com.garterel.exuno.result.ExUnoResource}s.
	 * </p>
	 *
	 * @param resourceDefinitions A collection of Resource definitions for Resource types returned by the Check
	 * @return This instance of {@link com.garterel.exuno.definition.CollectionResultDefinition} for method-chaining.
	 * @see com.garterel.exuno.definition.CollectionResultDefinition#withResourceDefinitions(Collection)
	 */
	public CollectionResultDefinition withResourceDefinitions(IResourceDefinition... resourceDefinitions) throws DuplicateEntryException {
		return withResourceDefinitions(Arrays.asList(resourceDefinitions));
	}

	/**
	 * <p>
	 * Sets a collection of Resource definitions for Resource types to be contained. These definitions are used
	 * by the Resource types to unambiguously validate the return of {@link com.garterel.exuno.result.ExUnoResource}s.
	 * </p>
	 *
	 * @param resourceDefinitions A collection of Resource definitions for Resource types returned by the Check
	 * @return This instance of {@link com.garterel.exuno.definition.CollectionResultDefinition} for method-chaining.
	 */
	public CollectionResultDefinition withResourceDefinitions(Collection<IResourceDefinition> resourceDefinitions) throws DuplicateEntryException {
		for (IResourceDefinition resourceDefinition : resourceDefinitions) {
			// Checked item by item, so definitions before a duplicate are already added when the
			// exception is thrown. A duplicate within the same call is caught too.
			if (this.resourceDefinitions.containsKey(resourceDefinition.getType())) {
				String message = "Duplicate resource definition found with type " + resourceDefinition.getType();
				ExUnoLogger.error(message);
				throw new DuplicateEntryException(message);
			}
			this.resourceDefinitions.put(resourceDefinition.getType(), resourceDefinition);
		}
		return this;
	}

	/**
	 * <p>
	 * Sets a single Relationship definition between two Resource types to be contained. This definition is used
	 * by the Resource type to unambiguously validate the return of {@link com.garterel.exuno.result.ExUnoRelationship}s.
	 * </p>
	 *
	 * @param relationshipDefinition A single Relationship definition between two Resource types returned by the Check
	 * @return This instance of {@link com.garterel.exuno.definition.CollectionResultDefinition} for method-chaining.
	 * @see com.garterel.exuno.definition.CollectionResultDefinition#withRelationshipDefinitions(IRelationshipDefinition...)
	 * @see com.garterel.exuno.definition.CollectionResultDefinition#withRelationshipDefinitions(Collection)
	 */
	public CollectionResultDefinition with(IRelationshipDefinition relationshipDefinition) {
		// Never throws on a duplicate. A later definition for the same pair replaces the earlier
		// one in both directions.
		return withRelationshipDefinition(relationshipDefinition);
	}

	/**
	 * <p>
	 * Sets a single Relationship definition between two Resource types to be contained. This definition is used
	 * by the Resource type to unambiguously validate the return of {@link com.garterel.exuno.result.ExUnoRelationship}s.
	 * </p>
	 *
	 * @param relationshipDefinition A single Relationship definition between two Resource types returned by the Check
	 * @return This instance of {@link com.garterel.exuno.definition.CollectionResultDefinition} for method-chaining.
	 * @see com.garterel.exuno.definition.CollectionResultDefinition#withRelationshipDefinitions(IRelationshipDefinition...)
	 * @see com.garterel.exuno.definition.CollectionResultDefinition#withRelationshipDefinitions(Collection)
	 */
	public CollectionResultDefinition withRelationshipDefinition(IRelationshipDefinition relationshipDefinition) {
		putRelationshipDefinition(relationshipDefinition);
		return this;
	}

	/**
	 * <p>
	 * Sets a collection of Relationship definitions between two Resource types to be contained. These definitions are used
	 * by the Resource types to unambiguously validate the return of {@link com.garterel.exuno.result.ExUnoRelationship}s.
	 * </p>
	 *
	 * @param relationshipDefinitions A collection of Relationship definitions between two Resource types returned by the Check
	 * @return This instance of {@link com.garterel.exuno.definition.CollectionResultDefinition} for method-chaining.
	 * @see com.garterel.exuno.definition.CollectionResultDefinition#withRelationshipDefinitions(Collection)
	 */
	public CollectionResultDefinition withRelationshipDefinitions(IRelationshipDefinition... relationshipDefinitions) {
		return withRelationshipDefinitions(Arrays.asList(relationshipDefinitions));
	}

	/**
	 * <p>
	 * Sets a collection of Relationship definitions between two Resource types to be contained. These definitions are used
	 * by the Resource types to unambiguously validate the return of {@link com.garterel.exuno.result.ExUnoRelationship}s.
	 * </p>
	 *
	 * @param relationshipDefinitions A collection of Relationship definitions between two Resource types returned by the Check
	 * @return This instance of {@link com.garterel.exuno.definition.CollectionResultDefinition} for method-chaining.
	 */
	public CollectionResultDefinition withRelationshipDefinitions(Collection<IRelationshipDefinition> relationshipDefinitions) {
		for (IRelationshipDefinition relationshipDefinition : relationshipDefinitions) {
			putRelationshipDefinition(relationshipDefinition);
		}
		return this;
	}

	/**
	 * <p>
	 * Sets Error definitions: the kinds of error the Check may record during collection.
	 * </p>
	 *
	 * @param errorDefinitions A collection of Error definitions
	 * @return This instance of {@link com.garterel.exuno.definition.CollectionResultDefinition} for method-chaining.
	 */
	public CollectionResultDefinition withErrorDefinitions(Collection<? extends IErrorDefinition> errorDefinitions) throws DuplicateEntryException {
		for (IErrorDefinition errorDefinition : errorDefinitions) {
			// As with resources, errors added before the duplicate stay registered when this
			// throws.
			if (this.errorDefinitions.containsKey(errorDefinition.getType())) {
				String message = "Duplicate error definition found with type " + errorDefinition.getType();
				ExUnoLogger.error(message);
				throw new DuplicateEntryException(message);
			}
			this.errorDefinitions.put(errorDefinition.getType(), errorDefinition);
		}
		return this;
	}

	@Override
	public String toString() {
		ExUnoLogger.trace("Stringifying CollectionResult");
		StringBuffer resultString = new StringBuffer("-------------------------");
		resultString.append("\n--- Collection Result ---\n");
		resultString.append("-------------------------");
		// Sections appear only when non-empty, so an empty definition prints only the header.
		if (resourceDefinitions.values().size() > 0) {
			resultString.append("\n\n  --- Resources ---" + resourcesToString());
		}
		if (relationshipDefinitions.values().size() > 0) {
			resultString.append("\n\n  --- Relationships ---" + relationshipsToString());
		}
		if (errorDefinitions.size() > 0) {
			resultString.append("\n\n  --- Errors ---");
			for (IErrorDefinition errorDefinition : errorDefinitions.values()) {
				resultString.append("\n\n" + errorDefinition.toString(4));
			}
		}
		return resultString.toString();
	}

	private String resourcesToString() {
		StringBuffer resourceString = new StringBuffer("");
		for (IResourceDefinition resourceDefinition : resourceDefinitions.values()) {
			resourceString.append("\n\n" + resourceDefinition.toString(4));
		}
		return resourceString.toString();
	}

	private String relationshipsToString() {
		StringBuffer relationshipString = new StringBuffer("");
		// Sorted because the flat set is a HashSet with no stable order. Sorting keeps the printed
		// output the same from run to run.
		for (IRelationshipDefinition relationshipDefinition : sortRelationships(flatRelationshipDefinitions)) {
			relationshipString.append("\n\n" + relationshipDefinition.toString(4));
		}
		return relationshipString.toString();
	}

	private void putRelationshipDefinition(IRelationshipDefinition relationshipDefinition) {
		// A later definition for the same pair of Resource types replaces the earlier one in the lookup and in the flat set
		TreeMap<String, IRelationshipDefinition> resourceOneRelationshipDefinitions = relationshipDefinitions.get(relationshipDefinition.getResourceOneType());
		if (resourceOneRelationshipDefinitions == null) {
			resourceOneRelationshipDefinitions = new TreeMap<String, IRelationshipDefinition>();
			relationshipDefinitions.put(relationshipDefinition.getResourceOneType(), resourceOneRelationshipDefinitions);
		}
		// put returns the definition that was previously stored for this pair, or null. Removing
		// it drops the replaced definition from the flat set, and removing null does nothing. For
		// example, registering def1 for A–B and then def2 for B–A leaves only def2 in the set.
		flatRelationshipDefinitions.remove(resourceOneRelationshipDefinitions.put(relationshipDefinition.getResourceTwoType(), relationshipDefinition));
		// For a self-relationship (A–A), this is the same inner map and key as above, so the put
		// returns the definition just stored and removes it.
		TreeMap<String, IRelationshipDefinition> resourceTwoRelationshipDefinitions = relationshipDefinitions.get(relationshipDefinition.getResourceTwoType());
		if (resourceTwoRelationshipDefinitions == null) {
			resourceTwoRelationshipDefinitions = new TreeMap<String, IRelationshipDefinition>();
			relationshipDefinitions.put(relationshipDefinition.getResourceTwoType(), resourceTwoRelationshipDefinitions);
		}
		flatRelationshipDefinitions.remove(resourceTwoRelationshipDefinitions.put(relationshipDefinition.getResourceOneType(), relationshipDefinition));
		// Must come after both removes, which may have removed this same object, for example for
		// A–A or when the same definition is registered again.
		flatRelationshipDefinitions.add(relationshipDefinition);
	}

	private List<IRelationshipDefinition> sortRelationships(Set<IRelationshipDefinition> relationshipDefinitions) {
		List<IRelationshipDefinition> relationshipDefinitionList = new ArrayList<IRelationshipDefinition>();
		relationshipDefinitionList.addAll(relationshipDefinitions);
		Collections.sort(relationshipDefinitionList, new Comparator<IRelationshipDefinition>() {
			public int compare(IRelationshipDefinition relationshipDefinition1, IRelationshipDefinition relationshipDefinition2) {
				// Ordered by toString text. Collections.sort is stable, so definitions with equal
				// text keep the set's iteration order.
				return relationshipDefinition1.toString().compareTo(relationshipDefinition2.toString());
			}
		});
		return relationshipDefinitionList;
	}

}
