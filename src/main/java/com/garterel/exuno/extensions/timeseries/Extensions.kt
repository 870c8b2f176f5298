package com.garterel.exuno.extensions.timeseries

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.common.ExUnoMetricClass
import com.garterel.exuno.common.InvalidValueException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.extensions.timeseries.datapoint.IDataPoint
import com.garterel.exuno.result.IMetric
import java.util.Date

/**
 * Creates an [ExUnoTimeSeriesMetric] extension of the [IMetricDefinition]
 * @param value [Number] value for the metric
 * @param timestamp [Date] timestamp for the metric value, defaults to current time
 */
fun IMetricDefinition.toTimeSeriesMetric(value: Number, timestamp: Date = Date(System.currentTimeMillis())): ExUnoTimeSeriesMetric =
        ExUnoTimeSeriesMetric(type, typeLabel, value, if(isKey) ExUnoMetricClass.KEY else if(isProperty) ExUnoMetricClass.PROPERTY else ExUnoMetricClass.METRIC, units, ExUnoCategory(category), timestamp, tags)
                .also { m -> m.externalRelationshipType = this.externalRelationshipType }
                .let { metric ->
                    val dataType = this.dataType
                    // Counter definitions are turned into counters here instead of being checked
                    // against the defined data type.
                    if(dataType.isCounter()) {
                        metric.asCounter()
                    }
                    else {
                        metric.also { assertCorrectDataType(it) }
                    }
                }

/**
 * Creates an [ExUnoTimeSeriesMetric] extension of the [IMetricDefinition]
 * @param value [String] value for the metric
 * @param timestamp [Date] timestamp for the metric value, defaults to current time
 */
fun IMetricDefinition.toTimeSeriesMetric(value: String, timestamp: Date = Date(System.currentTimeMillis())): ExUnoTimeSeriesMetric =
        ExUnoTimeSeriesMetric(type, typeLabel, value, if(isKey) ExUnoMetricClass.KEY else if(isProperty) ExUnoMetricClass.PROPERTY else ExUnoMetricClass.METRIC, units, ExUnoCategory(category), timestamp, tags)
                .also { m -> m.externalRelationshipType = this.externalRelationshipType }
                .also { assertCorrectDataType(it) }

/**
 * Creates an [ExUnoTimeSeriesMetric] extension of the [IMetricDefinition]
 * @param value [Boolean] value for the metric
 * @param timestamp [Date] timestamp for the metric value, defaults to current time
 */
fun IMetricDefinition.toTimeSeriesMetric(value: Boolean, timestamp: Date = Date(System.currentTimeMillis())): ExUnoTimeSeriesMetric =
        ExUnoTimeSeriesMetric(type, typeLabel, value, if(isKey) ExUnoMetricClass.KEY else if(isProperty) ExUnoMetricClass.PROPERTY else ExUnoMetricClass.METRIC, units, ExUnoCategory(category), timestamp, tags)
                .also { m -> m.externalRelationshipType = this.externalRelationshipType }
                .also { assertCorrectDataType(it) }

/**
 * Creates an [ExUnoTimeSeriesMetric] from the first data point and adds the remaining ones to it
 * @param dataPoints data points for the metric, must not be empty
 */
@Throws(ExUnoException::class)
fun<T: DataPointInfo> IMetricDefinition.toTimeSeriesMetric(dataPoints: List<T>): ExUnoTimeSeriesMetric {

    // On an empty list drop(1) gives an empty list, so the empty case is reported by the throw
    // below.
    val tail = dataPoints.drop(1)

    // DataPointInfo is sealed, so this when needs no else. Adding a subclass means adding a branch
    // here. The first point goes through the single-value overloads and so gets their type check
    // or counter handling.
    val metric = when (val first: DataPointInfo = dataPoints.firstOrNull()
            ?: throw ExUnoException("Can't make ExUnoTimeSeriesMetric with no data points.")) {
        is NumberDataPointInfo -> toTimeSeriesMetric(first.value, first.timestamp)
        is BooleanDataPointInfo -> toTimeSeriesMetric(first.value, first.timestamp)
        is StringDataPointInfo -> toTimeSeriesMetric(first.value, first.timestamp)
    }

    tail.forEach {
        // Later points go straight to addDataPoint and are not checked against the definition's
        // data type here.
        when(it) {
            is NumberDataPointInfo -> metric.addDataPoint(it.value, it.timestamp)
            is BooleanDataPointInfo -> metric.addDataPoint(it.value, it.timestamp)
            is StringDataPointInfo -> metric.addDataPoint(it.value, it.timestamp)
        }
    }

    // All points end up in one metric whose metric class, units, category and tags come from the
    // definition.
    return metric
}

/**
 * Creates an [ExUnoTimeSeriesMetric] extension of the [IMetricDefinition]
 * @param dataPoints [Collection<IDataPoint<Any>>] collection of datapoints
 */
fun IMetricDefinition.toTimeSeriesMetric(dataPoints: Collection<IDataPoint<Any>>): ExUnoTimeSeriesMetric =
        ExUnoTimeSeriesMetric(type, typeLabel, dataPoints, if(isKey) ExUnoMetricClass.KEY else if(isProperty) ExUnoMetricClass.PROPERTY else ExUnoMetricClass.METRIC, units, ExUnoCategory(category), tags)
                .also { it.externalRelationshipType = externalRelationshipType }
                .let { metric ->
                    val dataType = this.dataType
                    // Same counter rule as the single Number overload: counters skip the type
                    // check and become counters.
                    if(dataType.isCounter()) {
                        metric.asCounter()
                    }
                    else {
                        metric.also { assertCorrectDataType(it) }
                    }
                }

/**
 * Checks to see if this metric is an [ExUnoTimeSeriesMetric]
 */
val IMetric.isExUnoTimeSeriesMetric : Boolean
    get() = hasTag(ExUnoTimeSeriesConstants.TIME_SERIES_METRIC_TAG)

/**
 * Throws InvalidValueException when the metric's data type differs from the definition's, for
 * example a String value on a numeric definition.
 */
private fun IMetricDefinition.assertCorrectDataType(metric: ExUnoTimeSeriesMetric) {
    if (metric.dataType != dataType) {
        throw InvalidValueException("Provided value does not match defined type '${dataType}' for MetricDefinition '${type}'")
    }
}
