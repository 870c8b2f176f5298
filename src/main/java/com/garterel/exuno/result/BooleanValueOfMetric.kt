/*
 * Reads a metric's boolean value as a reusable function object.
 */
package com.garterel.exuno.result

private object BooleanValueOfMetric : (IMetric) -> Boolean {
    override fun invoke(metric: IMetric) = metric.booleanValue
}
