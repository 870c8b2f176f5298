package com.garterel.exuno.definition;

import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestResult;

/**
 * An regexParameterDefinition defines a single String parameter that must match a specific regular expression.
 *
 */
public class RegexParameterDefinition extends ParameterDefinition {

    //---------------------------------------------------------------------------------------------------	data  ----

    protected String regex;


    /**
     * The most basic constructor implicitly sets the type.
     */
    public RegexParameterDefinition(String parameterName) {
        super(parameterName);
        // The type is always REGEX_STRING, whichever constructor is used.
        this.type = IParameterDefinition.Type.REGEX_STRING;

        //If no regex is specified we simply test for a string.
        this.regex = ".*";
    }

    /**
     * Constructor for a required Regex parameter.
     *
     * @param parameterName_ - The name of the Regex Parameter
     * @param parameterDescription_ - The description of the Parameter
     * @param required_ - Is the Parameter required?
     * @param regex_ - The regular expression that specifies the pattern that the value of this parameter must match
     */
    @Deprecated
    public RegexParameterDefinition(String parameterName_, String parameterDescription_, boolean required_, String regex_) {
        super (parameterName_, parameterDescription_, required_);
        this.type = IParameterDefinition.Type.REGEX_STRING;
        // The pattern is compiled on every validate, not here. An invalid pattern throws
        // PatternSyntaxException there, and a null regex throws NullPointerException.
        this.regex = regex_;
    }

    /**
     * Constructor for a required Regex parameter.
     *
     * @param parameterName_ - The name of the Regex Parameter
     * @param required_ - Is the Parameter required?
     * @param regex_ - The regular expression that specifies the pattern the Parameter's value must match
     */
    @Deprecated
    public RegexParameterDefinition(String parameterName_, boolean required_, String regex_) {
        // The description is filled in from the parameter name.
        this(parameterName_, getDefaultDescription(parameterName_), required_, regex_);
    }


    //--------------------------------------------------------------------------------------------------	 fluent ----

    //sets the regex the value must match
    public RegexParameterDefinition withRegex(String regex_) { regex = regex_; return this; }

    //--------------------------------------------------------------------------------------------------	validate ----

    @Override
    public ITestResult validate(String value) {
        //this will check existence and bounds if appropriate
        ExUnoLogger.trace("Validating Regex Parameter: " + this.parameterName );
        // A failing parent result is returned unchanged, so the regex check only runs on values
        // the parent accepted.
        ITestResult exists = super.validate(value);
        if (exists.failed()) {
            return exists;
        }

        //the value exists and is valid based on the given regex (or lack thereof
        if (!value.matches(regex)) {
            // The message includes the pattern text so a failure shows what the value was held to.
            String message = getFailingMessage() + " Value did not match regex: " + regex + ""; 
            ExUnoLogger.error(message);
            return new ExUnoTestResult(this.parameterName, this.getTestDescription(), false, message); //value did not match the regex
        }
        String message = getPassingMessage() + " Value matched the regex.";
        ExUnoLogger.debug(message);
        return new ExUnoTestResult(this.parameterName, this.getTestDescription(), true, message);
    }




    //---------------------------------------------------------------------------------------------- toString ----

    public String toString() {
        return toString(0);
    }

    public String toString(int spaces) {
        ExUnoLogger.trace("Stringifying Regex Parameter Definition for: " + this.parameterName);

        String indent = "";
        // A zero or negative count gives no indent.
        for (int i=0; i<spaces; i++) {
            indent += " ";
        }

        StringBuffer paramString =  new StringBuffer(indent+"'"+parameterName+"'");
        paramString.append("\n"+indent+"  Description:   " + parameterDescription);
        paramString.append("\n"+indent+"  Type:          " + type);
        paramString.append("\n"+indent+"  Regex:         " + regex);
        return paramString.toString();
    }
}
