/*
 * Holds a collection's resources, relationships, errors and context, and answers lookups over
 * them. Resources sit in an insertion-ordered map keyed by unique id, so a later resource with the
 * same id replaces the earlier one. Relationships sit in a list that addRelationship keeps free of
 * equal duplicates. Lookups scan these structures and return new lists, so changing a returned
 * list does not change the result. withContext builds a changed copy and leaves this result as it
 * is.
 */
package com.garterel.exuno.result;

import com.garterel.exuno.logging.ExUnoLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The {@link ICollectionResult} collectors build: the resources found, keyed by unique id, the relationships between
 * them, and the errors recorded during the collection (added by the {@link com.garterel.exuno.DataProvider}).
 */
public class ExUnoCollectionResult implements ICollectionResult {

	/**
	 * Keyed by unique id in insertion order. getResources and the type lookups return resources in
	 * this order, while toString sorts a copy of its own.
	 */
	private final LinkedHashMap<String, IResource> resources = new LinkedHashMap<String, IResource>();
	private final ArrayList<IRelationship> relationships = new ArrayList<IRelationship>();
	/**
	 * Filled by addErrors and the context copies. toString prints an Errors section only when this
	 * is non-empty.
	 */
	private final ArrayList<IError> errors = new ArrayList<IError>();
	/**
	 * Filled only in the copies withContext makes, so a result built with the constructor has an
	 * empty context and toString prints no Context section.
	 */
	private final LinkedHashMap<String, String> context = new LinkedHashMap<String, String>();

	public ExUnoCollectionResult() {
	}

	// ------------------------------------------------------------------------ building

	public void addResource(IResource resource) {
		// Because put replaces, a second resource with the same unique id overwrites the first but
		// keeps the first one's place in the map order.
		resources.put(resource.getUniqueId(), resource);
	}

	public void addResources(Collection<? extends IResource> resources) {
		for (IResource resource : resources) {
			addResource(resource);
		}
	}

	/**
	 * Adds the resources of another result (not its relationships).
	 */
	public void addResources(ICollectionResult other) {
		addResources(other.getResources());
	}

	public void addRelationship(IRelationship relationship) {
		// Duplicates are found with equals through a linear scan, so adding n relationships takes
		// on the order of n squared comparisons.
		if (!hasRelationship(relationship)) {
			relationships.add(relationship);
		}
	}

	public void addRelationships(Collection<? extends IRelationship> relationships) {
		for (IRelationship relationship : relationships) {
			addRelationship(relationship);
		}
	}

	/**
	 * Adds the relationships of another result (not its resources).
	 */
	public void addRelationships(ICollectionResult other) {
		addRelationships(other.getRelationships());
	}

	public ExUnoCollectionResult withResources(Collection<? extends IResource> resources) {
		addResources(resources);
		return this;
	}

	public ExUnoCollectionResult withRelationships(Collection<? extends IRelationship> relationships) {
		addRelationships(relationships);
		return this;
	}

	/**
	 * Adds errors recorded during the collection.
	 */
	public void addErrors(Collection<? extends IError> errors) {
		// Errors are appended as given, with no duplicate check, so the same error added twice
		// appears twice.
		this.errors.addAll(errors);
	}

	/**
	 * @return the errors recorded during the collection
	 */
	public ArrayList<IError> getErrors() {
		return new ArrayList<IError>(errors);
	}

	// ------------------------------------------------------------------------ lookups

	/**
	 * Finds the children of the given type of a resource: the other ends of the parent/child relationships in which
	 * the resource is the parent.
	 *
	 * @param parentId  unique id of the parent resource
	 * @param childType type of the children wanted
	 * @return the children found in this result
	 */
	public Collection<IResource> getChildrenOf(String parentId, String childType) {
		List<IResource> children = new ArrayList<IResource>();
		for (IRelationship relationship : relationships) {
			// Only parent/child relationships count. The parent may be listed at either end, so
			// both ends are checked. A child id with no resource in this result is skipped.
			if (relationship.getType() != IRelationship.Type.PARENT_CHILD) {
				continue;
			}
			String childId = null;
			if (relationship.getResourceOneId().equals(parentId) && relationship.getResourceOneRole() == IRelationship.Role.PARENT
					&& relationship.getResourceTwoType().equals(childType)) {
				childId = relationship.getResourceTwoId();
			} else if (relationship.getResourceTwoId().equals(parentId) && relationship.getResourceTwoRole() == IRelationship.Role.PARENT
					&& relationship.getResourceOneType().equals(childType)) {
				childId = relationship.getResourceOneId();
			}
			IResource child = childId == null ? null : resources.get(childId);
			// Two different relationships can link the same pair, e.g. one listing the parent
			// first and one listing it second; contains keeps the child only once.
			if (child != null && !children.contains(child)) {
				children.add(child);
			}
		}
		return children;
	}

	/**
	 * Finds the relationships of a resource whose other end is a resource of the given type.
	 *
	 * @param resourceId unique id of the resource
	 * @param otherType  type of the resource at the other end
	 * @return the relationships found in this result
	 */
	public ArrayList<IRelationship> getRelationshipsToType(String resourceId, String otherType) {
		ArrayList<IRelationship> found = new ArrayList<IRelationship>();
		for (IRelationship relationship : relationships) {
			// Either end may be the given resource, and the relationship's own type is ignored.
			// For resource "a" and type "disk", both a→d1 and d2→a match when d1 and d2 are disks.
			if ((relationship.getResourceOneId().equals(resourceId) && relationship.getResourceTwoType().equals(otherType))
					|| (relationship.getResourceTwoId().equals(resourceId) && relationship.getResourceOneType().equals(otherType))) {
				found.add(relationship);
			}
		}
		return found;
	}

	@Override
	public boolean hasResourceType(String resourceType) {
		// Builds the full type set on every call, so each check scans all resources.
		return getResourceTypes().contains(resourceType);
	}

	@Override
	public Set<String> getResourceTypes() {
		Set<String> types = new LinkedHashSet<String>();
		for (IResource resource : resources.values()) {
			types.add(resource.getType());
		}
		return types;
	}

	@Override
	public IResource getResourceById(String resourceId) {
		return resources.get(resourceId);
	}

	@Override
	public boolean hasResource(String resourceId) {
		return resources.containsKey(resourceId);
	}

	@Override
	public ArrayList<IResource> getResourcesOfType(String resourceType) {
		ArrayList<IResource> ofType = new ArrayList<IResource>();
		for (IResource resource : resources.values()) {
			if (resource.getType().equals(resourceType)) {
				ofType.add(resource);
			}
		}
		return ofType;
	}

	@Override
	public ArrayList<IResource> getResources() {
		return new ArrayList<IResource>(resources.values());
	}

	@Override
	public ArrayList<IResource> getResourcesWithMetricType(String resourceType, String metricType) {
		return getResourcesWithMetricTypes(resourceType, Arrays.asList(metricType));
	}

	@Override
	public ArrayList<IResource> getResourcesWithMetricTypes(String resourceType, String... metricTypes) {
		return getResourcesWithMetricTypes(resourceType, Arrays.asList(metricTypes));
	}

	@Override
	public ArrayList<IResource> getResourcesWithMetricTypes(String resourceType, Collection<String> metricTypes) {
		ArrayList<IResource> found = new ArrayList<IResource>();
		// A resource is kept only if it has every listed metric; an empty list keeps every
		// resource of the type.
		for (IResource resource : getResourcesOfType(resourceType)) {
			boolean hasAll = true;
			for (String metricType : metricTypes) {
				hasAll = hasAll && resource.hasMetric(metricType);
			}
			if (hasAll) {
				found.add(resource);
			}
		}
		return found;
	}

	@Override
	public ArrayList<IResource> getResourcesWithMetricValue(String resourceType, String metricType, String metricValue) {
		ArrayList<IResource> found = new ArrayList<IResource>();
		for (IResource resource : getResourcesWithMetricType(resourceType, metricType)) {
			IMetric metric = resource.getMetric(metricType);
			// The value is read by the metric's kind (string, then boolean, otherwise number) and
			// compared as text. A null value never matches, and a Double 5.0 matches only "5.0",
			// not "5".
			Object value = metric.isString() ? metric.getStringValue()
					: metric.isBoolean() ? metric.getBooleanValue() : metric.getNumberValue();
			if (value != null && value.toString().equals(metricValue)) {
				found.add(resource);
			}
		}
		return found;
	}

	@Override
	public ArrayList<IRelationship> getRelationships() {
		return new ArrayList<IRelationship>(relationships);
	}

	@Override
	public ArrayList<IRelationship> getRelationships(String relationshipType) {
		ArrayList<IRelationship> ofType = new ArrayList<IRelationship>();
		for (IRelationship relationship : relationships) {
			// Compares with the enum constant's name, ignoring case, so "parent_child" and
			// "PARENT_CHILD" both match.
			if (relationship.getType().name().equalsIgnoreCase(relationshipType)) {
				ofType.add(relationship);
			}
		}
		return ofType;
	}

	@Override
	public IRelationship getRelationship(String fromResourceId, String toResourceId) {
		for (IRelationship relationship : relationships) {
			// Direction matters: only a relationship with fromResourceId as resource one and
			// toResourceId as resource two is found. The first such in list order is returned, or
			// null if there is none.
			if (relationship.getResourceOneId().equals(fromResourceId) && relationship.getResourceTwoId().equals(toResourceId)) {
				return relationship;
			}
		}
		return null;
	}

	@Override
	public boolean hasRelationship(String relationshipType) {
		return !getRelationships(relationshipType).isEmpty();
	}

	@Override
	public boolean hasRelationship(String fromResourceId, String toResourceId) {
		return getRelationship(fromResourceId, toResourceId) != null;
	}

	@Override
	public boolean hasRelationship(IRelationship relationship) {
		for (IRelationship existing : relationships) {
			if (existing.equals(relationship)) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------------ context

	@Override
	public ICollectionResult withContext(String key, String value) {
		// The copy is shallow: it shares the same resource, relationship and error objects. A
		// repeated key overwrites the earlier value in the copy only.
		ExUnoCollectionResult copy = new ExUnoCollectionResult();
		copy.resources.putAll(resources);
		copy.relationships.addAll(relationships);
		copy.errors.addAll(errors);
		copy.context.putAll(context);
		copy.context.put(key, value);
		return copy;
	}

	@Override
	public ICollectionResult withContexts(String key, String value, String key2, String value2) {
		// Each chained call makes a fresh copy, so five pairs make five copies. Where keys repeat,
		// the later pair wins.
		return withContext(key, value).withContext(key2, value2);
	}

	@Override
	public ICollectionResult withContexts(String key, String value, String key2, String value2, String key3, String value3) {
		return withContexts(key, value, key2, value2).withContext(key3, value3);
	}

	@Override
	public ICollectionResult withContexts(String key, String value, String key2, String value2, String key3, String value3,
			String key4, String value4) {
		return withContexts(key, value, key2, value2, key3, value3).withContext(key4, value4);
	}

	@Override
	public ICollectionResult withContexts(String key, String value, String key2, String value2, String key3, String value3,
			String key4, String value4, String key5, String value5) {
		return withContexts(key, value, key2, value2, key3, value3, key4, value4).withContext(key5, value5);
	}

	// ------------------------------------------------------------------------ comparing and printing

	@Override
	public boolean equals(ICollectionResult other) {
		// Resource ids are compared as sets, so order does not matter. Each resource must then
		// equal the other's resource with the same id. Context and errors are not compared.
		if (other == null || !resources.keySet().equals(new LinkedHashSet<String>(idsOf(other.getResources())))) {
			return false;
		}
		for (IResource resource : resources.values()) {
			if (!resource.equals(other.getResourceById(resource.getUniqueId()))) {
				return false;
			}
		}
		// Equal counts plus each of ours being found in the other make the relationship lists
		// match, since this list holds no equal duplicates.
		if (relationships.size() != other.getRelationships().size()) {
			return false;
		}
		for (IRelationship relationship : relationships) {
			if (!other.hasRelationship(relationship)) {
				return false;
			}
		}
		return true;
	}

	private static List<String> idsOf(Collection<IResource> resources) {
		List<String> ids = new ArrayList<String>();
		for (IResource resource : resources) {
			ids.add(resource.getUniqueId());
		}
		return ids;
	}

	/**
	 * Resources sorted by name, relationships sorted by their text, errors sorted by their label.
	 */
	@Override
	public String toString() {
		ExUnoLogger.trace("Stringifying ExUnoCollectionResult");
		StringBuilder resultString = new StringBuilder("-------------------------");
		resultString.append("\n--- Collection Result ---\n");
		resultString.append("-------------------------");
		if (!context.isEmpty()) {
			resultString.append("\n\n  --- Context ---");
			for (Map.Entry<String, String> entry : context.entrySet()) {
				resultString.append("\n    " + entry.getKey() + ": " + entry.getValue());
			}
		}
		// Sorting copies leaves the stored order untouched. The Resources and Relationships
		// headings always print with their counts, even when zero.
		List<IResource> sortedResources = new ArrayList<IResource>(resources.values());
		sortedResources.sort(new ResourceNameComparator());
		resultString.append("\n\n  --- Resources (" + sortedResources.size() + ") ---");
		for (IResource resource : sortedResources) {
			resultString.append("\n\n" + resource.toString(4));
		}
		List<IRelationship> sortedRelationships = new ArrayList<IRelationship>(relationships);
		sortedRelationships.sort(new RelationshipTextComparator());
		resultString.append("\n\n  --- Relationships (" + sortedRelationships.size() + ") ---");
		for (IRelationship relationship : sortedRelationships) {
			resultString.append("\n\n" + relationship.toString(4));
		}
		if (!errors.isEmpty()) {
			List<IError> sortedErrors = new ArrayList<IError>(errors);
			sortedErrors.sort(new ErrorTypeLabelComparator());
			resultString.append("\n\n  --- Errors (" + sortedErrors.size() + ") ---");
			for (IError error : sortedErrors) {
				resultString.append("\n\n" + error.toString(4));
			}
		}
		return resultString.toString();
	}
}
