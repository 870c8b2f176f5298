package com.garterel.hpe.oneview.definitions

import com.garterel.exuno.definition.RelationshipDefinition
import com.garterel.exuno.result.IRelationship
import com.garterel.exuno.result.IResource
import com.vmware.kotluno.repr
import mu.KotlinLogging

/**
 * A custom definition for [OneView]-style relationships between resources.
 *
 * @param parentResourceType [String] the parent (`resourceOneType`) in the relationship.
 * @param childResourceType [String] the child (`resourceTwoType`) in the relationship.
 * @param parentMetricDefinition [JsonMetricDefinition] a reference to a [JsonMetric] of the parent.
 * @param childMetricDefinition [JsonMetricDefinition] a reference to the [JsonMetric] type of the child.
 */
open class OneViewRelationshipDefinition(
    parentResourceType: String,
    childResourceType: String,
    val parentMetricDefinition: JsonMetricDefinition,
    val childMetricDefinition: JsonMetricDefinition
) : RelationshipDefinition(parentResourceType, childResourceType) {

    /**
     * Creates a [Collection] of [Relationship]s between [parentResource] and each resource of
     * [ResourceDefinition.resourceTwoType] whose [childMetricDefinition] value matches the
     * [parentMetricDefinition] value of the parent.
     *
     * @param parentResource [ExUnoResource]
     * @param resourcesByType [Map] of resource type to the candidate child resources.
     * @return [Collection] of [Relationship]
     */
    fun toRelationships(parentResource: IResource, resourcesByType: Map<String, Collection<IResource>>) : Collection<IRelationship> {
        // An unknown child type yields an empty result without any logging.
        val childResources = resourcesByType.getOrDefault(resourceTwoType, emptyList())

        // Each matching child yields one relationship, so a child repeated in the candidates is
        // related twice.
        return childResources.mapNotNull { currChild ->
            val parentMatchingProperty = parentResource.getMetric(parentMetricDefinition.type)
            val childMatchingProperty = currChild.getMetric(childMetricDefinition.type)

            // A metric missing on either side yields no relationship; it is reported only at debug
            // level.
            if (parentMatchingProperty != null && childMatchingProperty != null) {
                // Values are compared as strings, so the match is exact text equality and two
                // metrics match only if their string forms are identical.
                if (parentMatchingProperty.getStringValue() == childMatchingProperty.getStringValue()) {
                    val debugMessage = """Creating relationship from ${parentResource.repr()} to ${currChild.repr()} based on the following properties, respectively: ${parentMatchingProperty.getStringValue()} <-> ${childMatchingProperty.getStringValue()}"""
                    logger.debug(debugMessage)
                    toRelationship(parentResource, currChild)
                } else {
                    null
                }
            } else {
                val debugMessage = """Unable to create relationship from ${parentResource.repr()} to ${currChild.repr()} due to a missing property: ${parentMetricDefinition.type} (${parentMatchingProperty?.getStringValue()}) <-> ${childMetricDefinition.type} (${childMatchingProperty?.getStringValue()})"""
                logger.debug(debugMessage)
                null
            }
        }
    }
}

/**
 * File-level logger shared by the class and the list extension.
 */
private val logger = KotlinLogging.logger {}

/**
 * Maps all [OneViewRelationshipDefinition] in this [List] to a [Collection] of [Relationship]
 *
 * @return [Collection] of [Relationship]
 */
fun List<OneViewRelationshipDefinition>.toRelationships(parentResource: IResource, resourcesByType: Map<String, Collection<IResource>>) : Collection<IRelationship> {
    // Results are concatenated in list order with no deduplication, so two definitions matching
    // the same pair yield two relationships.
    return flatMap { it.toRelationships(parentResource, resourcesByType) }
}
