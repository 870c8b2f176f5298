/*
 * Checks that a parameter value names a host in one of the formats switched on by the accept
 * methods or by the deprecated constructors. validate trims the value and hands null to the
 * parent's check. It then tries each enabled format: two regular expressions for names, Apache
 * Commons InetAddressValidator for addresses, and isCidr for ranges. A match passes. Otherwise the
 * failing message lists the enabled formats from acceptedFormats, which toString shows too. With
 * the non-deprecated constructors all flags start false, so until an accept method is called every
 * non-null value fails.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestResult;

import org.apache.commons.validator.routines.InetAddressValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Use the hostname parameter definition for a parameter naming a host. The formats it accepts are chosen with the
 * accept methods (fully qualified domain name, short name, IPv4 or IPv6 address, IPv4 or IPv6 CIDR range).
 */
public class HostnameParameterDefinition extends ParameterDefinition {

	/**
	 * One DNS label: it starts and ends with a letter or digit, has hyphens only inside, and is 1
	 * to 63 characters long. For example "web-01" matches but "-web" and "web-" do not.
	 */
	private static final String LABEL = "[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?";
	private static final Pattern SHORT_NAME = Pattern.compile(LABEL);
	private static final Pattern FQDN = Pattern.compile("(?=.{1,253}\\.?$)(" + LABEL + "\\.)+[A-Za-z]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?\\.?");

	/**
	 * Each flag enables one format. validate ORs them, so every added format widens what passes
	 * and nothing narrows it.
	 */
	protected boolean acceptsFQDN;
	protected boolean acceptsShortName;
	protected boolean acceptsIPv4;
	protected boolean acceptsIPv6;
	protected boolean acceptsIPv4Cidr;
	protected boolean acceptsIPv6Cidr;

	/**
	 * A required host parameter that accepts the formats then chosen with the accept methods.
	 *
	 * @param parameterName the name of the parameter
	 */
	public HostnameParameterDefinition(String parameterName) {
		super(parameterName);
		this.type = IParameterDefinition.Type.HOSTNAME;
	}

	/**
	 * A required host parameter with a label, that accepts the formats then chosen with the accept methods.
	 *
	 * @param parameterName the name of the parameter
	 * @param parameterLabel the label of the parameter
	 */
	public HostnameParameterDefinition(String parameterName, String parameterLabel) {
		super(parameterName, parameterLabel);
		this.type = IParameterDefinition.Type.HOSTNAME;
	}

	/**
	 * Each shorter deprecated constructor fills in defaults and delegates down to the
	 * nine-argument one. The description comes from getDefaultDescription, fully qualified and
	 * short names are on, IPv4 and IPv6 addresses are on, and both CIDR forms are off.
	 */
	@Deprecated
	public HostnameParameterDefinition(String parameterName, boolean required) {
		this(parameterName, getDefaultDescription(parameterName), required);
	}

	@Deprecated
	public HostnameParameterDefinition(String parameterName, String parameterDescription, boolean required) {
		this(parameterName, parameterDescription, required, true, true);
	}

	@Deprecated
	public HostnameParameterDefinition(String parameterName, boolean required, boolean fullyQualifiedDomainName, boolean shortName) {
		this(parameterName, getDefaultDescription(parameterName), required, fullyQualifiedDomainName, shortName);
	}

	@Deprecated
	public HostnameParameterDefinition(String parameterName, String parameterDescription, boolean required, boolean fullyQualifiedDomainName, boolean shortName) {
		this(parameterName, parameterDescription, required, fullyQualifiedDomainName, shortName, true, true);
	}

	@Deprecated
	public HostnameParameterDefinition(String parameterName, boolean required, boolean fullyQualifiedDomainName, boolean shortName, boolean v4Address, boolean v6Address) {
		this(parameterName, getDefaultDescription(parameterName), required, fullyQualifiedDomainName, shortName, v4Address, v6Address);
	}

	@Deprecated
	public HostnameParameterDefinition(String parameterName, String parameterDescription, boolean required, boolean fullyQualifiedDomainName, boolean shortName, boolean v4Address, boolean v6Address) {
		this(parameterName, parameterDescription, required, fullyQualifiedDomainName, shortName, v4Address, v6Address, false, false);
	}

	@Deprecated
	public HostnameParameterDefinition(String parameterName, boolean required, boolean fullyQualifiedDomainName, boolean shortName, boolean v4Address, boolean v6Address, boolean v4Cidr, boolean v6Cidr) {
		this(parameterName, getDefaultDescription(parameterName), required, fullyQualifiedDomainName, shortName, v4Address, v6Address, v4Cidr, v6Cidr);
	}

	@Deprecated
	public HostnameParameterDefinition(String parameterName, String parameterDescription, boolean required, boolean fullyQualifiedDomainName, boolean shortName, boolean v4Address, boolean v6Address, boolean v4Cidr, boolean v6Cidr) {
		// The deprecated chain ends here. It is the only path that passes a required flag to the
		// parent and sets all six formats at once.
		super(parameterName, parameterDescription, required);
		this.type = IParameterDefinition.Type.HOSTNAME;
		this.acceptsFQDN = fullyQualifiedDomainName;
		this.acceptsShortName = shortName;
		this.acceptsIPv4 = v4Address;
		this.acceptsIPv6 = v6Address;
		this.acceptsIPv4Cidr = v4Cidr;
		this.acceptsIPv6Cidr = v6Cidr;
	}

	/**
	 * Each accept method only turns a format on and returns this, so calls chain, e.g. new
	 * HostnameParameterDefinition("host").acceptFqdn().acceptIpv4().
	 */
	public HostnameParameterDefinition acceptFqdn() {
		this.acceptsFQDN = true;
		return this;
	}

	public HostnameParameterDefinition acceptShortName() {
		this.acceptsShortName = true;
		return this;
	}

	public HostnameParameterDefinition acceptIpv4() {
		this.acceptsIPv4 = true;
		return this;
	}

	public HostnameParameterDefinition acceptIpv6() {
		this.acceptsIPv6 = true;
		return this;
	}

	public HostnameParameterDefinition acceptIpv4Cidr() {
		this.acceptsIPv4Cidr = true;
		return this;
	}

	public HostnameParameterDefinition acceptIpv6Cidr() {
		this.acceptsIPv6Cidr = true;
		return this;
	}

	/**
	 * Passes if the value is in one of the accepted host formats; the failure message lists them.
	 */
	@Override
	public ITestResult validate(String value) {
		ExUnoLogger.trace("Validating Hostname Parameter: " + this.parameterName);
		// A null value skips every format check and gets whatever result the parent's validate
		// gives for null.
		if (value == null) {
			return super.validate(null);
		}
		String host = value.trim();
		InetAddressValidator addresses = InetAddressValidator.getInstance();
		boolean accepted = (acceptsFQDN && FQDN.matcher(host).matches())
				|| (acceptsShortName && SHORT_NAME.matcher(host).matches())
				|| (acceptsIPv4 && addresses.isValidInet4Address(host))
				|| (acceptsIPv6 && addresses.isValidInet6Address(host))
				|| (acceptsIPv4Cidr && isCidr(host, false))
				|| (acceptsIPv6Cidr && isCidr(host, true));
		if (accepted) {
			return new ExUnoTestResult(this.parameterName, getTestDescription(), true, getPassingMessage());
		}
		// The formats appear in the fixed order of acceptedFormats, e.g. "Accepted host formats:
		// fully qualified domain name, IPv4 address".
		return new ExUnoTestResult(this.parameterName, getTestDescription(), false,
				getFailingMessage() + " Accepted host formats: " + String.join(", ", acceptedFormats()));
	}

	private static boolean isCidr(String host, boolean v6) {
		// The text is split at the first slash; with no slash it is not a range, so a bare address
		// never counts as CIDR.
		int slash = host.indexOf('/');
		if (slash < 0) {
			return false;
		}
		String address = host.substring(0, slash);
		String prefix = host.substring(slash + 1);
		if (!prefix.matches("\\d{1,3}")) {
			return false;
		}
		InetAddressValidator addresses = InetAddressValidator.getInstance();
		if (v6) {
			return addresses.isValidInet6Address(address) && Integer.parseInt(prefix) <= 128;
		}
		return addresses.isValidInet4Address(address) && Integer.parseInt(prefix) <= 32;
	}

	/**
	 * Returns the enabled formats in a fixed order for the failure message and for toString. The
	 * list is empty when no format is enabled, which leaves both texts with nothing after the
	 * colon.
	 */
	private List<String> acceptedFormats() {
		List<String> formats = new ArrayList<String>();
		if (acceptsFQDN) { formats.add("fully qualified domain name"); }
		if (acceptsShortName) { formats.add("short name"); }
		if (acceptsIPv4) { formats.add("IPv4 address"); }
		if (acceptsIPv6) { formats.add("IPv6 address"); }
		if (acceptsIPv4Cidr) { formats.add("IPv4 CIDR"); }
		if (acceptsIPv6Cidr) { formats.add("IPv6 CIDR"); }
		return formats;
	}

	@Override
	public String toString(int spaces) {
		String indent = " ".repeat(spaces);
		// Adds one Accepts line after the parent's text, indented two spaces deeper than the given
		// indent.
		return super.toString(spaces) + "\n" + indent + "  Accepts:       " + String.join(", ", acceptedFormats());
	}
}
