package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestResult;

/**
 * An integer parameter with an optional inclusive minimum, maximum, or both.
 */
public class BoundedIntegerParameterDefinition extends IntegerParameterDefinition {

	protected Long min;
	protected Long max;
	/**
	 * Set only by asOptionalWithDefault and used only for bound checks. The deprecated
	 * constructors store just the String defaultValue.
	 */
	protected Long defaultNumber;
	
	/**
	 * Starts with no bounds. withMin and withMax add them, and with neither set, validate applies
	 * only the parent checks.
	 */
	public BoundedIntegerParameterDefinition(String parameterName) {
		super(parameterName);
		this.type = Type.BOUNDED_INTEGER;
	}

	/**
	 * A required bounded integer parameter with a label, which serves as its description until another is given.
	 *
	 * @param parameterName name by which this parameter can be accessed
	 * @param parameterLabel the label of this parameter
	 */
	public BoundedIntegerParameterDefinition(String parameterName, String parameterLabel) {
		super(parameterName, parameterLabel, true);
		this.type = Type.BOUNDED_INTEGER;
	}

	/**
	 * 
	 * @param parameterName name by which this parameter can be accessed
	 * @param min minimum value for this parameter
	 * @param max maximum value for this parameter
	 */
	@Deprecated
	public BoundedIntegerParameterDefinition(String parameterName, String parameterDescription, boolean required, Long min, Long max) {
		super(parameterName, parameterDescription, required);
		this.type = Type.BOUNDED_INTEGER;
		// The deprecated path requires at least one bound. Equal bounds are allowed, so 5..5
		// accepts only 5.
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
	public BoundedIntegerParameterDefinition(String parameterName,  boolean required, Long min, Long max) {
		this(parameterName, getDefaultDescription(parameterName), required, min, max);
	}

	/**
	 * Simply calls {@link #BoundedIntegerParameterDefinition(String, String, boolean, Long, Long)}
	 * @param parameterName name by which this parameter can be accessed
	 * @param parameterDescription description detailing the functionality for this parameter
	 * @param required whether this parameter is required
	 * @param min minimum integer value for this parameter
	 * @param max maximum integer value for this parameter
	 */
	@Deprecated
	public BoundedIntegerParameterDefinition(String parameterName, String parameterDescription, boolean required, Integer min, Integer max) {
		// Integer bounds are widened to long, and a null bound stays null, meaning unbounded on
		// that side.
		this(parameterName, parameterDescription, required, (min == null ? null : min.longValue()), (max == null ? null : max.longValue()));
	}

	@Deprecated
	public BoundedIntegerParameterDefinition(String parameterName,  boolean required, Integer min, Integer max) {
		this(parameterName, getDefaultDescription(parameterName), required, min, max);
	}

	/**
	 * Delegates to {@link #BoundedIntegerParameterDefinition(String, String, boolean, Long, Long)}. Is an optional
	 * BoundedIntegerParameterDefinition with given default value, which must lie within the bounds.  Does not
	 * accept String default value.
	 * @param parameterName name by which this parameter can be accessed
	 * @param parameterDescription description detailing the functionality for this parameter
	 * @param min minimum integer value for this parameter
	 * @param max maximum integer value for this parameter
	 * @param defaultValue assigns the value to this parameter if one is not provided
	 */
	@Deprecated
	public BoundedIntegerParameterDefinition(String parameterName, String parameterDescription, Long min, Long max, Long defaultValue) {
		this(parameterName, parameterDescription, false, min, max);
		// The bounds are inclusive, so a default equal to min or max is accepted. defaultValue
		// must not be null here.
		if (null != min && defaultValue < min) {
			throw new IllegalArgumentException("Default value cannot be less than Minimum. Default of '" + defaultValue.toString() + "' is less then Minimum of: " + min);
		}
		if (null != max && defaultValue > max) {
			throw new IllegalArgumentException("Default value cannot be greater than Maximum. Default of '" + defaultValue.toString() + "' is greater then Maximum of: " + max);
		}
		this.defaultValue = defaultValue.toString();
	}
	
	/**
	 * Simply delegates to {@link #BoundedIntegerParameterDefinition(String, String, Long, Long, Long)}.  Generates the
	 * description automatically.
	 * @param parameterName name by which this parameter can be accessed
	 * @param min minimum integer value for this parameter
	 * @param max maximum integer value for this parameter
	 */
	@Deprecated
	public BoundedIntegerParameterDefinition(String parameterName, Long min, Long max, Long defaultValue) {
		this(parameterName, getDefaultDescription(parameterName), min, max, defaultValue);
	}

	@Deprecated
	public BoundedIntegerParameterDefinition(String parameterName, String parameterDescription, Integer min, Integer max, Integer defaultValue) {
		this(parameterName, parameterDescription, (min == null ? null : min.longValue()), (max == null ? null : max.longValue()), (defaultValue == null ? null : defaultValue.longValue()));
	}

	@Deprecated
	public BoundedIntegerParameterDefinition(String parameterName, Integer min, Integer max, Integer defaultValue) {
		this(parameterName, getDefaultDescription(parameterName), min, max, defaultValue);
	}

	/**
	 * Runs after every fluent setter, so the call that creates a conflict is the one that throws.
	 * For example, withMax(10) followed by withMin(20) throws at withMin.
	 */
	private BoundedIntegerParameterDefinition assertValidParameters() {
		if (min != null && max != null && min > max) {
			throw new IllegalArgumentException("BoundedFloatParameterDefinition should not have a minimum value that is greater than the maximum value");
		}
		if (defaultNumber != null && min != null && defaultNumber.doubleValue() < min.longValue()) {
			throw new IllegalArgumentException("BoundedFloatParameterDefinition should not have a default value that is less than the minimum value");

		}
		if (defaultNumber != null && max != null && defaultNumber.doubleValue() > max.longValue()) {
			throw new IllegalArgumentException("BoundedFloatParameterDefinition should not have a default value that is greater than the maximum value");
		}
		return this;
	}

	public BoundedIntegerParameterDefinition withMin(int min) {
		this.min = (long)min;
		return assertValidParameters();
	}

	public BoundedIntegerParameterDefinition withMin(long min) {
		this.min = min;
		return assertValidParameters();
	}

	public BoundedIntegerParameterDefinition withMax(int max) {
		this.max = (long)max;
		return assertValidParameters();
	}

	public BoundedIntegerParameterDefinition withMax(long max) {
		this.max = max;
		return assertValidParameters();
	}

	@Override
	public BoundedIntegerParameterDefinition asOptionalWithDefault(int defaultValue) {
		this.required = false;
		// Both forms are kept: the number for the bound checks and the String as the parameter's
		// default.
		this.defaultNumber = (long)defaultValue;
		this.defaultValue = defaultValue + "";
		return assertValidParameters();
	}

	@Override
	public BoundedIntegerParameterDefinition asOptionalWithDefault(long defaultValue) {
		this.required = false;
		this.defaultNumber = defaultValue;
		this.defaultValue = defaultValue + "";
		return assertValidParameters();
	}

	@Override
	public ITestResult validate(String value)
	{
		ExUnoLogger.trace("Validating Bounded Integer Parameter: " + this.parameterName);
		// A failing result from the parent, such as a missing or unparsable value, is returned
		// unchanged.
		ITestResult exists = super.validate(value); //check existence and int parsable
		if (exists.failed())
			return exists;

		int intParam;
		try {
			// A parse failure here becomes a failing result with the number-format message instead
			// of an exception.
			intParam = IntegerParameterDefinition.parseInt(value);
		} catch (ExUnoException e) {
			String message = this.getNumberFormatFailingTestMessage();
			ExUnoLogger.error(message);
			return new ExUnoTestResult(parameterName,getTestDescription(),false, message);
		}

		// The bounds are inclusive. With min 1, a value of 1 passes and 0 fails.
		if (min != null && intParam < this.min) {
			String message = this.getFailingMessage() + " It falls below minimum value: " + this.min;
			ExUnoLogger.error(message);
			return new ExUnoTestResult(parameterName,getTestDescription(),false, message);
		}

		if (max != null && intParam > this.max) {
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
		ExUnoLogger.trace("Stringifying Bounded Integer Parameter Definition for: " + this.parameterName);
		
		// One space per level of spaces. toString() uses 0, so nested output shifts right only
		// when a caller passes a larger count.
		String indent = "";
		for (int i = 0; i < spaces; i++)
			indent += " ";
		
		StringBuffer paramString = new StringBuffer(indent + "'" + this.parameterName + "'");
		
		paramString.append("\n" + indent + "  Description:   "+this.parameterDescription);
		paramString.append("\n" + indent + "  Type:          "+this.type);
		// A null bound prints as text rather than "null", so an unbounded side reads as "No
		// Minimum" or "No Maximum".
		paramString.append("\n" + indent + "  Minimum:       " + (this.min==null ? "No Minimum" : this.min));
		paramString.append("\n" + indent + "  Maximum:       " + (this.max==null ? "No Maximum" : this.max));
		if (this.defaultValue!=null)
			paramString.append("\n" + indent + "  Default:       "+this.defaultValue);
		
		return paramString.toString();
	}
}
