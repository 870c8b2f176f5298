/*
 * Turns separator-delimited output lines into string maps: parseKeyAndValue keys each value by the
 * text before the separator and strips unit suffixes through valueCleaner. Section parsers keep
 * one map per section and call resetResourceMap at each new header, which files the finished map
 * if it is non-empty and returns a fresh one that the caller must assign back.
 */
package com.garterel.hpe.onboardadministrator.parser;

import com.garterel.exuno.logging.ExUnoLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParserHelpers {
    /**
     * Trims the first part and drops one trailing colon, so "Bays:" gives "Bays". Returns null
     * when there are no parts or the first part is blank.
     */
    public static String parseKey(String[] parts) {
        if (parts.length < 1) return null;

        String key = parts[0].trim();
        if (key.length() > 0) {
            return key.endsWith(":") ? key.substring(0, key.length() - 1) : key;
        }
        return null;
    }

    public static void parseKeyAndValue(Map<String, String> resourceMap, String line, String splitString) {
        parseKeyAndValue(resourceMap, line, splitString, "");
    }

    /**
     * splitString is a regex, and only the first and last parts are kept, so "A: b: c" split on ":
     * " stores A=c. An existing key is overwritten, and a key or value that is blank after
     * trimming is skipped without logging.
     */
    public static void parseKeyAndValue(Map<String, String> resourceMap, String line, String splitString, String appendKey) {
        String[] parts = line.split(splitString);
        if (parts.length > 1 && !parts[parts.length - 1].isEmpty() && !parts[0].isEmpty()) {
            String value = valueCleaner(parts[parts.length - 1].trim());
            String key = parts[0].trim();
            if (!key.trim().equals("") && !value.trim().equals(""))
                resourceMap.put(key + appendKey, value);
        } else {
            ExUnoLogger.debug("Could not parse line " + line);
        }
    }

    /**
     * The phrase check runs first, so "60 percent of Maximum speed" gives "60". Likewise "512 MB"
     * gives "512" and "12 Watts DC" gives "12".
     */
    public static String valueCleaner(String value) {
        if (value.contains("percent of Maximum speed")) {
            return value.split(" ")[0];
        } else if (value.endsWith("%")) {
            return value.substring(0, value.length() - 1);
        } else if (value.endsWith(" MB")) {
            return value.substring(0, value.length() - 3);
        } else if (value.endsWith(" Watts DC")) {
            return value.substring(0, value.length() - 9);
        } else {
            return value;
        }
    }

    public static HashMap<String, String> resetResourceMap(List<Map<String, String>> listOfResources, Map<String, String> resourceMap) {
        if (!resourceMap.isEmpty()) listOfResources.add(resourceMap);

        return new HashMap<String, String>();
    }
}
