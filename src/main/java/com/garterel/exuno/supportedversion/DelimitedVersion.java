/*
 * Orders version strings by splitting both sides on a literal delimiter and comparing the pieces
 * position by position, so "1.10" sorts after "1.9" with a "." delimiter.
 */
package com.garterel.exuno.supportedversion;

import java.math.BigInteger;
import java.util.regex.Pattern;

@Deprecated
@kotlin.Deprecated(message = "Supported Versions infrastructure has been deprecated and will be removed in Ex Uno 7")
public class DelimitedVersion implements IVersion {

    private String version;
    private String delimiter;

    public DelimitedVersion(String version, String delimiter) {
        this.version = version;
        this.delimiter = delimiter;
    }

    @Override
    public int compareTo(IVersion otherVersion) {

        // Pattern.quote makes the delimiter literal, so "." splits only on dots; the other version
        // is split with this object's delimiter, not its own.
        String[] otherVersionParts = otherVersion.toString().split(Pattern.quote(this.delimiter));
        String[] versionParts = this.version.split(Pattern.quote(this.delimiter));

        // Parts are compared in turn, numbers by value; with those equal, the version with more parts is greater
        int lengthResult = Integer.compare(versionParts.length, otherVersionParts.length);

        for (int i = 0; i < Math.min(versionParts.length, otherVersionParts.length); i++) {
            String versionPart = versionParts[i];
            String otherPart = otherVersionParts[i];

            // BigInteger keeps digit runs of any length from overflowing; if either part has a
            // non-digit, plain String order applies, so "2a" sorts after "10".
            int compareResult = versionPart.matches("\\d+") && otherPart.matches("\\d+")
                    ? new BigInteger(versionPart).compareTo(new BigInteger(otherPart))
                    : versionPart.compareTo(otherPart);

            if (compareResult != 0) {
                return compareResult;
            }
        }

        return lengthResult;
    }

    @Override
    public String toString() {
        return this.version;
    }
}
