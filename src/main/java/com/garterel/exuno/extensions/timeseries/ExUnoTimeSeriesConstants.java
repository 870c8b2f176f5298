/*
 * Holds the shared tag string that marks a metric definition as time series.
 */
package com.garterel.exuno.extensions.timeseries;

public class ExUnoTimeSeriesConstants {
    public static String TIME_SERIES_METRIC_TAG = "TimeSeries";
}
