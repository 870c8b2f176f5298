package com.garterel.exuno.common;

/**
 * Thrown by the Ex Uno framework: A required key was not specified.
 */
public class KeyNotSpecifiedException extends ExUnoException {

	/**
	 * Exceptions are Serializable, so the serialization version is fixed here.
	 */
	private static final long serialVersionUID = 1L;

	public KeyNotSpecifiedException(String message) {
		super(message);
	}
}
