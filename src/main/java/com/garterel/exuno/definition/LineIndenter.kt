/*
 * Callable that prefixes each string it is given with a fixed indent string.
 */
package com.garterel.exuno.definition

internal class LineIndenter(private val indent: String) : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence {
        return "$indent$it"
    }
}
