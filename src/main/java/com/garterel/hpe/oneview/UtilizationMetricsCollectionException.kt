package com.garterel.hpe.oneview

/**
 * Wraps the [inner] failure to collect a resource's utilization metrics.
 */
class UtilizationMetricsCollectionException(val inner: Throwable) : Exception("Could not collect utilization metrics", inner)
