package com.garterel.exuno.result;

/**
 * An error reported with a collection result: the type of its definition and the message built from all the data
 * recorded for that type.
 */
public interface IError {

	String getType();

	String getTypeLabel();

	String getMessage();

	/**
	 * Renders the error indented by the given number of spaces.
	 */
	String toString(int spaces);
}
