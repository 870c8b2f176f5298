package com.vmware.reprlib

import org.atteo.evo.inflector.English

/**
 * Unambiguous string representations of values for log and error messages.
 */
object Repr {
    /**
     * Represents [value]: strings are quoted with `"` and their quotes, backslashes and control characters escaped;
     * any other value (or null) is given by its toString.
     */
    fun repr(value: Any?): String = when (value) {
        is CharSequence -> value.toString()
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t")
            .let { "\"$it\"" }
        else -> value.toString()
    }

    /** Represents a count [n] of [noun], the noun pluralized as needed, e.g. "3 enclosures". */
    fun repr(n: Int, noun: String): String = "$n ${English.plural(noun, n)}"

    /** Represents the count of the elements of [collection] as [repr] (n, noun) does. */
    fun repr(collection: Collection<*>, noun: String): String = repr(collection.size, noun)
}
