package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoDate;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ExUnoTestConnectionResult;
import com.garterel.exuno.result.ITestConnectionResult;
import com.garterel.exuno.result.ITestResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * An implementation of the {@link IConnectionInfoDefinition} for defining and validating
 * {@link ConnectionInfo} objects.
 */
public class ConnectionInfoDefinition implements IConnectionInfoDefinition
{
	
	// Maps of the required and optional IParameterDefinitions, keyed by parameter name
	private LinkedHashMap<String,IParameterDefinition> requiredParameterDefinitions = new LinkedHashMap<String,IParameterDefinition>();
	private LinkedHashMap<String,IParameterDefinition> optionalParameterDefinitions = new LinkedHashMap<String,IParameterDefinition>();
	// The groups added, whose parameters are in the maps above
	private ArrayList<GroupDefinition> groupDefinitions = new ArrayList<GroupDefinition>();
	
	//---------------------------------------------------------------------------
    //--- Public API Methods --------------------------------------------------
    //---------------------------------------------------------------------------

	/* (non-Javadoc)
	 * @see com.garterel.exuno.definition.IConnectionInfoDefinition#getParameterDefinition(java.lang.String)
	 */
	@Override
	public IParameterDefinition getParameterDefinition(String name) throws ExUnoException
	{
		ExUnoLogger.trace("Getting Parameter Definition for: " + name);
		// Required definitions are searched first. An unknown name falls through to the exception
		// below and never gives a null return.
		if( requiredParameterDefinitions.containsKey(name) ){
			ExUnoLogger.trace("Found required Parameter Definition for: " + name);
			return requiredParameterDefinitions.get(name);
		} else if( optionalParameterDefinitions.containsKey(name) ){
			ExUnoLogger.trace("Found optional Parameter Definition for: " + name);
			return optionalParameterDefinitions.get(name);
		} else {
			// The miss is logged at error level before the throw. A caller that catches the
			// exception to test whether a name exists still leaves an error line in the log.
			String errorMessage = "No Parameter Definition found for: " + name;
			ExUnoLogger.error(errorMessage);
			throw new ExUnoException(errorMessage);
		}
	}

	/* (non-Javadoc)
	 * @see com.garterel.exuno.definition.IConnectionInfoDefinition#getParameterDefinitions()
	 */
	@Override
	public ArrayList<IParameterDefinition> getParameterDefinitions() {
		ExUnoLogger.trace("Getting all Parameter Definitions");
		ArrayList<IParameterDefinition> definitions = new ArrayList<IParameterDefinition>();
		// Required definitions come first, then optional ones, each in the order they were added.
		// The list is new on every call.
		definitions.addAll(getRequiredParameterDefinitions());
		definitions.addAll(getOptionalParameterDefinitions());
		return definitions;
	}

	/* (non-Javadoc)
	 * @see com.garterel.exuno.definition.IConnectionInfoDefinition#getRequiredParameterDefinitions()
	 */
	@Override
	public ArrayList<IParameterDefinition> getRequiredParameterDefinitions() {
		ExUnoLogger.trace("Getting required Parameter Definitions");
		// The returned list is a copy of the values. Adding to it or removing from it does not
		// change this definition, though the definitions in it are the same objects.
		return new ArrayList<IParameterDefinition>(requiredParameterDefinitions.values());
	}

	/* (non-Javadoc)
	 * @see com.garterel.exuno.definition.IConnectionInfoDefinition#getOptionalParameterDefinitions()
	 */
	@Override
	public ArrayList<IParameterDefinition> getOptionalParameterDefinitions() {
		ExUnoLogger.trace("Getting optional Parameter Definitions");
		return new ArrayList<IParameterDefinition>(optionalParameterDefinitions.values());
	}

	/* (non-Javadoc)
	 * @see com.garterel.exuno.definition.IConnectionInfoDefinition#validate(com.garterel.exuno.request.ConnectionInfo)
	 */
	@Override
	public ITestConnectionResult validate(ConnectionInfo connectionInfo)
	{
		ExUnoLogger.debug("Validating all Parameters");
		
		// Create a testResults object to capture the individual validation test results
		ExUnoTestConnectionResult parameterValidationResult = new ExUnoTestConnectionResult();
		
		// Loop through all of the required IParameterDefinitions and validate the corresponding parameter
		for(String definitionName : requiredParameterDefinitions.keySet()){
			ExUnoLogger.trace("Validating required parameter: " + definitionName);
			
			// Get the ParameterDefinition
			IParameterDefinition definition = requiredParameterDefinitions.get(definitionName);
			// A required parameter that is not relevant adds no result at all, so leaving it out
			// of the connection info cannot fail validation. The relevance check has to stay
			// before definition.validate, or the skipped parameter would be validated as if it
			// applied.
			if (!isRelevant(definition, connectionInfo)) {
				ExUnoLogger.trace("Parameter '" + definitionName + "' is not relevant here, not validating it.");
				continue;
			}
			
			// Let the definition validate the parameter from the connectionInfo and add the result
			parameterValidationResult.addCriticalResult(definition.validate(connectionInfo.get(definitionName)));
		}
		for(String definitionName : optionalParameterDefinitions.keySet()){
			ExUnoLogger.trace("Validating optional parameter: " + definitionName);
			
			// Get the ParameterDefinition
			IParameterDefinition definition = optionalParameterDefinitions.get(definitionName);
			// An optional parameter that is not relevant is skipped even when the caller supplied
			// it. Its supplied value is then never validated and never escalated to critical.
			if (!isRelevant(definition, connectionInfo)) {
				ExUnoLogger.trace("Parameter '" + definitionName + "' is not relevant here, not validating it.");
				continue;
			}
			
			// Let the definition validate the parameter from the connectionInfo
			ITestResult testResult = definition.validate(connectionInfo.get(definitionName));
			
			// If the optional parameter is specified then escalate and add a critical result
			if( connectionInfo.has(definitionName) ){
				ExUnoLogger.debug("Optional parameter '" + definitionName + "' is specified so it must pass. Escalating it to critical.");
				parameterValidationResult.addCriticalResult(testResult);
			} else {
				// The parameter is still optional so add its result as an optional result
				ExUnoLogger.trace("Optional parameter '" + definitionName + "' not specified.");
				parameterValidationResult.addOptionalResult(testResult);
			}
		}
		
		ExUnoLogger.debug("Done Validating all Parameters");
		// A definition with no parameters returns a result holding nothing. Each call builds a new
		// result, so repeated validations share no state.
		return parameterValidationResult;
	}
	
	// A parameter made relevant only if another has some value (ParameterDefinition.relevantIf) is relevant when the
	// other parameter's value, or else its default, is that value.
	private boolean isRelevant(IParameterDefinition definition, ConnectionInfo connectionInfo) {
		// Only a ParameterDefinition can name a controlling parameter. Any other
		// IParameterDefinition is always relevant, and so is a ParameterDefinition with no
		// relevantIf name.
		if (!(definition instanceof ParameterDefinition) || ((ParameterDefinition) definition).getRelevantIfName() == null) {
			return true;
		}
		ParameterDefinition parameter = (ParameterDefinition) definition;
		// A value given in the connection info wins over the other parameter's default, even when
		// that value would fail the other parameter's own validation. A given empty value is not
		// null, so it is compared as it is and the default is not consulted.
		String value = connectionInfo.get(parameter.getRelevantIfName());
		if (value == null) {
			// The controlling parameter is looked up in the required map first, then the optional
			// one, as in getParameterDefinition. Here a name with no definition gives null instead
			// of an exception.
			IParameterDefinition other = requiredParameterDefinitions.containsKey(parameter.getRelevantIfName())
					? requiredParameterDefinitions.get(parameter.getRelevantIfName())
					: optionalParameterDefinitions.get(parameter.getRelevantIfName());
			// The default is only read for this comparison. The connection info itself is not
			// changed.
			value = other == null ? null : other.getDefaultValue();
		}
		// Matching ignores case, so a relevantIf value of "https" matches a given "HTTPS". If
		// neither a given value nor a default was found, value is null and equalsIgnoreCase
		// returns false, so the parameter counts as not relevant and is skipped. Only the other
		// parameter's value is compared. Whether that other parameter is itself relevant is not
		// checked, so relevance does not follow chains.
		return parameter.getRelevantIfValue().equalsIgnoreCase(value);
	}
	
	//---------------------------------------------------------------------------
    //--- Builder methods -------------------------------------------------------
    //---------------------------------------------------------------------------

	public void addDefinition(IParameterDefinition definition){
		// Which map holds a definition is fixed by isRequired at the moment it is added. A second
		// definition with the same name and flag replaces the first. LinkedHashMap keeps the
		// original position, so the order in validate, the getters and toString does not change. A
		// null definition throws NullPointerException here before anything is stored.
		if (definition.isRequired()) {
			requiredParameterDefinitions.put(definition.getName(), definition);
		}
		else {
			optionalParameterDefinitions.put(definition.getName(), definition);
		}
	}
	
	/**
	 * Does the same as addDefinition but returns this, so definitions and groups can be chained,
	 * as in new ConnectionInfoDefinition().with(a).with(group).
	 */
	public ConnectionInfoDefinition with(IParameterDefinition definition){
		addDefinition(definition);
		return this;
	}
	
	/**
	 * Adds a group and its parameters, which are then found, validated and defaulted by name like the others.
	 */
	public ConnectionInfoDefinition with(GroupDefinition group){
		// The group list is read only by toString; lookup and validation go through the maps
		// filled below. A group parameter whose name is already defined replaces that entry.
		// Adding the same group twice lists it twice under Groups, while the maps still hold one
		// entry per name.
		groupDefinitions.add(group);
		// The group's parameters are copied into the maps now. Definitions added to the group
		// after this call are not found, validated or defaulted through this object.
		for (IParameterDefinition definition : group.getParameterDefinitions()) {
			addDefinition(definition);
		}
		return this;
	}
	
	/**
	 * Builder methods for the common parameter types 
	 */
	//---------------------------------------------------------------------------
    //--- SugarMethods --------------------------------------------------------
    //---------------------------------------------------------------------------
	
	// 	----- StringParams -----
	
	// Username definitions
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * username parameter.
	 * 
	 * Defaults to the parameter name of "username" and a required value of true.
	 * 
	 * Generates a ParameterDefinition with the given parameters.
	 */
	@Deprecated
	public void defineUsername(){
		// The define* methods return nothing, unlike with(...). Each goes through addDefinition,
		// so a name defined earlier is replaced. This form builds the same definition as
		// defineString("username").
		ExUnoLogger.trace("Adding username Parameter Definition");
		addDefinition(new ParameterDefinition("username", true));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * username parameter.
	 * 
	 * Defaults to the parameter name of "username".
	 * 
	 * Generates a ParameterDefinition with the given parameters.
	 * 
	 * @param required - true if the username is required. Else false.
	 */
	@Deprecated
	public void defineUsername(boolean required){
		ExUnoLogger.trace("Adding username Parameter Definition");
		addDefinition(new ParameterDefinition("username", required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * username parameter.
	 * 
	 * Generates a ParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the username parameter.
	 * @param required - true if the username is required. Else false.
	 */
	@Deprecated
	public void defineUsername(String parameterName, boolean required){
		ExUnoLogger.trace("Adding username Parameter Definition");
		addDefinition(new ParameterDefinition(parameterName, required));
	}
	

	// Password Definitions
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * password parameter.
	 * 
	 * Defaults to the parameter name of "password" and a required value of true.
	 * 
	 * Generates a ParameterDefinition with the given parameters.
	 */
	@Deprecated
	public void definePassword(){
		ExUnoLogger.trace("Adding password Parameter Definition");
		// Builds the same definition as defineString("password"); only the name differs from other
		// plain string parameters.
		addDefinition(new ParameterDefinition("password", true));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * password parameter.
	 * 
	 * Defaults to the parameter name of "password".
	 * 
	 * Generates a ParameterDefinition with the given parameters.
	 * 
	 * @param required - true if the password is required. Else false.
	 */
	@Deprecated
	public void definePassword(boolean required){
		ExUnoLogger.trace("Adding password Parameter Definition");
		addDefinition(new ParameterDefinition("password", required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * password parameter.
	 * 
	 * Generates a ParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the password parameter.
	 * @param required - true if the password is required. Else false.
	 */
	@Deprecated
	public void definePassword(String parameterName, boolean required){
		ExUnoLogger.trace("Adding password Parameter Definition");
		addDefinition(new ParameterDefinition(parameterName, required));
	}

	// Host Definitions
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Host parameter.
	 * 
	 * Defaults to the name of "host" and a required value of true.
	 * 
	 * Generates a HostnameParameterDefinition with the given parameters.
	 */
	@Deprecated
	public void defineHost(){
		ExUnoLogger.trace("Adding Host Parameter Definition");
		addDefinition(new HostnameParameterDefinition("host", true));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Host parameter.
	 * 
	 * Defaults to the parameter name of "host".
	 * 
	 * Generates a HostnameParameterDefinition with the given parameters.
	 * 
	 * @param required - true if the host is required. Else false.
	 */
	@Deprecated
	public void defineHost(boolean required){
		ExUnoLogger.trace("Adding Host Parameter Definition");
		addDefinition(new HostnameParameterDefinition("host", required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Host parameter.
	 * 
	 * Generates a HostnameParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the hostname parameter.
	 * @param required - true if the host is required. Else false.
	 */
	@Deprecated
	public void defineHost(String parameterName, boolean required){
		ExUnoLogger.trace("Adding Host Parameter Definition");
		addDefinition(new HostnameParameterDefinition(parameterName, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Host Parameter.
	 * 
	 * Generates a HostnameParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the hostname parameter.
	 * @param parameterDescription - a description for the hostname parameter explaining what it does and requirements.
	 * @param required - true if the host is required. Else false.
	 */
	@Deprecated
	public void defineHost(String parameterName, String parameterDescription, boolean required){
		ExUnoLogger.trace("Adding Host Parameter Definition");
		addDefinition(new HostnameParameterDefinition(parameterName, parameterDescription, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * HostParameter.
	 * 
	 * Generates a HostnameParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the hostname parameter.
	 * @param required - true if the host is required. Else false.
	 * @param fullyQualifiedDomainName - true if a fully qualified domain name is allowed. Else false.
	 * @param shortName - true if a short name (i.e. exuno) is allowed. Else false.
	 */
	@Deprecated
	public void defineHost(String parameterName, boolean required, boolean fullyQualifiedDomainName, boolean shortName){
		ExUnoLogger.trace("Adding Host Parameter Definition");
		// The flags are all positional booleans, so the compiler cannot catch a swap. The order is
		// required, fully qualified domain name, short name, then in the longer forms IPv4, IPv6,
		// IPv4 CIDR and IPv6 CIDR.
		addDefinition(new HostnameParameterDefinition(parameterName, required, fullyQualifiedDomainName, shortName));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * HostParameter.
	 * 
	 * Generates a HostnameParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the hostname parameter.
	 * @param fullyQualifiedDomainName - true if a fully qualified domain name is allowed. Else false.
	 * @param shortName - true if a short name (i.e. exuno) is allowed. Else false.
	 */
	@Deprecated
	public void defineHost(String parameterName, String parameterDescription, boolean required, boolean fullyQualifiedDomainName, boolean shortName){
		ExUnoLogger.trace("Adding Host Parameter Definition");
		// Here required follows the description, and the flags after it keep the order of the form
		// above.
		addDefinition(new HostnameParameterDefinition(parameterName, parameterDescription, required, fullyQualifiedDomainName, shortName));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * HostParameter.
	 * 
	 * Generates a HostnameParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the hostname parameter.
	 * @param required - true if the host is required. Else false.
	 * @param fullyQualifiedDomainName - true if a fully qualified domain name is allowed. Else false.
	 * @param shortName - true if a short name (i.e. exuno) is allowed. Else false.
	 * @param v4Address - true if a IPv4 address is allowed. Else false.
	 * @param v6Address - true if a IPv6 address is allowed. Else false.
	 */
	@Deprecated
	public void defineHost(String parameterName, boolean required, boolean fullyQualifiedDomainName, boolean shortName, boolean v4Address, boolean v6Address){
		ExUnoLogger.trace("Adding Host Parameter Definition");
		addDefinition(new HostnameParameterDefinition(parameterName, required, fullyQualifiedDomainName, shortName, v4Address, v6Address));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * HostParameter.
	 * 
	 * Generates a HostnameParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the hostname parameter.
	 * @param parameterDescription - a description for the hostname parameter explaining what it does and requirements.
	 * @param fullyQualifiedDomainName - true if a fully qualified domain name is allowed. Else false.
	 * @param shortName - true if a short name (i.e. exuno) is allowed. Else false.
	 * @param v4Address - true if a IPv4 address is allowed. Else false.
	 * @param v6Address - true if a IPv6 address is allowed. Else false.
	 */
	@Deprecated
	public void defineHost(String parameterName, String parameterDescription, boolean required, boolean fullyQualifiedDomainName, boolean shortName, boolean v4Address, boolean v6Address){
		ExUnoLogger.trace("Adding Host Parameter Definition");
		addDefinition(new HostnameParameterDefinition(parameterName, parameterDescription, required, fullyQualifiedDomainName, shortName, v4Address, v6Address));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * HostParameter.
	 * 
	 * Generates a HostnameParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the hostname parameter.
	 * @param required - true if the host is required. Else false.
	 * @param fullyQualifiedDomainName - true if a fully qualified domain name is allowed. Else false.
	 * @param shortName - true if a short name (i.e. exuno) is allowed. Else false.
	 * @param v4Address - true if a IPv4 address is allowed. Else false.
	 * @param v6Address - true if a IPv6 address is allowed. Else false.
	 * @param v4Cidr - true if a subnet CIDR for IPv4 address is allowed. Else false. 
	 * @param v6Cidr - true if a subnet CIDR for IPv6 address is allowed. Else false. 
	 */
	@Deprecated
	public void defineHost(String parameterName, boolean required, boolean fullyQualifiedDomainName, boolean shortName, boolean v4Address, boolean v6Address, boolean v4Cidr, boolean v6Cidr){
		ExUnoLogger.trace("Adding Host Parameter Definition");
		addDefinition(new HostnameParameterDefinition(parameterName, required, fullyQualifiedDomainName, shortName, v4Address, v6Address, v4Cidr, v6Cidr));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * HostParameter.
	 * 
	 * Generates a HostnameParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the hostname parameter.
	 * @param parameterDescription - a description for the hostname parameter explaining what it does and requirements.
	 * @param fullyQualifiedDomainName - true if a fully qualified domain name is allowed. Else false.
	 * @param shortName - true if a short name (i.e. exuno) is allowed. Else false.
	 * @param v4Address - true if a IPv4 address is allowed. Else false.
	 * @param v6Address - true if a IPv6 address is allowed. Else false.
	 * @param v4Cidr - true if a subnet CIDR for IPv4 address is allowed. Else false. 
	 * @param v6Cidr - true if a subnet CIDR for IPv6 address is allowed. Else false. 
	 */
	@Deprecated
	public void defineHost(String parameterName, String parameterDescription, boolean required, boolean fullyQualifiedDomainName, boolean shortName, boolean v4Address, boolean v6Address, boolean v4Cidr, boolean v6Cidr){
		ExUnoLogger.trace("Adding Host Parameter Definition");
		addDefinition(new HostnameParameterDefinition(parameterName, parameterDescription, required, fullyQualifiedDomainName, shortName, v4Address, v6Address, v4Cidr, v6Cidr));
	}
	
	// Port Definitions
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * port parameter.
	 * 
	 * Defaults to the parameter name of "port" and a required value of true.
	 * 
	 * Generates a PortParameterDefinition with the given parameters.
	 */
	@Deprecated
	public void definePort(){
		ExUnoLogger.trace("Adding Port Parameter Definition");
		addDefinition(new PortParameterDefinition("port", true));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * port parameter.
	 * 
	 * Defaults to the parameter name of "port".
	 * 
	 * Generates a PortParameterDefinition with the given parameters.
	 * 
	 * @param required - true if the port is required. Else false.
	 */
	@Deprecated
	public void definePort(boolean required){
		ExUnoLogger.trace("Adding Port Parameter Definition");
		addDefinition(new PortParameterDefinition("port", required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * port parameter.
	 * 
	 * Generates a PortParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the port parameter.
	 * @param required - true if the port is required. Else false.
	 */
	@Deprecated
	public void definePort(String parameterName, boolean required){
		ExUnoLogger.trace("Adding Port Parameter Definition");
		addDefinition(new PortParameterDefinition(parameterName, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * port parameter.
	 * 
	 * Generates a PortParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the port parameter.
	 * @param parameterDescription - a description for the port parameter explaining what it does and requirements.
	 * @param required - true if the port is required. Else false.
	 */
	@Deprecated
	public void definePort(String parameterName, String parameterDescription, boolean required){
		ExUnoLogger.trace("Adding Port Parameter Definition");
		addDefinition(new PortParameterDefinition(parameterName, parameterDescription, required));
	}
	
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * port parameter.
	 * 
	 * Defaults to the parameter name of "port".
	 * 
	 * Generates a PortParameterDefinition with the given parameters.
	 * 
	 * @param defaultValue - the default value for the port parameter.
	 */
	@Deprecated
	public void definePort(int defaultValue){
		ExUnoLogger.trace("Adding Port Parameter Definition");
		// definePort(8080) picks this int form, which sets a default. definePort(true) picks the
		// boolean form, which sets the required flag. No form sets both.
		addDefinition(new PortParameterDefinition("port", defaultValue));
	}
	
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * port parameter.
	 * 
	 * Generates a PortParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the port parameter.
	 * @param defaultValue - the default value for the port parameter.
	 */
	@Deprecated
	public void definePort(String parameterName, int defaultValue){
		ExUnoLogger.trace("Adding Port Parameter Definition");
		addDefinition(new PortParameterDefinition(parameterName, defaultValue));
	}
	
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * port parameter.
	 * 
	 * Generates a PortParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the port parameter.
	 * @param parameterDescription - a description for the port parameter explaining what it does and requirements.
	 * @param defaultValue - the default value for the port parameter.
	 */
	@Deprecated
	public void definePort(String parameterName, String parameterDescription, int defaultValue){
		ExUnoLogger.trace("Adding Port Parameter Definition");
		addDefinition(new PortParameterDefinition(parameterName, parameterDescription, defaultValue));
	}

	// IP Definitions
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * ip parameter.
	 * 
	 * Defaults to the parameter name of "ip" and a required value of true.
	 * 
	 * Generates a IpParameterDefinition with the given parameters.
	 */
	@Deprecated
	public void defineIp(){
		ExUnoLogger.trace("Adding IP Parameter Definition");
		addDefinition(new IpParameterDefinition("ip", true));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * ip parameter.
	 * 
	 * Defaults to the parameter name of "ip".
	 * 
	 * Generates a IpParameterDefinition with the given parameters.
	 * 
	 * @param required - true if the ip is required. Else false.
	 */
	@Deprecated
	public void defineIp(boolean required){
		ExUnoLogger.trace("Adding IP Parameter Definition");
		addDefinition(new IpParameterDefinition("ip", required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * ip parameter.
	 * 
	 * Generates a IpParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the ip parameter.
	 * @param required - true if the ip is required. Else false.
	 */
	@Deprecated
	public void defineIp(String parameterName, boolean required){
		ExUnoLogger.trace("Adding IP Parameter Definition");
		addDefinition(new IpParameterDefinition(parameterName, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * ip parameter.
	 * 
	 * Generates a IpParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the ip parameter.
	 * @param parameterDescription - a description for the ip parameter explaining what it does and requirements.
	 * @param required - true if the ip is required. Else false.
	 */
	@Deprecated
	public void defineIp(String parameterName, String parameterDescription, boolean required){
		ExUnoLogger.trace("Adding IP Parameter Definition");
		addDefinition(new IpParameterDefinition(parameterName, parameterDescription, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * ip parameter.
	 * 
	 * Generates a IpParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the ip parameter.
	 * @param required - true if the ip is required. Else false.
	 * @param allowsIPv4 - true if the ip value can be an IPv4 address. Else false.
	 * @param allowsIPv6 - true if the ip value can be an IPv6 address. Else false.
	 */
	@Deprecated
	public void defineIp(String parameterName, boolean required, boolean allowsIPv4, boolean allowsIPv6){
		ExUnoLogger.trace("Adding IP Parameter Definition");
		// The flags are positional booleans in the order required, IPv4, IPv6, and in the longer
		// forms IPv4 CIDR and IPv6 CIDR. A swap still compiles.
		addDefinition(new IpParameterDefinition(parameterName, required, allowsIPv4, allowsIPv6));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * ip parameter.
	 * 
	 * Generates a IpParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the ip parameter.
	 * @param parameterDescription - a description for the ip parameter explaining what it does and requirements.
	 * @param required - true if the ip is required. Else false.
	 * @param allowsIPv4 - true if the ip value can be an IPv4 address. Else false.
	 * @param allowsIPv6 - true if the ip value can be an IPv6 address. Else false.
	 */
	@Deprecated
	public void defineIp(String parameterName, String parameterDescription, boolean required, boolean allowsIPv4, boolean allowsIPv6){
		ExUnoLogger.trace("Adding IP Parameter Definition");
		addDefinition(new IpParameterDefinition(parameterName, parameterDescription, required, allowsIPv4, allowsIPv6));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * ip parameter.
	 * 
	 * Generates a IpParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the ip parameter.
	 * @param required - true if the ip is required. Else false.
	 * @param allowsIPv4 - true if the ip value can be an IPv4 address. Else false.
	 * @param allowsIPv6 - true if the ip value can be an IPv6 address. Else false.
	 * @param allowsIPv4Cidr - true if the ip value can be an IPv4 address with a CIDR. Else false.
	 * @param allowsIPv6Cidr - true if the ip value can be an IPv6 address with a CIDR. Else false.
	 */
	@Deprecated
	public void defineIp(String parameterName, boolean required, boolean allowsIPv4, boolean allowsIPv6, boolean allowsIPv4Cidr, boolean allowsIPv6Cidr){
		ExUnoLogger.trace("Adding IP Parameter Definition");
		addDefinition(new IpParameterDefinition(parameterName, required, allowsIPv4, allowsIPv6, allowsIPv4Cidr, allowsIPv6Cidr));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * ip parameter.
	 * 
	 * Generates a IpParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the ip parameter.
	 * @param parameterDescription - a description for the ip parameter explaining what it does and requirements.
	 * @param required - true if the ip is required. Else false.
	 * @param allowsIPv4 - true if the ip value can be an IPv4 address. Else false.
	 * @param allowsIPv6 - true if the ip value can be an IPv6 address. Else false.
	 * @param allowsIPv4Cidr - true if the ip value can be an IPv4 address with a CIDR. Else false.
	 * @param allowsIPv6Cidr - true if the ip value can be an IPv6 address with a CIDR. Else false.
	 */
	@Deprecated
	public void defineIp(String parameterName, String parameterDescription, boolean required, boolean allowsIPv4, boolean allowsIPv6, boolean allowsIPv4Cidr, boolean allowsIPv6Cidr){
		ExUnoLogger.trace("Adding IP Parameter Definition");
		addDefinition(new IpParameterDefinition(parameterName, parameterDescription, required, allowsIPv4, allowsIPv6, allowsIPv4Cidr, allowsIPv6Cidr));
	}

	// String Protocol Definitions
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Protocol parameter.
	 * 
	 * Defaults to the parameter name of "protocol" and a required value of true.
	 * 
	 * Generates a ProtocolParameterDefinition with the given parameter name and all
	 * protocols with a required value of true.
	 */
	@Deprecated
	public void defineProtocol(){
		ExUnoLogger.trace("Adding Protocol Parameter Definition");
		addDefinition(new ProtocolParameterDefinition("protocol", true));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Protocol parameter.
	 * 
	 * Defaults to the parameter name of "protocol".
	 * 
	 * Generates a ProtocolParameterDefinition with the given parameter name and all
	 * protocols with the given required value.
	 * 
	 * @param required - true if the Protocol is required. Else false.
	 */
	@Deprecated
	public void defineProtocol(boolean required){
		ExUnoLogger.trace("Adding Protocol Parameter Definition");
		addDefinition(new ProtocolParameterDefinition("protocol", required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Protocol parameter.
	 * 
	 * Generates a ProtocolParameterDefinition with the given parameter name and all
	 * protocols with the given required value.
	 * 
	 * @param parameterName - the name of the Protocol parameter.
	 * @param required - true if the Protocol is required. Else false.
	 */
	@Deprecated
	public void defineProtocol(String parameterName, boolean required){
		ExUnoLogger.trace("Adding Protocol Parameter Definition");
		addDefinition(new ProtocolParameterDefinition(parameterName, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Protocol parameter.
	 * 
	 * Generates a ProtocolParameterDefinition with the given parameter name and all
	 * protocols with the given required value.
	 * 
	 * @param parameterName - the name of the Protocol parameter.
	 * @param parameterDescription - a description for the Protocol parameter explaining what it does and requirements.
	 * @param required - true if the Protocol is required. Else false.
	 */
	@Deprecated
	public void defineProtocol(String parameterName, String parameterDescription, boolean required){
		ExUnoLogger.trace("Adding Protocol Parameter Definition");
		addDefinition(new ProtocolParameterDefinition(parameterName, parameterDescription, required));
	}
	
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Protocol parameter.
	 * 
	 * Generates a ProtocolParameterDefinition with the given parameter name,
	 * required value and protocol.
	 * 
	 * @param parameterName - the name of the Protocol parameter.
	 * @param required - true if the Protocol is required. Else false.
	 * @param protocol - the protocol enum to define.
	 */
	@Deprecated
	public void defineProtocol(String parameterName, boolean required, ProtocolParameterDefinition.Protocol protocol){
		ExUnoLogger.trace("Adding Protocol Parameter Definition");
		addDefinition(new ProtocolParameterDefinition(parameterName, required, protocol));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Protocol parameter.
	 * 
	 * Generates a ProtocolParameterDefinition with the given parameter name,
	 * description, required value and protocol.
	 * 
	 * @param parameterName - the name of the Protocol parameter.
	 * @param parameterDescription - a description for the Protocol parameter explaining what it does and requirements.
	 * @param required - true if the Protocol is required. Else false.
	 * @param protocol - the protocol enum to define.
	 */
	@Deprecated
	public void defineProtocol(String parameterName, String parameterDescription, boolean required, ProtocolParameterDefinition.Protocol protocol){
		ExUnoLogger.trace("Adding Protocol Parameter Definition");
		addDefinition(new ProtocolParameterDefinition(parameterName, parameterDescription, required, protocol));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Protocol parameter.
	 * 
	 * Defaults to the parameter name of "protocol".
	 * 
	 * Generates a ProtocolParameterDefinition with the given default protocol.
	 * 
	 * @param defaultValue - the default protocol.
	 */
	@Deprecated
	public void defineProtocol(ProtocolParameterDefinition.Protocol defaultValue){
		ExUnoLogger.trace("Adding Protocol Parameter Definition");
		// As with ports, the Protocol form sets a default and the boolean form sets the required
		// flag. No form takes both.
		addDefinition(new ProtocolParameterDefinition("protocol", defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Protocol parameter.
	 * 
	 * Generates a ProtocolParameterDefinition with the given parameter name and
	 * default protocol.
	 * 
	 * @param parameterName - the name of the Protocol parameter.
	 * @param defaultValue - the default protocol.
	 */
	@Deprecated
	public void defineProtocol(String parameterName, ProtocolParameterDefinition.Protocol defaultValue){
		ExUnoLogger.trace("Adding Protocol Parameter Definition");
		addDefinition(new ProtocolParameterDefinition(parameterName, defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Protocol parameter.
	 * 
	 * Generates a ProtocolParameterDefinition with the given parameter name,
	 * description and default protocol.
	 * 
	 * @param parameterName - the name of the Protocol parameter.
	 * @param parameterDescription - a description for the Protocol parameter explaining what it does and requirements.
	 * @param defaultValue - the default protocol.
	 */
	@Deprecated
	public void defineProtocol(String parameterName, String parameterDescription, ProtocolParameterDefinition.Protocol defaultValue){
		ExUnoLogger.trace("Adding Protocol Parameter Definition");
		addDefinition(new ProtocolParameterDefinition(parameterName, parameterDescription, defaultValue));
	}

	// Timestamp Parameter Definitions
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Timestamp parameter.
	 * 
	 * Defaults to a required value of 'true'.
	 * 
	 * Generates a TimestampParameterDefinition with the given parameters.
	 * 
	 * @param parameterName
	 */
	@Deprecated
	public void defineTimestamp(String parameterName){
		ExUnoLogger.trace("Adding Timestamp Parameter Definition");
		addDefinition(new TimestampParameterDefinition(parameterName, true));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Timestamp parameter.
	 * 
	 * Generates a TimestampParameterDefinition with the given parameters.
	 * 
	 * @param parameterName
	 * @param required
	 */
	@Deprecated
	public void defineTimestamp(String parameterName, boolean required){
		ExUnoLogger.trace("Adding Timestamp Parameter Definition");
		addDefinition(new TimestampParameterDefinition(parameterName, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Timestamp parameter.
	 * 
	 * Generates a TimestampParameterDefinition with the given parameters.
	 * 
	 * @param parameterName
	 * @param parameterDescription
	 * @param required
	 */
	@Deprecated
	public void defineTimestamp(String parameterName, String parameterDescription, boolean required){
		ExUnoLogger.trace("Adding Timestamp Parameter Definition");
		addDefinition(new TimestampParameterDefinition(parameterName, parameterDescription, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Timestamp parameter.
	 * 
	 * Generates a TimestampParameterDefinition with the given parameters.
	 * 
	 * @param parameterName
	 * @param defaultValue
	 */
	@Deprecated
	public void defineTimestamp(String parameterName, ExUnoDate.Time defaultValue){
		ExUnoLogger.trace("Adding Timestamp Parameter Definition");
		addDefinition(new TimestampParameterDefinition(parameterName, defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Timestamp parameter.
	 * 
	 * Generates a TimestampParameterDefinition with the given parameters.
	 * 
	 * @param parameterName
	 * @param parameterDescription
	 * @param defaultValue
	 */
	@Deprecated
	public void defineTimestamp(String parameterName, String parameterDescription,  ExUnoDate.Time defaultValue){
		ExUnoLogger.trace("Adding Timestamp Parameter Definition");
		addDefinition(new TimestampParameterDefinition(parameterName, parameterDescription, defaultValue));
	}

	// 	----- StringParams -----
	
	// StringParameter Definitions
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * String parameter.
	 * 
	 * Defaults to a required value of true.
	 * 
	 * Generates a ParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the String parameter.
	 */
	@Deprecated
	public void defineString(String parameterName){
		ExUnoLogger.trace("Adding String Parameter Definition");
		addDefinition(new ParameterDefinition(parameterName, true));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * String parameter.
	 * 
	 * Generates a ParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the String parameter.
	 * @param required - true if the String is required. Else false.
	 */
	@Deprecated
	public void defineString(String parameterName, boolean required){
		ExUnoLogger.trace("Adding String Parameter Definition");
		addDefinition(new ParameterDefinition(parameterName, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * String parameter.
	 * 
	 * Generates a ParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the String parameter.
	 * @param parameterDescription - a description for the String parameter explaining what it does and requirements.
	 * @param required - true if the String is required. Else false.
	 */
	@Deprecated
	public void defineString(String parameterName, String parameterDescription, boolean required){
		ExUnoLogger.trace("Adding String Parameter Definition");
		addDefinition(new ParameterDefinition(parameterName, parameterDescription, required));
	}

	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * String parameter.
	 * 
	 * Generates a ParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the String parameter.
	 * @param defaultValue - a default value if you want to define a default String.
	 */
	@Deprecated
	public void defineString(String parameterName, String defaultValue){
		ExUnoLogger.trace("Adding String Parameter Definition");
		// In this two-String form the second String is the default value, not a description. The
		// description comes from ParameterDefinition.getDefaultDescription(parameterName). For
		// example, defineString("realm", "Realm to log in to") makes that sentence the default.
		// For a description with a required flag, use the form that takes a boolean.
		addDefinition(new ParameterDefinition(parameterName, ParameterDefinition.getDefaultDescription(parameterName), defaultValue));
	}
	
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * String parameter.
	 * 
	 * Generates a ParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the String parameter.
	 * @param parameterDescription - a description for the String parameter explaining what it does and requirements.
	 * @param defaultValue - a default value if you want to define a default String.
	 */
	@Deprecated
	public void defineString(String parameterName, String parameterDescription, String defaultValue){
		ExUnoLogger.trace("Adding String Parameter Definition");
		addDefinition(new ParameterDefinition(parameterName, parameterDescription, defaultValue));
	}

	// Boolean Parameter Definitions
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Boolean parameter.
	 * 
	 * Defaults to a required value of true.
	 * 
	 * Generates a BooleanParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Boolean parameter.
	 */
	@Deprecated
	public void defineBoolean(String parameterName){
		ExUnoLogger.trace("Adding Boolean Parameter Definition");
		addDefinition(new BooleanParameterDefinition(parameterName, true));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Boolean parameter.
	 * 
	 * Generates a BooleanParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Boolean parameter.
	 * @param required - true if the Boolean is required. Else false.
	 */
	@Deprecated
	public void defineBoolean(String parameterName, boolean required){
		ExUnoLogger.trace("Adding Boolean Parameter Definition");
		addDefinition(new BooleanParameterDefinition(parameterName, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Boolean parameter.
	 * 
	 * Generates a BooleanParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Boolean parameter.
	 * @param parameterDescription - a description for the Boolean parameter explaining what it does and requirements.
	 * @param required - true if the Boolean is required. Else false.
	 */
	@Deprecated
	public void defineBoolean(String parameterName, String parameterDescription, boolean required){
		ExUnoLogger.trace("Adding Boolean Parameter Definition");
		addDefinition(new BooleanParameterDefinition(parameterName, parameterDescription, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Boolean parameter.
	 * 
	 * Generates a BooleanParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Boolean parameter.
	 * @param defaultValue - the default value of the Boolean parameter.
	 */
	@Deprecated
	public void defineBoolean(String parameterName, String defaultValue){
		ExUnoLogger.trace("Adding Boolean Parameter Definition");
		// The same rule as defineString applies: the second String is the default, such as "true",
		// not a description.
		addDefinition(new BooleanParameterDefinition(parameterName, ParameterDefinition.getDefaultDescription(parameterName), defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Boolean parameter.
	 * 
	 * Generates a BooleanParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Boolean parameter.
	 * @param parameterDescription - a description for the Boolean parameter explaining what it does and requirements.
	 * @param defaultValue - the default value of the Boolean parameter.
	 */
	@Deprecated
	public void defineBoolean(String parameterName, String parameterDescription, String defaultValue){
		ExUnoLogger.trace("Adding Boolean Parameter Definition");
		addDefinition(new BooleanParameterDefinition(parameterName, parameterDescription, defaultValue));
	}

	// Integer Parameter Definitions
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Integer parameter.
	 * 
	 * Defaults to a required value of true.
	 * 
	 * Generates a IntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Integer parameter.
	 */
	@Deprecated
	public void defineInteger(String parameterName){
		ExUnoLogger.trace("Adding Integer Parameter Definition");
		addDefinition(new IntegerParameterDefinition(parameterName, true));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Integer parameter.
	 * 
	 * Generates a IntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Integer parameter.
	 * @param required - true if the Integer is required. Else false.
	 */
	@Deprecated
	public void defineInteger(String parameterName, boolean required){
		ExUnoLogger.trace("Adding Integer Parameter Definition");
		addDefinition(new IntegerParameterDefinition(parameterName, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Integer parameter.
	 * 
	 * Generates a IntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Integer parameter.
	 * @param parameterDescription - a description for the Integer parameter explaining what it does and requirements.
	 * @param required - true if the Integer is required. Else false.
	 */
	@Deprecated
	public void defineInteger(String parameterName, String parameterDescription, boolean required){
		ExUnoLogger.trace("Adding Integer Parameter Definition");
		addDefinition(new IntegerParameterDefinition(parameterName, parameterDescription, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Integer parameter.
	 * 
	 * Generates a IntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Integer parameter.
	 * @param defaultValue - the default value of the Integer parameter.
	 */
	@Deprecated
	public void defineInteger(String parameterName, Integer defaultValue){
		ExUnoLogger.trace("Adding Integer Parameter Definition");
		// An int argument such as defineInteger("retries", 3) picks this Integer form, and 3L
		// picks the Long form. A null default fits both, so it needs a cast to Integer or Long to
		// compile.
		addDefinition(new IntegerParameterDefinition(parameterName, defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Integer parameter.
	 * 
	 * Generates a IntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Integer parameter.
	 * @param defaultValue - the default value of the Integer parameter.
	 */
	@Deprecated
	public void defineInteger(String parameterName, Long defaultValue){
		ExUnoLogger.trace("Adding Integer Parameter Definition");
		addDefinition(new IntegerParameterDefinition(parameterName, defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Integer parameter.
	 * 
	 * Generates a IntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Integer parameter.
	 * @param parameterDescription - a description for the Integer parameter explaining what it does and requirements.
	 * @param defaultValue - the default value of the Integer parameter.
	 */
	@Deprecated
	public void defineInteger(String parameterName, String parameterDescription, Integer defaultValue){
		ExUnoLogger.trace("Adding Integer Parameter Definition");
		addDefinition(new IntegerParameterDefinition(parameterName, parameterDescription, defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Integer parameter.
	 * 
	 * Generates a IntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Integer parameter.
	 * @param parameterDescription - a description for the Integer parameter explaining what it does and requirements.
	 * @param defaultValue - the default value of the Integer parameter.
	 */
	@Deprecated
	public void defineInteger(String parameterName, String parameterDescription, Long defaultValue){
		ExUnoLogger.trace("Adding Integer Parameter Definition");
		addDefinition(new IntegerParameterDefinition(parameterName, parameterDescription, defaultValue));
	}



	// Float Parameter Definitions
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Float parameter.
	 * 
	 * Defaults to a required value of true.
	 * 
	 * Generates a FloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Float parameter.
	 */
	@Deprecated
	public void defineFloat(String parameterName){
		ExUnoLogger.trace("Adding Float Parameter Definition");
		addDefinition(new FloatParameterDefinition(parameterName, true));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Float parameter.
	 * 
	 * Generates a FloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Float parameter.
	 * @param required - true if the Float is required. Else false.
	 */
	@Deprecated
	public void defineFloat(String parameterName, boolean required){
		ExUnoLogger.trace("Adding Float Parameter Definition");
		addDefinition(new FloatParameterDefinition(parameterName, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Float parameter.
	 * 
	 * Generates a FloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Float parameter.
	 * @param parameterDescription - a description for the Float parameter explaining what it does and requirements.
	 * @param required - true if the Float is required. Else false.
	 */
	@Deprecated
	public void defineFloat(String parameterName, String parameterDescription, boolean required){
		ExUnoLogger.trace("Adding Float Parameter Definition");
		addDefinition(new FloatParameterDefinition(parameterName, parameterDescription, required));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Float parameter.
	 * 
	 * Generates a FloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Float parameter.
	 * @param defaultValue - the default value of the Float parameter.
	 */
	@Deprecated
	public void defineFloat(String parameterName, Float defaultValue){
		ExUnoLogger.trace("Adding Float Parameter Definition");
		// A float literal such as 1.5f picks this Float form, and a plain 1.5 picks the Double
		// form below. A null default needs a cast to one of them.
		addDefinition(new FloatParameterDefinition(parameterName, defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Float parameter.
	 * 
	 * Generates a FloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Float parameter.
	 * @param defaultValue - the default value of the Float parameter.
	 */
	@Deprecated
	public void defineFloat(String parameterName, Double defaultValue){
		ExUnoLogger.trace("Adding Float Parameter Definition");
		addDefinition(new FloatParameterDefinition(parameterName, defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Float parameter.
	 * 
	 * Generates a FloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Float parameter.
	 * @param parameterDescription - a description for the Float parameter explaining what it does and requirements.
	 * @param defaultValue - the default value of the Float parameter.
	 */
	@Deprecated
	public void defineFloat(String parameterName, String parameterDescription, Float defaultValue){
		ExUnoLogger.trace("Adding Float Parameter Definition");
		addDefinition(new FloatParameterDefinition(parameterName, parameterDescription, defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Float parameter.
	 * 
	 * Generates a FloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Float parameter.
	 * @param parameterDescription - a description for the Float parameter explaining what it does and requirements.
	 * @param defaultValue - the default value of the Float parameter.
	 */
	@Deprecated
	public void defineFloat(String parameterName, String parameterDescription, Double defaultValue){
		ExUnoLogger.trace("Adding Float Parameter Definition");
		addDefinition(new FloatParameterDefinition(parameterName, parameterDescription, defaultValue));
	}

	// Bounded Integer Parameter Definitions
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Integer parameter.
	 * 
	 * Defaults to a required value of true.
	 * 
	 * Generates a BoundedIntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Integer parameter.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 */
	@Deprecated
	public void defineBoundedInteger(String parameterName, Integer min, Integer max){
		ExUnoLogger.trace("Adding Bounded Integer Parameter Definition");
		// Both bounds must box to the same type. (1, 10) picks this Integer form and (1L, 10L) the
		// Long form, while a mix such as (1, 10L) matches no overload and does not compile.
		addDefinition(new BoundedIntegerParameterDefinition(parameterName, true, min, max));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Integer parameter.
	 * 
	 * Defaults to a required value of true.
	 * 
	 * Generates a BoundedIntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Integer parameter.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 */
	@Deprecated
	public void defineBoundedInteger(String parameterName, Long min, Long max){
		ExUnoLogger.trace("Adding Bounded Integer Parameter Definition");
		addDefinition(new BoundedIntegerParameterDefinition(parameterName, true, min, max));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Integer parameter.
	 * 
	 * Generates a BoundedIntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Integer parameter.
	 * @param required - true if the BoundedInteger value is required. Else false.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 */
	@Deprecated
	public void defineBoundedInteger(String parameterName, boolean required, Integer min, Integer max){
		ExUnoLogger.trace("Adding Bounded Integer Parameter Definition");
		addDefinition(new BoundedIntegerParameterDefinition(parameterName, required, min, max));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Integer parameter.
	 * 
	 * Generates a BoundedIntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Integer parameter.
	 * @param parameterDescription - a description for the Bounded Integer parameter explaining what it does and requirements.
	 * @param required - true if the BoundedInteger value is required. Else false.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 */
	@Deprecated
	public void defineBoundedInteger(String parameterName, String parameterDescription, boolean required, Integer min, Integer max){
		ExUnoLogger.trace("Adding Bounded Integer Parameter Definition");
		addDefinition(new BoundedIntegerParameterDefinition(parameterName, parameterDescription, required, min, max));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Integer parameter.
	 * 
	 * Generates a BoundedIntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Integer parameter.
	 * @param required - true if the BoundedInteger value is required. Else false.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 */
	@Deprecated
	public void defineBoundedInteger(String parameterName, boolean required, Long min, Long max){
		ExUnoLogger.trace("Adding Bounded Integer Parameter Definition");
		addDefinition(new BoundedIntegerParameterDefinition(parameterName, required, min, max));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Integer parameter.
	 * 
	 * Generates a BoundedIntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Integer parameter.
	 * @param parameterDescription - a description for the Bounded Integer parameter explaining what it does and requirements.
	 * @param required - true if the BoundedInteger value is required. Else false.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 */
	@Deprecated
	public void defineBoundedInteger(String parameterName, String parameterDescription, boolean required, Long min, Long max){
		ExUnoLogger.trace("Adding Bounded Integer Parameter Definition");
		addDefinition(new BoundedIntegerParameterDefinition(parameterName, parameterDescription, required, min, max));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Integer parameter.
	 * 
	 * Generates a BoundedIntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Integer parameter.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 * @param defaultValue - the default value of this parameter.
	 */
	@Deprecated
	public void defineBoundedInteger(String parameterName, Integer min, Integer max, Integer defaultValue){
		ExUnoLogger.trace("Adding Bounded Integer Parameter Definition");
		addDefinition(new BoundedIntegerParameterDefinition(parameterName, min, max, defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Integer parameter.
	 * 
	 * Generates a BoundedIntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Integer parameter.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 * @param defaultValue - the default value of this parameter.
	 */
	@Deprecated
	public void defineBoundedInteger(String parameterName, Long min, Long max, Long defaultValue){
		ExUnoLogger.trace("Adding Bounded Integer Parameter Definition");
		addDefinition(new BoundedIntegerParameterDefinition(parameterName, min, max, defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Integer parameter.
	 * 
	 * Generates a BoundedIntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Integer parameter.
	 * @param parameterDescription
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 * @param defaultValue - the default value of this parameter.
	 */
	@Deprecated
	public void defineBoundedInteger(String parameterName, String parameterDescription, Integer min, Integer max, Integer defaultValue){
		ExUnoLogger.trace("Adding Bounded Integer Parameter Definition");
		addDefinition(new BoundedIntegerParameterDefinition(parameterName, parameterDescription, min, max, defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Integer parameter.
	 * 
	 * Generates a BoundedIntegerParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Integer parameter.
	 * @param parameterDescription
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 * @param defaultValue - the default value of this parameter.
	 */
	@Deprecated
	public void defineBoundedInteger(String parameterName, String parameterDescription, Long min, Long max, Long defaultValue){
		ExUnoLogger.trace("Adding Bounded Integer Parameter Definition");
		addDefinition(new BoundedIntegerParameterDefinition(parameterName, parameterDescription, min, max, defaultValue));
	}

	// Bounded Float Parameter Definitions
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Float parameter.
	 * 
	 * Defaults to a required value of true.
	 * 
	 * Generates a BoundedFloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Float parameter.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 */
	@Deprecated
	public void defineBoundedFloat(String parameterName, Double min, Double max){
		ExUnoLogger.trace("Adding Bounded Float Parameter Definition");
		// The same holds for floats: (0.0, 1.0) picks this Double form and (0f, 1f) the Float form
		// below. A mix of the two does not compile.
		addDefinition(new BoundedFloatParameterDefinition(parameterName, true, min, max));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Float parameter.
	 * 
	 * Defaults to a required value of true.
	 * 
	 * Generates a BoundedFloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Float parameter.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 */
	@Deprecated
	public void defineBoundedFloat(String parameterName, Float min, Float max){
		ExUnoLogger.trace("Adding Bounded Float Parameter Definition");
		addDefinition(new BoundedFloatParameterDefinition(parameterName, true, min, max));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Float parameter.
	 * 
	 * Generates a BoundedFloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Float parameter.
	 * @param required - true if the BoundedFloat value is required. Else false.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 */
	@Deprecated
	public void defineBoundedFloat(String parameterName, boolean required, Float min, Float max){
		ExUnoLogger.trace("Adding Bounded Float Parameter Definition");
		addDefinition(new BoundedFloatParameterDefinition(parameterName, required, min, max));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Float parameter.
	 * 
	 * Generates a BoundedFloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Float parameter.
	 * @param parameterDescription - a description for the Bounded Float parameter explaining what it does and requirements.
	 * @param required - true if the BoundedFloat value is required. Else false.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 */
	@Deprecated
	public void defineBoundedFloat(String parameterName, String parameterDescription, boolean required, Float min, Float max){
		ExUnoLogger.trace("Adding Bounded Float Parameter Definition");
		addDefinition(new BoundedFloatParameterDefinition(parameterName, parameterDescription, required, min, max));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Float parameter.
	 * 
	 * Generates a BoundedFloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Float parameter.
	 * @param required - true if the BoundedFloat value is required. Else false.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 */
	@Deprecated
	public void defineBoundedFloat(String parameterName, boolean required, Double min, Double max){
		ExUnoLogger.trace("Adding Bounded Float Parameter Definition");
		addDefinition(new BoundedFloatParameterDefinition(parameterName, required, min, max));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Float parameter.
	 * 
	 * Generates a BoundedFloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Float parameter.
	 * @param parameterDescription - a description for the Bounded Float parameter explaining what it does and requirements.
	 * @param required - true if the BoundedFloat value is required. Else false.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 */
	@Deprecated
	public void defineBoundedFloat(String parameterName, String parameterDescription, boolean required, Double min, Double max){
		ExUnoLogger.trace("Adding Bounded Float Parameter Definition");
		addDefinition(new BoundedFloatParameterDefinition(parameterName, parameterDescription, required, min, max));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Float parameter.
	 * 
	 * Generates a BoundedFloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Float parameter.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 * @param defaultValue - the default value of this parameter.
	 */
	@Deprecated
	public void defineBoundedFloat(String parameterName, Double min, Double max, Double defaultValue){
		ExUnoLogger.trace("Adding Bounded Float Parameter Definition");
		addDefinition(new BoundedFloatParameterDefinition(parameterName, min, max, defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Float parameter.
	 * 
	 * Generates a BoundedFloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Float parameter.
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 * @param defaultValue - the default value of this parameter.
	 */
	@Deprecated
	public void defineBoundedFloat(String parameterName, Float min, Float max, Float defaultValue){
		ExUnoLogger.trace("Adding Bounded Float Parameter Definition");
		addDefinition(new BoundedFloatParameterDefinition(parameterName, min, max, defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Float parameter.
	 * 
	 * Generates a BoundedFloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Float parameter.
	 * @param parameterDescription
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 * @param defaultValue - the default value of this parameter.
	 */
	@Deprecated
	public void defineBoundedFloat(String parameterName, String parameterDescription, Float min, Float max, Float defaultValue){
		ExUnoLogger.trace("Adding Bounded Float Parameter Definition");
		addDefinition(new BoundedFloatParameterDefinition(parameterName, parameterDescription, min, max, defaultValue));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Bounded Float parameter.
	 * 
	 * Generates a BoundedFloatParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Bounded Float parameter.
	 * @param parameterDescription
	 * @param min - the minimum value of this parameter (Inclusive).
	 * @param max - the maximum value of this parameter (Inclusive).
	 * @param defaultValue - the default value of this parameter.
	 */
	@Deprecated
	public void defineBoundedFloat(String parameterName, String parameterDescription, Double min, Double max, Double defaultValue){
		ExUnoLogger.trace("Adding Bounded Float Parameter Definition");
		addDefinition(new BoundedFloatParameterDefinition(parameterName, parameterDescription, min, max, defaultValue));
	}

	// Regular Expression Parameter Definitions
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Regex parameter.
	 * 
	 * Defaults to a required value of true.
	 * 
	 * Generates a RegexParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Regex parameter.
	 * @param regex - the regular expression to match.
	 */
	@Deprecated
	public void defineRegex(String parameterName, String regex) {
		ExUnoLogger.trace("Adding Regex Parameter Definition");
		// Unlike defineString, the second String here is the regex, not a default or a
		// description. In every form the regex comes last, after the required flag.
		addDefinition(new RegexParameterDefinition(parameterName, true, regex));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Regex parameter.
	 * 
	 * Generates a RegexParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Regex parameter.
	 * @param required - true if the Regex parameter is required. Else false.
	 * @param regex - the regular expression to match.
	 */
	@Deprecated
	public void defineRegex(String parameterName, boolean required, String regex) {
		ExUnoLogger.trace("Adding Regex Parameter Definition");
		addDefinition(new RegexParameterDefinition(parameterName, required, regex));
	}
	/**
	 * For quickly defining the attributes that are commonly used when defining a 
	 * Regex parameter.
	 * 
	 * Generates a RegexParameterDefinition with the given parameters.
	 * 
	 * @param parameterName - the name of the Regex parameter.
	 * @param parameterDescription - a description for the Regex parameter explaining what it does and requirements.
	 * @param required - true if the Regex parameter is required. Else false.
	 * @param regex - the regular expression to match.
	 */
	@Deprecated
	public void defineRegex(String parameterName, String parameterDescription, boolean required, String regex) {
		ExUnoLogger.trace("Adding Regex Parameter Definition");
		addDefinition(new RegexParameterDefinition(parameterName, parameterDescription, required, regex));
	}

	// Enumerated String Parameter Definitions
	@Deprecated
	public void defineEnumeratedString(String parameterName, String... allowedStrings){
		ExUnoLogger.trace("Adding Enumerated String Parameter Definition");
		// With no required flag, every String after the name is an allowed value.
		// defineEnumeratedString("mode", "Mode to use", "a") allows three strings, one of them the
		// intended description. A description is only taken by the forms that also take required.
		// Passing just the name gives an empty array of allowed strings.
		addDefinition(new EnumParameterDefinition(parameterName, true, allowedStrings));
	}
	@Deprecated
	public void defineEnumeratedString(String parameterName, Set<String> allowedStrings){
		ExUnoLogger.trace("Adding Enumerated String Parameter Definition");
		addDefinition(new EnumParameterDefinition(parameterName, true, allowedStrings));
	}
	@Deprecated
	public void defineEnumeratedString(String parameterName, boolean required, String... allowedStrings){
		ExUnoLogger.trace("Adding Enumerated String Parameter Definition");
		addDefinition(new EnumParameterDefinition(parameterName, required, allowedStrings));
	}
	@Deprecated
	public void defineEnumeratedString(String parameterName, String parameterDescription, boolean required, String... allowedStrings){
		ExUnoLogger.trace("Adding Enumerated String Parameter Definition");
		addDefinition(new EnumParameterDefinition(parameterName, parameterDescription, required, allowedStrings));
	}
	@Deprecated
	public void defineEnumeratedString(String parameterName, boolean required, Set<String> allowedStrings){
		ExUnoLogger.trace("Adding Enumerated String Parameter Definition");
		addDefinition(new EnumParameterDefinition(parameterName, required, allowedStrings));
	}
	@Deprecated
	public void defineEnumeratedString(String parameterName, String parameterDescription, boolean required, Set<String> allowedStrings){
		ExUnoLogger.trace("Adding Enumerated String Parameter Definition");
		addDefinition(new EnumParameterDefinition(parameterName, parameterDescription, required, allowedStrings));
	}
	@Deprecated
	public void defineEnumeratedString(String parameterName, Set<String> allowedStrings, String defaultValue){
		ExUnoLogger.trace("Adding Enumerated String Parameter Definition");
		// A default can only be given together with a Set of allowed strings. In the varargs forms
		// a trailing String is just one more allowed value.
		addDefinition(new EnumParameterDefinition(parameterName, allowedStrings, defaultValue));
	}
	@Deprecated
	public void defineEnumeratedString(String parameterName, String parameterDescription, Set<String> allowedStrings, String defaultValue){
		ExUnoLogger.trace("Adding Enumerated String Parameter Definition");
		addDefinition(new EnumParameterDefinition(parameterName, parameterDescription, allowedStrings, defaultValue));
	}

	// Enumerated Number Parameter Definitions
	@Deprecated
	public void defineEnumeratedNumber(String parameterName, Number... allowedItems){
		ExUnoLogger.trace("Adding Enumerated Number Parameter Definition");
		// Arguments box to their own types, so (1, 2.5) passes an Integer and a Double, and 2 and
		// 2L arrive as different types.
		addDefinition(new EnumNumberParameterDefinition(parameterName, true, allowedItems));
	}
	@Deprecated
	public void defineEnumeratedNumber(String parameterName, Set<Number> allowedItems){
		ExUnoLogger.trace("Adding Enumerated Number Parameter Definition");
		// Only a Set<Number> matches here. A Set<Integer> does not, because generic types are
		// invariant, so it has to be copied into a Set<Number> first.
		addDefinition(new EnumNumberParameterDefinition(parameterName, true, allowedItems));
	}
	@Deprecated
	public void defineEnumeratedNumber(String parameterName, boolean required, Number... allowedItems){
		ExUnoLogger.trace("Adding Enumerated Number Parameter Definition");
		addDefinition(new EnumNumberParameterDefinition(parameterName, required, allowedItems));
	}
	@Deprecated
	public void defineEnumeratedNumber(String parameterName, String parameterDescription, boolean required, Number... allowedItems){
		ExUnoLogger.trace("Adding Enumerated Number Parameter Definition");
		addDefinition(new EnumNumberParameterDefinition(parameterName, parameterDescription, required, allowedItems));
	}
	@Deprecated
	public void defineEnumeratedNumber(String parameterName, boolean required, Set<Number> allowedItems){
		ExUnoLogger.trace("Adding Enumerated Number Parameter Definition");
		addDefinition(new EnumNumberParameterDefinition(parameterName, required, allowedItems));
	}
	@Deprecated
	public void defineEnumeratedNumber(String parameterName, String parameterDescription, boolean required, Set<Number> allowedItems){
		ExUnoLogger.trace("Adding Enumerated Number Parameter Definition");
		addDefinition(new EnumNumberParameterDefinition(parameterName, parameterDescription, required, allowedItems));
	}
	@Deprecated
	public void defineEnumeratedNumber(String parameterName, Set<Number> allowedItems, Number defaultValue){
		ExUnoLogger.trace("Adding Enumerated Number Parameter Definition");
		// As for strings, a default is only taken together with a Set<Number> of allowed items.
		addDefinition(new EnumNumberParameterDefinition(parameterName, allowedItems, defaultValue));
	}
	@Deprecated
	public void defineEnumeratedNumber(String parameterName, String parameterDescription, Set<Number> allowedItems, Number defaultValue){
		ExUnoLogger.trace("Adding Enumerated Number Parameter Definition");
		addDefinition(new EnumNumberParameterDefinition(parameterName, parameterDescription, allowedItems, defaultValue));
	}
	
	//	----- Other -----
	
	@Override
	public String toString(){
		ExUnoLogger.trace("Stringifying ConnectionInfoDefinition");
		StringBuffer connectionInfoDefinitionString = new StringBuffer("-----------------------------------");
		connectionInfoDefinitionString.append("\n--- Connection Info Definition ---");
		connectionInfoDefinitionString.append("\n----------------------------------");
		connectionInfoDefinitionString.append("\n\n  --- Required Parameters ---");
		for(IParameterDefinition definition : this.requiredParameterDefinitions.values()){
    		connectionInfoDefinitionString.append("\n\n" + definition.toString(4));
    	}
		connectionInfoDefinitionString.append("\n\n  --- Optional Parameters ---");
		for(IParameterDefinition definition : this.optionalParameterDefinitions.values()){
    		connectionInfoDefinitionString.append("\n\n" + definition.toString(4));
    	}
		// The Required and Optional headers are printed even when they are empty. The Groups
		// section appears only once a group was added.
		if (!groupDefinitions.isEmpty()) {
			connectionInfoDefinitionString.append("\n\n  --- Groups ---");
			for (GroupDefinition group : groupDefinitions) {
				// Group parameters are also in the maps, so each one is printed twice: once above
				// under Required or Optional Parameters and again inside its group.
				connectionInfoDefinitionString.append("\n\n" + group.toString(4));
			}
		}
		return connectionInfoDefinitionString.toString();
	}

}
