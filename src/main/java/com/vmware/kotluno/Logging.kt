/*
 * Logs a swallowed exception as a one-line warning and, at debug level, logs the message together
 * with the full cause.
 */
package com.vmware.kotluno

import com.garterel.exuno.logging.ExUnoLogger

fun logSuppressedException(message: String, cause: Throwable) {
    logSuppressedException(cause) { message }
}

fun logSuppressedException(cause: Throwable, buildMessage: () -> String) {
    // Built at most once, and only when a log level that uses it is enabled.
    val message by lazy(buildMessage)
    if (ExUnoLogger.isWarnEnabled()) {
        ExUnoLogger.warn("$message: ${cause.message}")
    }
    if (ExUnoLogger.isDebugEnabled()) {
        ExUnoLogger.debug(message, cause)
    }
}
