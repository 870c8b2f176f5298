package com.garterel.exuno.result

private object GenericCollectionResultGetResourcesWithMetricValueClosure2 : (IMetric) -> Number {
    override fun invoke(metric: IMetric) = metric.numberValue
}
