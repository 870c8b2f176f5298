@file:JvmName("ArrayParserKt")

package com.garterel.hpe._3par.parsers

/**
 *  The number of milliseconds in 15 minutes, used to determine if timestamps are too old.
 */
const val FIFTEEN_MINUTES_IN_MS = 15 * 60 * 1000
