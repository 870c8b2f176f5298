package com.garterel.exuno.common;

/**
 * The base exception of the Ex Uno framework. It is unchecked: definitions, results and collectors throw it (and its
 * subclasses) where a value, a definition or a collection cannot be had.
 */
public class ExUnoException extends RuntimeException {

	/**
	 * As a RuntimeException it needs no throws clause, so declaring it on methods is optional.
	 */
	private static final long serialVersionUID = 1L;

	public ExUnoException(String message) {
		super(message);
	}

	public ExUnoException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExUnoException(Throwable cause) {
		super(cause);
	}
}
