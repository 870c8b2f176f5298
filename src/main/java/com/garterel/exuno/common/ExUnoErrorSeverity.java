package com.garterel.exuno.common;

/**
 * The severity of an error definition: fatal errors fail the whole collection, critical and standard ones are reported
 * with the result.
 */
public enum ExUnoErrorSeverity {
	FATAL("Fatal"),
	CRITICAL("Critical"),
	STANDARD("Standard");

	private final String label;

	ExUnoErrorSeverity(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		// Gives the display label, so CRITICAL prints as "Critical" rather than the constant name.
		return label;
	}
}
