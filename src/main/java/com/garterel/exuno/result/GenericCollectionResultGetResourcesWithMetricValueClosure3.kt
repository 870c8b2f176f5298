package com.garterel.exuno.result

private object GenericCollectionResultGetResourcesWithMetricValueClosure3 : (IMetric) -> Boolean {
    override fun invoke(metric: IMetric) = metric.booleanValue
}
