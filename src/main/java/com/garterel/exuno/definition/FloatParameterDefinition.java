package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestResult;

/**
 * A ParameterDefinition whose value must be parseable as a float/double.
 */
public class FloatParameterDefinition extends ParameterDefinition { 

	/**
	 * type is assigned after the superclass constructor runs, so it overrides whatever that
	 * constructor set.
	 */
	public FloatParameterDefinition(String parameterName) {
		super(parameterName);
		this.type = Type.FLOAT;
	}
	
	/**
	 * Create a new FloatParameterDefinition with a name, a description, and whether it is required.
	 * 
	 * @param parameterName the name of the parameter
	 * @param parameterDescription the description of the parameter
	 * @param required whether the parameter is required
	 */
	@Deprecated
	public FloatParameterDefinition(String parameterName, String parameterDescription, boolean required) {
		super(parameterName, parameterDescription, required);
		this.type = Type.FLOAT;
	}
	
	/**
	 * Create a new FloatParameterDefinition with a default description, specifying whether it is required.
	 * 
	 * @param parameterName the name of the parameter
	 * @param required whether the parameter is required
	 */
	@Deprecated
	public FloatParameterDefinition(String parameterName, boolean required) {
		this(parameterName, getDefaultDescription(parameterName), required);
	}
	
	/**
	 * Create a new optional ParameterDefinition with the given default value.
	 *
	 * @param parameterName the name of the parameter
	 * @param parameterDescription the description of the parameter
	 * @param defaultValue the default value of the parameter
	 */
	@Deprecated
	public FloatParameterDefinition(String parameterName, String parameterDescription, Double defaultValue) {
		// Always optional. A null Double throws NullPointerException here. 2.5 is stored as the
		// text "2.5".
		super(parameterName, parameterDescription, false);
		this.type = Type.FLOAT;
		this.defaultValue = defaultValue.toString();
	}
	
	/**
	 * Create a new optional ParameterDefinition with a default description and the given default value.
	 * 
	 * @param parameterName the name of the parameter
	 * @param defaultValue the default value of the parameter
	 */
	@Deprecated
	public FloatParameterDefinition(String parameterName, Double defaultValue) {
		this(parameterName, getDefaultDescription(parameterName), defaultValue);
	}
	
	/**
	 * Create a new optional ParameterDefinition with the given default value.
	 * 
	 * @param parameterName the name of the parameter
	 * @param parameterDescription the description of the parameter
	 * @param defaultValue the default value of the parameter
	 */
	@Deprecated
	public FloatParameterDefinition(String parameterName, String parameterDescription, Float defaultValue) {
		super(parameterName, parameterDescription, false);
		this.type = Type.FLOAT;
		this.defaultValue = defaultValue.toString();
	}
	
	/**
	 * Create a new optional ParameterDefinition with a default description and the given default value.
	 * 
	 * @param parameterName the name of the parameter
	 * @param defaultValue the default value of the parameter
	 */
	@Deprecated
	public FloatParameterDefinition(String parameterName, Float defaultValue) {
		this(parameterName, getDefaultDescription(parameterName), defaultValue);
	}

	/**
	 * This method is overriden to throw an exception, because this parameterDefinition does not 
	 * allow a String default value.
	 */
	@Override
	public FloatParameterDefinition asOptionalWithDefault(String defaultValue) {
		// Always throws, so a default that is not a number can never be stored. A call with a
		// String literal such as "1.5" lands here and fails.
		throw new IllegalArgumentException("FloatParameterDefinition does not accept default value as a String. " + 
				"Please specify a default value with float or double");
	}
	
	/**
	 * A setter method for making the FloatParameterDefinition optional, and setting a float default value.
	 * 
	 * @param defaultValue the default value of the parameter
	 * @return {@link FloatParameterDefinition}, as a result of this setter.
	 */
	public FloatParameterDefinition asOptionalWithDefault(float defaultValue) {
		// Stored as text by concatenation, for example 1.5f gives "1.5" and 1e10 gives "1.0E10".
		// NaN and infinities become "NaN" and "Infinity", which Double.parseDouble reads back.
		this.required = false;
		this.defaultValue = defaultValue + "";
		return this;
	}

	/**
	 * A setter method for making the FloatParameterDefinition optional, and setting a double default value.
	 * 
	 * @param defaultValue the default value of the parameter
	 * @return {@link FloatParameterDefinition}, as a result of this setter.
	 */
	public FloatParameterDefinition asOptionalWithDefault(double defaultValue) {
		this.required = false;
		this.defaultValue = defaultValue + "";
		return this;
	}
	
	/**
	 * The validate method for the FloatParameterDefinition must ensure that the 
	 * primary ParameterDefinition validate passes, and then once that passes, the
	 * object will ensure that the String value specified by the user can be 
	 * correctly parsed into a Double. Successfully parsing the String into
	 * a number will result in a passed test.
	 */
	@Override
	public ITestResult validate(String value) {
		ExUnoLogger.trace("Validating Float Parameter: " + this.parameterName);
		
		// A failure from the base check is returned unchanged, so the number check only runs on
		// values it passed.
		ITestResult exists = super.validate(value);
		
		if(exists.failed()) {
			return exists;
		}
		
		// ensure it can be parsed to the number
		try {
			// Parsed as a double even though the type is FLOAT, so "1e300" passes.
			// Double.parseDouble also accepts surrounding whitespace, a trailing f or d, and hex
			// such as "0x1p3". A null that the base check lets through fails here with the
			// number-format message.
			parseDouble(value);
		} catch (ExUnoException e) {
			String message = this.getNumberFormatFailingTestMessage();
			ExUnoLogger.error(message);
			return new ExUnoTestResult(this.parameterName, this.getTestDescription(), false, message);		
		}

		String message = this.getPassingMessage();
		ExUnoLogger.trace(message);
		
		return new ExUnoTestResult(this.parameterName, this.getTestDescription(), true, message);
	}
	
	/**
	 * When a number is not found, it represents a failing test result, with
	 * associated message created by this method. It returns the failing 
	 * message of the superclass, and then adds a message explaining that
	 * the specified value has to be a float.
	 * 
	 * @return {@link String} the formatted failure message. 
	 */
	protected String getNumberFormatFailingTestMessage() {
		return super.getFailingMessage() + " The specified value must be a float.";
	}
	
	/**
	 * Parse a string for a Float, that also catches any errors which may occur in doing
	 * so. Used internally to check a String is properly formatted to convert to a Float.
	 * 
	 * @return {@link Float} the parsed number for the String.
	 */
	public static float parseFloat(String value) throws ExUnoException {
		// Values beyond float range do not fail; "1e39" parses to Infinity.
		if(value == null) throw new ExUnoException("Cannot parse float value from null.");
		
		float number = 0;
		
		try {
			number = Float.parseFloat(value);
		} catch(NumberFormatException e) {
			// The NumberFormatException is not chained, so its detail is lost to callers.
			throw new ExUnoException("Could not parse float value.");
		}
		
		return number;
	}
	
	/**
	 * Parse a string for a Double, that also catches any errors which may occur in doing
	 * so. Used internally to check a String is properly formatted to convert to a Double.
	 * 
	 * @return {@link Double} the parsed number for the String.
	 */
	public static double parseDouble(String value) throws ExUnoException {
		if(value == null) throw new ExUnoException("Cannot parse double value from null.");
		
		double number = 0;
		
		try {
			number = Double.parseDouble(value);
		} catch(NumberFormatException e) {
			// The NumberFormatException is not chained, so its detail is lost to callers.
			throw new ExUnoException("Could not parse double value.");
		}
		
		return number;
	}
	
}
