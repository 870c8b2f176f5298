/*
 * An exception with no message or cause, visible only inside its module.
 */
package com.garterel.exuno.result

internal class UnexpectedValueTypeException : Exception()
