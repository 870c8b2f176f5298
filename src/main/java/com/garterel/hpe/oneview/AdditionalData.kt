package com.garterel.hpe.oneview

import com.garterel.exuno.result.IMetric

/**
 * Data collected for a resource by further requests, after its base resource was made.
 */
sealed class AdditionalData {
    /** Metrics to add to the resource. */
    class Metrics(val metrics: Collection<IMetric>) : AdditionalData()
}
