package com.garterel.exuno.common;

/**
 * How a metric's value refers to a resource outside the collection result: not at all, as an identifier of its own
 * resource, or as a reference to its parent, child or companion.
 */
public enum ExUnoRelationshipReferenceType {
	/**
	 * There is no custom toString, so these print as their constant names, for example NONE.
	 */
	NONE,
	IDENTIFIER,
	REFERENCE_TO_PARENT,
	REFERENCE_TO_CHILD,
	REFERENCE_TO_COMPANION
}
