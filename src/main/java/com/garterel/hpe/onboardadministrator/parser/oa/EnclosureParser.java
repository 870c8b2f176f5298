/*
 * Parses two listings into string maps. parseEnclosures returns at most one map for the whole
 * output, joining indented or colonless lines under the last heading. parseOaInfo opens a new map
 * at each "Onboard Administrator #N ... Information:" header.
 */
package com.garterel.hpe.onboardadministrator.parser.oa;

import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.hpe.onboardadministrator.parser.ParserHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnclosureParser {
	public static List<Map<String,String>> parseEnclosures(String result) {
		ExUnoLogger.debug("Parsing enclosure results: " + result);

		if (result == null) { return new ArrayList<Map<String,String>>(); }
		
		String[] resultArray = result.split("\n");
		List<Map<String,String>> listOfResources = new ArrayList<Map<String,String>>();
		Map<String, String> resourceMap = new HashMap<String, String>();
		
		String key = null;
		for(String line : resultArray) {
			if(line.contains(":") && !line.contains("Enclosure Information:") && !line.startsWith("\t\t")) {
				String[] parts = line.split(":");
				// Two parts is a key/value pair. One part is a heading like "Power:", and the
				// lines after it collect under that heading. More parts, as in a clock time, are
				// logged and dropped.
				if (parts.length == 2)       { resourceMap.put(parts[0].trim(), parts[1].trim()); }
				else if (parts.length == 1)  { key = ParserHelpers.parseKey(parts); }
				else { ExUnoLogger.debug("Could not parse line " + line); }
			} else if (key != null && !line.trim().isEmpty()) {
				// Continuation lines are joined with newlines. The key stays set past later
				// key/value lines until the next heading.
				resourceMap.merge(key, line.trim(), (value, nextLine) -> value + "\n" + nextLine);
			}
		}
		
		if (!resourceMap.isEmpty()) { listOfResources.add(resourceMap); }
		ExUnoLogger.debug("Parsed " + listOfResources.size() + " enclosure(s) from the results.");
		return listOfResources;
		
	}

	public static List<Map<String,String>> parseOaInfo(String result) {
		if (result == null) { return new ArrayList<Map<String,String>>(); }
		
		String[] resultArr = result.split("\n");
		List<Map<String,String>> listOfResources = new ArrayList<Map<String,String>>();
		Map<String, String> resourceMap = new HashMap<String, String>();
		for(String line : resultArr) {
			if (line.startsWith("Onboard Administrator #") && line.endsWith("Information:")) {
				resourceMap = ParserHelpers.resetResourceMap(listOfResources, resourceMap);

				// A header such as "Onboard Administrator #2 Information:" yields OA Number "2";
				// the previous map is filed first.
				resourceMap.put("OA Number", line.split("#")[1].split(" ")[0]);
			} else if (line.contains(": ") && !line.contains("Management Processor Information")) {
				// we put a space after the colon to ensure we do not interfere with the times
				ParserHelpers.parseKeyAndValue(resourceMap, line, ": ");
			}
		}
		// The last section has no header after it, so it is filed here.
		if (!resourceMap.isEmpty()) { listOfResources.add(resourceMap); }
		return listOfResources;
	}

}
