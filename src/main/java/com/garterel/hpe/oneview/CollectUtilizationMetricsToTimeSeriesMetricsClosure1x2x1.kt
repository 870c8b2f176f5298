package com.garterel.hpe.oneview

/** Message used when no samples could be parsed for a particular metric. */
internal object CollectUtilizationMetricsToTimeSeriesMetricsClosure1x2x1 : () -> String {
  override fun invoke(): String = "No samples parsed successfully for metric"
}
