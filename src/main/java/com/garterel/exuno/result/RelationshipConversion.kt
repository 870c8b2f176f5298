/*
 * Converts a relationship into a typed InternalRelationship. It checks that the two roles fit the
 * relationship's type, and it puts the parent first whichever side carries that role.
 */
package com.garterel.exuno.result

fun IRelationship.toInternalRelationship(): InternalRelationship = toInternalRelationship(
        type,
        UnsafeRelationshipResource(resourceOneRole, resourceOneType, resourceOneId),
        UnsafeRelationshipResource(resourceTwoRole, resourceTwoType, resourceTwoId)
)

@Throws(InvalidRelationshipException::class)
private fun toInternalRelationship(type: IRelationship.Type, one: UnsafeRelationshipResource, two: UnsafeRelationshipResource): InternalRelationship {
    // Built lazily, so an exception object is only created when a role pair is rejected.
    val exception by lazy { InvalidRelationshipException(type, one.role, two.role) }

    return when (type) {
        IRelationship.Type.PARENT_CHILD ->
            when (Pair(one.role, two.role)) {
                Pair(IRelationship.Role.PARENT, IRelationship.Role.CHILD) ->
                    InternalRelationship.ParentChild(one.asSafe(), two.asSafe())
                // The reversed order is swapped, so CHILD then PARENT still makes the second
                // resource the parent.
                Pair(IRelationship.Role.CHILD, IRelationship.Role.PARENT) ->
                    InternalRelationship.ParentChild(two.asSafe(), one.asSafe())
                else -> throw exception
            }
        IRelationship.Type.COMPANIONS ->
            when (Pair(one.role, two.role)) {
                // Both roles must be COMPANION, so COMPANION paired with PARENT throws.
                Pair(IRelationship.Role.COMPANION, IRelationship.Role.COMPANION) ->
                    InternalRelationship.Companions(one.asSafe(), two.asSafe())
                else -> throw exception
            }
    }
}
