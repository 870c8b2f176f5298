/*
 * Wraps a raw value in a subclass that fixes its kind, so callers can map it to an ExUnoDataType
 * or read it through accessors that accept only compatible kinds and throw
 * UnexpectedValueTypeException otherwise.
 */
package com.garterel.exuno.result

import com.garterel.exuno.common.ExUnoDataType

/**
 * A typed value whose kind can be mapped to an [ExUnoDataType].
 */
internal sealed class Value {
    abstract val value: Any?
    class String(override val value: kotlin.String) : Value()
    class Integer(override val value: Number) : Value()
    class Float(override val value: Number) : Value()
    class Boolean(override val value: kotlin.Boolean) : Value()
    class Counter(override val value: Number) : Value()

    // Subtypes of string
    class Enum(override val value: kotlin.String) : Value()
    /**
     * The delimiter is kept beside the raw string, which is not split here.
     */
    class DelimitedString(override val value: kotlin.String, val delimiter: kotlin.String) : Value()

    fun toExUnoDataType(): ExUnoDataType {
        // The when covers every sealed subclass, so it needs no else branch, and a new subclass
        // fails to compile until it is added here.
        return when (this) {
            is Value.String -> ExUnoDataType.STRING
            is Value.Integer -> ExUnoDataType.INTEGER
            is Value.Float -> ExUnoDataType.FLOAT
            is Value.Boolean -> ExUnoDataType.BOOLEAN
            is Value.Counter -> ExUnoDataType.COUNTER
            is Value.Enum -> ExUnoDataType.ENUM
            is Value.DelimitedString -> ExUnoDataType.DELIMITED_STRING
        }
    }

    @Throws(UnexpectedValueTypeException::class)
    fun getSafeStringValue(): kotlin.String {
        // Enum and DelimitedString count as strings and return their raw text, while numeric and
        // Boolean kinds throw.
        return when (this) {
            is Value.String -> value
            is Value.Enum -> value
            is Value.DelimitedString -> value
            else -> throw UnexpectedValueTypeException()
        }
    }

    @Throws(UnexpectedValueTypeException::class)
    fun getSafeNumberValue(): Number {
        return when (this) {
            is Value.Integer -> value
            is Value.Float -> value
            is Value.Counter -> value
            else -> throw UnexpectedValueTypeException()
        }
    }

    @Throws(UnexpectedValueTypeException::class)
    fun getSafeIntegerValue(): Number {
        // Float is rejected here though getSafeNumberValue accepts it, while Counter passes, so
        // Counter(5) returns 5.
        return when (this) {
            is Value.Integer -> value
            is Value.Counter -> value
            else -> throw UnexpectedValueTypeException()
        }
    }
}
