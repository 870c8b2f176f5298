/*
 * Raised when a JSON value has another type than the caller expected.
 */
package com.garterel.pendant

public class UnexpectedTypeException(message: String) : JsonException(message)
