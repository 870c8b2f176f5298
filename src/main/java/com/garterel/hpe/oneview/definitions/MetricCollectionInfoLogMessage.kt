/*
 * Each invoke hands the lazy message to METRIC_COLLECTION's recordLogMessage and returns its
 * result.
 */
package com.garterel.hpe.oneview.definitions

internal class MetricCollectionInfoLogMessage(private val messageDelegate: Lazy<String>): () -> Any?  {
    override fun invoke(): Any? {
        return ErrorDefinitions.METRIC_COLLECTION.recordLogMessage(messageDelegate)
    }

}
