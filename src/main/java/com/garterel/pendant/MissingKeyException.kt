/*
 * Raised when a JSON object lacks a key the path requires.
 */
package com.garterel.pendant

public class MissingKeyException(message: String) : JsonException(message)
