/*
 * Splits fan output into one map per "Fan #N ... information:" section, keyed by "Fan Number" plus
 * the fields listed under it.
 */
package com.garterel.hpe.onboardadministrator.parser.oa;

import com.garterel.hpe.onboardadministrator.parser.ParserHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FanParser {

	private static String FAN_NUMBER_LINE_BEGINNING = "Fan #";
	private static String FAN_NUMBER_LINE_ENDING = "information:";

	public static List<Map<String,String>> parseFans(String result) {
		if (result == null) { return new ArrayList<Map<String,String>>(); }

		String[] resultArr = result.split("\n");
		List<Map<String,String>> listOfResources = new ArrayList<Map<String,String>>();
		Map<String, String> resourceMap = new HashMap<String, String>();

		for(String line : resultArr) {
			// The header test is case-sensitive, and this header ends in a lowercase
			// "information:".
			if (line.startsWith(FAN_NUMBER_LINE_BEGINNING) && line.endsWith(FAN_NUMBER_LINE_ENDING)) {
				resourceMap = ParserHelpers.resetResourceMap(listOfResources, resourceMap);

				resourceMap.put("Fan Number", line.split("#")[1].split(" ")[0]);
			} else if (line.contains(":") && !line.contains("Diagnostic Status")) {
				// Splits on any colon, so only the text after the last colon is kept as the value.
				ParserHelpers.parseKeyAndValue(resourceMap, line, ":");
			} else {
				// Diagnostic Status lines and colonless rows split on a run of eight spaces, so
				// "Internal Data        OK" stores Internal Data=OK. Blank lines are only logged.
				ParserHelpers.parseKeyAndValue(resourceMap, line, "        ");
			}
		} 

		if (!resourceMap.isEmpty()) { listOfResources.add(resourceMap); }
		return listOfResources;
	}

}
