/*
 * Builds the heading that lists interconnects whose statistics collection failed, from the failure
 * count.
 */
package com.garterel.hpe.oneview.definitions

import org.atteo.evo.inflector.English

internal object InterconnectStatisticsCollectionHeader: (Int) -> String {
    override fun invoke(errorCount: Int): String {
        // A count of 1 gives "interconnect", and a count of 2 gives "interconnects".
        return "Statistics collection failed for the following ${English.plural("interconnect", errorCount)}"
    }
}
