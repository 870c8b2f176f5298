package com.garterel.exuno.result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * This interface defines methods for a CollectionResult.
 * The result of a collection contains a collection of discovered Resources within a service/application (of the specified resourceType).
 * Resources may be associated (by id) to other Resources through Relationships.
 */
public interface ICollectionResult {

    /**
     * Determines if this collection result contains any resources of a given type.
     *
     * @param resourceType The resourceType represented
     * @return True, if contains at least one resource of the given type. False otherwise.
     */
    boolean hasResourceType(String resourceType);

    /**
     * Retrieves all resource types found within this result
     *
     * @return Set of String (resource types)
     */
    Set<String> getResourceTypes();

    /**
     * Retrieves a specific resource given a unique resourceId.
     *
     * @param resourceId The unique identifier (resourceId) of an IResource within a service/application
     * @return An IResource object if a resource with the given resourceId exists in the collection result, else null.
     */
    IResource getResourceById(String resourceId);

    /**
     * Determines if the result contains a resource with a specific resourceId.
     *
     * @param resourceId IResource resourceId
     * @return True, if contains the resourceId. False otherwise.
     */
    boolean hasResource(String resourceId);

    /**
     * Retrieves a list of all resources of a given type
     *
     * @param resourceType The resource type as a String
     * @return List of IResource
     */
    ArrayList<IResource> getResourcesOfType(String resourceType);

    /**
     * Retrieves a list of all resources (in the result)
     *
     * @return List of IResource
     */
    ArrayList<IResource> getResources();

    /**
     * Retrieves a list of only resources that contains the specified metric.
     *
     * @param metricType The defined metric type
     * @return List of IResource containing the metric
     */
    ArrayList<IResource> getResourcesWithMetricType(String resourceType, String metricType);

    /**
     * Retrieves a list of only resources that contains the specified metrics.
     * This is a convenience method intended to retrieve all resources to be able to calculate derived metric values.
     *
     * @param metricTypes The list of defined metric types
     * @return List of IResource containing the metrics
     */
    ArrayList<IResource> getResourcesWithMetricTypes(String resourceType, String... metricTypes);

    /**
     * Retrieves a list of only resources that contains the specified metrics.
     * This is a convenience method intended to retrieve all resources to be able to calculate derived metric values.
     *
     * @param metricTypes The list of defined metric types
     * @return List of IResource containing the metrics
     */
    ArrayList<IResource> getResourcesWithMetricTypes(String resourceType, Collection<String> metricTypes);

    /**
     * Retrieves a list of only resources that contain the specific value for the specified metric.
     * Any metricValue can be chosen, however the "Key" metric is excluded.
     * This is a convenience method intended to retrieve all resources with a given metric name/type with the same value across instances.
     *
     * @param metricType The defined metric type
     * @param metricValue The defined metric value as a string (to be compared to all metrics within the result of this metricType)
     * @return List of IResource containing the metric with the given value
     */
    ArrayList<IResource> getResourcesWithMetricValue(String resourceType, String metricType, String metricValue);


    /**
     * Retrieves all Relationships defined between resources within this result (all types).
     *
     * @return List of IRelationship
     */
    ArrayList<IRelationship> getRelationships();

    /**
     * Retrieves all Relationships defined between resources of a specific type/domain within this result.
     *
     * @param relationshipType The type/domain of relationship as a String (i.e. dependsOn, contains, belongsTo, etc.)
     * @return List of IRelationship
     */
    ArrayList<IRelationship> getRelationships(String relationshipType);

    /**
     * Retrieves a relationship between 2 specific resources (if it exists in the collection result).
     * Fetches based on resourceId's, not resources.
     *
     * @param fromResourceId resourceId of the primary/from resource
     * @param toResourceId resourceId of the secondary/to resource
     * @return IRelationship between the two resources if it exists, else returns null
     */
    IRelationship getRelationship(String fromResourceId, String toResourceId);

    /**
     * Determines if the result contains any Relationships of a specific type/domain.
     *
     * @param relationshipType The type/domain of relationship as a String (i.e. dependsOn, contains, belongsTo, etc.)
     * @return True, if contains a relationship of the given type. False otherwise.
     */
    boolean hasRelationship(String relationshipType);

    /**
     * Determines if a specific relationship exists between two resources.
     * Specifically finds Relationship based on the "from" and "to" resource IDs.
     *
     * @param fromResourceId resourceId of the primary/from resource
     * @param toResourceId resourceId of the secondary/to resource
     * @return True, if Relationship found. False otherwise.
     */
    boolean hasRelationship(String fromResourceId, String toResourceId);

    /**
     * Determines if a specific relationship is contained within the result.
     *
     * @param relationship The IRelationship object to look for
     * @return True, if result contains the exact provided relationship
     */
    boolean hasRelationship(IRelationship relationship);


    /**
     * Converts the CollectionResult to it's string format.
     *
     * @return The formatted String version of the CollectionResult.
     */
    @Override
    String toString();

    /**
     * Determines if one CollectionResult equals another.
     * Allows for comparison beyond (just) key metrics.
     *
     * @param other The other CollectionResult to compare against
     * @return True, if this CollectionResult equals the other CollectionResult.
     */
    boolean equals(ICollectionResult other);


    /**
     * Replaces the 'context' field within the CollectionResult.
     * Due to immutable type, this will return a new CollectionResult (with an updated/replaced context).
     *
     * @param key context key
     * @param value context value
     * @return ICollectionResult with an updated/replaced context value.
     */
    ICollectionResult withContext(String key, String value);

    /**
     * Replaces the 'context' field within the CollectionResult.
     * Due to immutable type, this will return a new CollectionResult (with an updated/replaced context).
     *
     * @param key context key (1)
     * @param value context value (1)
     * @param key2 context key (2)
     * @param value2 context value (2)
     * @return ICollectionResult with an updated/replaced context value.
     */
    ICollectionResult withContexts(String key, String value, String key2, String value2);

    /**
     * Replaces the 'context' field within the CollectionResult.
     * Due to immutable type, this will return a new CollectionResult (with an updated/replaced context).
     *
     * @param key context key (1)
     * @param value context value (1)
     * @param key2 context key (2)
     * @param value2 context value (2)
     * @param key3 context key (3)
     * @param value3 context value (3)
     * @return ICollectionResult with an updated/replaced context value.
     */
    ICollectionResult withContexts(String key, String value, String key2, String value2, String key3, String value3);

    /**
     * Replaces the 'context' field within the CollectionResult.
     * Due to immutable type, this will return a new CollectionResult (with an updated/replaced context).
     *
     * @param key context key (1)
     * @param value context value (1)
     * @param key2 context key (2)
     * @param value2 context value (2)
     * @param key3 context key (3)
     * @param value3 context value (3)
     * @param key4 context key (4)
     * @param value4 context value (4)
     * @return ICollectionResult with an updated/replaced context value.
     */
    ICollectionResult withContexts(String key, String value, String key2, String value2, String key3, String value3, String key4, String value4);

    /**
     * Replaces the 'context' field within the CollectionResult.
     * Due to immutable type, this will return a new CollectionResult (with an updated/replaced context).
     *
     * @param key context key (1)
     * @param value context value (1)
     * @param key2 context key (2)
     * @param value2 context value (2)
     * @param key3 context key (3)
     * @param value3 context value (3)
     * @param key4 context key (4)
     * @param value4 context value (4)
     * @param key5 context key (5)
     * @param value5 context value (5)
     * @return ICollectionResult with an updated/replaced context value.
     */
    ICollectionResult withContexts(String key, String value, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5);

}
