/*
 * Lazily builds the message for a port entry that is not a JSON object.
 */
package com.garterel.hpe.oneview.resources

import kotlin.Lazy

internal class PortNotJsonObjectMessage(
    private val portReprDelegate: Lazy<String>
) : () -> String {
    override fun invoke() = "Failed to access ${portReprDelegate.value} as a JSON object"
}
