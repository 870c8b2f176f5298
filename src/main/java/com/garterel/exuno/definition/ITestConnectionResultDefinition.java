/*
 * Declares the test results a collector's test connection can report and builds them by result
 * type. Each lookup and factory method takes the result type and declares
 * DefinitionNotFoundException for a type with no definition. Results can be built from a passed
 * flag, with an optional message, or from a Throwable cause.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.common.DefinitionNotFoundException;
import com.garterel.exuno.result.ExUnoTestResult;

import java.util.ArrayList;

/**
 * Defines the test results a collector's test connection gives, and makes them by type.
 */
public interface ITestConnectionResultDefinition {

	ArrayList<ITestResultDefinition> getResultDefinitions();

	ITestResultDefinition getResultDefinition(String resultType) throws DefinitionNotFoundException;

	ExUnoTestResult toTestResult(String resultType, boolean passed) throws DefinitionNotFoundException;

	ExUnoTestResult toTestResult(String resultType, boolean passed, String message) throws DefinitionNotFoundException;

	ExUnoTestResult toTestResult(String resultType, Throwable cause) throws DefinitionNotFoundException;

	ExUnoTestResult toTestResult(String resultType, String message, Throwable cause) throws DefinitionNotFoundException;
}
