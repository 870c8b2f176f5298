/*
 * Builds the heading that lists metrics whose collection failed, worded by the failure count.
 */
package com.garterel.hpe.oneview.definitions

import org.atteo.evo.inflector.English

internal object MetricCollectionHeader: (Int) -> String {
    override fun invoke(errorCount: Int): String {
        // A count of 1 yields "metric", and a count of 2 yields "metrics".
        return "Collection failed for for the following ${English.plural("metric", errorCount)}"
    }
}
