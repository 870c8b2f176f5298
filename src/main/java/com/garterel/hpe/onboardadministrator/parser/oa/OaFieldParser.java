/*
 * Pulls single fields out of command output: every IP address found as the last token of a line,
 * and the enclosure name.
 */
package com.garterel.hpe.onboardadministrator.parser.oa;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.validator.routines.InetAddressValidator;

public class OaFieldParser {
    private static final String ENCLOSURE_NAME = "Enclosure Name: ";

    /**
     * Runs of spaces collapse to one so the last token is the final word. The validator accepts
     * only IP address text, and the set drops repeats.
     */
    public static Set<String> parseVcms(String result) {
        Set<String> vcms = new HashSet<>();
        InetAddressValidator validator = new InetAddressValidator();

        for (String line : result.split("\n")) {
            String trimedLine = line.trim().replaceAll(" +", " ");
            String[] parts =  trimedLine.split(" ");
            String potentialIp = parts[parts.length - 1];
            if (validator.isValid(potentialIp)) {
                vcms.add(potentialIp);
            }
        }
        return vcms;
    }

    /**
     * Returns the trimmed text after "Enclosure Name: " on the first line that contains it, or
     * null when no line does.
     */
    public static String parseEnclosureName(String result) {

        for (String line : result.split("\n")) {

            if (line.contains(ENCLOSURE_NAME)) {

                return line
                        .substring(line.indexOf(ENCLOSURE_NAME) + ENCLOSURE_NAME.length(), line.length())
                        .trim();
            }
        }

        return null;
    }
}
