/*
 * Pairs a result of any type with an integer index, compared by value.
 */
package com.garterel.vertxuno

internal data class IndexedResult<T>(
        val index: Int,
        val result: T
)
