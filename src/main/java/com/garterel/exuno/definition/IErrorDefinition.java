package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoErrorData;
import com.garterel.exuno.result.ExUnoError;
import com.garterel.exuno.result.ExUnoTestResult;

import java.util.Collection;

/**
 * Defines a kind of error a collector may record during a collection (with
 * {@link com.garterel.exuno.common.ExUnoErrorCollection#addError(String, String)}) and how the recorded data of that
 * kind becomes one error of the result.
 */
public interface IErrorDefinition {

	/**
	 * Identifies this error kind; the same type string is used when recording data for it with
	 * ExUnoErrorCollection.addError.
	 */
	String getType();

	String getTypeLabel();

	boolean isFatal();

	boolean isCritical();

	/**
	 * Makes the error reported for all the data recorded for this type.
	 *
	 * @param errorData the data recorded, one item per occurrence
	 * @return the error
	 */
	ExUnoError toError(Collection<ExUnoErrorData> errorData);

	/**
	 * Makes a test result for this error kind, passed or failed, with no message.
	 */
	ExUnoTestResult toTestResult(boolean passed);

	ExUnoTestResult toTestResult(boolean passed, String message);

	/**
	 * Indents every line of the text by the given number of spaces.
	 */
	String toString(int spaces);
}
