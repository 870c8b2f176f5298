/*
 * Holds a named section with its list of record strings, and compares sections by value.
 */
package com.garterel.exuno.result

private data class Section(val name: String, val records: List<String>)
