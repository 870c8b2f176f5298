/*
 * Shared base for typed time-series points: it stores a value and a timestamp, matches points on
 * type, value and timestamp, and orders them by timestamp only.
 */
package com.garterel.exuno.extensions.timeseries.datapoint;

import java.util.Date;

abstract class ExUnoDataPoint<T> implements IDataPoint<T>, Comparable<IDataPoint> {

    private T value;
    private Date timestamp;

    @Override
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    /**
     * This overloads equals for IDataPoint rather than overriding Object.equals, and it throws
     * NullPointerException if other, this value or this timestamp is null.
     */
    @Override
    public boolean equals(IDataPoint other) {
        if (!this.type().equals(other.type())) {
            return false;
        }
        if (!this.getValue().equals(other.getValue())) {
            return false;
        }
        if (!this.getTimestamp().equals(other.getTimestamp())) {
            return false;
        }

        return true;
    }

    /**
     * Since only milliseconds are compared, a TreeSet treats two points with the same timestamp as
     * the same element, whatever their values.
     */
    @Override
    public int compareTo(IDataPoint o) {
        return Long.compare(this.getTimestamp().getTime(), o.getTimestamp().getTime());
    }
}
