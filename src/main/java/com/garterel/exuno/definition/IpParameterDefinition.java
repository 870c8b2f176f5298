package com.garterel.exuno.definition;

/**
 * Use the IpParameter definition for any address parameter
 */
@Deprecated
public class IpParameterDefinition extends HostnameParameterDefinition {
	
	/**
	 * Provide the name of the parameter
	 *
	 * @param parameterName the name of the parameter
	 */
	public IpParameterDefinition(String parameterName){
		super(parameterName);
		// Set after the parent constructor so it replaces the type the hostname parent assigned.
		this.type = IParameterDefinition.Type.IP;
		
		// Every acceptance flag is set to false here, overwriting whatever the parent constructor
		// set. This includes the IPv4 and IPv6 forms that the other constructors enable by
		// default.
		this.acceptsFQDN = false;
		this.acceptsShortName = false;

		this.acceptsIPv4 = false;
		this.acceptsIPv6 = false;
		this.acceptsIPv4Cidr = false;
		this.acceptsIPv6Cidr = false;
	}
	
	/**
	 * Instantiates a new IpParameterDefinition
	 *
	 * @param parameterName the parameter name
	 * @param parameterDescription The description of the parameter
	 * @param required - is the parameter required for the test
	 * @param acceptsIPv4 Accepts IPv4 address representation 
	 * @param acceptsIPv6 Accepts IPv6 address representation 
	 * @param acceptsIPv4Cidr Accepts CIDR representation in IPv4 range
	 * @param acceptsIPv6Cidr Accepts CIDR representation in IPv6 range
	 */
	@Deprecated
	public IpParameterDefinition(String parameterName, String parameterDescription, boolean required, boolean acceptsIPv4, boolean acceptsIPv6, boolean acceptsIPv4Cidr, boolean acceptsIPv6Cidr){
		super(parameterName, parameterDescription, required, false, false, acceptsIPv4, acceptsIPv6, acceptsIPv4Cidr, acceptsIPv6Cidr);
		// Set after the parent constructor so it replaces the type the hostname parent assigned.
		this.type = IParameterDefinition.Type.IP;
	}

	/**
	 * Instantiates a new IpParameterDefinition
	 *
	 * @param parameterName the parameter name
	 * @param required - is the parameter required for the test
	 * @param acceptsIPv4 Accepts IPv4 address representation 
	 * @param acceptsIPv6 Accepts IPv6 address representation 
	 * @param acceptsIPv4Cidr Accepts CIDR representation in IPv4 range
	 * @param acceptsIPv6Cidr Accepts CIDR representation in IPv6 range
	 */
	@Deprecated
	public IpParameterDefinition(String parameterName, boolean required, boolean acceptsIPv4, boolean acceptsIPv6, boolean acceptsIPv4Cidr, boolean acceptsIPv6Cidr){
		this(parameterName, getDefaultDescription(parameterName), required, acceptsIPv4, acceptsIPv6, acceptsIPv4Cidr, acceptsIPv6Cidr);
	}

	/**
	 * Instantiates a new IpParameterDefinition
	 *
	 * @param parameterName the parameter name
	 * @param parameterDescription The description of the parameter
	 * @param required - is the parameter required for the test
	 * @param acceptsIPv4 Accepts IPv4 address representation 
	 * @param acceptsIPv6 Accepts IPv6 address representation 
	 */
	@Deprecated
	public IpParameterDefinition(String parameterName, String parameterDescription, boolean required, boolean acceptsIPv4, boolean acceptsIPv6){
		// The CIDR flags mirror the address flags. For example, (true, false) accepts IPv4
		// addresses and IPv4 CIDR but no IPv6 form.
		this(parameterName, parameterDescription, required, acceptsIPv4, acceptsIPv6, acceptsIPv4, acceptsIPv6);
	}

	/**
	 * Instantiates a new IpParameterDefinition
	 *
	 * @param parameterName the parameter name
	 * @param required - is the parameter required for the test
	 * @param acceptsIPv4 Accepts IPv4 address representation 
	 * @param acceptsIPv6 Accepts IPv6 address representation 
	 */
	@Deprecated
	public IpParameterDefinition(String parameterName, boolean required, boolean acceptsIPv4, boolean acceptsIPv6){
		// The CIDR flags mirror the address flags, as in the overload that takes a description.
		this(parameterName, getDefaultDescription(parameterName), required, acceptsIPv4, acceptsIPv6, acceptsIPv4, acceptsIPv6);
	}

	/**
	 * Instantiates a new IpParameterDefinition
	 *
	 * @param parameterName the parameter name
	 * @param parameterDescription The description of the parameter
	 * @param required - is the parameter required for the test
	 */
	@Deprecated
	public IpParameterDefinition(String parameterName, String parameterDescription, boolean required){
		// Accepts all four IP forms: IPv4 and IPv6 addresses and both CIDR ranges.
		this(parameterName, parameterDescription, required, true, true, true, true);
	}

	/**
	 * Instantiates a new IpParameterDefinition
	 *
	 * @param parameterName the parameter name
	 * @param required - is the parameter required for the test
	 */
	@Deprecated
	public IpParameterDefinition(String parameterName, boolean required){
		// Accepts all four IP forms, with the default description for the name.
		this(parameterName, getDefaultDescription(parameterName), required, true, true, true, true);
	}
	
}
