/*
 * Raised when a Number subclass is not one the conversion handles.
 */
package com.garterel.numerouno

public class UnrecognizedNumberException(value: Number) : ConversionException(
        "Unrecognized java.lang.Number subclass ${value::class} with value $value")
