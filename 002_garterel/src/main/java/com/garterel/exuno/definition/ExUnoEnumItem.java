package com.garterel.exuno.definition;

/**
 * One value of an enumeration: its type (the value itself) and its label.
 */
public class ExUnoEnumItem {

	private final String type;
	private final String label;

	public ExUnoEnumItem(String type, String label) {
		this.type = type;
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return type;
	}
}
