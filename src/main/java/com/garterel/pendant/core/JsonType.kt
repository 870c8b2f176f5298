/*
 * Classifies JSON values into the six JSON kinds plus INVALID; each constant's toString gives the
 * lowercase word that throwUnexpectedTypeException puts into its messages.
 */
package com.garterel.pendant.core

public enum class JsonType {
    BOOLEAN {
        override fun toString() = "boolean"
    },
    NUMBER {
        override fun toString() = "number"
    },
    STRING {
        override fun toString() = "string"
    },
    OBJECT {
        override fun toString() = "object"
    },
    ARRAY {
        override fun toString() = "array"
    },
    NULL {
        override fun toString() = "null"
    },

    INVALID {
        override fun toString(): String {
            return "invalid"
        }
    };
}
