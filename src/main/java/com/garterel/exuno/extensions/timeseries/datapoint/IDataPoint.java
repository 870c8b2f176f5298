package com.garterel.exuno.extensions.timeseries.datapoint;

import com.garterel.exuno.common.ExUnoDataType;

import java.util.Date;

/**
 * Comparable over raw IDataPoint, so points of different value types can be sorted together.
 */
public interface IDataPoint<T> extends Comparable<IDataPoint> {

    void setTimestamp(Date timestamp);
    Date getTimestamp();

    /**
     * This method should always be called with the covariant type
     * of the datapoint.  For example, an ExUnoNumberDataPoint should
     * always use Number.
     *
     * This method does not attempt to guarantee type safety!
     *
     * @param value The value to store
     */
    void setValue(T value);
    T getValue();

    ExUnoDataType type();
    /**
     * An overload, not Object.equals; the package's implementations compare type, value and
     * timestamp.
     */
    boolean equals(IDataPoint other);
}
