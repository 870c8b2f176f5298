/*
 * Renders as "name: value", printing REDACTED in place of the value when redactValue is set.
 */
package com.garterel.vertxuno

data class Header(val name: String, val value: String, val redactValue: Boolean = false) {
    override fun toString(): String = "$name: ${if (redactValue) "REDACTED" else value}"
}
