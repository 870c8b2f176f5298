/*
 * JsonException for reading a fractional JSON number as an integer.
 */
package com.garterel.pendant

public class FloatingPointTruncationException(message: String) : JsonException(message)
