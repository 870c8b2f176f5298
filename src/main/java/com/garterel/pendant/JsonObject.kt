/*
 * A JSON object, iterated as key-value pairs, with single-key and nested-path lookups.
 */
package com.garterel.pendant

public interface JsonObject : Iterable<Pair<String, JsonValue>> {
    public fun get(key: String): JsonValue
    public fun dig(path: Iterable<String>): JsonValue
    public fun dig(vararg path: String): JsonValue
}
