/*
 * Pairs an endpoint's criticality with a mutable success flag and recommendation text, and maps
 * that criticality to a log level and an event severity; EventBuilder reads successful and
 * eventRecommendation to report failed endpoints.
 */
package com.garterel.hpe._3par

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.IResourceEvent

data class EndpointDefinition(
        val criticality: EndpointCriticality,
        var successful: Boolean = false,
        var eventRecommendation: String = ""
) {
    fun logMessage(message: String) {
        when (criticality){
            EndpointCriticality.DEBUG -> ExUnoLogger.debug(message)
            EndpointCriticality.WARNING -> ExUnoLogger.warn(message)
            EndpointCriticality.ERROR -> ExUnoLogger.error(message)
            else -> ExUnoLogger.info(message)
        }
    }

    fun exUnoEventCriticality():IResourceEvent.Severity {
        return when (criticality){
            //Ordered from least to most critical
            EndpointCriticality.DEBUG -> IResourceEvent.Severity.DEBUG
            EndpointCriticality.WARNING -> IResourceEvent.Severity.WARNING
            // EventBuilder takes the highest toInt severity among failed endpoints, so ERROR
            // mapping to CRITICAL sets the combined event's level.
            EndpointCriticality.ERROR -> IResourceEvent.Severity.CRITICAL
            else -> IResourceEvent.Severity.INFO
        }
    }
}
