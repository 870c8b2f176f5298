/*
 * Orders items by the key the selector returns, and null keys sort before non-null keys.
 */
package com.garterel.exuno.result

import java.util.Comparator

class SelectorComparator<T>(val selector: (T) -> Comparable<*>?) : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(selector(a), selector(b))
}
