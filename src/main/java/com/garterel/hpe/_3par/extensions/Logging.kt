/*
 * Each helper logs a message through ExUnoLogger at one level and then yields a value, so a call
 * fits after an elvis operator. The AndReturn forms return a value that is ready beforehand; the
 * And forms run a block after logging and return its result.
 */
package com.garterel.hpe._3par.extensions

import com.garterel.exuno.logging.ExUnoLogger

fun <T> logErrorAndReturn(message: String, retValue: T): T {
    ExUnoLogger.error(message)
    return retValue
}
/**
 * Because this is inline, body may return from the calling function, and it runs only after the
 * message is logged.
 */
inline fun <T> logErrorAnd(message: String, body: () -> T): T {
    ExUnoLogger.error(message)
    return body()
}
fun <T> logWarnAndReturn(message: String, retValue: T): T {
    ExUnoLogger.warn(message)
    return retValue
}
inline fun <T> logWarnAnd(message: String, body: () -> T): T {
    ExUnoLogger.warn(message)
    return body()
}
fun <T> logInfoAndReturn(message: String, retValue: T): T {
    ExUnoLogger.info(message)
    return retValue
}
inline fun <T> logInfoAnd(message: String, body: () -> T): T {
    ExUnoLogger.info(message)
    return body()
}
fun <T> logDebugAndReturn(message: String, retValue: T): T {
    ExUnoLogger.debug(message)
    return retValue
}
inline fun <T> logDebugAnd(message: String, body: () -> T): T {
    ExUnoLogger.debug(message)
    return body()
}
