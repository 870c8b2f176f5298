package com.garterel.hpe.onboardadministrator.parser.oa;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.hpe.onboardadministrator.parser.ParserHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BladeParser {
	public static List<Map<String,String>> parseBladeInfo(String result) {
		// Null input gives an empty list rather than an exception.
		if (result == null) { return new ArrayList<Map<String,String>>(); }

		String[] resultArr = result.split("\n");
		List<Map<String,String>> listOfResources = new ArrayList<Map<String,String>>();
		Map<String, String> resourceMap = new HashMap<String, String>();
		for(String line : resultArr) {
			// Each blade header starts a new record. For example, "Server Blade #3 Information:"
			// stores Blade Number "3".
			if (line.startsWith("Server Blade #") && line.endsWith("Information:")) {
				resourceMap = ParserHelpers.resetResourceMap(listOfResources, resourceMap);

				resourceMap.put("Blade Number", line.split("#")[1].split(" ")[0]);
			} else if (line.contains(": ") && !line.contains("Management Processor Information")) {
				resourceMap = addKeyAndValue(resourceMap, line);
			}
		}
		// The last blade has no following header to flush it, so it is added here.
		if (!resourceMap.isEmpty()) { listOfResources.add(resourceMap); }
		return listOfResources;
	}

	/**
	 * Returns a metric map containing the status data of a blade
	 * @param result the string results from the OA CLI
	 * @return Map<String, String>
	 * Example response:
	 * {Bay Number=1, Onboard Administrator Status=Ok, Enclosure Thermal Sensors Status=Ok, Enclosure Power Supply Status=Ok, Enclosure Fan Status=Ok, Server Mirror Status=Ok, Forward Error Correction (FEC) Status=Ok, Server Software Status=Ok, System Health Status=Ok, OS Drivers Status=Not Installed, Server Access Status=Ok, IP Acquisition Policy Status=Ok, Blade Part Number Status=Ok, FlexFabric Status=Ok, Thermal Sensors Status=Ok, Blade Identity Status=Ok, Enclosure Name Status=Ok, VLAN Status=Ok, Onboard Administrator Firmware Status=Ok, Blade Thermal Warning Status=Ok, Network Connections Status=Ok, Server Firmware Status=Ok, iLO Firmware Status=Degraded (3.50 expected but I am running 3.06), Onboard Administrator Privileges Status=Ok, Virtual Machine Manager Status=Ok}
	 */
	public static Map<String, String> parseBladeStats(String result) {
		Map<String, String> resourceMap = new HashMap<String, String>();
		String[] lines = result.split("\n");
		for(String line : lines) {
			// Per-blade header lines carry no field and are ignored.
			if (line.startsWith("Blade #") && line.endsWith("Status:")) {} // do nothing
			else if (!line.contains(": ") || line.contains("Diagnostic Status")) {
				// Lines without ": ", and Diagnostic Status lines, are split on the eight-space
				// separator instead.
				ParserHelpers.parseKeyAndValue(resourceMap, line, "        ", " Status");
			} else ParserHelpers.parseKeyAndValue(resourceMap, line, ": ");
		}
		return resourceMap;
	}


	/**
	 * Returns a List of Metric maps, each containing the temperature data for a component in the blade
	 * Example response list: 
	 * [{Value=-, Unit=External Port 3, Label=External Port 3}, {Value=34 C/93 F, Unit=SO-DIMM 3, Label=SO-DIMM 3}, {Value=46 C/114 F, Unit=Memory,
	 *  Label=Memory}, {Value=-, Unit=External Port 2, Label=External Port 2}, {Value=37 C/98 F, Unit=Chipset, Label=Chipset}, {Value=-, Unit=Inter
	 * nal Port 2, Label=Internal Port 2}, {Value=-, Unit=External Port 1, Label=External Port 1}, {Value=-, Unit=External Port 4, Label=External P
	 * ort 4}, {Value=36 C/96 F, Unit=Onboard Network Controller, Label=Onboard Network Controller}, {Value=25 C/77 F, Unit=Ambient, Label=Ambien
	 * t}, {Value=33 C/91 F, Unit= SO-DIMM 2, Label= SO-DIMM 2}, {Value=39 C/102 F, Unit=CPU, Label=CPU}, {Value=-, Unit=Internal Port 4, Label=Int
	 * ernal Port 4}, {Value=29 C/84 F, Unit= SO-DIMM 4, Label= SO-DIMM 4}, {Value=-, Unit=Mezzanine Card, Label=Mezzanine Card}, {Value=-,
	 *  Unit=Internal Port 3, Label=Internal Port 3}, {Value=35 C/95 F, Unit=Virtual, Label=Virtual}, {Value=-, Unit=Internal Port 1, Label=Interna
	 * l Port 1}, {Value=31 C/88 F, Unit=System Board, Label=System Board}]
	 * @param result the string results from the OA CLI
	 * @return List<Map<String, String>>
	 * @throws ExUnoException if the key line is shorter than the last field divider
	 */
	public static List<Map<String, String>> parseBladeTemps(String result) throws ExUnoException {
		List<Map<String, String>> sensors = new ArrayList<Map<String,String>>();
		List<String> keys = new ArrayList<String>();
		List<Integer> dividerIndicies = new ArrayList<Integer>();

		String[] lines = result.split("\n");

		// iterate through the results
		for(int i=1; i < lines.length; i++) {
			// until the line of dashes indicating field separation has been found:
			if (dividerIndicies.isEmpty()) {
				// Keys come from the line above the dash line, which is why the loop starts at
				// index 1.
				if (lines[i].startsWith("---")) {

					// get the indices where the line dividers begin/end
					dividerIndicies = getDividerIndicies(lines[i]); // get our list of indices that line dividers start on 
					// An ExUnoException from a short key line is not caught here and propagates
					// out of parseBladeTemps.
					keys = getTempKeys(lines[i-1], dividerIndicies);
				}
				
			} else {
				try {
					// Every line after the dash line becomes one sensor map; lines that fail to
					// parse are logged and skipped.
					sensors.add(createTempMetricMap(keys, dividerIndicies, lines[i]));
				} catch (ExUnoException e) {
					ExUnoLogger.debug("Could not parse temperature line " + lines[i]);
				}
			}
		}
		return sensors;
	}

	/**
	 * Pairs metric Names/Keys with their values based off their line position
	 * @param keys the Metric Names 
	 * @param dividerIndicies a List of indexes used to indicate a line substring's beginning/end
	 * @param lineToParse the line we are substringing
	 * @return Map<String, String> a map whose key/value pairs represent a metric and value within the OA CLI results
	 * @throws ExUnoException if there are missing field dividers (line lengths are too short). 
	 */
	private static Map<String, String> createTempMetricMap(List<String> keys, List<Integer> dividerIndicies, String lineToParse) throws ExUnoException {

		// if the line is shorter than the last divider, then there must have been supposed to be a Name, but there is not.
		if (lineToParse.length() < dividerIndicies.get(dividerIndicies.size() - 1)) {
			// Each value line must reach the last divider, or the final column would be cut short.
			throw new ExUnoException("Keys misaligned.  Cannot parse");
		}
		// this map represents the values of the metrics on the given line
		Map<String, String> metricMap = new HashMap<String, String>();

		// n dividers give n+1 columns, the first starting at 0, so keys must hold n+1 entries.
		int previousIndex = 0, keyIndex = 0;
		for(Integer divider : dividerIndicies) {
			metricMap.put(keys.get(keyIndex), lineToParse.substring(previousIndex, divider).trim());
			keyIndex++;
			previousIndex = divider;
		}

		// since parsing is based off dividers, and line length might not have started until after the last divider, 
		// we add one more substring until the end of the line
		metricMap.put(keys.get(keyIndex), lineToParse.substring(dividerIndicies.get(dividerIndicies.size() - 1), lineToParse.length()).trim());

		return metricMap;
	}

	/**
	 * Gets the metric names so we can pair them together with their values
	 * @param keyLine The line explicitly said to hold the names
	 * @param dividerIndicies a List of indexes used to indicate a line substring's beginning/end
	 * @return a list of strings representing metric names
	 * @throws ExUnoException if the key line is shorter than the last field divider
	 */
	private static List<String> getTempKeys(String keyLine, List<Integer> dividerIndicies) throws ExUnoException {
		List<String> keys = new ArrayList<String>();

		// The same length rule applies to the header line.
		if (keyLine.length() < dividerIndicies.get(dividerIndicies.size() - 1)) {
			throw new ExUnoException("Keys misaligned.  Cannot parse");
		}
		int previousIndex = 0;
		for(Integer divider : dividerIndicies) {
			keys.add(keyLine.substring(previousIndex, divider).trim());
			previousIndex = divider;
		}
		keys.add(keyLine.substring(dividerIndicies.get(dividerIndicies.size() - 1), keyLine.length()).trim());// add the rest of the line

		return keys;
	}

	/**
	 * build a list of indexes representing the beginning and finish of different temperature metric column
	 * @param dividerLine an OA CLI line of all dashes, as seen in CLI result
	 * @return a list of ints representing indicies in a string line 
	 */
	private static List<Integer> getDividerIndicies(String dividerLine) {
		List<Integer> divs = new ArrayList<Integer>();
		char[] chars = dividerLine.toCharArray();



		// find the indcies in the string representing columns of information
		for(int i=1; i < chars.length; ++i) {
			// A column starts at a dash preceded by a space. For example, "---- -----  ---" gives
			// dividers 5 and 12, which split it into three columns.
			if (chars[i] == '-' && chars[i-1] == ' ') {
				// this is an indicator for a new divider!
				divs.add(i);
			}
		}
		return divs;
	}

	private static Map<String, String> addKeyAndValue(Map<String, String> resourceMap, String line) {
		// An empty bay throws away the fields gathered so far, including Blade Number, and
		// continues with a fresh map.
		if (line.contains("No Server Blade Installed") ) { return new HashMap<String, String>();
		} else {
			ParserHelpers.parseKeyAndValue(resourceMap, line, ": ");
		}
		return resourceMap;
	}
}
