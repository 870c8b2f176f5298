/*
 * Number data point whose reported type comes from its value through ExUnoDataType.getNumericType.
 */
package com.garterel.exuno.extensions.timeseries.datapoint;

import com.garterel.exuno.common.ExUnoDataType;

import java.util.Date;

class ExUnoNumberDataPoint extends ExUnoDataPoint<Number> {

    ExUnoNumberDataPoint(Number value, Date timestamp) {
        setValue(value);
        setTimestamp(timestamp);
    }

    /**
     * Worked out on each call, so setValue can change the type a point reports.
     */
    @Override
    public ExUnoDataType type() {
        return ExUnoDataType.getNumericType(this.getValue());
    }
}
