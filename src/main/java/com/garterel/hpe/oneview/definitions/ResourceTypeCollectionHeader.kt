/*
 * Builds the heading for resource collection failures, choosing "type" or "types" from the count.
 */
package com.garterel.hpe.oneview.definitions

import org.atteo.evo.inflector.English

internal object ResourceTypeCollectionHeader: (Int) -> String {
    override fun invoke(errorCount: Int): String {
        return "Collection failed for one or more resources of ${English.plural("type", errorCount)}"
    }
}
