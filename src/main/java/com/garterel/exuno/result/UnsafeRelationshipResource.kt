/*
 * Holds a relationship's role, type and id; asSafe builds a RelationshipResource with only type
 * and id, dropping the role.
 */
package com.garterel.exuno.result

internal data class UnsafeRelationshipResource(
        val role: IRelationship.Role,
        val type: String,
        val id: String
) {
    constructor(role: IRelationship.Role, resource: IResource) : this(role, resource.type, resource.uniqueId)

    fun asSafe(): RelationshipResource {
        return RelationshipResource(
                type = type,
                id = id
        )
    }
}
