/*
 * Turns a host string into the hosts that answered a ping on port 22. A CIDR block is expanded
 * into every address in it, and any other string is split on commas. Each entry is then pinged
 * through the given IKaPing, and the results are folded into one success flag per host. Only hosts
 * with at least one SUCCESS result are returned.
 */
package com.garterel.hpe.onboardadministrator.helper;

import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.utilities.kaping.IKaPing;
import com.garterel.utilities.kaping.types.PingResult;
import com.garterel.utilities.kaping.types.PingResultState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.util.SubnetUtils;

public class HostHelper {

	public static List<String> getAllIps(String hosts, IKaPing kaPing) {
		// An empty string returns an empty list without pinging anything; hosts must not be null,
		// since isEmpty is called on it directly.
		if (hosts.isEmpty()) {
			return new ArrayList<>();
		}
			
		List<String> allPossibleIps;
		if (hosts.contains("/") && HostValidator.isCIDR(hosts)) {
			allPossibleIps = getAddressesFromCIDR(hosts);
		} else {
			allPossibleIps = Arrays.asList(hosts.split(","));
		}
		
		return pingableHosts(allPossibleIps, kaPing);
	}

	private static List<String> pingableHosts(List<String> allPossibleIps, IKaPing kaPing) {
		List<PingResult> pingResults = getPingResults(allPossibleIps, kaPing);
		List<String> pingableHosts = new ArrayList<>();
		Map<String, Boolean> successMap = getPingSuccessPerHost(pingResults);	

		// The order of the returned list follows HashMap iteration, not the order of the input
		// hosts.
		for (String host : successMap.keySet()) {
			// only returns hosts that had at least one successful ping attempt
			if (successMap.get(host)) {	
				pingableHosts.add(host);
			} else {
				ExUnoLogger.trace("Unable to ping host: " + host);
			}
		}

		ExUnoLogger.debug("Able to ping " + pingableHosts.size() + " hosts: " + pingableHosts.toString());
		
		return pingableHosts;
	}

	// Pings each host on port 22
	private static List<PingResult> getPingResults(List<String> allPossibleIps, IKaPing kaPing) {
		List<PingResult> results = new ArrayList<>();
		for (String ip : allPossibleIps) {
			results.addAll(kaPing.onPort(22).onHost(ip.trim()).retrieve());
		}
		return results;
	}

	private static List<String> getAddressesFromCIDR(String cidr) {
		SubnetUtils subnetUtils = new SubnetUtils(cidr);
		subnetUtils.setInclusiveHostCount(true); // include the network and broadcast addresses
		return Arrays.asList(subnetUtils.getInfo().getAllAddresses()); // calculates all possible IPs immediately - small chance there could be many
	}

	private static Map<String, Boolean> getPingSuccessPerHost(List<PingResult> pingResults) {
		Map<String, Boolean> successMap = new HashMap<>();

		for (PingResult pingResult : pingResults) {
			// A host is recorded as false first, so hosts with only failed results still appear
			// and get logged; any SUCCESS flips the flag to true, and later failures never set it
			// back.
			if (!successMap.containsKey(pingResult.getHost())) {
				successMap.put(pingResult.getHost(), false);
			}

			if (pingResult.getState() == PingResultState.SUCCESS) {
				successMap.put(pingResult.getHost(), true);
			}
		}

		return successMap;
	}
}
