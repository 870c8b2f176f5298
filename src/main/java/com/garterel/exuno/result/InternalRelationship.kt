package com.garterel.exuno.result

/**
 * Equality comes from the data classes, except Companions, which overrides it.
 */
sealed class InternalRelationship {

    /**
     * Represents a parent child relationship.
     */
    data class ParentChild(val parent: RelationshipResource, val child: RelationshipResource) : InternalRelationship()

    /**
     * Represents a companion relationship.
     */
    data class Companions(val one: RelationshipResource, val two: RelationshipResource) : InternalRelationship() {
        // Equality ignores the order of the two companions.
        override fun equals(other: Any?): Boolean {
            if (other !is Companions) return false
            val mine = hashSetOf(one, two)
            val others = hashSetOf(other.one, other.two)
            return mine == others
        }

        /**
         * Hashes the same unordered set as equals, so Companions(a, b) and Companions(b, a) hash
         * alike.
         */
        override fun hashCode(): Int = hashSetOf(one, two).hashCode()
    }
}
