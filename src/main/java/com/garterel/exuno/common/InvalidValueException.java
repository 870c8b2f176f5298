package com.garterel.exuno.common;

/**
 * Thrown when a value does not fit its definition, e.g. a metric value of another data type than the one defined.
 */
public class InvalidValueException extends ExUnoException {

	private static final long serialVersionUID = 1L;

	public InvalidValueException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause, so its stack trace stays attached.
	 */
	public InvalidValueException(Throwable cause) {
		super(cause);
	}
}
