package com.garterel.exuno.definition;

import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An {@link IParameterDefinition} of type {@link IParameterDefinition.Type#ENUM_NUMBER}.
 * The value of this parameter must be one of the "valid values" that were specified prior
 * to it's use in a check.
 *
 */
public class EnumNumberParameterDefinition extends ParameterDefinition {

	// Instance data
	protected LinkedHashSet<Number> validValues = new LinkedHashSet<>();

	/**
	 * Starts with no valid values. Until some are added, every value that passes the parent check
	 * fails validation.
	 */
	public EnumNumberParameterDefinition(String parameterName) {
		super(parameterName);
		this.type = Type.ENUM_NUMBER;
		this.validValues = new LinkedHashSet<Number>();
	}

	//Now Deprecated. Use EnumNumberParameterDefinition(String parameterName) and then the fluent setters
	@Deprecated
	public EnumNumberParameterDefinition(String parameterName, String parameterDescription, boolean required, Set<Number> validValues) {
		super(parameterName, parameterDescription, required);
		this.type = Type.ENUM_NUMBER;
		// The given set is copied into this one, so later changes to the caller's set do not reach
		// this definition.
		this.validValues.addAll(validValues);
	}

	//Now Deprecated. Use EnumNumberParameterDefinition(String parameterName) and then the fluent setters
	@Deprecated
	public EnumNumberParameterDefinition(String parameterName, boolean required, Set<Number> validValues) {
		this(parameterName, getDefaultDescription(parameterName), required, validValues);
	}

	//Now Deprecated. Use EnumNumberParameterDefinition(String parameterName) and then the fluent setters
	@Deprecated
	public EnumNumberParameterDefinition(String parameterName, String parameterDescription, boolean required, Number... validValues) {
		// Wrapping the varargs in a HashSet drops their argument order, so messages and toString
		// list these values in hash order.
		this(parameterName, parameterDescription, required, new HashSet<Number>(Arrays.asList(validValues)));
	}

	//Now Deprecated. Use EnumNumberParameterDefinition(String parameterName) and then the fluent setters
	@Deprecated
	public EnumNumberParameterDefinition(String parameterName, boolean required, Number... validValues) {
		this(parameterName, getDefaultDescription(parameterName), required, new HashSet<Number>(Arrays.asList(validValues)));
	}

	//Now Deprecated. Use EnumNumberParameterDefinition(String parameterName) and then the fluent setters
	@Deprecated
	public EnumNumberParameterDefinition(String parameterName, String parameterDescription, Set<Number> validValues, Number defaultValue) {
		// Number.equals is type-sensitive. A default of Integer 1 does not match a valid value of
		// Long 1L or Double 1.0, so this throws even though validate would accept "1".
		this(parameterName, parameterDescription, false, validValues);
		boolean defaultIsValid = false;
		for (Number validValue : validValues) {
			if (defaultValue.equals(validValue)) {
				defaultIsValid = true;
				break;
			}
		}
		if (!defaultIsValid) {
			throw new IllegalArgumentException("Default value must be a valid value. '" + defaultValue + "' not found in: " + getEnumValuesString());
		}
		// Stored as its toString text. For example, Double 2.5 becomes "2.5" and Integer 3 becomes
		// "3".
		this.defaultValue = defaultValue.toString();
	}

	/**
	 * Not deprecated, though it delegates to a deprecated constructor. The default is checked
	 * against validValues there and throws if absent.
	 */
	public EnumNumberParameterDefinition(String parameterName, Set<Number> validValues, Number defaultValue) {
		this(parameterName, getDefaultDescription(parameterName), validValues, defaultValue);
	}

	/**
	 * Adds a value that will be considered valid when specified for this parameter. This can be called repeatedly
	 * to define multiple valid values in a fluent manner. Will have no effect on the state of this
	 * instance if validValue already exists. Meaning exact duplicates cannot be added to the valid values
	 * @param validValue
	 * @return This definition with the validValue added as a valid value for this parameter
	 */
	public EnumNumberParameterDefinition withValidValue(Number validValue) {
		return withValidValues(validValue);
	}

	/**
	 * Adds value(s) that will be considered valid when specified for this parameter. This can be called repeatedly
	 * to define multiple valid values in a fluent manner. Also the valid values can be added with a single call.
	 * Will have no effect on the state of this instance if any of validValues already exist.
	 * Meaning exact duplicates cannot be added to the valid values
	 * @param validValues
	 * @return This definition with validValues added as valid values for this parameter
	 */
	public EnumNumberParameterDefinition withValidValues(Number... validValues) {
		// Duplicates are judged by equals, so Integer 2 and Double 2.0 are both kept and both
		// listed, while validate treats them as the same value.
		this.validValues.addAll(Arrays.asList(validValues));
		return this;
	}

	/**
	 * Adds value(s) that will be considered valid when specified for this parameter. This can be called repeatedly
	 * to define multiple valid values in a fluent manner. Also the valid values can be added with a single call.
	 * Will have no effect on the state of this instance if any of validValues already exist.
	 * Meaning exact duplicates cannot be added to the valid values
	 * @param validValues
	 * @return This definition with validValues added as valid values for this parameter
	 */
	public EnumNumberParameterDefinition withValidValues(Set<Number> validValues) {
		this.validValues.addAll(validValues);
		return this;
	}

	/**
	 * Don't use this.
	 */
	@Override
	public EnumNumberParameterDefinition asOptionalWithDefault(String defaultValue) {
		// Always throws, so the default text here can only come from a Number.
		throw new IllegalArgumentException("EnumNumberParameterDefinition does not accept default value as a String. Please specify a default value with Number");
	}

	/**
	 * Used to specify the default value for this parameter. If the default value is not already a valid value,
	 * it will be added as a valid value. If set, this will be the value of the parameter if it is not explicitly specified
	 * for a provided Resource. This automatically sets required to false.
	 * @param defaultValue of this parameter definition
	 * @return This parameter definition with the specified default value
	 */
	public EnumNumberParameterDefinition asOptionalWithDefault(Number defaultValue) {
		this.required = false;
		// Type-sensitive like the constructor check. Here, though, a mismatch adds the default as
		// a new valid value instead of throwing.
		if (!this.validValues.contains(defaultValue)) {
			this.validValues.add(defaultValue);
		}
		this.defaultValue = defaultValue.toString();
		return this;
	}

	@Override
	public ITestResult validate(String value) {
		ExUnoLogger.trace("Validating Enumerated Number Parameter: " + parameterName);
		// Parsing is attempted only after the parent check passes. A parent failure is returned
		// unchanged.
		ITestResult exists = super.validate(value);
		if (exists.failed()) {
			return exists;
		} else {
			Double doubleParam = null;
			try {
				// parseDouble trims surrounding whitespace and accepts forms such as "1e2", "NaN",
				// "Infinity" and a trailing "d" or "f". Such input passes if it equals a valid
				// value numerically.
				doubleParam = Double.parseDouble(value);
			} catch(NumberFormatException e) {
				String message = getNumberFormatFailingTestMessage();
				ExUnoLogger.error(message);
				return new ExUnoTestResult(parameterName, getTestDescription(), false, message);
			}

			for (Number number : validValues) {
				// Compared as doubles, so "2", "2.0" and "2e0" all match Integer 2. Double.equals
				// treats NaN as equal to NaN, and 0.0 as unequal to -0.0. Longs above 2^53 lose
				// precision: 9007199254740993L becomes 9007199254740992.0, so the input
				// "9007199254740992" matches it.
				if (doubleParam.equals(number.doubleValue())) {
					String message = getPassingMessage();
					ExUnoLogger.trace(message);
					return new ExUnoTestResult(parameterName, getTestDescription(), true, message);
				}
			}
			String message = getFailingMessage();
			ExUnoLogger.error(message);
			return new ExUnoTestResult(parameterName, getTestDescription(), false, message);
		}
	}

	@Override
	public String toString() {
		return toString(0);
	}

	@Override
	public String toString(int spaces) {
		ExUnoLogger.trace("Stringifying Enumerated Number Parameter Definition for: " + parameterName);
		String indent = "";
		for (int i = 0; i < spaces; i++) {
			indent += " ";
		}
		StringBuffer paramString = new StringBuffer(indent + "'" + parameterName + "'");
		paramString.append("\n" + indent + "  Description:   " + parameterDescription);
		paramString.append("\n" + indent + "  Type:          " + type);
		paramString.append("\n" + indent + "  Valid Values:  " + getEnumValuesString());
		if (defaultValue != null) {
			paramString.append("\n" + indent + "  Default:       " + defaultValue);
		}
		return paramString.toString();
	}

	/**
	 * Lists values in insertion order, for example "[1, 2.5]". An empty set gives "[]".
	 */
	private String getEnumValuesString() {
		String valuesString = "[";
		for (Number value : validValues) {
			if (!valuesString.equals("[")) {
				valuesString += ", ";
			}
			valuesString += value.toString();
		}
		return valuesString + "]";
	}

	/**
	 * Returns a formatted String with a message specifying why the user's parameter value
	 * does not fall under the set of allowed values.
	 * Can be overridden for custom messages when extending ENUM_NUMBER definitions.
	 * @return The failing message.
	 */
	@Override
	protected String getFailingMessage() {
		return super.getFailingMessage() + " Valid values are: " + getEnumValuesString();
	}


	protected String getNumberFormatFailingTestMessage() {
		// Builds on the parent's failing message rather than this class's override, so the valid
		// values are not listed.
		return super.getFailingMessage() + " The specified value must be a number.";
	}
}
