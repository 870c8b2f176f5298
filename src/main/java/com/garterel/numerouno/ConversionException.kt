/*
 * Base exception for number conversion failures, optionally wrapping a cause.
 */
package com.garterel.numerouno

public open class ConversionException(message: String, cause: Throwable? = null) : Exception(message, cause)
