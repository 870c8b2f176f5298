package com.garterel.exuno.supportedversion;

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

        String[] otherVersionParts = otherVersion.toString().split(Pattern.quote(this.delimiter));
        String[] versionParts = this.version.split(Pattern.quote(this.delimiter));

        if (versionParts.length > otherVersionParts.length) {
            return 1;
        } else if (versionParts.length < otherVersionParts.length) {
            return -1;
        }

        for (int i = 0; i < versionParts.length; i++) {
            String versionPart = versionParts[i];
            String otherPart = otherVersionParts[i];

            int compareResult = versionPart.compareTo(otherPart);

            if (compareResult != 0) {
                return compareResult;
            }
        }

        return 0;
    }

    @Override
    public String toString() {
        return this.version;
    }
}
