package com.garterel.exuno.common;

/**
 * Thrown by the Ex Uno framework: An entry of the same type was already added.
 */
public class DuplicateEntryException extends ExUnoException {

	private static final long serialVersionUID = 1L;

	/**
	 * It is unchecked like its base, so code that adds entries need not declare it.
	 */
	public DuplicateEntryException(String message) {
		super(message);
	}
}
