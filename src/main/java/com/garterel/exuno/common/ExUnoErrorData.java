package com.garterel.exuno.common;

/**
 * The data of one occurrence of an error, e.g. the item it happened to. An error definition builds the error's
 * message from all the data recorded for its type.
 */
public class ExUnoErrorData {

	private final String text;

	public ExUnoErrorData() {
		this(null);
	}

	public ExUnoErrorData(@Nullable String text) {
		this.text = text;
	}

	public @Nullable String getText() {
		return text;
	}

	@Override
	public String toString() {
		// String.valueOf turns missing text into the string "null" rather than throwing.
		return String.valueOf(text);
	}
}
