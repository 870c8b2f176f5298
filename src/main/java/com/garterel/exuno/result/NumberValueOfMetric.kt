/*
 * Reads a metric's numeric value as a reusable function object.
 */
package com.garterel.exuno.result

private object NumberValueOfMetric : (IMetric) -> Number {
    override fun invoke(metric: IMetric) = metric.numberValue
}
