/*
 * Data point holding a Boolean value and timestamp, always reporting the BOOLEAN type.
 */
package com.garterel.exuno.extensions.timeseries.datapoint;

import com.garterel.exuno.common.ExUnoDataType;

import java.util.Date;

public class ExUnoBooleanDataPoint extends ExUnoDataPoint<Boolean> {

    /**
     * Package-private, so only code in this package, such as the factory, constructs it.
     */
    ExUnoBooleanDataPoint(Boolean value, Date timestamp) {
        setValue(value);
        setTimestamp(timestamp);
    }

    @Override
    public ExUnoDataType type() {
        return ExUnoDataType.BOOLEAN;
    }
}
