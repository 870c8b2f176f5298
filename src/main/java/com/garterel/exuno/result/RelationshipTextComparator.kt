/*
 * Orders relationships lexicographically by their toString text rather than by any field.
 */
package com.garterel.exuno.result

import java.util.Comparator

class RelationshipTextComparator : Comparator<IRelationship> {
    override fun compare(a: IRelationship, b: IRelationship): Int {
        return compareValues(a.toString(), b.toString())
    }
}
