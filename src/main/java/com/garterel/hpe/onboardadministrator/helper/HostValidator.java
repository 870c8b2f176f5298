package com.garterel.hpe.onboardadministrator.helper;

import java.util.regex.Pattern;

import org.apache.commons.net.util.SubnetUtils;
import org.apache.commons.validator.routines.InetAddressValidator;

/**
 * Checks the OA host parameter: a comma-separated list of host names and IP addresses, or a CIDR block.
 */
public class HostValidator {
	/**
	 * Dot-separated labels of letters, digits and hyphens, where each label starts and ends with a
	 * letter or digit, e.g. "oa-1.lab". Label and total lengths are not limited.
	 */
	private static final Pattern HOSTNAME = Pattern.compile("^[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*$");

	/**
	 * @param hostParameter the OA host parameter
	 * @return true if it is an IPv4 or IPv6 CIDR block, or a comma-separated list of host names and IP addresses
	 */
	public static boolean validHostParameter(String hostParameter) {
		if (hostParameter == null || hostParameter.trim().isEmpty()) {
			return false;
		}
		// A "/" means the whole parameter must be one CIDR block. A comma list containing one
		// fails both CIDR checks.
		if (hostParameter.contains("/")) {
			return isCIDR(hostParameter) || isIpv6CIDR(hostParameter);
		}
		for (String host : hostParameter.split(",")) {
			String trimmedHost = host.trim();
			// An empty entry, as in "a,,b", matches neither check and rejects the whole parameter.
			if (!InetAddressValidator.getInstance().isValid(trimmedHost) && !HOSTNAME.matcher(trimmedHost).matches()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param host the host parameter
	 * @return true if it is an IPv4 CIDR block, such as 10.0.0.0/24
	 */
	public static boolean isCIDR(String host) {
		try {
			// SubnetUtils accepts only IPv4 CIDR notation and throws IllegalArgumentException for
			// anything else.
			new SubnetUtils(host.trim());
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * Accepts one IPv6 address plus a prefix of 0 to 128, e.g. "fe80::/64". The 1–3 digit check
	 * keeps parseInt from overflowing.
	 */
	private static boolean isIpv6CIDR(String host) {
		String[] parts = host.trim().split("/");
		return parts.length == 2 && InetAddressValidator.getInstance().isValidInet6Address(parts[0])
				&& parts[1].matches("\\d{1,3}") && Integer.parseInt(parts[1]) <= 128;
	}
}
