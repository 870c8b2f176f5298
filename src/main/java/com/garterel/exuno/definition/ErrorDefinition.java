package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoErrorCategory;
import com.garterel.exuno.common.ExUnoErrorData;
import com.garterel.exuno.common.ExUnoErrorSeverity;
import com.garterel.exuno.result.ExUnoError;
import com.garterel.exuno.result.ExUnoTestResult;

import java.util.Collection;
import java.util.Collections;

/**
 * The base of the error definitions: type, label, severity, category, description and recommendation. Subclasses say
 * how the message of an error is built from the data recorded ({@link #buildMessage(Collection)}).
 */
public abstract class ErrorDefinition implements IErrorDefinition {

	private final String type;
	private final String typeLabel;
	private ExUnoErrorSeverity severity = ExUnoErrorSeverity.STANDARD;
	private ExUnoErrorCategory category = ExUnoErrorCategory.COLLECTION_ISSUES;
	private String description;
	private String recommendation;

	public ErrorDefinition(String type, String typeLabel) {
		this.type = type;
		this.typeLabel = typeLabel;
	}

	/**
	 * Builds the message of the error from all the data recorded for this type.
	 *
	 * @param errorData the data recorded, one item per occurrence
	 * @return the message
	 */
	public abstract String buildMessage(Collection<ExUnoErrorData> errorData);

	/**
	 * The with methods change this instance and return it, so every holder of a shared definition
	 * sees the change.
	 */
	public ErrorDefinition withCategory(ExUnoErrorCategory category) {
		this.category = category;
		return this;
	}

	public ErrorDefinition withDescription(String description) {
		this.description = description;
		return this;
	}

	public ErrorDefinition withRecommendation(String recommendation) {
		this.recommendation = recommendation;
		return this;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getTypeLabel() {
		return typeLabel;
	}

	public ExUnoErrorSeverity getSeverity() {
		return severity;
	}

	public void setSeverity(ExUnoErrorSeverity severity) {
		this.severity = severity;
	}

	@Override
	public boolean isFatal() {
		// Severity is a single value, so at most one of isFatal and isCritical is true; STANDARD
		// gives neither.
		return severity == ExUnoErrorSeverity.FATAL;
	}

	@Override
	public boolean isCritical() {
		return severity == ExUnoErrorSeverity.CRITICAL;
	}

	@Override
	public ExUnoError toError(Collection<ExUnoErrorData> errorData) {
		return new ExUnoError(type, typeLabel, buildMessage(errorData), severity, category);
	}

	/**
	 * A test result of this type; a failed one carries the message built with no data.
	 */
	@Override
	public ExUnoTestResult toTestResult(boolean passed) {
		if (passed) {
			return new ExUnoTestResult(type, typeLabel, true);
		}
		// buildMessage is called here with an empty collection, so every subclass must build a
		// message when no data has been recorded.
		return new ExUnoTestResult(type, typeLabel, false, buildMessage(Collections.<ExUnoErrorData>emptyList()));
	}

	@Override
	public ExUnoTestResult toTestResult(boolean passed, String message) {
		return new ExUnoTestResult(type, typeLabel, passed, message);
	}

	@Override
	public String toString() {
		return toString(0);
	}

	@Override
	public String toString(int spaces) {
		// String.repeat throws IllegalArgumentException for a negative count, so toString(-1)
		// fails; 0 gives no indent.
		String indent = " ".repeat(spaces);
		StringBuilder errorString = new StringBuilder(indent + typeLabel);
		errorString.append("\n" + indent + "  Type:           " + type);
		errorString.append("\n" + indent + "  Severity:       " + severity);
		errorString.append("\n" + indent + "  Category:       " + category);
		// A null description or recommendation leaves its line out rather than printing "null".
		if (description != null) {
			errorString.append("\n" + indent + "  Description:    " + description);
		}
		if (recommendation != null) {
			errorString.append("\n" + indent + "  Recommendation: " + recommendation);
		}
		return errorString.toString();
	}
}
