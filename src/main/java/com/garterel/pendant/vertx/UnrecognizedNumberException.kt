/*
 * Exception for a Number of an unrecognized subclass; its message gives the runtime class, the
 * value and the path as a JSON pointer.
 */
package com.garterel.pendant.vertx

import com.garterel.pendant.JsonException
import com.garterel.pendant.core.toJsonPointer

class UnrecognizedNumberException(value: Number, path: Iterable<String>) :
    JsonException(
        "Unrecognized java.lang.Number subclass ${value::class} with value $value at JSON pointer ${
            path.toJsonPointer()
        }"
    )
