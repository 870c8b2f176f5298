package com.garterel.exuno.extensions.timeseries.datapoint;

import com.garterel.exuno.logging.ExUnoLogger;

import java.util.Date;

public class ExUnoDataPointFactory {

    /**
     * Creates an IDataPoint with the specified value and Date::new for its timestamp.
     * The value's type (Boolean, Number, String) selects the specific DataPoint
     * implementation.  If the type cannot be resolved into one of the built-in DataPoint types, the value's
     * toString result will be passed to a StringDataPoint instance.
     *
     * @param value The value to associate with the DataPoint.  Must not be null.
     * @return a new instance of an IDataPoint
     */
    public static IDataPoint toDataPoint(Object value) {
        return toDataPoint(value, new Date());
    }

    /**
     * Creates an IDataPoint with the specified value and timestamp.
     * The value's type (Boolean, Number, String) selects the specific DataPoint
     * implementation.  If the type cannot be resolved into one of the built-in DataPoint types, the value's
     * toString result will be passed to a StringDataPoint instance.
     *
     * @param value The value to associate with the DataPoint.  Must not be null.
     * @param timestamp The date to associate with the DataPoint.  If specified null, Date::new will be used
     *                  as a substitute.
     * @return a new instance of an IDataPoint
     */
    public static IDataPoint toDataPoint(Object value, Date timestamp) {
        // Null values are rejected, while a null timestamp is replaced below.
        if(value == null){
            throw new IllegalArgumentException("DataPoint must have a non null value");
        }

        // A missing timestamp defaults to the moment of this call.
        if(timestamp == null){
            timestamp = new Date();
        }

        if(value instanceof Boolean) {
            return new ExUnoBooleanDataPoint((Boolean)value, timestamp);
        } else if(value instanceof Number) {
            // Every Number subclass, for example Integer 5 or Double 2.5, uses one class, and its
            // data type comes from the runtime value.
            return new ExUnoNumberDataPoint((Number)value, timestamp);
        } else if(value instanceof String) {
            return new ExUnoStringDataPoint((String)value, timestamp);
        } else {
            // Any other type, for example a Date, is logged as an error and stored as its toString
            // text, so its original type is lost.
            ExUnoLogger.error("Value is not a supported type (Boolean, Date, Number, String, List).  Creating a String DataPoint using 'value.toString'");
            return new ExUnoStringDataPoint(value.toString(), timestamp);
        }
    }
}
