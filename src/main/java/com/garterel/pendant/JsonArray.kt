/*
 * A JSON array that exposes only iteration over its element values.
 */
package com.garterel.pendant

public interface JsonArray : Iterable<JsonValue>
