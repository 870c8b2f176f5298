package com.garterel.exuno.common

import com.garterel.exuno.logging.ExUnoLogger

/**
 * Invokes a block with a non-null parameter value or logs a warning if it is null. This is a convenience method that
 * encodes a 'defensive' programming practice for simple null parameter checks. Because the [ParameterValue] generic
 * parameter is non-nullable, its value can be referenced in the body of [block], in contrast to a scheme like:
 *
 * ```kotlin
 * inline fun <ParameterValue> Any?.isNotNull(onFail: (String) -> Unit,
 *                                            block: ParameterValue.() -> Unit) =
 *   if (this != null) {
 *     @Suppress("UNCHECKED_CAST")
 *     block.invoke(this as ParameterValue)
 *   } else {
 *     onFail("This value was null")
 *   }
 * ```
 *
 * This approach suffers from the fact that this, the very value of interest, remains nullable in the body of [block].
 *
 * @param parameterName the name of the parameter that is null. Used in the message logged if [parameterValue] is null
 * @param outcome a degree of descriptiveness to generate a more useful message than "something was null"
 * @param parameterValue the parameter whose nullity is to be considered
 * @param block what to do with [parameterValue] if it is not null
 */
inline fun <ParameterValue> whenParameterNotNull(parameterValue: ParameterValue?,
                                                 parameterName: String,
                                                 outcome: String,
                                                 block: (ParameterValue) -> Unit) {
  // When the value is null, block is skipped. The warning is written only if a logger exists and
  // warn is enabled; otherwise the null passes silently.
  if (parameterValue == null) ExUnoLogger.get()?.let {
    if (it.isWarnEnabled) {
      it.warn("Parameter $parameterName was null; $outcome")
    }
  } else {
    // The function is inline, so block is inlined and a bare return inside it returns from the
    // caller.
    block(parameterValue)
  }
}
