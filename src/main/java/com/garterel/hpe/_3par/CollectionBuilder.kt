package com.garterel.hpe._3par

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ExUnoRelationship
import com.garterel.exuno.result.ExUnoResource
import com.garterel.hpe._3par.client.IClient
import com.garterel.hpe._3par.definitions.ArrayDefinition
import com.garterel.hpe._3par.definitions.RESOURCE_ARRAY_TYPE
import com.garterel.hpe._3par.definitions.RESOURCE_PORT_TYPE
import com.garterel.hpe._3par.extensions.time
import com.garterel.hpe._3par.parsers.IParser
import com.google.gson.JsonObject

class CollectionBuilder(val client: IClient) {

    /**
     * Each endpoint's criticality and outcome are passed to EventBuilder. Endpoints not listed
     * here get no success flag or recommendation, because every update uses ?. and skips them.
     */
    private val endpointDefinitions = mapOf(
            SYSTEM_ENDPOINT to EndpointDefinition(EndpointCriticality.ERROR),
            CAPACITY_ENDPOINT to EndpointDefinition(EndpointCriticality.INFO),
            PORT_ENDPOINT to EndpointDefinition(EndpointCriticality.WARNING),
            CACHE_METRICS_ENDPOINT to EndpointDefinition(EndpointCriticality.INFO),
            VOLUME_ENDPOINT to EndpointDefinition(EndpointCriticality.WARNING),
            VOLUME_STATS_ENDPOINT to EndpointDefinition(EndpointCriticality.INFO),
            CPG_ENDPOINT to EndpointDefinition(EndpointCriticality.WARNING),
            PORT_STATISTICS_ENDPOINT to EndpointDefinition(EndpointCriticality.INFO),
            DISK_STATS_ENDPOINT to EndpointDefinition(EndpointCriticality.WARNING),
            DISK_SPACE_ENDPOINT to EndpointDefinition(EndpointCriticality.INFO),
            CPU_STATS_ENDPOINT to EndpointDefinition(EndpointCriticality.INFO)
    )

    /**
     * Shared by all parsers, so an endpoint is fetched at most once per successful response.
     * Failed endpoints are never stored, so a later parser that needs them requests them again.
     */
    val responseCache = HashMap<String, JsonObject>()

    fun buildCollectionResult(parsers: List<IParser>): ExUnoCollectionResult {

        val relationships = ArrayList<ExUnoRelationship>()
        val resources = ArrayList<ExUnoResource>()

        // Order matters. Each parser's createRelationships sees the resources of every earlier
        // parser plus its own.
        for (parser in parsers) {
            resources.addAll(collectResources(parser))
            relationships.addAll(time("Creating Relationships in Parser ${parser.javaClass.name}") { parser.createRelationships(responseCache, resources) })
        }

        // A missing array resource only skips the rollup. Collection still continues and returns
        // results.
        try {
            rollupMetricsToArray(resources)
        }
        catch(e: ExUnoException) {
            ExUnoLogger.error(e.message)
        }

        addAPIVersionToArray(resources)

        // Runs last, after every makeQuery has recorded success or a recommendation on the
        // endpoint definitions.
        EventBuilder.buildAndAddEvents(resources, endpointDefinitions)

        return ExUnoCollectionResult()
                .withResources(
                        resources
                )
                .withRelationships(
                        relationships
                )
    }

    /**
     * This method will run the collection queries required by the given parser and return the
     * resulting resources
     */
    private fun collectResources(parser: IParser): List<ExUnoResource> {

        parser.getCollectionEndpoints().forEach {
            makeQuery(client, it)
        }

        return time("Creating Resources in Parser ${parser.javaClass.name}") { parser.createResources(responseCache) }
    }

    private fun makeQuery(client: IClient, endpoint: String) {
        if (responseCache.containsKey(endpoint)) return

        try {
            val response = client.makeGetRequest(endpoint)

            // Error and empty responses are kept out of the cache, so parsers never read them as
            // data.
            if (!containsError(response, endpoint)) {
                responseCache[endpoint] = response
                endpointDefinitions[endpoint]?.successful = true
            }
        } catch(e: ExUnoException) {
            endpointDefinitions[endpoint]?.eventRecommendation = "Unable to retrieve any data from $endpoint." +
                    " If this error persists, please contact your service provider."
            endpointDefinitions[endpoint]?.logMessage("Failed to retrieve data from [$endpoint]: ${e.message}")
        }
    }

    private fun containsError(response: JsonObject,endpoint : String): Boolean {

        // JsonObject equality compares contents, so this matches a response of exactly {}.
        if(response == JsonObject()) {
            val message = "Empty JSON response returned from endpoint: $endpoint"
            endpointDefinitions[endpoint]?.eventRecommendation = message
            endpointDefinitions[endpoint]?.logMessage(message)
            return true
        }

        // An error response carries a "code" field and a "desc" description
        val errorCode = response.getAsJsonPrimitive("code")
        if(errorCode != null) {
            endpointDefinitions[endpoint]?.eventRecommendation = getEventRecommendationFromErrorCode(errorCode.asString,endpoint)
            endpointDefinitions[endpoint]?.logMessage("Error message '${response.getAsJsonPrimitive("desc").asString}' returned from endpoint: $endpoint")
            return true
        }

        return false
    }

    private fun rollupMetricsToArray(resources: List<ExUnoResource>) {
        // Only the first array resource receives the rolled-up metrics.
        resources.firstOrNull { it.type == RESOURCE_ARRAY_TYPE }?.let { array ->
            val rollupMetricsMaps = getRollupMetricMaps()
            val rollupResources = getRollupResources(resources)

            performCalculations(rollupMetricsMaps, rollupResources)
            addMetrics(array, rollupMetricsMaps)

        } ?: throw ExUnoException("Unable to find array resource")
    }

    // Map with:
    // Key   -> Metric to rollup underneath subsystem
    // Value -> Map<String, Float>
    // Metric type that should be created on the array with the rolled up values
    //
    // The order of the rollups in the map are in the same order in which we will perform the rollup actions
    // We create multiple maps of different metric types to increase the possible areas for
    // which we can perform rollups
    private fun getRollupMetricMaps(): List<MutableMap<String, MutableMap<String, Float>>> {
        // The 0f is the starting value of the sum, and the key is the array metric that receives
        // it.
        return listOf(
                mutableMapOf(
                        Pair("total_throughput", mutableMapOf(Pair("total_external_port_throughput", 0f)))
                )
        )
    }

    // List to ExUnoResource that will be rolled up to the array.
    // The list of lists is included to provide for multiple lists of resources that will provide for possible
    // area for aggregation
    // The list of ExUnoResources included in each list here must be in the same order as the maps
    // in `getRollupMetricMaps()`
    // For instance, if the rollups in the array's metric map are just utilization and latency, and
    // the maps in the method are network utilization then the list in this method would be [all_network_interfaces]
    private fun getRollupResources(resources : List<ExUnoResource>): List<List<ExUnoResource>> {
        return listOf(
                // All port resources whose "type" metric contains "Host"
                resources.filter {
                    it.type == RESOURCE_PORT_TYPE &&
                            it.getMetric("type")?.stringValue?.contains("Host") ?: false
                }
        )
    }

    /**
     * This method will run a summation against the rollup metrics for the provided resources.
     *
     * rollupMetricsMaps: A list maps that contain a key of the subsystems metric that will be rolled up to the
     *                    array. Each key has a value of map with a single key value pair, the key of which is the
     *                    metric to be rolled up to the array, and the corresponding initial value to be used in the
     *                    calculations.
     * resources: A list of resources that will be inspected and rolled up at the metric level
     */
    private fun performCalculations(rollupMetricsMaps: List<Map<String, MutableMap<String, Float>>>, resources: List<List<ExUnoResource>>) {
        // Maps and resource lists are paired by index, so getRollupResources must return at least
        // as many lists as there are maps.
        for (i in 0 until rollupMetricsMaps.size)
            calculateRollupMetrics(resources[i], rollupMetricsMaps[i])
    }

    private fun calculateRollupMetrics(resources : List<ExUnoResource>, rollupMetricsMap : Map<String, MutableMap<String, Float>>) {
        resources.forEach { resource ->
            rollupMetricsMap.keys.forEach { fromMetricType ->

                val toMetricType = rollupMetricsMap[fromMetricType]!!.keys.elementAt(0)
                // This is re-read for every resource, so the sum builds up: ports with 10 and 25
                // give 0+10=10, then 10+25=35.
                val initialValue = rollupMetricsMap[fromMetricType]!![toMetricType]!!

                // Resources without this metric add nothing.
                resource.getMetricNumberValue(fromMetricType)?.let {
                    rollupMetricsMap[fromMetricType]!![toMetricType] = calculateValue(initialValue, it) { a, b -> a + b }
                }
            }
        }
    }

    /**
     * Both operands become Float, so very large counters lose precision.
     */
    private fun calculateValue(v1 : Number, v2 : Number, operation: (Float, Float) -> Float ) = operation(v1.toFloat(), v2.toFloat())

    private fun addMetrics(array: ExUnoResource, rollupMetricsMaps: List<Map<String, MutableMap<String, Float>>>) {
        rollupMetricsMaps.forEach { rollupMap ->
            rollupMap.values.forEach { metricMap ->
                val metricKey = metricMap.keys.elementAt(0)
                // The target key must exist in ArrayDefinition's metric definitions.
                array.addMetric(ArrayDefinition.definition.getMetricDefinition(metricKey).toMetric(metricMap[metricKey]))
            }
        }
    }

    private fun addAPIVersionToArray(resources: List<ExUnoResource>) {
        val arrayResource = resources.firstOrNull { it.type == RESOURCE_ARRAY_TYPE }
        if(arrayResource == null) {
            ExUnoLogger.warn("Unable to find array resource")
            return
        }

        // This makes its own request each time it runs; the result does not go into responseCache.
        val apiVersion = APIVersionSupplier.getAPIVersion(client)
        if(apiVersion == null) {
            ExUnoLogger.warn("Unable to parse API version")
            return
        }

        arrayResource.addMetric(ArrayDefinition.definition.getMetricDefinition("api_version").toMetric(apiVersion.toString()))
    }

    private fun getEventRecommendationFromErrorCode(code : String, endpoint: String) : String {

        // Codes are compared as strings because the "code" field is read with asString.
        return when(code)
        {
            "70" -> "The system is not licensed for the functionality of [$endpoint]."
            "9" -> "The endpoint [$endpoint] may not be available in all versions of the HPE 3PAR WSAPI."
            else -> "Unexpected error code [$code] at the following endpoint: [$endpoint]"
        }
    }
}
