package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestResult;

/**
 * A float parameter definition bounded by an optional minimum and maximum.
 *
 */
public class BoundedFloatParameterDefinition extends FloatParameterDefinition {

	protected Double min;
	protected Double max;

	/**
	 * Numeric copy of the default used by assertValidParameters. Only the asOptionalWithDefault
	 * methods set it, so while it is null the default checks are skipped.
	 */
	protected Double defaultNumber;


	/**
	 * This path sets no bounds. Unlike the deprecated constructors, both may stay null, and then
	 * validate accepts any parsable number.
	 */
	public BoundedFloatParameterDefinition(String parameterName) {
		super(parameterName);
		this.type = Type.BOUNDED_FLOAT;
	}

	@Deprecated
	public BoundedFloatParameterDefinition(String parameterName, String parameterDescription, boolean required, Double min, Double max) {
		super(parameterName, parameterDescription, required);
		this.type = Type.BOUNDED_FLOAT;
		// The deprecated constructors require at least one bound, and min may equal max.
		if (min == null && max == null) {
			throw new IllegalArgumentException("Bounded Parameters must have a min, max, or both.");
		}
		if (null != min && null != max && min > max) {
			throw new IllegalArgumentException("Minimum cannot be greater than Maximum");
		}
		this.min = min;
		this.max = max;
	}

	@Deprecated
	public BoundedFloatParameterDefinition(String parameterName, boolean required, Double min, Double max) {
		this(parameterName, getDefaultDescription(parameterName), required, min, max);
	}

	/**
	 * Simply calls {@link #BoundedFloatParameterDefinition(String, String, boolean, Double, Double)}
	 * @param parameterName name by which this parameter can be accessed
	 * @param parameterDescription description detailing the functionality for this parameter
	 * @param required whether this parameter is required
	 * @param min minimum double value for this parameter
	 * @param max maximum double value for this parameter
	 */
	@Deprecated
	public BoundedFloatParameterDefinition(String parameterName, String parameterDescription, boolean required, Float min, Float max) {
		// Float bounds are widened to double, so 0.1f becomes 0.10000000149011612. Input "0.1"
		// then falls below that minimum.
		this(parameterName, parameterDescription, required, (min == null ? null : min.doubleValue()), (max == null ? null : max.doubleValue()));
	}

	@Deprecated
	public BoundedFloatParameterDefinition(String parameterName, boolean required, Float min, Float max) {
		this(parameterName, getDefaultDescription(parameterName), required, min, max);
	}

	/**
	 * Delegates to {@link #BoundedFloatParameterDefinition(String, String, boolean, Double, Double)}. Is an
	 * optional BoundedFloatParameterDefinition with given default value, which must lie within the bounds.
	 * Does not accept String default value.
	 * @param parameterName name by which this parameter can be accessed
	 * @param parameterDescription description detailing the functionality for this parameter
	 * @param min minimum double value for this parameter
	 * @param max maximum double value for this parameter
	 * @param defaultValue assigns the value to this parameter if one is not provided
	 */
	@Deprecated
	public BoundedFloatParameterDefinition(String parameterName, String parameterDescription, Double min, Double max, Double defaultValue) {
		// The default is checked only after the bounds have been validated and stored.
		this(parameterName, parameterDescription, false, min, max);
		if (null != min && defaultValue < min) {
			throw new IllegalArgumentException("Default value cannot be less than Minimum. Default of '" + defaultValue.toString() + "' is less then Minimum of: " + min);
		}
		if (null != max && defaultValue > max) {
			throw new IllegalArgumentException("Default value cannot be greater than Maximum. Default of '" + defaultValue.toString() + "' is greater then Maximum of: " + max);
		}
		// Only the string default is stored here.
		this.defaultValue = defaultValue.toString();
	}

	/**
	 * Simply delegates to {@link #BoundedFloatParameterDefinition(String, String, Double, Double, Double)}.  Generates
	 * the description automatically.
	 * @param parameterName name by which this parameter can be accessed
	 * @param min minimum double value for this parameter
	 * @param max maximum double value for this parameter
	 */
	@Deprecated
	public BoundedFloatParameterDefinition(String parameterName, Double min, Double max, Double defaultValue) {
		this(parameterName, getDefaultDescription(parameterName), min, max, defaultValue);
	}

	@Deprecated
	public BoundedFloatParameterDefinition(String parameterName, String parameterDescription, Float min, Float max, Float defaultValue) {
		this(parameterName, parameterDescription, (min == null ? null : min.doubleValue()), (max == null ? null : max.doubleValue()), (defaultValue == null ? null : defaultValue.doubleValue()));
	}

	@Deprecated
	public BoundedFloatParameterDefinition(String parameterName, Float min, Float max, Float defaultValue) {
		this(parameterName, getDefaultDescription(parameterName), min, max, defaultValue);
	}


	/**
	 * Rechecks the whole state after every builder call, so call order matters. With min 10,
	 * asOptionalWithDefault(2) throws. The field has already been overwritten when this throws.
	 */
	private BoundedFloatParameterDefinition assertValidParameters() {
		if (min != null && max != null && min > max) {
			throw new IllegalArgumentException("BoundedFloatParameterDefinition should not have a minimum value that is greater than the maximum value");
		}
		if (defaultNumber != null && min != null && defaultNumber < min) {
			throw new IllegalArgumentException("BoundedFloatParameterDefinition should not have a default value that is less than the minimum value");

		}
		if (defaultNumber != null && max != null && defaultNumber > max) {
			throw new IllegalArgumentException("BoundedFloatParameterDefinition should not have a default value that is greater than the maximum value");
		}
		return this;
	}

	public BoundedFloatParameterDefinition withMin(float min) {
		// The same widening applies: withMin(0.1f) differs from withMin(0.1).
		this.min = (double)min;
		return assertValidParameters();
	}

	public BoundedFloatParameterDefinition withMin(double min) {
		this.min = min;
		return assertValidParameters();
	}

	public BoundedFloatParameterDefinition withMax(float max) {
		this.max = (double)max;
		return assertValidParameters();
	}

	public BoundedFloatParameterDefinition withMax(double max) {
		this.max = max;
		return assertValidParameters();
	}

	@Override
	public BoundedFloatParameterDefinition asOptionalWithDefault(float defaultValue) {
		this.required = false;
		this.defaultNumber = (double) defaultValue;
		// String form of the default, so 1.5f is stored as "1.5".
		this.defaultValue = defaultValue + "";
		return assertValidParameters();
	}

	@Override
	public BoundedFloatParameterDefinition asOptionalWithDefault(double defaultValue) {
		this.required = false;
		this.defaultNumber = defaultValue;
		this.defaultValue = defaultValue + "";
		return assertValidParameters();
	}


	@Override
	public ITestResult validate(String value)
	{
		ExUnoLogger.trace("Validating Bounded Float Parameter: " + this.parameterName);
		// The parent class checks presence and parsability. If it passes, the value is parsed
		// again here to get the number for the bound checks.
		ITestResult exists = super.validate(value); //check existence and float parsable
		if (exists.failed())
			return exists;

		double floatParam;
		try {
			floatParam = FloatParameterDefinition.parseDouble(value);
		} catch (ExUnoException e) {
			String message = this.getNumberFormatFailingTestMessage();
			ExUnoLogger.error(message);
			return new ExUnoTestResult(parameterName,getTestDescription(),false, message);
		}

		// Bounds are inclusive: with min 0.0, "0" passes and "-0.1" fails. The minimum is checked
		// before the maximum, so only one failure is reported.
		if (min != null && floatParam < this.min) {
			String message = this.getFailingMessage() + " It falls below minimum value: " + this.min;
			ExUnoLogger.error(message);
			return new ExUnoTestResult(parameterName,getTestDescription(),false, message);
		}

		if (max != null && floatParam > this.max) {
			String message = this.getFailingMessage() + " It falls above maximum value: " + this.max;
			ExUnoLogger.error(message);
			return new ExUnoTestResult(parameterName,getTestDescription(),false, message);
		}
		String message = this.getPassingMessage();
		ExUnoLogger.trace(message);
		return new ExUnoTestResult(parameterName,getTestDescription(),true, message);
	}

	
	@Override
	public String toString()
	{
		return this.toString(0);
	}
	
	@Override
	public String toString(int spaces)
	{
		ExUnoLogger.trace("Stringifying Bounded Float Parameter Definition for: " + this.parameterName);
		
		// Zero or a negative count gives no indentation.
		String indent = "";
		for (int i = 0; i < spaces; i++)
			indent += " ";
		
		StringBuffer paramString = new StringBuffer(indent + "'" + this.parameterName + "'");
		
		paramString.append("\n" + indent + "  Description:   "+this.parameterDescription);
		paramString.append("\n" + indent + "  Type:          "+this.type);
		paramString.append("\n" + indent + "  Minimum:       " + (this.min==null ? "No Minimum" : this.min));
		paramString.append("\n" + indent + "  Maximum:       " + (this.max==null ? "No Maximum" : this.max));
		// The default line is only printed when a default string exists, which includes one set by
		// the deprecated constructors.
		if (this.defaultValue!=null)
			paramString.append("\n" + indent + "  Default:       "+this.defaultValue);
		
		return paramString.toString();
	}
}
