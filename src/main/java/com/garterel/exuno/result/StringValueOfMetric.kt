/*
 * Reads a metric's string value as a reusable function object.
 */
package com.garterel.exuno.result

private object StringValueOfMetric : (IMetric) -> String {
    override fun invoke(metric: IMetric) = metric.stringValue
}
