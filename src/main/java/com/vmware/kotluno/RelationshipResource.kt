/*
 * Pairs a relationship endpoint's resource ID with its role in that relationship.
 */
package com.vmware.kotluno

import com.garterel.exuno.result.IRelationship

data class RelationshipResource(
        val id: String,
        val role: IRelationship.Role)
