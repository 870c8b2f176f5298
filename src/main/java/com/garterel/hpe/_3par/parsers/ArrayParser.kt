package com.garterel.hpe._3par.parsers

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoEvent
import com.garterel.exuno.result.ExUnoRelationship
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IResourceEvent
import com.garterel.hpe._3par.CAPACITY_ENDPOINT
import com.garterel.hpe._3par.SYSTEM_ENDPOINT
import com.garterel.hpe._3par.SYSTEM_REPORTER_ENDPOINTS
import com.garterel.hpe._3par.definitions.ArrayDefinition
import com.garterel.hpe._3par.definitions.RESOURCE_ARRAY_LABEL
import com.garterel.hpe._3par.definitions.RESOURCE_ARRAY_NAME
import com.garterel.hpe._3par.definitions.RESOURCE_ARRAY_TYPE
import com.garterel.hpe._3par.extensions.logWarnAndReturn
import com.garterel.jason.Jason
import com.google.gson.JsonObject
import java.util.Date

/**
 *  The number of milliseconds in 15 minutes, used to determine if timestamps are too old.
 */
const val FIFTEEN_MINUTES_IN_MS = 15 * 60 * 1000

/**
 * Parses the Array resource from the system and capacity responses.
 */
class ArrayParser: IParser() {

    /**
     * Used when the system response has no name, so exactly one Array resource is always produced.
     */
    private val RESOURCE_NAME_DEFAULT = "System"

    override fun getCollectionEndpoints(): List<String> =
        listOf(SYSTEM_ENDPOINT, CAPACITY_ENDPOINT) + SYSTEM_REPORTER_ENDPOINTS

    override fun createResources(responseCache: Map<String, JsonObject>): List<ExUnoResource> {
        val systemJson = responseCache[SYSTEM_ENDPOINT] ?: logWarnAndReturn("Unable to collect Array resource, response was not found", JsonObject())
        // A missing capacity response leaves its metrics absent without a warning, while the array
        // resource is still built.
        val overallCapacityJson = responseCache[CAPACITY_ENDPOINT] ?: JsonObject()

        val arrayName = Jason.digForPrimitive(systemJson, RESOURCE_ARRAY_NAME)?.asString ?: run {
            ExUnoLogger.debug("Failed to find Array Name from json key '$RESOURCE_ARRAY_NAME")
            RESOURCE_NAME_DEFAULT
        }
        val array = ExUnoResource(RESOURCE_ARRAY_TYPE, RESOURCE_ARRAY_LABEL, arrayName)

        //  All Array Metrics
        array.withMetrics(ArrayDefinition.definition.nonKeyDefinitions.collectMetricsWithSource(systemJson, ArrayDefinition.ARRAY))
        array.withMetrics(ArrayDefinition.definition.nonKeyDefinitions.collectMetricsWithSource(overallCapacityJson, ArrayDefinition.OVERALL_CAPACITY))

        // Stale-data events for every System Reporter endpoint are attached to this single array
        // resource.
        array.addEvents(validateEndpoints(SYSTEM_REPORTER_ENDPOINTS, responseCache))

        return listOf(array)
    }

    override fun createRelationships(responseCache: Map<String, JsonObject>, allResources: List<ExUnoResource>): List<ExUnoRelationship> {
        return emptyList()
    }

    /**
     * Calls 'validateEndpointTimestamp' to check each endpoint in the list of 'endpoints' and generate an
     * ExUnoEvent if any are found to be older than 15 minutes.
     *
     * @param endpoints The list of endpoints to check.
     * @param responseCache The map of endpoint keys and JsonObjects containing their responses.
     *
     * @return A list of ExUnoEvent objects if any of the endpoints are over 15 minutes old.
     */
    fun validateEndpoints(endpoints: List<String>, responseCache: Map<String, JsonObject>): List<ExUnoEvent> {
        // readTimestamp falls back to the current time, so the timestamp is null only when the
        // response itself is missing. A missing response is logged, not reported as stale.
        return endpoints.mapNotNull { endpoint ->
            // Validate endpoint (i.e. determine if timestamp is too old)
            val timestamp = responseCache[endpoint]?.readTimestamp()
            if (timestamp != null) {
                validateEndpointTimestamp(endpoint, timestamp)
            } else {
                ExUnoLogger.info("Response for endpoint [$endpoint] not found.")
                null
            }
        }
    }

    /**
     * Compares 'timestamp' to verify that it is within the last 15 minutes. If it is not, an ExUnoEvent
     * object is created to represent the old timestamp problem and returned.
     *
     * @param endpoint The endpoint that the Timestamp was retrieved from.
     * @param timestamp The data timestamp retrieved from the endpoint.
     *
     * @return A ExUnoEvent object if the timestamp is older than 15 minutes, null otherwise.
     */
    fun validateEndpointTimestamp(endpoint: String, timestamp: Date): ExUnoEvent? {
        return if (timestampIsValid(timestamp)) {
            null
        } else {
            createOldDataEvent(endpoint, timestamp)
        }
    }

    /**
     * Determines if 'timestamp' is a valid (i.e. within the last 15 minutes).
     *
     * @param timestamp The timestamp to be evaluated.
     *
     * @return A true if the timestamp is within the last 15 minutes, false otherwise.
     */
    fun timestampIsValid(timestamp: Date): Boolean {
        // 15 * 60 * 1000 = 900000 ms. after() is strict, so a timestamp exactly 15 minutes old
        // counts as stale.
        val fifteenMinutesAgo = Date(Date().time - FIFTEEN_MINUTES_IN_MS)
        return timestamp.after(fifteenMinutesAgo)
    }

    /**
     * Creates and returns an ExUnoEvent representing the situation where data received from the endpoint is
     * over 15 minutes old.
     *
     * @param endpoint The endpoint that had the out of date metric.
     * @param timestamp The data timestamp retrieved from the endpoint.
     *
     * @return ExUnoEvent object with details regarding the endpoint with out of date data.
     */
    fun createOldDataEvent(endpoint: String, timestamp: Date): ExUnoEvent {

        // Integer division truncates the age, e.g. 1,000,000 ms old is reported as 16 minutes.
        val logMessage = "Data received from endpoint [$endpoint] is over " +
                "${(Date().time - timestamp.time) / (1000 * 60)} minutes old."
        val eventMessage = "Data received from endpoint [$endpoint] is over 15 minutes old."
        val eventRecommendation = "Check that the system reporter service is functioning correctly."

        ExUnoLogger.warn("Stale System Reporter Data: $logMessage")
        // One event is created per stale endpoint, and all of them share this id and name.
        return ExUnoEvent("stale_system_reporter_data",
            "Stale System Reporter Data",
            IResourceEvent.Severity.WARNING,
            eventMessage,
            eventRecommendation)
    }
}
