/*
 * Keeps non-null resources in a private list and logs a warning instead of adding when given null.
 */
package com.garterel.exuno.common

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.IResource

internal class NullParameterSample {

  private val resources = mutableListOf<IResource>()

  fun addResource(resource:  IResource?) {
    val parameterName = "resource"
    val outcome = "resource not added to collection"

    // Nothing is logged when no logger is available or warn level is off.
    if (resource == null) ExUnoLogger.get()?.let {
      if (it.isWarnEnabled) {
        it.warn("Parameter $parameterName was null; $outcome")
      }
    }
    else {
      resources.add(resource)
    }
  }
}
