/*
 * Raised when converting a number to BigInteger would drop its fraction.
 */
package com.garterel.numerouno

public class FloatTruncationException(value: Number) : ConversionException(
        "Conversion of value $value of class ${value::class} to BigInteger would result in truncation of fractional part")
