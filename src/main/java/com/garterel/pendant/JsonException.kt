/*
 * Common base of the pendant exceptions, carrying only a message.
 */
package com.garterel.pendant

public open class JsonException(message: String) : Exception(message)
