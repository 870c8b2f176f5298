/*
 * Holds test result definitions keyed by type and turns a type name plus an outcome into an
 * ExUnoTestResult by delegating to the matching definition. Definitions are added through with or
 * withTestResult, which reject a type that is already registered. Lookups throw
 * DefinitionNotFoundException with the list of known types when nothing matches. Both the result
 * list and toString follow insertion order.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.common.DefinitionNotFoundException;
import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TestConnectionResultDefinition implements ITestConnectionResultDefinition {

  /**
   * A LinkedHashMap keeps definitions in the order they were added; getResultDefinitions returns a
   * fresh copy of the values.
   */
  LinkedHashMap<String, ITestResultDefinition> testResultDefinitions = new LinkedHashMap<>();

  /**
   * Get the list of all returned test result definitions.
   */
  @Override
  public ArrayList<ITestResultDefinition> getResultDefinitions() {
    return new ArrayList<>(testResultDefinitions.values());
  }

  /**
   * Get the test result definition of a certain type.
   *
   * @throws DefinitionNotFoundException if no definition is found matching the specified type
   */
  @Override
  public ITestResultDefinition getResultDefinition(String resultType) throws DefinitionNotFoundException {
    // A type that was never registered comes back as null and is reported instead of being
    // returned.
    ITestResultDefinition resultDefinition = testResultDefinitions.get(resultType);
    if (resultDefinition == null) {
      throw new DefinitionNotFoundException("Definition not found for Test Result of type: "
              + resultType + ". Available test result types: " + getTestResultTypes());
    }
    return resultDefinition;
  }

  private String getTestResultTypes() {
    // This builds "[a, b, ]" for keys a and b, and the replace then drops the trailing separator
    // to give "[a, b]". With no keys the result is "[]".
    StringBuilder ret = new StringBuilder("[");
    for (String key : testResultDefinitions.keySet()) {
      ret.append(key).append(", ");
    }
    ret.append("]");
    return ret.toString().replace(", ]", "]");
  }

  @Override
  public ExUnoTestResult toTestResult(String resultType, boolean passed) throws DefinitionNotFoundException {
    // Each toTestResult overload looks up the definition first, so an unknown type throws before
    // any result is built.
    return getResultDefinition(resultType).toTestResult(passed);
  }

  @Override
  public ExUnoTestResult toTestResult(String resultType, boolean passed, String message) throws DefinitionNotFoundException {
    return getResultDefinition(resultType).toTestResult(passed, message);
  }

  @Override
  public ExUnoTestResult toTestResult(String resultType, Throwable cause) throws DefinitionNotFoundException {
    return getResultDefinition(resultType).toTestResult(cause);
  }

  @Override
  public ExUnoTestResult toTestResult(String resultType, String message, Throwable cause) throws DefinitionNotFoundException {
    return getResultDefinition(resultType).toTestResult(message, cause);
  }

  public TestConnectionResultDefinition with(ITestResultDefinition testResultDefinition) throws DuplicateEntryException {
    return withTestResult(testResultDefinition);
  }

  public TestConnectionResultDefinition withTestResult(ITestResultDefinition testResultDefinition)
          throws DuplicateEntryException {
    // The duplicate check runs before the put, so a rejected definition leaves the map unchanged.
    // A null argument fails with a NullPointerException at the getType call.
    if (this.testResultDefinitions.containsKey(testResultDefinition.getType())) {
      ExUnoLogger.error("Duplicate test result definition with type " + testResultDefinition.getType()
              + " found in Test Connection Result Definition");
      throw new DuplicateEntryException("Duplicate test result definition with type " + testResultDefinition.getType()
              + " found in TestConnectionResultDefinition");
    }
    this.testResultDefinitions.put(testResultDefinition.getType(), testResultDefinition);
    return this;
  }

  @Override
  public String toString() {
    ExUnoLogger.trace("Stringifying TestResult");
    StringBuffer resultString = new StringBuffer("------------------------------");
    resultString.append("\n--- Test Connection Result ---\n");
    resultString.append("------------------------------");
    // Each definition is rendered with a four-space indent beneath the banner, in insertion order.
    for (ITestResultDefinition testResultDefinition : testResultDefinitions.values()) {
      resultString.append("\n\n" + testResultDefinition.toString(4));
    }
    return resultString.toString();
  }

}
