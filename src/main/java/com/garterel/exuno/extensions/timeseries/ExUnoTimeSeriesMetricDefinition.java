/*
 * Metric definition that tags itself as time series when constructed, using the shared constant
 * tag.
 */
package com.garterel.exuno.extensions.timeseries;

import com.garterel.exuno.definition.MetricDefinition;

public class ExUnoTimeSeriesMetricDefinition extends MetricDefinition {
    public ExUnoTimeSeriesMetricDefinition(String type, String typeLabel) {
        super(type, typeLabel);

        withTag(ExUnoTimeSeriesConstants.TIME_SERIES_METRIC_TAG);
    }
}
