package com.garterel.exuno.common;

/**
 * Retrieves the version of the ExUno library in use.
 *
 * This should never be used to report a collector's version, {@link com.garterel.exuno.ISelfDescribingDataCollector#getCollectorVersion()} should be used instead.
 *
 */
public class ExUnoVersion {

    /**
     * Version of the shared library, not of this collector.
     */
    public static String getVersion() {
        return "4.4.0";
    }

}
