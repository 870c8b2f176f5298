package com.garterel.vertxuno

import com.vmware.reprlib.Repr

/**
 * Class representing a form entry.
 *
 * [redactValue] determines whether the value of the entry should be redacted in the [toString] method.
 */
data class FormEntry(val name: String, val value: String, val redactValue: Boolean = false) {
    /**
     * Only the value is hidden when redactValue is set, so the name always appears in logs.
     */
    override fun toString(): String {
        return "${Repr.repr(name)} → ${if (redactValue) "REDACTED" else Repr.repr(value)}"
    }
}
