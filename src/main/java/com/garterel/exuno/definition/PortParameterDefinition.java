/*
 * Defines a parameter whose value must be an integer port number, reusing the bounded-integer
 * checks of its parent with bounds that default to 1..65535. Every constructor sets the type to
 * PORT and the bounds, either by overwriting them after the parent's name-only constructor or by
 * passing them up. The int-default constructors build an optional parameter and store the default
 * as its decimal string. The fluent withMin/withMax setters narrow the bounds, and validate logs a
 * trace before deferring to the parent, whose results carry the port-specific messages below.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ITestResult;

/**
 * A PortParameterDefinition is a special case of BoundedIntegerParameterDefinition.
 * Its values have a default lower bound of 1 and an upper bound of 65535.
 *
 */
public class PortParameterDefinition extends BoundedIntegerParameterDefinition {

    /**
     * Declared as long so they compare directly with the long min/max bounds; they also set the
     * range that every setter and the default-value check accept.
     */
    protected final static long MIN_PORT = 1;
    protected final static long MAX_PORT = 65535;


    //------------------------------------------------------------------------------------------	constructors -----

    public PortParameterDefinition(String parameterName) {
        // The name-only parent constructor is followed by overwriting the type and both bounds
        // with the port values.
        super(parameterName);
        this.type = IParameterDefinition.Type.PORT;
        this.min = MIN_PORT;
        this.max = MAX_PORT;
    }

    /**
     * A required port parameter with a label, which serves as its description until another is given.
     */
    public PortParameterDefinition(String parameterName, String parameterLabel) {
        // The label becomes the description, and the parameter is marked required.
        this(parameterName, parameterLabel, true);
    }

    @Deprecated
    public PortParameterDefinition(String parameterName, String parameterDescription, boolean required) {
        super(parameterName, parameterDescription, required, MIN_PORT, MAX_PORT);
        this.type = IParameterDefinition.Type.PORT;
    }

    @Deprecated
    public PortParameterDefinition(String parameterName, boolean required) {
        this(parameterName, getDefaultDescription(parameterName), required);
    }

    @Deprecated
    public PortParameterDefinition(String parameterName, String parameterDescription, int defaultValue) {
        //the default constructor is 'required'. Optional parameters are created by passing in a default value.
        this(parameterName, parameterDescription, false);
        // The delegated this(...) call must come first, so the parameter is already set up as
        // optional before this check runs. For example, 8080 passes and is stored as "8080", while
        // 0 or 70000 throws.
        if (defaultValue >= MIN_PORT && defaultValue <= MAX_PORT) {
            this.defaultValue = defaultValue + "";
        } else {
            throw new IllegalArgumentException("Default port must be in range " + MIN_PORT + " to " + MAX_PORT);
        }
    }

    @Deprecated
    public PortParameterDefinition(String parameterName, int defaultValue) {
        this(parameterName, getDefaultDescription(parameterName), defaultValue);
    }


    //--------------------------------------------------------------------------------------------------	fluent ----

    public PortParameterDefinition withMin(int min) {
        // Bounds are checked only against the fixed port range: withMin(1024) sets the lower bound
        // to 1024, and withMin(0) throws.
        if (min >= MIN_PORT && min <= MAX_PORT) {
            this.min = (long) min;
        } else {
            throw new IllegalArgumentException("Valid ports are from " + MIN_PORT + " to " + MAX_PORT);
        }
        return this;
    }

    public PortParameterDefinition withMin(long min) {
        if (min >= MIN_PORT && min <= MAX_PORT) {
            this.min = min;
        } else {
            throw new IllegalArgumentException("Valid ports are from " + MIN_PORT + " to " + MAX_PORT);
        }
        return this;
    }

    public PortParameterDefinition withMax(int max) {
        if (max >= MIN_PORT && max <= MAX_PORT) {
            this.max = (long) max;
        } else {
            throw new IllegalArgumentException("Valid ports are from " + MIN_PORT + " to " + MAX_PORT);
        }
        return this;
    }

    public PortParameterDefinition withMax(long max) {
        if (max >= MIN_PORT && max <= MAX_PORT) {
            this.max = max;
        } else {
            throw new IllegalArgumentException("Valid ports are from " + MIN_PORT + " to " + MAX_PORT);
        }
        return this;
    }


    //--------------------------------------------------------------------------------------------------	validate ----

    @Override
    public ITestResult validate(String value) {
        ExUnoLogger.trace("Validating Port Parameter: " + this.parameterName);
        return super.validate(value);
    }


    //---------------------------------------------------------------------------------------------	Messages ----

    @Override
    protected String getFailingMessage() {
        // Appends the fixed full port range to the parent's failure text.
        return super.getFailingMessage() + " Port was not in range of valid ports: [" + MIN_PORT + ".." + MAX_PORT + "]";
    }

    @Override
    protected String getPassingMessage() {
        // Replaces the parent's passing text rather than appending to it.
        return " Specified value is a valid port.";
    }
}
