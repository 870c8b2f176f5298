package com.garterel.utilities.kaping.types

/**
 * Provides the results for a ping
 */
data class PingResult(val host: String, val port: Int, val state: PingResultState, val elapsedTimeInMilliseconds: Long? = null, val exception: Exception? = null)
