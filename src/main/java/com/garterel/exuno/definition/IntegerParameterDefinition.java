package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestResult;

/**
 * Use the integer definition for any integer test
 */
public class IntegerParameterDefinition extends ParameterDefinition {
    
    /**
     * Instantiates a new integer parameter definition with given name.
     * 		This integer definition is @required
     *      
     *
     * @param parameterName the parameter name
     */
    public IntegerParameterDefinition(String parameterName){
        super(parameterName);
        // Set after the parent constructor so it replaces whatever type the parent assigned.
        this.type = IParameterDefinition.Type.INTEGER;
    }
    
    /**
     * Instantiates a new integer parameter definition.
     *
     * @param parameterName the parameter name
     * @param parameterDescription The description of the parameter
     * @param required - is the parameter required for the test
     */
    @Deprecated 
    public IntegerParameterDefinition(String parameterName, String parameterDescription, boolean required){
        super(parameterName, parameterDescription, required);
        this.type = IParameterDefinition.Type.INTEGER;
    }

    /**
     * Instantiates a new integer parameter definition.
     *
     * @param parameterName the parameter name
     * @param required - is the parameter required for the test
     */
    @Deprecated 
    public IntegerParameterDefinition(String parameterName, boolean required){
        this(parameterName, getDefaultDescription(parameterName), required);
    }
    
    /**
     * Instantiates a new integer parameter definition.
     *
     * @param parameterName the parameter name
     * @param parameterDescription The description of the parameter
     * @param defaultValue the default value expected (optional by default)
     */
    @Deprecated
    public IntegerParameterDefinition(String parameterName, String parameterDescription, Long defaultValue){
        // Chains with required set to false, so supplying a default always makes the parameter
        // optional.
        this(parameterName, parameterDescription, false);
        // A null Long throws NullPointerException here, after the parent constructor has already
        // run.
        this.defaultValue = defaultValue.toString();
    }
    
    /**
     * Instantiates a new integer parameter definition.
     *
     * @param parameterName the parameter name
     * @param defaultValue the default value expected (optional by default)
     */
    @Deprecated 
    public IntegerParameterDefinition(String parameterName, Long defaultValue){
        this(parameterName, getDefaultDescription(parameterName), defaultValue);
    }
    
    /**
     * Instantiates a new integer parameter definition.
     *
     * @param parameterName the parameter name
     * @param parameterDescription The description of the parameter
     * @param defaultValue the default value expected (optional by default)
     */
    @Deprecated 
    public IntegerParameterDefinition(String parameterName, String parameterDescription, Integer defaultValue){
        this(parameterName, parameterDescription, false);
        // A null Integer throws NullPointerException here, after the parent constructor has
        // already run.
        this.defaultValue = defaultValue.toString();
    }
    
    /**
     * Instantiates a new integer parameter definition.
     *
     * @param parameterName the parameter name
     * @param defaultValue the default value expected (optional by default)
     */
    @Deprecated 
    public IntegerParameterDefinition(String parameterName, Integer defaultValue){
        this(parameterName, getDefaultDescription(parameterName), defaultValue);
    }
    
    /**
     * Not supported for integer parameters; always throws.
     * 		Use the int or long overload instead.
     *
     * @param defaultValue the default value
     * @return never returns normally
     */
    @Override
    public IntegerParameterDefinition asOptionalWithDefault(String defaultValue){
        throw new IllegalArgumentException("IntegerParameterDefinition does not accept default value as a String. Please specify a default value with int or long");
    }

    /**
     * Stores the decimal text, so 42 becomes "42". Returns this so calls can be chained.
     */
    public IntegerParameterDefinition asOptionalWithDefault(int defaultValue){
        this.required = false;
        this.defaultValue = ""+defaultValue;
        return this;
    }

    /**
     * Same as the int overload, but keeps values outside int range, so 3000000000L becomes
     * "3000000000".
     */
    public IntegerParameterDefinition asOptionalWithDefault(long defaultValue){
        this.required = false;
        this.defaultValue = ""+defaultValue;
        return this;
    }
    
    /**
     * Validates the definition against parameter value.
     * 		Passes if it not @null and valid Integer value.
     * 		"" is not a valid integer.
     *
     * @param value the parameter value to check
     * @return the ParameterTestResult of the the validation
     */
    @Override
    public ITestResult validate(String value){
        ExUnoLogger.trace("Validating Integer Parameter: "+this.parameterName);
        
        // A failed result from the parent, such as for null, is returned unchanged.
        ITestResult exists = super.validate(value); // test for null and setup message if needed.
        
        if(exists.failed()){
            return exists;
        } else {
            try {
                // Parsed as long, not int, so "3000000000" passes even though it overflows int.
                // "9223372036854775808" fails, as do "", " 5" and "1.0". "+5" and "-5" pass.
                parseLong(value);
            } catch(ExUnoException e){
                String message = getNumberFormatFailingTestMessage();
                ExUnoLogger.error(message);
                return new ExUnoTestResult(this.parameterName, getTestDescription(), false, message);
            }
        }

        String message = getPassingMessage();
        ExUnoLogger.trace(message);
        
        return new ExUnoTestResult(this.parameterName, getTestDescription(), true, message);
    }

    protected String getNumberFormatFailingTestMessage(){
        return super.getFailingMessage() + " The specified value must be an integer.";
    }

    /**
     * Null is checked first so it gets its own message. The NumberFormatException is not kept as
     * the cause.
     */
    public static int parseInt(String value) throws ExUnoException {
        if(value == null){ throw new ExUnoException("Cannot parse integer value from null."); }
        try{
            return Integer.parseInt(value);
        } catch(NumberFormatException e){
            throw new ExUnoException("Could not parse integer value.");
        }
    }

    /**
     * Accepts -9223372036854775808 to 9223372036854775807. Anything outside that range throws
     * ExUnoException.
     */
    public static long parseLong(String value) throws ExUnoException {
        if(value == null){ throw new ExUnoException("Cannot parse integer value from null."); }
        try{
            return Long.parseLong(value);
        } catch(NumberFormatException e){
            throw new ExUnoException("Could not parse integer value.");
        }
    }
    
}
