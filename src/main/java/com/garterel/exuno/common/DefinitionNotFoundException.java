package com.garterel.exuno.common;

/**
 * Thrown by the Ex Uno framework: No definition exists for the requested type.
 */
public class DefinitionNotFoundException extends ExUnoException {

	private static final long serialVersionUID = 1L;

	/**
	 * It is unchecked like its base, so code that looks up definitions need not declare it.
	 */
	public DefinitionNotFoundException(String message) {
		super(message);
	}
}
