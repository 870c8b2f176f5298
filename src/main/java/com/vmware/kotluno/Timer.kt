/*
 * Measures elapsed time around code through ExUnoTimer. Each instance adds its own context prefix,
 * while the companion functions use no prefix. A time point is captured first, and its id must
 * later be passed to complete, which logs the seconds since capture.
 */
package com.vmware.kotluno

import com.garterel.exuno.common.ExUnoTimer
import com.garterel.exuno.common.TimerID

class Timer(private val context: String) {

    fun capture(description: String): TimerID {
        return Companion.capture(makeTimePointName(description))
    }

    fun complete(id: TimerID, message: String? = null) {
        Companion.complete(id, message)
    }

    fun <T>measure(description: String, body: () -> T): T {
        val id = Companion.capture(makeTimePointName(description))
        // The finally block logs the duration even when body throws, and the exception still
        // propagates.
        try {
            return body()
        } finally {
            Companion.complete(id)
        }
    }

    /**
     * For example, context "sync" and description "fetch" give "sync: fetch".
     */
    private fun makeTimePointName(description: String): String = "$context: $description"

    companion object {

        fun capture(description: String): TimerID {
            return ExUnoTimer.captureTimePoint(description)
        }

        fun complete(id: TimerID, message: String? = null) {
            if (message == null) {
                ExUnoTimer.logSecondsSince(id)
            } else {
                ExUnoTimer.logSecondsSince(id, message)
            }
        }

        inline fun <T>measure(description: String, body: () -> T): T  {
            val id = capture(description)
            try {
                return body()
            } finally {
                complete(id)
            }
        }
    }
}
