package com.garterel.hpe._3par.extensions

import com.garterel.exuno.common.ExUnoTimer

/**
 * Runs [body] and records how long it took under [message] with the ExUnoTimer.
 */
inline fun <T> time(message: String, body: () -> T): T {
    // Elapsed time is logged from the finally block, so it is recorded even when body throws.
    ExUnoTimer.captureTime(message)
    try {
        return body()
    } finally {
        ExUnoTimer.logSecondsSince(message)
    }
}
