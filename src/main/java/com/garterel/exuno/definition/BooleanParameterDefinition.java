package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ITestResult;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * A boolean parameter is treated as an enum whose accepted values are the fixed spellings listed
 * below.
 */
public class BooleanParameterDefinition extends EnumParameterDefinition {

	/**
	 * Only lowercase spellings are listed here. validate and parseBoolean lowercase their input
	 * before matching.
	 */
	public static final LinkedHashSet<String> validTrueValues = new LinkedHashSet<String>() {{
		add("true");
		add("t");
		add("yes");
		add("y");
		add("1");
	}};

	public static final LinkedHashSet<String> validFalseValues = new LinkedHashSet<String>() {{
		add("false");
		add("f");
		add("no");
		add("n");
		add("0");
	}};

	/**
	 * This union of both sets is used only by the deprecated constructor as its enum values.
	 */
	private static final HashSet<String> possibleBooleans = new HashSet<String>() {{
		this.addAll(validTrueValues);
		this.addAll(validFalseValues);
	}};

	public BooleanParameterDefinition(String parameterName) {
		super(parameterName);

		type = Type.BOOLEAN;

		// Both sets go into validValues, so validation accepts any listed spelling, such as "yes"
		// or "0".
		validValues.addAll(validTrueValues);
		validValues.addAll(validFalseValues);
	}

	@Deprecated
	public BooleanParameterDefinition(String parameterName, String parameterDescription, boolean required) {
		super(parameterName, parameterDescription, required, possibleBooleans);
		type = Type.BOOLEAN;
	}

	@Deprecated
	public BooleanParameterDefinition(String parameterName, boolean required) {
		this(parameterName, getDefaultDescription(parameterName), required);
	}

	/**
	 * Optional parameter whose String defaultValue must be one of the valid boolean formats.
	 *
	 * @param parameterName name by which this parameter can be accessed
	 * @param parameterDescription description detailing the functionality for this parameter
	 * @param defaultValue assigns the value to this parameter if one is not provided
	 */
	@Deprecated
	public BooleanParameterDefinition(String parameterName, String parameterDescription, String defaultValue) {
		this(parameterName, parameterDescription, false);
		// The default is checked as given, without lowercasing. So "TRUE" is rejected here, even
		// though validate accepts it from input.
		if (!this.validValues.contains(defaultValue)) {
			throw new IllegalArgumentException("Default value must be a valid boolean format. Valid boolean formats are: "
					+ this.getEnumValuesString());
		}

		this.defaultValue = defaultValue;
	}

	/**
	 * A required boolean parameter with a label, which serves as its description until another is given. For an
	 * optional one use {@link #asOptionalWithDefault(boolean)}, or
	 * {@link #BooleanParameterDefinition(String, String, String)} for a default given as a String.
	 * @param parameterName name by which this parameter can be accessed
	 * @param parameterLabel the label of this parameter
	 */
	public BooleanParameterDefinition(String parameterName, String parameterLabel) {
		this(parameterName, parameterLabel, true);
	}

	
	@Override
	public BooleanParameterDefinition asOptionalWithDefault(String defaultValue) {
		// This always throws, so that callers use the boolean overload and the default is stored
		// in its canonical form.
		throw new IllegalArgumentException("BooleanParameterDefinition does not accept default value as a String. Please specify a default value with boolean");
	}

	public BooleanParameterDefinition asOptionalWithDefault(boolean defaultValue) {
		this.required = false;
		// Stored as "true" or "false", both of which appear in the valid values.
		this.defaultValue = defaultValue + "";
		return this;
	}


	@Override
	public ITestResult validate(String value) 
	{
		ExUnoLogger.trace("Validating Boolean Parameter for: " + this.parameterName);
		// Lowercasing lets "Yes" or "TRUE" match the lowercase set. A null is passed on unchanged.
		return super.validate(value == null ? null : value.toLowerCase());
	}

	public static boolean parseBoolean (String value) throws ExUnoException
	{
		if (value == null)
			throw new ExUnoException("Cannot parse boolean value from null.");
		
		// Matching ignores case. A string that is in neither set throws rather than being read as
		// false.
		if (validTrueValues.contains(value.toLowerCase()))
			return true;
		else if (validFalseValues.contains(value.toLowerCase()))
			return false;
		else
			throw new ExUnoException("Value '" + value + "' is not a recognized boolean format");
	}
	
}
