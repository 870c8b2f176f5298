package com.garterel.exuno.definition;

import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestResult;

/**
 * A ProtocolParameterDefinition defines a single parameter whose value can only be "http" or "https".
 * The case of the value does not matter.
 *
 */
@Deprecated
public class ProtocolParameterDefinition extends EnumParameterDefinition {

    //---------------------------------------------------------------------------------------------------	data  ----

    private Protocol defaultProtocol;

    //------------------------------------------------------------------------------------------	constructors ----

    /**
     * The most basic constructor implicitly sets the type.
     */
    public ProtocolParameterDefinition(String parameterName) {
        // Valid values come from the superclass constructor or from acceptHttp and acceptHttps.
        super(parameterName);
        this.type = IParameterDefinition.Type.PROTOCOL;
    }



    /**
     * Internal protocol options
     */
    public enum Protocol {
        /**
         * These lowercase strings serve as both the valid values and the default text, and
         * validate lowercases its input, so they must stay lowercase.
         */
        HTTP_PROTOCOL {
            @Override public String toString() { return "http"; }
        },
        HTTPS_PROTOCOL {
            @Override public String toString() { return "https"; }
        }
    }

    /**
     * Constructor for a Protocol Parameter accepting both "http" and "https".
     *
     * @param parameterName_ - The name of the Protocol Parameter
     * @param parameterDescription_ - The description of the Protocol Parameter
     * @param required_ - Is the Protocol Parameter required?
     */
    @Deprecated
    public ProtocolParameterDefinition(String parameterName_, String parameterDescription_, boolean required_) {
        super(parameterName_, parameterDescription_, required_, new String[]{Protocol.HTTP_PROTOCOL.toString(), Protocol.HTTPS_PROTOCOL.toString()});
        this.type = IParameterDefinition.Type.PROTOCOL;
    }

    /**
     * Constructor for a Protocol Parameter accepting both "http" and "https".
     *
     * @param parameterName_ - The name of the Protocol Parameter
     * @param required_ - Is the Protocol Parameter required?
     */
    @Deprecated
    public ProtocolParameterDefinition(String parameterName_, boolean required_) {
        this(parameterName_, getDefaultDescription(parameterName_), required_);
    }

    /**
     * Constructor for a Protocol Parameter accepting only a single protocol.
     *
     * @param parameterName_ - The name of the Protocol Parameter
     * @param parameterDescription_ - The description of the Protocol Parameter
     * @param required_ - Is the Protocol Parameter required?
     * @param protocol_ - The only protocol accepted by the Protocol Parameter
     */
    @Deprecated
    public ProtocolParameterDefinition(String parameterName_, String parameterDescription_, boolean required_, Protocol protocol_) {
        // Only the given protocol is valid; a null protocol throws NullPointerException at
        // toString.
        super(parameterName_, parameterDescription_, required_, new String[]{protocol_.toString()});
        this.type = IParameterDefinition.Type.PROTOCOL;
    }

    /**
     * Constructor for a Protocol Parameter accepting only a single protocol.
     *
     * @param parameterName_ - The name of the Protocol Parameter
     * @param required_ - Is the Protocol Parameter required?
     * @param protocol_ - The only protocol accepted by the Protocol Parameter
     */
    @Deprecated
    public ProtocolParameterDefinition(String parameterName_, boolean required_, Protocol protocol_) {
        this(parameterName_, getDefaultDescription(parameterName_), required_, protocol_);
    }

    /**
     * Constructor for an optional Protocol Parameter with a default value.
     *
     * @param parameterName_ - The name of the Protocol Parameter
     * @param parameterDescription_ - The description of the Protocol Parameter
     * @param defaultValue_ - The default value of the Protocol Parameter
     */
    @Deprecated
    public ProtocolParameterDefinition(String parameterName_, String parameterDescription_, Protocol defaultValue_) {
        //the default constructor is 'required'. Optional parameters are created by passing in a default value.
        this(parameterName_, parameterDescription_, false);
        // Sets both the inherited default field and defaultProtocol.
        // asOptionalWithDefault(Protocol) sets only defaultProtocol.
        defaultValue = defaultValue_.toString();
        defaultProtocol = defaultValue_;
    }

    /**
     * Constructor for an optional Protocol Parameter with a default value.
     *
     * @param parameterName_ - The name of the Protocol Parameter
     * @param defaultValue_ - The default value of the Protocol Parameter
     */
    @Deprecated
    public ProtocolParameterDefinition(String parameterName_, Protocol defaultValue_) {
        this(parameterName_, getDefaultDescription(parameterName_), defaultValue_);
    }

    //--------------------------------------------------------------------------------------------------	getters ----

    /**
     * Returns the value specified as this Parameter's default, or null if it has no default value.
     *
     * @return null or a default value
     */
    @Nullable
    public String getDefaultValue(){
        // Reads defaultProtocol, not the inherited field, so hasDefaultValue and the null message
        // in the superclass follow the Protocol default.
        return defaultProtocol==null ? null : defaultProtocol.toString();
    }

    //--------------------------------------------------------------------------------------------------	 fluent ----

    public ProtocolParameterDefinition acceptHttp() { validValues.add(Protocol.HTTP_PROTOCOL.toString());  return this; }
    /**
     * Adds to the values accepted so far, without checking whether the value is already present.
     */
    public ProtocolParameterDefinition acceptHttps() { validValues.add(Protocol.HTTPS_PROTOCOL.toString()); return this; }



    //String defaults are always rejected; a default must be given as a Protocol
    @Override
    public ProtocolParameterDefinition asOptionalWithDefault(String defaultValue) {
        // Throws for every argument, null included.
        throw new IllegalArgumentException("ProtocolParameterDefinition does not accept default value as a String. " +
                                            "Please specify a default value with ProtocolParameterDefinition.Protocol");
    }


    /**
     * Makes the Parameter optional with a specified default value. Calling this method guarantees that both "http" and "https" are allowed  option values.
     *
     * @param protocol_ - The protocol to be used as the default. A Protocol is used to ensure that a valid protocol is specified.
     * @return this
     */
    public ProtocolParameterDefinition asOptionalWithDefault(Protocol protocol_){
        // Both protocols are added if they are absent, so the default is always valid. A
        // definition built for HTTPS only then accepts HTTP as well.
        required = false;
        defaultProtocol = protocol_;
        if (!validValues.contains(Protocol.HTTP_PROTOCOL.toString())) {
            validValues.add(Protocol.HTTP_PROTOCOL.toString());
        }
        if (!validValues.contains(Protocol.HTTPS_PROTOCOL.toString())) {
            validValues.add(Protocol.HTTPS_PROTOCOL.toString());
        }
        return this;
    }

    //--------------------------------------------------------------------------------------------------	validate ----

    @Override
    public ITestResult validate(String value) {
        ExUnoLogger.trace("Validating Protocol Parameter: " + this.parameterName);

        // Null is handled before lowercasing, since value.toLowerCase would throw. An optional
        // parameter with a default still fails here, and the message names the default.
        if (value == null) {
            String message = getNullFailingMessage();
            ExUnoLogger.debug(message);
            return new ExUnoTestResult(this.parameterName, this.getTestDescription(), false, message);
        }
        //HTTP and HTTPS are case insensitive
        return super.validate(value.toLowerCase());
    }

    //---------------------------------------------------------------------------------------------- toString ----

    public String toString(int spaces) {
        // Lists the valid values and the default as lowercase protocol text. Unlike
        // ParameterDefinition, it shows no sensitive, hidden or relevant-if lines.
        ExUnoLogger.trace("Stringifying Enumerated String Parameter Definition for: " + this.parameterName);

        String indent = "";
        for (int i = 0; i < spaces; i++) {
            indent += " ";
        }
        StringBuffer paramString = new StringBuffer(indent+"'"+parameterName+"'");
        paramString.append("\n" + indent+"  Description:   " + parameterDescription);
        paramString.append("\n" + indent+"  Type:          " + type);
        paramString.append("\n" + indent+"  Valid Values:  " + getEnumValuesString());
        if (defaultProtocol != null) {
            paramString.append("\n" + indent+"  Default:       " + defaultProtocol);
        }
        return paramString.toString();
    }


}//end class
