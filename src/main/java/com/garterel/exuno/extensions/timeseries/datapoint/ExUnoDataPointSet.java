package com.garterel.exuno.extensions.timeseries.datapoint;

import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.logging.ExUnoLogger;

import java.util.TreeSet;

/**
 * Holds data points of a single data type in the TreeSet's order, so first() is the lowest and
 * last() the highest point.
 */
public class ExUnoDataPointSet {

    private TreeSet<IDataPoint> dataPoints;
    private ExUnoDataType exUnoDataType;

    public ExUnoDataPointSet() {
        dataPoints = new TreeSet<>();
    }

    public void add(IDataPoint dataPoint) {
        // The type is taken from the first point added and kept, also when replaceLatest empties the set for a moment
        if(exUnoDataType == null) {
            this.exUnoDataType = dataPoint.type();
            dataPoints.add(dataPoint);
            return;
        }

        if(exUnoDataType != dataPoint.type()) {
            // integer points may still be added to a set that has been turned into a counter
            if (!(this.exUnoDataType == ExUnoDataType.COUNTER && dataPoint.type() == ExUnoDataType.INTEGER)) {
                throw new IllegalArgumentException("Attempting to add DataPoint of type " + dataPoint.type().name()  + " to a ExUnoDataPointSet of type " + this.exUnoDataType.name()+ " Discarding DataPoint");
            }
        }

        // A point with the same timestamp as one already in the set replaces it
        dataPoints.remove(dataPoint);
        dataPoints.add(dataPoint);
    }

    public Boolean replaceLatest(IDataPoint newDataPoint) {
        // On an empty set it logs a warning and returns false, leaving the set unchanged.
        if(this.dataPoints.size() == 0) {
            ExUnoLogger.warn("Can't replace a data point when there currently are no data points.");
            return false;
        }

        IDataPoint lastDataPoint = this.dataPoints.last();
        dataPoints.remove(lastDataPoint);

        try {
            add(newDataPoint);
        } catch (IllegalArgumentException e) {
            // The removed point is put back before rethrowing, so a rejected type leaves the set
            // as it was.
            add(lastDataPoint);
            throw e;
        } catch (Exception e) {
            ExUnoLogger.warn("Problem replacing last data point: " + e.getMessage());
            ExUnoLogger.debug(e.getMessage(), e);
            // Other failures also restore the old point, but they are logged and reported as false
            // instead of thrown.
            add(lastDataPoint);
            return false;
        }

        return true;
    }

    /**
     * Returns the backing set itself, not a copy.
     */
    public TreeSet<IDataPoint> getDataPoints() {
        return dataPoints;
    }

    /**
     * TreeSet throws NoSuchElementException when there are no points.
     */
    public IDataPoint first() {
        return dataPoints.first();
    }

    public IDataPoint last() {
        return dataPoints.last();
    }

    public int size() {
        return dataPoints.size();
    }

    public ExUnoDataType type() {
        return exUnoDataType;
    }

    /**
     * Must follow at least one add, because the type is unset until then. Non-integer sets stay
     * unchanged and only a warning is logged.
     */
    public void asCounter() {
        if (!exUnoDataType.isInteger()) {
            ExUnoLogger.warn("Only Integers may be counter metrics");
            return;
        }

        exUnoDataType = ExUnoDataType.COUNTER;
    }
}
