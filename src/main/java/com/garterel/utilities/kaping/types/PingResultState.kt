package com.garterel.utilities.kaping.types

/**
 * Provides a state of whether or not a ping completed successfully.
 */
enum class PingResultState {
    /**
     * Declaration order sets ordinal values, so new states should be appended.
     */
    FAILURE,
    SUCCESS,
    TIMEOUT
}
