/*
 * String data point, always typed STRING; the factory also uses it for unsupported values
 * converted with toString.
 */
package com.garterel.exuno.extensions.timeseries.datapoint;

import com.garterel.exuno.common.ExUnoDataType;

import java.util.Date;

class ExUnoStringDataPoint extends ExUnoDataPoint<String> {

    ExUnoStringDataPoint(String value, Date timestamp) {
        setValue(value);
        setTimestamp(timestamp);
    }

    @Override
    public ExUnoDataType type() {
        return ExUnoDataType.STRING;
    }
}
