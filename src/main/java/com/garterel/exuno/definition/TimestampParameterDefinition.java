/*
 * Defines a parameter whose value must be a timestamp and checks supplied strings against that
 * rule. validate first runs the inherited checks and, only if they pass, tries ExUnoDate.toDate on
 * the value; the parse outcome alone decides the result, and the failing message lists the
 * accepted formats. A default can only be given as an ExUnoDate.Time, held in defaultTime, which
 * getDefaultValue and toString(int) both read. Each constructor sets the type to TIMESTAMP after
 * the superclass constructor runs.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoDate;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestResult;

import java.util.Date;

public class TimestampParameterDefinition extends ParameterDefinition {
    /**
     * Format names quoted in the failing validation message, alongside ExUnoDate's date-time
     * pattern.
     */
    protected static final String MILLISECONDS_SINCE_EPOCH_LABEL   = "Milliseconds Since Epoch";
    protected static final String SECONDS_SINCE_EPOCH_LABEL        = "Seconds Since Epoch";


    /**
     * Default time for an optional parameter; null means no default, in which case getDefaultValue
     * returns null and toString omits the Default line.
     */
    protected ExUnoDate.TimeEnum defaultTime;


    // *************************************************************
    // Constructor
    // *************************************************************

    public TimestampParameterDefinition(String parameterName) {
        super(parameterName);
        this.type = IParameterDefinition.Type.TIMESTAMP;
    }

    @Deprecated
    public TimestampParameterDefinition(String parameterName, String parameterDescription, boolean required) {
        super(parameterName, parameterDescription, required);
        this.type = IParameterDefinition.Type.TIMESTAMP;
    }

    @Deprecated
    public TimestampParameterDefinition(String parameterName, boolean required) {
        super(parameterName, getDefaultDescription(parameterName), required);
        this.type = IParameterDefinition.Type.TIMESTAMP;
    }

    @Deprecated
    public TimestampParameterDefinition(String parameterName, String parameterDescription, ExUnoDate.Time defaultValue) {
        super(parameterName, parameterDescription, false);
        this.type = IParameterDefinition.Type.TIMESTAMP;
        // Both the string form and the object are kept, but getDefaultValue reads only
        // defaultTime.
        this.defaultValue = defaultValue.toString();
        this.defaultTime = defaultValue;
    }

    @Deprecated 
    public TimestampParameterDefinition(String parameterName, ExUnoDate.Time defaultValue) {
        super(parameterName, getDefaultDescription(parameterName), false);
        this.type = IParameterDefinition.Type.TIMESTAMP;
        this.defaultValue = defaultValue.toString();
        this.defaultTime = defaultValue;
    }

    @Override
    @Nullable
    public String getDefaultValue() {
        return defaultTime == null ? null : defaultTime.getTimestamp();
    }

    @Override
    public TimestampParameterDefinition asOptionalWithDefault(String defaultValue) {
        // Always rejects a string default, so callers must use the ExUnoDate.Time overload below.
        throw new IllegalArgumentException("TimestampParameterDefinition does not accept default value as a String. Please specify a default value with ExUnoDate.Time");
    }

    public TimestampParameterDefinition asOptionalWithDefault(ExUnoDate.Time defaultTime) {
        // Marks the parameter optional, stores the default and returns this so calls can be
        // chained; unlike the deprecated constructors, the inherited defaultValue field is left
        // untouched.
        this.required = false;
        this.defaultTime = defaultTime;
        return this;
    }
    // *************************************************************
    // Interface Implementations
    // *************************************************************

    @Override
    public ITestResult validate(String value) {
        ExUnoLogger.trace("Validating Timestamp Parameter: " + this.parameterName);
        // Base checks run first; a failed base result is returned unchanged, so a parse is only
        // tried on values that passed them.
        ITestResult exists = super.validate(value);
        if (exists.failed()) {
            return exists;
        }
        try {
            ExUnoLogger.trace("Determining if Timestamp parameter is valid date format");
            // The parsed Date is discarded; only whether an ExUnoException is thrown matters. Any
            // other exception type leaves this method rather than becoming a failing result.
            ExUnoDate.toDate(value);
            String message = this.getPassingMessage() + " " + IParameterDefinition.Type.TIMESTAMP.toString() + " is well formatted.";
            ExUnoLogger.trace(message);
            return new ExUnoTestResult(this.parameterName, this.getTestDescription(), true, message);
        }
        catch (ExUnoException e) {
            ExUnoLogger.trace("Unable to parse Timestamp.");
            String message = this.getFailingMessage() + " Valid formats are: " + SECONDS_SINCE_EPOCH_LABEL + ", " + MILLISECONDS_SINCE_EPOCH_LABEL + ", and " + ExUnoDate.YYYY_MM_DD_T_HH_MM_SS_Z;
            ExUnoLogger.error(message);
            return new ExUnoTestResult(this.parameterName, this.getTestDescription(), false, message);
        }
    }


    // *************************************************************
    // Utility Methods
    // *************************************************************

    public Date parseDate(String value) throws ExUnoException {
        // Uses the same parser as validate; an ExUnoException is passed on to the caller.
        return ExUnoDate.toDate(value);
    }

    @Override
    public String toString(int spaces) {
        ExUnoLogger.trace("Stringifying Host Parameter Definition for: " + this.parameterName);
        // Builds an indent of the given number of spaces; for example spaces = 2 puts two spaces
        // before the quoted name and four before each field label. Zero or a negative count gives
        // no indent.
        String indent = "";
        for (int i=0; i<spaces; i++) {
            indent += " ";
        }
        StringBuffer paramString = new StringBuffer(indent + "'" + this.parameterName + "'");
        paramString.append("\n" + indent + "  Description:   " + this.parameterDescription);
        paramString.append("\n" + indent + "  Type:          " + this.type);
        if (defaultTime != null) {
            paramString.append("\n" + indent + "  Default:       " + defaultTime);
        }
        return paramString.toString();
    }

    @Override
    public String toString() {
        return toString(0);
    }
}
