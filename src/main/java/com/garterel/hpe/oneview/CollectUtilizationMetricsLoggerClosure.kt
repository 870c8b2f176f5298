package com.garterel.hpe.oneview

/** Empty block handed to KotlinLogging so the logger is named after its file. */
internal object CollectUtilizationMetricsLoggerClosure : () -> Unit {
  override fun invoke() {}
}
