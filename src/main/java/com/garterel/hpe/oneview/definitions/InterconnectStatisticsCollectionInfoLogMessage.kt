/*
 * Each invoke hands the lazy message to INTERCONNECT_STATISTICS_COLLECTION's recordLogMessage and
 * returns its result.
 */
package com.garterel.hpe.oneview.definitions

internal class InterconnectStatisticsCollectionInfoLogMessage(private val messageDelegate: Lazy<String>): () -> Any? {
    override fun invoke(): Any? {
        return ErrorDefinitions.INTERCONNECT_STATISTICS_COLLECTION.recordLogMessage(messageDelegate)
    }

}
