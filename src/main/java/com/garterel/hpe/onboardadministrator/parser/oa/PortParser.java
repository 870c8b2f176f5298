/*
 * Turns each port-mapping line into a map, reading columns from the right end because the left
 * side varies. Only lines ending in "Bay <n> Port <n> <id>" with a hex-and-colon id are kept;
 * other lines are logged and left out of the list.
 */
package com.garterel.hpe.onboardadministrator.parser.oa;

import com.garterel.exuno.logging.ExUnoLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortParser {
	private static String MAC_REGEX = "^([0-9A-Fa-f]||:)+$";

	public static List<Map<String,String>> parsePorts(String result) {
		if (result == null) { 
			return new ArrayList<Map<String,String>>(); 
		}

		String[] resultArr = result.split("\n");
		List<Map<String,String>> listOfResources = new ArrayList<Map<String,String>>();

		for(String line : resultArr) {
			Map<String, String> resourceMap = createResMap(line);
			if (resourceMap != null) {
				listOfResources.add(resourceMap);
			}
		}
		
		return listOfResources;
	}

	private static Map<String, String> createResMap(String line) {
		Map<String, String> resourceMap = new HashMap<String,String>();
		String trimedLine = line.trim().replaceAll(" +", " ");
		String[] parts =  trimedLine.split(" ");
		
		// The checks run in order and stop at the first failure. The length check comes first so
		// the negative offsets in the later checks stay in range.
		if (!portLineIsValid(line, parts)) { return null; }
				
		// Example: "Ethernet FlexNIC OK Bay 2 Port 3 00:11:22:33:44:55" gives Device ID the last
		// token, Interconnect Bay Port 3 and Interconnect Bay 2.
		resourceMap.put("Device ID", parts[parts.length - 1]);
		resourceMap.put("Interconnect Bay Port", parts[parts.length - 2]);
		resourceMap.put("Interconnect Bay", parts[parts.length - 4]);
		
		// Ethernet, iSCSI and FCoE lines name the mezz slot in their first column
		if (lineIsEtherOrIscsi(trimedLine)) {
			resourceMap.put("Mezz Slot", parts[0]);
		}
		
		// the port status, if present, precedes the interconnect bay columns
		if (parts.length > 5 && !lineIsEtherOrIscsi(parts[parts.length - 6])) {
			// A token starting with Ethernet, iSCSI or FCoE is the slot label, not a column value.
			// In the example "OK" becomes Port Status, "FlexNIC" becomes Mezz Device Port, and
			// parts[0] is skipped.
			resourceMap.put("Port Status", parts[parts.length - 6]);
		}
		
		// sometimes a port is listed referring to the mezz slot device port, which is less precise
		if (parts.length > 6 && !lineIsEtherOrIscsi(parts[parts.length - 7])) {
			resourceMap.put("Mezz Device Port", parts[parts.length - 7]);
		}
		
		// sometimes a port is listed referring to the mezz slot, which is also less precise
		if (parts.length > 7 && !lineIsEtherOrIscsi(parts[parts.length - 8])) {
			resourceMap.put("Mezz Device", parts[parts.length - 8]);
		}
		
		// Lines of nine tokens or fewer keep the single-token Mezz Device.
		if (parts.length <= 9) {
			return resourceMap; 
		}
		// longer lines hold a mezz device name made of several words
		resourceMap.put("Mezz Device", createMezzDeviceMetric(parts, parts.length - 8, (lineIsEtherOrIscsi(trimedLine) ? 1 : 0)));
		
		return resourceMap;
	}

	private static boolean portLineIsValid(String line, String[] parts) {
		return isCorrectLength(line, parts) && hasMacIdentifier(line, parts) && portAligned(line, parts) && bayAligned(line, parts);
	}

	private static boolean isCorrectLength(String line, String[] parts) {
		if (parts.length < 5) { ExUnoLogger.info("Cannot parse port at line " + line); return false; }
		return true;
	}

	private static boolean hasMacIdentifier(String line, String[] parts) {
		if (!parts[parts.length - 1].matches(MAC_REGEX)) { ExUnoLogger.info("Cannot parse port with invalid mac " + line); return false;}
		return true;
	}

	private static boolean portAligned(String line, String[] parts) {
		if (!parts[parts.length - 3].equals("Port")) { ExUnoLogger.info("Cannot parse misaligned port data on line " + line); return false;}
		return true;
	}

	private static boolean bayAligned(String line, String[] parts) {
		if (!parts[parts.length - 5].equals("Bay")) { ExUnoLogger.info("Cannot parse misaligned port bay data on line " + line); return false;}
		return true;
	}

	private static boolean lineIsEtherOrIscsi(String line) {
		// Also applied to single tokens, to tell a slot label apart from a status or device
		// column.
		return line.startsWith("Ethernet") || line.startsWith("iSCSI") || line.startsWith("FCoE");
	}
	
	/**
	 * Joins parts[start] through parts[offset] inclusive with single spaces, and the result
	 * replaces the single-token Mezz Device. With 11 tokens the offset is 3, so a line starting
	 * with Ethernet joins tokens 1 to 3 and skips the slot label.
	 */
	private static String createMezzDeviceMetric(String[] parts, int offset, int start) {
		String result = "";

		for (int i=start; i <= offset; ++i) {
			result += parts[i] + " ";
		}
		
		return result.trim();
	}

}
