/*
 * Matches relationships whose first or second resource id equals the given id.
 */
package com.garterel.exuno.result

private class RelationshipInvolvesResource(val uniqueId: String) : (IRelationship) -> Boolean {
    override fun invoke(it: IRelationship): Boolean = Pair(it.resourceOneId, it.resourceTwoId).toList().contains(uniqueId)
}
