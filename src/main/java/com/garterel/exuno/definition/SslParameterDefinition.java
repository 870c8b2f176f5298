/*
 * An SSL setting is handled as an enum parameter whose valid values are fixed to the three mode
 * constants, with "No Verify" as the default. The overrides that would add valid values throw, so
 * the set cannot change after construction. Validation logs at trace level and then defers to the
 * parent enum check.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ITestResult;

import java.util.Set;

public class SslParameterDefinition extends EnumParameterDefinition {

  public static final String NO_VERIFY = "No Verify";
  public static final String VERIFY = "Verify";
  public static final String NO_SSL = "No SSL";

  public SslParameterDefinition(String parameterName) {
    super(parameterName);
    this.type = IParameterDefinition.Type.SSL_CONFIG;
    // This calls the parent version directly because this class's own withValidValues overrides
    // throw UnsupportedOperationException.
    super.withValidValues(NO_VERIFY, VERIFY, NO_SSL);
    this.defaultValue = NO_VERIFY;
  }

  /**
   * An SSL configuration parameter with a label, which serves as its description until another is given.
   */
  public SslParameterDefinition(String parameterName, String parameterLabel) {
    this(parameterName);
    this.parameterDescription = parameterLabel;
  }

  /**
   * All three overrides throw, which keeps the valid-value set fixed.
   */
  @Override
  public SslParameterDefinition withValidValue(String validValue) {
    throw new UnsupportedOperationException();
  }

  @Override
  public SslParameterDefinition withValidValues(String... validValues) {
    throw new UnsupportedOperationException();
  }

  @Override
  public SslParameterDefinition withValidValues(Set<String> validValues) {
    throw new UnsupportedOperationException();
  }

  @Override
  public ITestResult validate(String value) {
    ExUnoLogger.trace("Validating SSL Parameter: " + parameterName);
    return super.validate(value);
  }

}
