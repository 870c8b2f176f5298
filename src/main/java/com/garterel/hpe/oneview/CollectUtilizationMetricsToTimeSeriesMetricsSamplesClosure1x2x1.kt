package com.garterel.hpe.oneview

/** Message used when samples could not be parsed. */
internal object CollectUtilizationMetricsToTimeSeriesMetricsSamplesClosure1x2x1 : () -> String {
  override fun invoke(): String = "Could not parse samples"
}
