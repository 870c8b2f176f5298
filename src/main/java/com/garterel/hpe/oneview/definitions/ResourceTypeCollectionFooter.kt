/*
 * Supplies the closing text for resource-type failures; the count does not change the wording.
 */
package com.garterel.hpe.oneview.definitions

internal object ResourceTypeCollectionFooter: (Int) -> String {
    override fun invoke(it: Int): String {
        return "Resources could not be created."
    }
}
