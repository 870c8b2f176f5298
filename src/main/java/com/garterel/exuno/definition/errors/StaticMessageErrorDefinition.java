package com.garterel.exuno.definition.errors;

import com.garterel.exuno.common.ExUnoErrorCollection;
import com.garterel.exuno.common.ExUnoErrorData;

import java.util.Collection;

/**
 * A non-fatal error whose message is always the same, however often it is recorded.
 */
public class StaticMessageErrorDefinition extends NonfatalErrorDefinition {

	private final String message;

	public StaticMessageErrorDefinition(String type, String typeLabel, String message) {
		super(type, typeLabel);
		this.message = message;
	}

	/**
	 * Records one occurrence of this error in the collection's errors.
	 */
	public void record() {
		// Records only the type. No error data is passed, because the message never depends on it.
		ExUnoErrorCollection.addError(getType());
	}

	@Override
	public String buildMessage(Collection<ExUnoErrorData> errorData) {
		// errorData is ignored, so every occurrence produces the same text.
		return message;
	}
}
