package com.garterel.exuno.common

/**
 * Generates an indentation string of the desired size.
 *
 * @param spaces the number of spaces of the desired indentation
 * @return a String with as many spaces as requested
 */
fun indent(spaces: Int): String = " ".repeat(n = spaces)
