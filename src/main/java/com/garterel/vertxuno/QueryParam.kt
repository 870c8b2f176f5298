/*
 * Holds one query key and value; redactValue is false unless set.
 */
package com.garterel.vertxuno

data class QueryParam(val key: String, val value: String, val redactValue: Boolean = false)
