package com.garterel.exuno.result

private object GenericCollectionResultGetResourcesWithMetricValueClosure : (IMetric) -> String {
    override fun invoke(metric: IMetric) = metric.stringValue
}
