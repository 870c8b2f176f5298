/*
 * Lists two numeric data kinds, Float and Integer, as enum constants.
 */
package com.garterel.exuno.result

private enum class NumericDataType {
    Float, Integer
}
