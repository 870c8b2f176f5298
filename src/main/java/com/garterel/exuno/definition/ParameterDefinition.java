package com.garterel.exuno.definition;

import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestResult;

/**
 * Use the basic parameter definition for any parameter type which doesn't have more complex validation or a different
 * input type
 */
public class ParameterDefinition implements IParameterDefinition {

    /**
     * Defaults to STRING; subclasses overwrite it after calling super.
     */
    protected IParameterDefinition.Type type;
    protected String parameterName;
    protected boolean required;
    protected String parameterDescription;
    /**
     * Null means no default. hasDefaultValue goes through getDefaultValue, which subclasses may
     * override.
     */
    protected String defaultValue;
    protected boolean sensitive;
    protected boolean hidden;
    /**
     * Both stay null until relevantIf sets them; a second call replaces the first condition.
     */
    protected String relevantIfName;
    protected String relevantIfValue;

    /**
     * Instantiates a new parameter definition with given name.
     *
     * @param parameterName the parameter name
     */
    public ParameterDefinition(String parameterName){
        // Required, with a description derived from the name, e.g. "portNumber" gives "Port
        // Number".
        this(parameterName, getDefaultDescription(parameterName), true);
    }
    
    /**
     * Instantiates a new parameter definition.
     *
     * @param parameterName the parameter name
     * @param parameterDescription The description of the parameter
     * @param required - is the parameter required for the test
     */
    @Deprecated
    public ParameterDefinition(String parameterName, String parameterDescription, boolean required){
        this.parameterName = parameterName;
        this.required = required;
        this.parameterDescription = parameterDescription;
        this.type = IParameterDefinition.Type.STRING;
    }
    
    /**
     * Instantiates a new parameter definition.
     *
     * @param parameterName the parameter name
     * @param required - is the parameter required for the test
     */
    @Deprecated
    public ParameterDefinition(String parameterName, boolean required){
        this(parameterName, getDefaultDescription(parameterName), required);
    }
    
    /**
     * Instantiates a new parameter definition.
     *
     * @param parameterName the parameter name
     * @param parameterDescription the description of the parameter.
     * @param defaultValue the default value expected (optional by default)
     */
    @Deprecated
    public ParameterDefinition(String parameterName, String parameterDescription, String defaultValue){
        // Always optional, even when the default value is null; hasDefaultValue is then false.
        this(parameterName, parameterDescription, false);
        this.defaultValue = defaultValue;
    }
    
    /**
     * Instantiates a new required parameter definition with a label, which serves as its description until
     * {@link #withDescription(String)} gives another. For an optional parameter with a default value use
     * {@link #ParameterDefinition(String, String, String)} or {@link #asOptionalWithDefault(String)}.
     *
     * @param parameterName the parameter name
     * @param parameterLabel the label of the parameter
     */
    public ParameterDefinition(String parameterName, String parameterLabel){
        // The label is stored as the description.
        this(parameterName, parameterLabel, true);
    }
    
    /**
     * Makes the given parameter @optional.
     *
     * @return the parameter definition
     */
    public ParameterDefinition asOptional(){
        // Any default value already set is kept.
        this.required = false;
        return this;
    }
    
    /**
     * Makes the given parameter @optional @with the given default value.
     *
     * @param defaultValue the default value
     * @return the parameter definition
     */
    public ParameterDefinition asOptionalWithDefault(String defaultValue){
        this.required = false;
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * Null is stored as given, unlike the null-ignoring setters of MetricDefinition.
     */
    public ParameterDefinition withDescription(String description){
        this.parameterDescription = description;
        return this;
    }

    /**
     * Marks the parameter as sensitive (e.g. a password): its value is not to be shown.
     *
     * @return the parameter definition
     */
    public ParameterDefinition asSensitive(){
        this.sensitive = true;
        return this;
    }

    /**
     * Marks the parameter as hidden from users.
     *
     * @return the parameter definition
     */
    public ParameterDefinition asHidden(){
        this.hidden = true;
        return this;
    }

    /**
     * Makes the parameter relevant only when another parameter has the given value; otherwise it is not validated.
     *
     * @param parameterName the name of the other parameter
     * @param value the value of the other parameter (compared ignoring case)
     * @return the parameter definition
     */
    public ParameterDefinition relevantIf(String parameterName, String value){
        // Stores a single condition; toString shows it as name = value.
        this.relevantIfName = parameterName;
        this.relevantIfValue = value;
        return this;
    }

    public @Nullable String getRelevantIfName(){
        return relevantIfName;
    }

    public @Nullable String getRelevantIfValue(){
        return relevantIfValue;
    }
    
    /**
     * Checks if is required.
     *
     * @return true, if is required
     */
    @Override
    public boolean isRequired(){
        return required;
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    @Override
    public IParameterDefinition.Type getType() {
        return type;
    }
    
    /**
     * Gets the parameter name.
     *
     * @return the parameter name
     */
    @Override
    public String getName(){
        return this.parameterName;
    }

    /**
     * Gets the parameter description.
     *
     * @return the parameter description
     */
    @Override
    public String getDescription(){
        return this.parameterDescription;
    }
    
    /**
     * Gets the default value. Returns @null if there is no default.
     *
     * @return the default value
     */
    @Override
    public @Nullable String getDefaultValue(){
        return this.defaultValue;
    }
    
    /**
     * Checks for default value. Returns false if value is @null.
     *
     * @return true, if successful
     */
    @Override
    public boolean hasDefaultValue(){
        return getDefaultValue() != null;
    }
    
    /**
     * Validate a parameter. Base Definition, Value can be anything other than @null.
     *
     * @param value the parameter value to test
     * @return the ParameterTestResult
     */
    @Override
    public ITestResult validate(String value){
        // Only null fails; an empty string passes. A null value fails even for an optional
        // parameter, and the message then names the default.
        ExUnoLogger.trace("Validating Parameter: "+this.parameterName);
        
        if(value == null){
            ExUnoLogger.trace("Value is null in ParameterDefinition validate");
            return new ExUnoTestResult(this.parameterName, getTestDescription(), false, getNullFailingMessage());
        } 
        return new ExUnoTestResult(this.parameterName, getTestDescription(), true, getPassingMessage());
    }
    
    protected String getTestDescription(){
        return "'"+this.parameterName+"' is valid";
    }

    protected String getFailingMessage(){
        return "'"+this.parameterName+"' is invalid.";
    }

    /**
     * Required is checked first, so a required parameter with a default still reports its value as
     * not defined.
     */
    protected String getNullFailingMessage(){
        if(isRequired()){
            return "'"+this.parameterName+"' is invalid. Value is not defined.";
        } else if(hasDefaultValue()){
            return "'"+this.parameterName+"' not specified. '"+getDefaultValue()+"' will be used.";
        }
        return "'"+this.parameterName+"' not specified. ";
    }
    
    protected String getPassingMessage(){
        return "'"+this.parameterName+"' is valid.";
    }

    /**
     * Turns a parameter name into a label. An empty name throws StringIndexOutOfBoundsException at
     * charAt(0), and a null name throws NullPointerException.
     */
    protected static String getDefaultDescription(String parameterName){
        // Any uppercase letter selects camel-case splitting, and separators then stay inside the
        // words, e.g. "myPort_no" gives "MyPort_no".
        if(!parameterName.equals(parameterName.toLowerCase())) {
            StringBuffer builder = new StringBuffer();
            String capitalValue = Character.toUpperCase(parameterName.charAt(0)) + parameterName.substring(1);
            int wordStart = 0;
            for (int i = 0; i < capitalValue.length(); i++) {
                // Every uppercase letter starts a new word, so "URLPath" gives "U R L Path".
                if(i != 0 && Character.isUpperCase(capitalValue.charAt(i))) {
                    builder.append(capitalValue.substring(wordStart, i) + " ");
                    wordStart = i;
                }
            }
            builder.append(capitalValue.substring(wordStart));
            return builder.toString();
        }
        if(parameterName.contains("-") || parameterName.contains("_")) {
            StringBuffer builder = new StringBuffer();
            String separator;
            // When both separators occur, underscore wins and hyphens stay inside words: "a-b_c"
            // gives "A-b C".
            if(parameterName.contains("_")) {
                separator = "_";
            } else {
                separator = "-";
            }
            // Split drops trailing empty parts. A leading separator adds nothing visible ("_id"
            // gives "Id"), but a doubled one leaves an empty word, so "a__b" gives "A  B" with two
            // spaces.
            String[] words = parameterName.split(separator);
            for(int i = 0; i < words.length; i++) {
                if(!words[i].isEmpty()) {
                    words[i] = Character.toUpperCase(words[i].charAt(0)) + words[i].substring(1);
                }
            }
            for(String word: words) {
                if(builder.length() > 0) {
                    builder.append(" ");
                }
                builder.append(word);
            }
            return builder.toString();
        }
        // A plain lowercase name is only capitalised: "host" gives "Host".
        return Character.toUpperCase(parameterName.charAt(0)) + parameterName.substring(1);
    }
    
    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString(){
        return toString(0);
    }
    
    /**
     * To string.
     *
     * @param spaces the spaces
     * @return the string
     */
    @Override
    public String toString(int spaces){
        ExUnoLogger.trace("Stringifying Parameter Definition for: "+this.parameterName);
        String indent = "";
        // Only attributes that are set get a line. The default value is printed whether or not the
        // parameter is sensitive.
        for(int i=0;i<spaces;i++){indent=indent+" ";}
        StringBuffer paramString = new StringBuffer(indent+"'"+this.parameterName+"'");
        paramString.append("\n"+indent+"  Description:   "+this.parameterDescription);
        paramString.append("\n"+indent+"  Type:          "+this.type);
        if(defaultValue != null){ paramString.append("\n"+indent+"  Default:       "+this.defaultValue); }
        if(sensitive){ paramString.append("\n"+indent+"  Sensitive:     True"); }
        if(hidden){ paramString.append("\n"+indent+"  Hidden:        True"); }
        if(relevantIfName != null){ paramString.append("\n"+indent+"  Relevant If:   "+relevantIfName+" = "+relevantIfValue); }
        return paramString.toString();
    }
    
    /**
     * Boolean to string.
     *
     * @param bool the boolean value to stringify
     * @return the string
     */
    protected String booleanToString(boolean bool){
        // Capitalised to match the "True" lines in toString.
        if(bool){ return "True"; }
        return "False";
    }
}
