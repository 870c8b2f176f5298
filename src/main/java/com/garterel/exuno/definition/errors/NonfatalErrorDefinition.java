package com.garterel.exuno.definition.errors;

import com.garterel.exuno.common.ExUnoErrorSeverity;
import com.garterel.exuno.definition.ErrorDefinition;

/**
 * An error that does not stop the collection: it is reported with the result. Standard by default; critical ones are
 * the serious issues. An intermittent error is one that may go away by itself on the next collection.
 */
public abstract class NonfatalErrorDefinition extends ErrorDefinition {

	/**
	 * Once set, intermittent cannot be cleared. Here it affects only toString.
	 */
	private boolean intermittent = false;

	public NonfatalErrorDefinition(String type, String typeLabel) {
		super(type, typeLabel);
	}

	public NonfatalErrorDefinition asIntermittent() {
		this.intermittent = true;
		return this;
	}

	public NonfatalErrorDefinition asStandard() {
		setSeverity(ExUnoErrorSeverity.STANDARD);
		return this;
	}

	public NonfatalErrorDefinition asCritical() {
		setSeverity(ExUnoErrorSeverity.CRITICAL);
		return this;
	}

	@Override
	public String toString(int spaces) {
		// The extra line is indented by spaces + 2. For example, toString(4) appends a line
		// starting with six spaces.
		return super.toString(spaces) + (intermittent ? "\n" + " ".repeat(spaces) + "  Intermittent:   True" : "");
	}
}
