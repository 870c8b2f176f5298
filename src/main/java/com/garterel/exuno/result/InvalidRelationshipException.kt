/*
 * Thrown when a relationship's two roles do not suit its type, for example a PARENT and COMPANION
 * pair on a parent-child relationship. The message names both roles and then the type.
 */
package com.garterel.exuno.result

class InvalidRelationshipException(type: IRelationship.Type, oneRole: IRelationship.Role, twoRole: IRelationship.Role) : RuntimeException(
        "Provided set of relationship roles "
                + oneRole
                + " and "
                + twoRole
                + " is not appropriate for "
                + type
                + " relationship"
)
