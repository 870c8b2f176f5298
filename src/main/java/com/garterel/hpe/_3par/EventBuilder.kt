package com.garterel.hpe._3par

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoEvent
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IResourceEvent
import com.garterel.hpe._3par.definitions.RESOURCE_ARRAY_TYPE
import com.garterel.hpe._3par.definitions.RESOURCE_VIRTUAL_VOLUME_TYPE

class EventBuilder {
    data class MetricEvent(
        val metricType: String,
        val criticality: IResourceEvent.Severity,
        val eventType: String,
        val eventLabel: String
    )
    companion object {
        val API_RESPONSE_ERROR_TYPE = "api_response_error"
        val API_RESPONSE_ERROR_LABEL = "API Response Error"

        /**
         * These metric names must match the ones checked in buildVirtualVolumeStateEvent; a new
         * state metric needs adding in both places.
         */
        val virtualVolumeMetricEvents = listOf(
            MetricEvent("additional_states", IResourceEvent.Severity.INFO, "virtual_volume_additional_states", "Virtual Volume Has Additional States"),
            MetricEvent("degraded_states", IResourceEvent.Severity.WARNING, "virtual_volume_degraded_states", "Virtual Volume Has Degraded States"),
            MetricEvent("failed_states", IResourceEvent.Severity.CRITICAL, "virtual_volume_critical_states", "Virtual Volume Has Critical States")
        )
        /**
         * Directs the creation of events and adds them to their respective resource objects
         */
        fun buildAndAddEvents(resources: List<ExUnoResource>, endpointDefinitions: Map<String, EndpointDefinition>) {
            buildVirtualVolumeStateEvent(resources)
            addMissingEndpointEvent(resources, endpointDefinitions)
        }

        /**
         * Adds an event to VirtualVolumes based on the values in their states metrics
         */
        private fun buildVirtualVolumeStateEvent(resources: List<ExUnoResource>) {
            // Only virtual volumes with at least one of the three state metrics are processed.
            val vvols = resources.filter {
                it.type == RESOURCE_VIRTUAL_VOLUME_TYPE
                        && (it.hasMetric("additional_states") || it.hasMetric("failed_states") || it.hasMetric("degraded_states"))
            }
            for (vvolResource in vvols) {
                addEventsAndRemoveMetrics(vvolResource)
            }
        }
        /**
         * Creates an event containing a list of all endpoints that went unsuccessful
         * and adds it to the first array resource found in resources. An event displaying unsuccessful endpoints
         * only appears on Arrays
         */
        private fun addMissingEndpointEvent(resources: List<ExUnoResource>, endpointDefinitions: Map<String, EndpointDefinition>) {
            val unsuccessfulEndpoints = endpointDefinitions.filter { !it.value.successful }

            // Returns early so no event is raised when every endpoint succeeded, and so maxBy
            // never runs on an empty map.
            if (unsuccessfulEndpoints.isEmpty())
                return

            // Only the first array gets the event; with no array the event is dropped and only an
            // error is logged.
            resources.firstOrNull { it.type == RESOURCE_ARRAY_TYPE }?.let { it.addEvent(buildMissingEndpointEvent(unsuccessfulEndpoints)) }
                ?: ExUnoLogger.error("Unable to attach unsuccessful endpoints event to an array resource")
        }
        /**
         * Creates an event containing a list of all endpoints that went unsuccessful
         *
         * @return ExUnoEvent indicating endpoints that went missing.
         */
        private fun buildMissingEndpointEvent(unsuccessfulEndpoints: Map<String, EndpointDefinition>): ExUnoEvent {
            // Keys are joined in map order, e.g. "v1/system" and "v1/ports" give "Unsuccessful
            // endpoint(s): v1/system, v1/ports".
            val unsuccessfulEndpointString = "Unsuccessful endpoint(s): ${unsuccessfulEndpoints.keys.joinToString(", ")}"
            // Empty recommendations are skipped and duplicates are collapsed, one per line; with
            // none the text is empty.
            val recommendationText = unsuccessfulEndpoints.values.filter{it.eventRecommendation != ""}.map { it.eventRecommendation }.distinct().joinToString("\n")
            // Uses the highest criticality associated the compilation of unsuccessful endpoints
            val eventCriticality = unsuccessfulEndpoints.values.map { it.exUnoEventCriticality() }.maxBy {it.toInt()}

            return ExUnoEvent(
                API_RESPONSE_ERROR_TYPE,
                API_RESPONSE_ERROR_LABEL,
                eventCriticality,
                unsuccessfulEndpointString,
                recommendationText
            )
        }

        /**
         * @param resource ExUnoResource whose associated metrics you wish remove
         * Adds an event based on the contents of a given metric wtihin a resource if the resource does have that metric
         * After event is added it then removes that metric from the resource.
         */
        private fun addEventsAndRemoveMetrics(resource: ExUnoResource) {
            // Each state metric present becomes its own event, so one volume can get up to three
            // events.
            for (metricEvent in virtualVolumeMetricEvents) {

                if (!resource.hasMetric(metricEvent.metricType))
                    continue

                val event = ExUnoEvent(
                    metricEvent.eventType,
                    metricEvent.eventLabel,
                    metricEvent.criticality,
                    resource.getMetricStringValue(metricEvent.metricType)
                )

                resource.addEvent(event)
                // The metric is removed once its event is added, so the state text appears only as
                // an event, not also as a metric.
                resource.removeMetric(metricEvent.metricType)
            }
        }
    }
}
