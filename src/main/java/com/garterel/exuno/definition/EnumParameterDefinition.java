package com.garterel.exuno.definition;

import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An {@link IParameterDefinition} of type {@link IParameterDefinition.Type#ENUM_STRING}.
 * The value of this parameter must be one of the "valid values" that were specified prior
 * to it's use in a check.
 *
 */
public class EnumParameterDefinition extends ParameterDefinition {

	// Instance data
	protected LinkedHashSet<String> validValues = new LinkedHashSet<String>();

	/**
	 * Starts with no valid values. Until some are added, every value that passes the parent check
	 * fails validation.
	 */
	public EnumParameterDefinition(String parameterName) {
		super(parameterName);
		this.type = Type.ENUM_STRING;
		this.validValues = new LinkedHashSet<String>();
	}

	//Now Deprecated. Use EnumParameterDefinition(String parameterName) and then the fluent setters
	@Deprecated
	public EnumParameterDefinition(String parameterName, String parameterDescription, boolean required, Set<String> validValues) {
		super(parameterName, parameterDescription, required);
		this.type = Type.ENUM_STRING;
		// The given set is copied into this one, so later changes to the caller's set do not reach
		// this definition.
		this.validValues.addAll(validValues);
	}

	//Now Deprecated. Use EnumParameterDefinition(String parameterName) and then the fluent setters
	@Deprecated
	public EnumParameterDefinition(String parameterName, boolean required, Set<String> validValues) {
		this(parameterName, getDefaultDescription(parameterName), required, validValues);
	}

	//Now Deprecated. Use EnumParameterDefinition(String parameterName) and then the fluent setters
	@Deprecated
	public EnumParameterDefinition(String parameterName, String parameterDescription, boolean required, String... validValues) {
		// Wrapping the varargs in a HashSet drops their argument order, so messages and toString
		// list these values in hash order.
		this(parameterName, parameterDescription, required, new HashSet<String>(Arrays.asList(validValues)));
	}

	//Now Deprecated. Use EnumParameterDefinition(String parameterName) and then the fluent setters
	@Deprecated
	public EnumParameterDefinition(String parameterName, boolean required, String... validValues) {
		this(parameterName, getDefaultDescription(parameterName), required, new HashSet<String>(Arrays.asList(validValues)));
	}

	//Now Deprecated. Use EnumParameterDefinition(String parameterName) and then the fluent setters
	@Deprecated
	public EnumParameterDefinition(String parameterName, String parameterDescription, Set<String> validValues, String defaultValue) {
		// The default must equal a valid value exactly, case included, and a null default throws
		// NullPointerException. Unlike asOptionalWithDefault, a missing default throws rather than
		// being added.
		this(parameterName, parameterDescription, false, validValues);
		boolean defaultIsValid = false;
		for (String validValue : validValues) {
			if (defaultValue.equals(validValue)) {
				defaultIsValid = true;
				break;
			}
		}
		if (!defaultIsValid) {
			throw new IllegalArgumentException("Default value must be a valid value. '" + defaultValue + "' not found in: " + getEnumValuesString());
		}
		this.defaultValue = defaultValue;
	}

	//Now Deprecated. Use EnumParameterDefinition(String parameterName) and then the fluent setters
	@Deprecated
	public EnumParameterDefinition(String parameterName, Set<String> validValues, String defaultValue) {
		this(parameterName, getDefaultDescription(parameterName), validValues, defaultValue);
	}

	/**
	 * Adds a value that will be considered valid when specified for this parameter. This can be called repeatedly
	 * to define multiple valid values in a fluent manner. Will have no effect on the state of this
	 * instance if validValue already exists. Meaning exact duplicates cannot be added to the valid values
	 * @param validValue
	 * @return This definition with the validValue added as a valid value for this parameter
	 */
	public EnumParameterDefinition withValidValue(String validValue) {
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
	public EnumParameterDefinition withValidValues(String... validValues) {
		// Duplicates are exact String matches, so "Yes" and "yes" are kept as two separate values.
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
	public EnumParameterDefinition withValidValues(Set<String> validValues) {
		this.validValues.addAll(validValues);
		return this;
	}

	/**
	 * Used to specify the default value for this parameter. If the default value is not already a valid value,
	 * it will be added as a valid value. If set, this will be the value of the parameter if it is not explicitly specified
	 * for a provided Resource. This automatically sets required to false.
	 * @param defaultValue of this parameter definition
	 * @return This parameter definition with the specified default value
	 */
	@Override
	public EnumParameterDefinition asOptionalWithDefault(String defaultValue) {
		// Clears required and keeps the default text as given. A default outside the set is added
		// to it, so validate accepts the default.
		this.required = false;
		if (!this.validValues.contains(defaultValue)) {
			this.validValues.add(defaultValue);
		}
		this.defaultValue = defaultValue;
		return this;
	}

	@Override
	public ITestResult validate(String value) {
		ExUnoLogger.trace("Validating Enumerated String Parameter: " + parameterName);
		// Membership is checked only after the parent check passes. A parent failure is returned
		// unchanged.
		ITestResult exists = super.validate(value);
		if (exists.failed()) {
			return exists;
		} else if (!validValues.contains(value)) {
			String message = getFailingMessage();
			ExUnoLogger.error(message);
			return new ExUnoTestResult(parameterName, getTestDescription(), false, message);
		} else {
			String message = getPassingMessage();
			ExUnoLogger.trace(message);
			return new ExUnoTestResult(parameterName, getTestDescription(), true, message);
		}
	}

	@Override
	public String toString() {
		return toString(0);
	}

	@Override
	public String toString(int spaces) {
		ExUnoLogger.trace("Stringifying Enumerated String Parameter Definition for: " + parameterName);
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
	 * Protected so subclasses can reuse it. Values keep insertion order, for example "[low,
	 * high]", and an empty set gives "[]".
	 */
	protected String getEnumValuesString() {
		String valuesString = "[";
		for (String value : validValues) {
			if (!valuesString.equals("[")) {
				valuesString += ", ";
			}
			valuesString += value;
		}
		return valuesString + "]";
	}

	/**
	 * Returns a formatted String with a message specifying why the user's parameter value
	 * does not fall under the set of allowed values.
	 * Can be overridden for custom messages when extending ENUM_STRING definitions.
	 * @return The failing message.
	 */
	@Override
	protected String getFailingMessage() {
		// The list reflects validValues when the failure occurs, including any default added by
		// asOptionalWithDefault.
		return super.getFailingMessage() + " Valid values are: " + getEnumValuesString();
	}
}
