package com.garterel.exuno.definition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The values an enumerated metric may take.
 */
public class ExUnoEnumDefinition {

	private final List<ExUnoEnumItem> items;

	public ExUnoEnumDefinition(ExUnoEnumItem... items) {
		this.items = new ArrayList<ExUnoEnumItem>(Arrays.asList(items));
	}

	public List<ExUnoEnumItem> getItems() {
		return new ArrayList<ExUnoEnumItem>(items);
	}
}
