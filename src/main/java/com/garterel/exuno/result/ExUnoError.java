/*
 * Immutable error record that carries a type, its display label, a message, a severity and an
 * optional category, and renders them as an indented block of text.
 */
package com.garterel.exuno.result;

import com.garterel.exuno.common.ExUnoErrorCategory;
import com.garterel.exuno.common.ExUnoErrorSeverity;

/**
 * An error made by an {@link com.garterel.exuno.definition.IErrorDefinition} from the data recorded for its type.
 */
public class ExUnoError implements IError {

	private final String type;
	private final String typeLabel;
	private final String message;
	private final ExUnoErrorSeverity severity;
	private final ExUnoErrorCategory category;

	public ExUnoError(String type, String typeLabel, String message, ExUnoErrorSeverity severity, ExUnoErrorCategory category) {
		this.type = type;
		this.typeLabel = typeLabel;
		this.message = message;
		this.severity = severity;
		this.category = category;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getTypeLabel() {
		return typeLabel;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return toString(0);
	}

	@Override
	public String toString(int spaces) {
		String indent = " ".repeat(spaces);
		StringBuilder errorString = new StringBuilder(indent + typeLabel + " (" + type + ")");
		errorString.append("\n" + indent + "  Severity: " + severity);
		// A null category drops the Category line entirely, but the Severity line is always
		// written, even when severity is null.
		if (category != null) {
			errorString.append("\n" + indent + "  Category: " + category);
		}
		// String.valueOf turns a null message into "null". Each newline in the message is followed
		// by the indent plus 12 spaces, the width of "  Message:  ", so continuation lines align
		// under the first line of text.
		errorString.append("\n" + indent + "  Message:  " + String.valueOf(message).replace("\n", "\n" + indent + "            "));
		return errorString.toString();
	}
}
