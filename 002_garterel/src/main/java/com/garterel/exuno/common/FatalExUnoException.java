package com.garterel.exuno.common;

/**
 * Thrown by a fatal error definition to make the whole collection fail; carries the type of that error.
 */
public class FatalExUnoException extends ExUnoException {

	private static final long serialVersionUID = 1L;

	private final String errorType;

	public FatalExUnoException(String errorType, String message) {
		super(message);
		this.errorType = errorType;
	}

	public String getErrorType() {
		return errorType;
	}
}
