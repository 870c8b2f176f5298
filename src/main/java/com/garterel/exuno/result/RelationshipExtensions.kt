/*
 * Gets a relationship's ids as an ordered pair and its types as a deduplicated set.
 */
package com.garterel.exuno.result

private fun IRelationship.getResourceIds() = Pair(resourceOneId, resourceTwoId)

private fun IRelationship.getResourceTypes() = setOf(resourceOneType, resourceTwoType)
