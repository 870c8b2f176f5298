package com.garterel.hpe.onboardadministrator.parser.vcm;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class parses INTEGRITY responses from VCM in either CSV format or a custom format
 * where key value pairs are separated by a semicolon
 */
public class VcmCliParser {

    /**
     * manualSplit appends this when a line ends with ';', so a trailing empty column still counts
     * as one value and keeps the header and value counts equal.
     */
    private static final String NULL_METRIC_VALUE = "-- --";

    /**
     * Parses a specific INTEGRITY response in a custom format:
     * <p>Embedded Status;Overall Status;Power;Status;Part Number;Product Name;Serial Number<br/>
     * -- --;OK;On;OK;516937-B21;c7000 Enclosure;SGH814SBGM<br/>
     * Partial data;OK;On;Failure;516937-B21;c7000 Enclosure;SGH813SB6W<br/>
     * -- --;OK;On;OK;516937-B21;c7000 Enclosure;SGH727SAVJ
     * <p>@Converts to
     * List<Map<String, String>> listOfResources<br/>
     * Map 1 contains: <br/>
     * "Embedded Status: -- --" <br/>
     * "Overall Status: OK", <br/>
     * "Power: On", <br/>
     * "Status: OK", <br/>
     * "Part Number: 516937-B21", <br/>
     * "Product Name: c7000 Enclosure", <br/>
     * "Serial Number: SGH814SBGM" <br/>
     * <p>Map 2 contains:<br/>
     * "Embedded Status: Partial data", <br/>
     * "Overall Status: OK", <br/>
     * "Power: On", <br/>
     * "Status: Failure", <br/>
     * "Part Number: 516937-B21", <br/>
     * "Product Name: c7000 Enclosure", <br/>
     * "Serial Number: SGH813SB6W" <br/>
     * etc.
     * <p/>
     * Lines whose number of values differs from the number of headers are logged and skipped.
     *
     * @param results Raw discovery text response (parameters separated by a semicolon with headers)
     * @return List of maps which contains a key/value pair for each parameter in their respective index
     * parameters represented in the original string.
     */

    public static List<Map<String, String>> parseScript2Response(String results) throws ExUnoException {

        List<Map<String, String>> listOfResources = new ArrayList<>();
        if (results == null) {
            return listOfResources;
        }
        //split based on \n
        String[] resources = results.split("\n");

        // Fewer than two lines cannot hold both a header line and a data line.
        if (resources.length < 2) {
            return listOfResources;
        }
        // Any lines before the first one containing a semicolon are ignored.
        int startLine = findStartLine(resources);

        // -1 means no line contains a semicolon; startLine + 1 == length means the header is the
        // last line and there is no data.
        if (startLine == -1 || resources.length == startLine + 1) {
            return listOfResources;
        }

        // The header keys are reused for every data line. A line with a different count is logged
        // and skipped rather than failing the whole parse.
        List<String> keys = manualSplit(resources[startLine]);
        for (int i = startLine + 1; i < resources.length; i++) {

            List<String> values = manualSplit(resources[i]);
            if(keys.size() != values.size()) {
                ExUnoLogger.error("Length of keys and values do not match. Key length: " + keys.size() + " Value length: " + values.size());
                continue;
            }
            // If two headers share a name, the later column overwrites the earlier one in this
            // map.
            Map<String, String> keyValuePairs = new HashMap<>();

            for (int j = 0; j < values.size(); j++) {
                keyValuePairs.put(keys.get(j), values.get(j));
            }
            listOfResources.add(keyValuePairs);
        }

        return listOfResources;
    }

    /**
     * Parses an INTEGRITY response where every line after the header line is a
     * semicolon separated key/value pair.
     * <p>Name;Value<br/>
     * Temperature C;33<br/>
     * Power W;204
     * <p>@Converts to
     * "Temperature C", "33",<br/>
     * "Power W", "204"
     * <p/>
     * Lines that do not consist of exactly one key and one value are skipped.
     *
     * @param results Raw discovery CSV formatted response (parameters separated by a semicolon with headers)
     * @return Map of each key to its value
     */
    public static Map<String, String> parseStats(String results) throws ExUnoException {
        Map<String, String> parsedStats = new HashMap<>();
        if (results == null) {
            return parsedStats;
        }

        //split based on \n
        String[] stats = results.split("\n");

        if (stats.length < 2) {
            return parsedStats;
        }

        int startLine = findStartLine(stats);

        if (startLine == -1 || stats.length == startLine + 1) {
            return parsedStats;
        }

        // Here the header line only marks where the data starts; its contents are never used as
        // keys.
        for (int i = startLine + 1; i < stats.length; i++) {
            // String.split drops trailing empty strings, so "Name;" gives one element and is
            // skipped, while "a;b;c" gives three elements and is also skipped.
            String[] keyValuePair = stats[i].split(";");
            if(keyValuePair.length == 2) {
                parsedStats.put(keyValuePair[0], keyValuePair[1]);
            }
            else {
                ExUnoLogger.debug(stats[i] + " is not a valid key/value pair");
            }
        }
        return parsedStats;
    }
    /**
     * Parses the first set of stats after the header line from INTEGRITY in CSV format.
     * <p>Date;Time;Linecard A TX Bandwidth Gbps;Linecard A RX Bandwidth Gbps;Linecard A Aggregate RX/TX Bandwidth Gbps<br/>
     * 2015-11-30;22:05:05;17.908;18.129;<br/>
     * 2015-11-30;22:09:08;17.428;18.153;<br/>
     *
     * @param results Raw discovery CSV formatted response (parameters separated by a semicolon with headers)
     * @return Map of each header to its value in the first data line
     * @throws ExUnoException if the number of headers and values differ
     */
    public static Map<String, String> parseLatestThroughputStats(String results) throws ExUnoException {

        Map<String, String> parsedStats = new HashMap<>();
        if (results == null) {
            return parsedStats;
        }

        //split based on \n
        String[] stats = results.split("\n");

        if (stats.length < 2) {
            return parsedStats;
        }

        int startLineNum = findStartLine(stats);

        if (startLineNum == -1 || stats.length == startLineNum + 1) {
            return parsedStats;
        }

        // Splits the string into an array of keys and an array of values
        List<String> keys = manualSplit(stats[startLineNum]);
        // Only the first data line after the header is read. In the example,
        // "2015-11-30;22:05:05;17.908;18.129;" ends with ';', so the fifth header gets "-- --".
        List<String> latestStats = manualSplit(stats[startLineNum + 1]);

        // Unlike parseScript2Response, a count mismatch fails the call instead of skipping the
        // line.
        if (keys.size() != latestStats.size()) {
            throw new ExUnoException("Key value size mismatch.");
        }

        for (int i = 0; i < keys.size(); i++) {
            parsedStats.put(keys.get(i), latestStats.get(i));

        }
        return parsedStats;
    }

    /**
     * Finds the line that contains the key and value pairs
     *
     * @param lines The results of the INTEGRITY response
     * @return The index of the line containing the key and value pairs
     */
    private static int findStartLine(String[] lines) {

        int startLine = -1;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains(";")) {
                startLine = i;
                break;
            }
        }
        return startLine;
    }


    /**
     * Manually splits the string when encountered ";"
     *
     * @param stringToSplit  String to Split
     * @return List of parameters separated by semicolon
     */
    private static List<String> manualSplit(String stringToSplit) {
        // Empty values between semicolons are kept: "a;;b" gives "a", "", "b", and "a;b;" gives
        // "a", "b", "-- --". An empty string gives an empty list.
        List<String> result = new ArrayList<>();
        StringBuilder currentValue = new StringBuilder();

        char[] charArray = stringToSplit.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] == ';') {
                result.add(currentValue.toString());
                currentValue = new StringBuilder();

            } else if (charArray[i] != ';' && i + 1 >= charArray.length) {
                currentValue.append(charArray[i]);
                result.add(currentValue.toString());

            } else {
                currentValue.append(charArray[i]);
            }


        }
        if(stringToSplit.endsWith(";")) {
            result.add(NULL_METRIC_VALUE);
        }
        return result;
    }
}
