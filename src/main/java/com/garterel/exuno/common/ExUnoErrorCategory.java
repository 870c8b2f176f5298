package com.garterel.exuno.common;

/**
 * The category of an error definition: what kind of problem the error reports.
 */
public enum ExUnoErrorCategory {
	AUTHENTICATION("Authentication"),
	COLLECTION_ISSUES("Collection Issues"),
	CONFIGURATION("Configuration"),
	CONNECTIVITY("Connectivity"),
	DEPENDENCIES("Dependencies"),
	PERMISSIONS("Permissions");

	private final String label;

	ExUnoErrorCategory(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		// Gives the display label, for example COLLECTION_ISSUES prints as "Collection Issues".
		return label;
	}
}
