package com.garterel.exuno.common;

/**
 * Thrown by a fatal error definition to make the whole collection fail.
 */
public class FatalExUnoException extends ExUnoException {

	/**
	 * Exceptions are Serializable, so the serialization version is fixed here.
	 */
	private static final long serialVersionUID = 1L;

	public FatalExUnoException(String errorType, String message) {
		super(message);
	}
}
