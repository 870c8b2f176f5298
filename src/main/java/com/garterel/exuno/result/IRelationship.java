package com.garterel.exuno.result;

/**
 * A relationship between two resources of a collection result, referred to by their unique ids and types: a parent and
 * its child, or two companions.
 */
public interface IRelationship {

	/**
	 * The kinds of relationship.
	 */
	enum Type {
		PARENT_CHILD,
		COMPANIONS
	}

	/**
	 * The part a resource plays in a relationship.
	 */
	enum Role {
		PARENT,
		CHILD,
		COMPANION
	}

	Type getType();

	String getResourceOneId();

	Role getResourceOneRole();

	String getResourceTwoId();

	Role getResourceTwoRole();

	String getResourceOneType();

	String getResourceTwoType();

	/**
	 * An overload, not an override of Object.equals; only calls whose argument is statically an
	 * IRelationship reach it.
	 */
	boolean equals(IRelationship other);

	@Override
	String toString();

	String toString(int spaces);
}
