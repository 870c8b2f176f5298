package com.garterel.exuno.definition;

import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;

import java.util.LinkedHashMap;
import java.util.Map;

public class TestResultDefinition implements ITestResultDefinition {

  private String type;
  private String typeLabel;
  /**
   * Insertion order is kept. Putting an existing key replaces its value without moving its
   * position.
   */
  private LinkedHashMap<String, String> metadata;

  /**
   * Construct a test result definition with the given type and label.
   *
   * @param type Identifying type of this {@link TestResultDefinition}.
   * @param typeLabel Human-readable label of this {@link TestResultDefinition}.
   */
  public TestResultDefinition(String type, String typeLabel) {
    this.type = type;
    this.typeLabel = typeLabel;
    this.metadata = new LinkedHashMap<>();
  }

  /**
   * Add an arbitrary metadata key-value to this test result definition.
   *
   */
  public TestResultDefinition withMetadata(String key, String value) {
    // A repeated key overwrites the earlier value.
    this.metadata.put(key, value);
    return this;
  }

  /**
   * Add arbitrary metadata key-values to this test result definition.
   *
   */
  public TestResultDefinition withMetadata(Map<String, String> map) {
    // A null map is ignored. Keys already present are overwritten by the incoming values.
    if (map != null) {
      this.metadata.putAll(map);
    }
    return this;
  }

  /**
   * Generate a test result with a passed status.
   */
  @Override
  public ExUnoTestResult toTestResult(boolean passed) {
    return new ExUnoTestResult(getType(), getTypeLabel(), passed);
  }

  /**
   * Generate a test result with a passed status and message.
   */
  @Override
  public ExUnoTestResult toTestResult(boolean passed, String message) {
    return new ExUnoTestResult(getType(), getTypeLabel(), passed, message);
  }

  /**
   * Generate a test result from an exception.
   */
  @Override
  public ExUnoTestResult toTestResult(Throwable cause) {
    return new ExUnoTestResult(getType(), getTypeLabel(), cause);
  }

  /**
   * Generate a test result from an exception with an additional message.
   */
  @Override
  public ExUnoTestResult toTestResult(String message, Throwable cause) {
    return new ExUnoTestResult(getType(), getTypeLabel(), message, cause);
  }

  /**
   * Get the test result definition's type.
   */
  @Override
  public String getType() {
    return type;
  }

  /**
   * Get the test result definition's human-readable label.
   */
  @Override
  public String getTypeLabel() {
    return typeLabel;
  }

  /**
   * @see {@link TestResultDefinition#withMetadata(String, String)}
   */
  @Nullable
  public String getMetadata(String key) {
    return metadata.get(key);
  }

  /**
   * @see {@link TestResultDefinition#withMetadata(Map)}
   */
  public Map<String, String> getMetadataMap() {
    // Returns the live map rather than a copy. Changes made by the caller alter this definition's
    // metadata.
    return metadata;
  }

  /**
   * @see {@link TestResultDefinition#withMetadata(String, String)}
   */
  public boolean hasMetadata(String key) {
    // A key stored with a null value reports false here, even though the map holds the key.
    return metadata.get(key) != null;
  }

  @Override
  public String toString() {
    return toString(0);
  }

  @Override
  public String toString(int spaces) {
    ExUnoLogger.trace("Stringifying TestResult");
    String indent = "";
    // Zero or negative spaces give no indent. For example, 4 puts the label at four spaces and the
    // Type line at six.
    for (int i = 0; i < spaces; i++) {
      indent += " ";
    }
    StringBuffer testResultString = new StringBuffer("");
    testResultString.append(indent + typeLabel);
    testResultString.append("\n" + indent + "  Type:      " + type);
    return testResultString.toString();
  }

}
