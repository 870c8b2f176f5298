/*
 * Builds the error line for one interconnect, naming it by the representation string passed at
 * construction.
 */
package com.garterel.hpe.oneview.definitions

internal class InterconnectStatisticsCollectionMessage(private val resourceRepr: String): () -> String {
    override fun invoke(): String {
        return "Error collecting statistics for interconnect $resourceRepr and its ports"
    }

}
