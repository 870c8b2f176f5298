/*
 * Declares how a test result type turns an outcome into an ExUnoTestResult, from a pass flag or a
 * Throwable, each with an optional message, alongside its type, label and text form.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.result.ExUnoTestResult;

public interface ITestResultDefinition {
	
	public ExUnoTestResult toTestResult(boolean passed);
	public ExUnoTestResult toTestResult(boolean passed, String message);
	
	public ExUnoTestResult toTestResult(Throwable throwable);
	public ExUnoTestResult toTestResult(String message, Throwable throwable);
	
	public String getType();
	public String getTypeLabel();

	@Override
	public String toString();
	public String toString(int spaces);
	
}
