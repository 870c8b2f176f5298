package com.vmware.kotluno

import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.result.IMetric
import com.garterel.exuno.result.IRelationship
import com.garterel.exuno.result.IResource
import com.vmware.reprlib.Repr

/**
 * Gets the resource IDs of a relationship as a [Pair].
 */
val IRelationship.resourceIds: Pair<String, String>
    /**
     * The order is resourceOne, then resourceTwo.
     */
    inline get() = Pair(this.resourceOneId, this.resourceTwoId)

/**
 * Gets the resource IDs and roles as a [Pair], where each resource is a [RelationshipResource].
 */
val IRelationship.relationshipResources: Pair<RelationshipResource, RelationshipResource>
    inline get() = Pair(
        RelationshipResource(resourceOneId, resourceOneRole),
        RelationshipResource(resourceTwoId, resourceTwoRole))

fun IResource.repr(): String = "resource with ID ${Repr.repr(uniqueId)}"

/**
 * isKey is checked before isProperty, so a metric with both flags is labelled "key".
 */
fun IMetric.repr(): String = "${if (this.isKey) "key" else if (this.isProperty) "property" else "regular"} metric ${Repr.repr(type)}"

fun IMetricDefinition.repr(): String = "metric ${Repr.repr(type)}"

/**
 * With plural false this reads "resource of type ...".
 */
fun IResourceDefinition.repr(plural: Boolean = true): String = "resource${if (plural) "s" else ""} of type ${Repr.repr(type)}"
