package com.garterel.hpe.oneview

/** Message used when the response holds no value. */
internal object CollectUtilizationMetricsToTimeSeriesMetricsClosure1x3x1 : () -> String {
  override fun invoke(): String = "No value present in response"
}
