/*
 * Gives typed read access to one JSON value, pairing each accessor with a Nullable variant whose
 * return type admits null.
 */
package com.garterel.pendant

import com.garterel.pendant.vertx.UnrecognizedNumberException

public interface JsonValue {
    public fun asBoolean(): Boolean
    public fun asNullableBoolean(): Boolean?

    @Throws(FloatingPointTruncationException::class, UnrecognizedNumberException::class)
    public fun asInteger(): Number
    @Throws(FloatingPointTruncationException::class, UnrecognizedNumberException::class)
    public fun asNullableInteger(): Number?

    @Throws(UnrecognizedNumberException::class)
    public fun asFloat(): Number
    @Throws(UnrecognizedNumberException::class)
    public fun asNullableFloat(): Number?

    public fun asString(): String
    public fun asNullableString(): String?

    public fun asJsonObject(): JsonObject
    public fun asNullableJsonObject(): JsonObject?

    public fun asJsonArray(): JsonArray
    public fun asNullableJsonArray(): JsonArray?
}
