package com.garterel.exuno.definition.errors

import com.garterel.exuno.common.ExUnoErrorData
import com.garterel.exuno.common.ExUnoErrorSeverity
import com.garterel.exuno.common.FatalExUnoException
import com.garterel.exuno.definition.ErrorDefinition
import com.garterel.exuno.logging.ExUnoLogger

open class FatalErrorDefinition(type: String?, typeLabel: String?) : ErrorDefinition(type, typeLabel) {

    init {
        severity = ExUnoErrorSeverity.FATAL
    }

    /**
     * Causes the entire collection to fail.
     */
    @Deprecated(message = "Please use the compiler-friendly failExecution() instead", replaceWith = ReplaceWith("failExecution(message)"))
    open fun failCollection(message: String?) {
        throw FatalExUnoException(type, message)
    }

    /**
     * Causes the entire collection to fail.
     *
     * This function will replace failCollection, as it allows the compiler to determine
     * the result of the executed function. This allows the caller to avoid doing certain
     * null checks, as the compiler knows this function never returns.
     */
    fun failExecution(message: String) : Nothing {
        // Returning Nothing lets callers treat code after this call as unreachable.
        throw FatalExUnoException(type, message)
    }

    override fun buildMessage(errorData: Collection<ExUnoErrorData>): String {
        // A fatal error should carry one entry at most. Extras are only logged, and the message is
        // still built.
        if (errorData.size > 1) {
            ExUnoLogger.error { "Received an unexpected amount of error data (${errorData.size}) for fatal error type `${typeLabel}`." }
        }

        // Only the first entry's text is used. Empty data or a null text falls back to the generic
        // message.
        return errorData.firstOrNull()?.text ?: "A fatal exception occurred during collection."
    }

}
