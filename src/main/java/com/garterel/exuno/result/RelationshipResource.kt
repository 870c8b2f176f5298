package com.garterel.exuno.result

/**
 * Represents one part of a relationship.
 */
data class RelationshipResource(val type: String, val id: String) {
    /**
     * Builds from an IResource, taking its uniqueId as id.
     */
    constructor(resource: IResource) : this(resource.type, resource.uniqueId)
}
