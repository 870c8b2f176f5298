package com.garterel.hpe.oneview

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.common.ExUnoTimer
import com.garterel.exuno.extensions.timeseries.DataPointInfo
import com.garterel.exuno.extensions.timeseries.NumberDataPointInfo
import com.garterel.exuno.extensions.timeseries.toTimeSeriesMetric
import com.garterel.exuno.result.IMetric
import com.garterel.exuno.result.IResource
import com.garterel.hpe.oneview.definitions.ErrorDefinitions
import com.garterel.hpe.oneview.definitions.JsonMetricDefinition
import com.garterel.hpe.oneview.definitions.titleCase
import com.garterel.pendant.JsonArray
import com.garterel.pendant.JsonException
import com.garterel.pendant.JsonObject
import com.garterel.pendant.JsonValue
import com.garterel.vertxuno.QueryParam
import com.garterel.vertxuno.RequestUri
import com.garterel.vertxuno.measureTime
import com.garterel.vertxuno.then
import com.vmware.kotluno.logSuppressedException
import com.vmware.kotluno.repr
import com.vmware.reprlib.Repr
import io.vertx.core.AsyncResult
import io.vertx.core.Future
import io.vertx.core.Promise
import io.vertx.core.Vertx
import java.time.Duration
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Kicks off collection of utilization [IMetric]s from OneView for [resource].
 */
internal fun collectUtilizationMetrics(
    client: AuthenticatedClient,
    resource: IResource,
    apiPath: List<String>,
    utilizationDefinitions: Iterable<JsonMetricDefinition>,
    vertx: Vertx,
    backgroundTaskTimeout: Duration
): Future<Collection<IMetric>> =
    // Make an initial request where we try to get fresh data...
    makeMetricsRequest(client, apiPath, true).compose { initialResponse ->
        handleInitialResponse(
            utilizationDefinitions,
            resource,
            client,
            vertx,
            backgroundTaskTimeout,
            apiPath,
            initialResponse
        )
    }.otherwise { e -> handleCollectionFailure(utilizationDefinitions, resource, e) }

/**
 * Parses [jsonObject] and retrieves the "isFresh" field, determining if the data is fresh.
 */
private fun dataIsFresh(jsonObject: JsonObject): Boolean {

    logger.debug("Checking whether data is fresh")

    return try {
        // A missing or non-boolean isFresh throws, which ends in handleCollectionFailure.
        jsonObject.get("isFresh").asBoolean()
    } catch (e: JsonException) {
        throw ExUnoException("Unable to determine whether data is fresh", e)
    }
}

/**
 * Makes a request for OneView metrics using a ReST [client] on [apiPath] flagging that [refresh] is [true] if the data should be refreshed.
 */
private fun makeMetricsRequest(
    client: AuthenticatedClient,
    apiPath: List<String>,
    refresh: Boolean
): Future<JsonObject> {

    val now = Instant.now()

    // The metrics' time window goes back a full hour.
    val onHourAgo = now.minusSeconds(3600)

    return client.getJsonObject(apiPath, listOf(
        QueryParam("filter", "startDate=${DateTimeFormatter.ISO_INSTANT.format(onHourAgo)}"),
        QueryParam("filter", "endDate=${DateTimeFormatter.ISO_INSTANT.format(now)}"),
        QueryParam("refresh", "$refresh")
    ))

}

/**
 * Polls the [task] for completion using [client] and [vertx].
 * We keep track of the [startTime] when polling started and use [backgroundTaskTimeout] to determine when polling should no longer continue.
 */
private fun pollTaskCompletion(
    task: Task,
    client: AuthenticatedClient,
    vertx: Vertx,
    startTime: Instant,
    backgroundTaskTimeout: Duration
): Future<Unit> {

    logger.debug { "Polling for completion of $task" }

    // task.uri comes from the server as a full URI, so the overload without the rest prefix is
    // used.
    return client.getJsonObject(RequestUri(task.uri)).compose { response ->
        handlePollResponse(task, startTime, backgroundTaskTimeout, vertx, client, response)
    }
}

/**
 * Creates a formatted task summary using a [message], [task], and [jsonObject].
 */
private fun makeTaskSummary(
    message: String,
    task: Task,
    state: String,
    jsonObject: JsonObject,
    expectedDuration: Duration? = null
): String {

    // The summary lines are joined with newlines. Status and errors are added only when they can
    // be parsed.
    val messageParts = mutableListOf(message)
    messageParts += "ID: ${task.id}"
    messageParts += "URI: ${task.uri}"
    messageParts += "State: $state"

    // Only print the status and errors if we can parse them...
    try {
        val status = jsonObject.get("taskStatus").asString()
        messageParts += "Status: $status"
    } catch (e: JsonException) {
        logger.trace("Could not parse task status summary", e)
    }

    expectedDuration?.let { duration ->
        messageParts += "Expected duration: ${duration.humanize()}"
    }

    val errors = try {
        // A single non-string error entry makes the whole errors list empty, since the exception
        // escapes the map.
        jsonObject.get("taskErrors").asJsonArray().map { it.asString() }
    } catch (e: JsonException) {
        logger.trace("Could not parse task errors", e)
        emptyList()
    }

    if (errors.any()) {
        messageParts += "Errors:"
        messageParts += errors.map { "• $it" }
    }

    return messageParts.joinToString("\n")
}

/**
 * Parses [Collection] of [IMetric]s from [jsonObject] that currently has fresh data using [utilizationDefinitions] containing metric definitions for utilization and [resource] which the metrics are for.
 */
private fun createMetrics(
    jsonObject: JsonObject,
    utilizationDefinitions: Iterable<JsonMetricDefinition>,
    resource: IResource
): Collection<IMetric> {

    logger.debug("Parsing metric list from response")

    val responseMetricList = try {
        jsonObject.dig("metricList").asJsonArray()
    } catch (e: JsonException) {
        throw ExUnoException("Unable to parse metric list from response", e)
    }

    logger.debug("Indexing response metrics by metric name")

    // Duplicate metric names keep the last entry, since toMap overwrites earlier keys.
    val responseMetrics = indexByPath(responseMetricList, resource)

    return toTimeSeriesMetrics(utilizationDefinitions, responseMetrics, resource)
}

private fun parseExpectedDuration(jsonObject: JsonObject): Duration {

    return try {
        // toLongExact rejects non-integral numbers. Together with the check below, any value that
        // is not a positive whole number falls back to the default.
        val expectedDurationSeconds =
            jsonObject.get("expectedDuration").asInteger().toLongExact()

        if (expectedDurationSeconds <= 0) {
            throw ExUnoException("Expected duration value of $expectedDurationSeconds seconds is invalid; must be positive")
        }

        Duration.ofSeconds(expectedDurationSeconds)
    } catch (e: Exception) {

        // Fall back to 15 seconds when the task's expected duration can't be used
        val defaultDuration = Duration.ofSeconds(15)

        logSuppressedException(e) {
            "Could not parse expected duration of task; using default of ${defaultDuration.humanize()}"
        }

        defaultDuration
    }
}

/**
 * Constructs [IMetric]s from [utilizationDefinitions] and [responseMetrics] for [resource].
 *
 * [utilizationDefinitions] is an [Iterable] of [JsonMetricDefinition]s representing the metrics that we are interested in collecting.
 * For each [JsonMetricDefinition], a matching response metric will be searched for in [responseMetrics] and if not present, will record that the metric was missing.
 * Once we have found a response metric, we trace the path from it to the list of samples and parse data points from that list.
 * If there are no data points, then we record an error that there were no samples for utilization.
 * Data points are then used to construct a time series metric for the current response metric.
 * We perform this series of steps for all [utilizationDefinitions] collecting the results into a [Collection] of [IMetric]s.
 */
private fun toTimeSeriesMetrics(
    utilizationDefinitions: Iterable<JsonMetricDefinition>,
    responseMetrics: Map<Iterable<String>, JsonObject>,
    resource: IResource
): Collection<IMetric> {

    // Each definition is handled on its own; a missing or empty metric records an error and is
    // dropped from the result.
    return utilizationDefinitions.mapNotNull { metricDefinition ->

        logger.debug { "Parsing utilization values for ${metricDefinition.repr()}" }

        // Keys are one-element lists of the metric name, so only a jsonPath of exactly one segment
        // can match.
        val responseMetric = responseMetrics[metricDefinition.jsonPath]

        if (responseMetric == null) {
            ErrorDefinitions.METRIC_COLLECTION.record(resource, metricDefinition, null, NoValueInResponseReason)
            return@mapNotNull null
        }

        logger.debug("Parsing metric samples")

        val samplesArray = try {
            responseMetric.dig("metricSamples").asJsonArray()
        } catch (e: JsonException) {
            ErrorDefinitions.METRIC_COLLECTION.record(resource, metricDefinition, null, UnparsableSamplesReason)
            return@mapNotNull null
        }

        logger.debug("Constructing Ex Uno time series data points")

        val utilizationDataPoints = samplesArray.toExUnoDataPoints(metricDefinition, resource)

        logger.debug("Constructing time series metric")

        // Only construct the time series metric if there were samples...
        if (!utilizationDataPoints.any()) {
            ErrorDefinitions.METRIC_COLLECTION.record(resource, metricDefinition, null, NoSamplesParsedReason)
            return@mapNotNull null
        }

        metricDefinition.toTimeSeriesMetric(utilizationDataPoints)
    }
}

/**
 * Organizes [JsonValue]s representing metrics from [jsonArray] by building a [Map] of [JsonObject]s keyed by their path (as a [List] of path parts).
 */
private fun indexByPath(jsonArray: JsonArray, resource: IResource): Map<Iterable<String>, JsonObject> = jsonArray
    .mapIndexedNotNull { index, metricJsonValue ->

        val jsonObject = try {
            metricJsonValue.asJsonObject()
        } catch (e: JsonException) {
            logSuppressedException(e) { "Could not parse metric entry at index $index for ${resource.repr()}" }
            return@mapIndexedNotNull null
        }

        val metricName = try {
            jsonObject.dig("metricName").asString()
        } catch (e: JsonException) {
            logSuppressedException(e) { "Could not parse metric name at index $index for ${resource.repr()}" }
            return@mapIndexedNotNull null
        }

        logger.debug { "Indexing metric with name ${Repr.repr(metricName)}" }

        // The key is a single-element list so it can be compared directly with a definition's
        // jsonPath.
        listOf(metricName) to jsonObject
    }
    .toMap()

/**
 * Transforms a [JsonArray] into a [List] of [DataPointInfo]s, using [metricDefinition] and [resource] to describe samples in log messages.
 */
private fun JsonArray.toExUnoDataPoints(
    metricDefinition: JsonMetricDefinition,
    resource: IResource
): List<DataPointInfo> = this
    .mapIndexedNotNull { index, sampleJsonValue ->

        val sampleRepr: String by lazy {
            "${metricDefinition.repr().titleCase()} sample at index $index for ${resource.repr()}"
        }

        logger.debug("Parsing sample array")

        val sampleList = try {
            sampleJsonValue.asJsonArray().toList()
        } catch (e: JsonException) {
            logSuppressedException(e) { "$sampleRepr could not be parsed" }
            return@mapIndexedNotNull null
        }

        logger.debug("Ensuring sample array is the correct size")

        // Each sample must be [timestamp, value]; for example, [1000, 42.5] becomes the value 42.5
        // at one second after the epoch.
        if (sampleList.size != 2) {
            logger.warn { "$sampleRepr does not have size 2" }
            return@mapIndexedNotNull null
        }

        logger.debug("Parsing sample timestamp")

        // Date(long) reads the timestamp as milliseconds since the epoch.
        val timestamp = sampleList[0].parseTimestamp(sampleRepr) ?: return@mapIndexedNotNull null

        logger.debug("Checking timestamp for validity")

        // Ensure that the time stamp is positive or zero
        if (timestamp < 0) {
            logger.warn { "$sampleRepr timestamp has negative epoch time $timestamp" }
            return@mapIndexedNotNull null
        }

        logger.debug("Parsing sample value")

        val value = try {
            sampleList[1].asFloat()
        } catch (e: JsonException) {
            logger.debug(e) { "$sampleRepr has invalid value" }
            return@mapIndexedNotNull null
        }

        logger.debug("Constructing Ex Uno data point for sample")

        NumberDataPointInfo(value, Date(timestamp))
    }

/**
 * Transforms a [JsonValue] into a timestamp if possible.
 */
private fun JsonValue.parseTimestamp(sampleRepr: String): Long? {

    // Only Byte, Short, Int, Long, AtomicInteger and AtomicLong pass longValueExact. Any other
    // Number type yields null.
    val oneViewTimestamp = try {
        this.asInteger()
    } catch (e: JsonException) {
        logSuppressedException(e) { "$sampleRepr has invalid timestamp" }
        null
    }

    return try {
        // Convert the timestamp to a Long
        oneViewTimestamp?.longValueExact()
    } catch (e: ArithmeticException) {
        logSuppressedException(e) { "$sampleRepr timestamp with value $oneViewTimestamp cannot fit inside a Long" }
        null
    }

}

/** Converts this [Number] to a [Long], throwing if it is not an integral type that fits inside a [Long]. */
private fun Number.longValueExact(): Long =
    when (this) {
        is Byte, is Short, is Int, is Long, is AtomicInteger, is AtomicLong -> toLong()
        else -> throw ArithmeticException("Number $this is out of Long range")
    }

/**
 * Makes a delayed call to [block] after [time] passes using [vertx].
 */
private fun <T> delay(vertx: Vertx, time: Duration, block: () -> Future<T>): Future<T> {

    val promise = Promise.promise<T>()

    // The timer only fires once. The promise mirrors block's outcome, so a failed poll propagates
    // through the delay.
    val vertxTimerId = vertx.setTimer(time.toMillis()) {
        logger.trace { "Fired timer task with ID $it" }
        block().onComplete(promise::completeFromResult)
    }

    logger.trace { "Created timer task with ID $vertxTimerId" }

    return promise.future()
}

private fun Number.toLongExact(): Long =
    when (this) {
        is Byte, is Short, is Int, is AtomicInteger, is AtomicLong, is Long -> toLong()
        else -> throw ArithmeticException("Can only widen values to Long!")
    }

/** Makes this [Promise] succeed or fail based on the success or failure of a supplied [asyncResult]. */
private fun <T> Promise<T>.completeFromResult(asyncResult: AsyncResult<T>) {
    if (asyncResult.succeeded()) {
        complete(asyncResult.result())
    } else {
        fail(asyncResult.cause())
    }
}

/** Creates a string with a repr-like format. */
private fun Duration.humanize() = "${this.seconds + (this.nano / 1e9f)} seconds"

/** Makes a request for refreshed data and parses it into [IMetric]s using [client] on [apiPath] scoped to [resource] which has [utilizationDefinitions] describing the metrics that we must get data for to construct [IMetric]s. */
private fun requestRefreshedData(
    client: AuthenticatedClient,
    apiPath: List<String>,
    utilizationDefinitions: Iterable<JsonMetricDefinition>,
    resource: IResource,
    it: Unit
): Future<Collection<IMetric>> {
    logger.debug("Making request for refreshed data")
    // refresh=false reads the data the finished task produced, without asking for another refresh.
    return makeMetricsRequest(
        client,
        apiPath,
        false
    ).then { refreshedResponse ->
        createMetrics(
            refreshedResponse,
            utilizationDefinitions,
            resource
        )
    }
}

/** Given an [initialResponse] to a metrics request, if the data is fresh, it parses it into [IMetric]s, otherwise it polls for completion of a refresh task using [client], [vertx], and [backgroundTaskTimeout] and requests the refreshed data afterwards and parses [IMetric]s from it. */
private fun handleInitialResponse(
    utilizationDefinitions: Iterable<JsonMetricDefinition>,
    resource: IResource,
    client: AuthenticatedClient,
    vertx: Vertx,
    backgroundTaskTimeout: Duration,
    apiPath: List<String>,
    initialResponse: JsonObject
): Future<Collection<IMetric>> {

    // If the data is fresh...
    return if (dataIsFresh(initialResponse)) {

        logger.debug("Data is fresh; parsing from initial response")

        Future.succeededFuture(
            createMetrics(
                initialResponse,
                utilizationDefinitions,
                resource
            )
        )
    }
    // But if the data IS NOT fresh...
    else {

        logger.debug("Data is not fresh; parsing URI for refresh task")

        val taskUri = try {
            initialResponse.get("refreshTaskUri").asString()
        } catch (e: JsonException) {
            // Stale data without a task URI cannot be refreshed. compose turns this throw into a
            // failed future.
            throw ExUnoException("Data is stale and refresh task was not spawned")
        }

        val task = Task(taskUri)
        // startTime is taken once and passed to every poll, so the timeout bounds the total
        // polling time rather than each poll.
        val now = Instant.now()

        measureTime(
            pollTaskCompletion(
                task,
                client,
                vertx,
                now,
                backgroundTaskTimeout
            ),
            "Polling $task"
        ).compose { requestRefreshedData(client, apiPath, utilizationDefinitions, resource, it) }
    }
}

/** Handles a failure to collect [utilizationDefinitions] for [resource] where the reason for failure is described by [throwable]. */
private fun handleCollectionFailure(
    utilizationDefinitions: Iterable<JsonMetricDefinition>,
    resource: IResource,
    throwable: Throwable
): Collection<IMetric> {

    logSuppressedException(throwable) { "Unable to collect utilization metrics for ${resource.repr()}" }

    utilizationDefinitions.forEach { metricDefinition ->
        ErrorDefinitions.METRIC_COLLECTION.record(resource, metricDefinition, throwable)
    }

    return emptyList()
}

/** How to handle responses to polls that we make.
 *
 * Assumptions:
 *      Any states that do not exist in the sets below are treated as unknown, which will result in the method throwing an error.
 *
 * Rules:
 *      If the polled task has failed or concluded in any way other than a successful completion, fail polling
 *      If the polled task has concluded successfully, then finish polling
 *      If the polled task is still in progress
 *          If parsing of expected duration failed, default to a duration of 15 seconds
 *          If the calculated next-poll time is going to exceed our given background task timeout duration, fail polling
 *          Wait a quarter of the expected duration before polling again
  **/
private fun handlePollResponse(
    task: Task,
    startTime: Instant,
    backgroundTaskTimeout: Duration,
    vertx: Vertx,
    client: AuthenticatedClient,
    response: JsonObject
): Future<Unit> {

    val state = try {
        response.get("taskState").asString()
    } catch (e: JsonException) {
        // A missing or non-string taskState fails the polling.
        throw ExUnoException("Could not determine state for $task", e)
    }

    return when (state) {
        "Warning", "Completed" -> {
            logger.debug { makeTaskSummary("Task completed successfully", task, state, response) }
            Future.succeededFuture()
        }
        "Killed", "Interrupted", "Error", "Terminated" -> throw ExUnoException(
            makeTaskSummary(
                "Task ended in error",
                task,
                state,
                response
            )
        )
        "Running", "New", "Suspended", "Pending", "Starting", "Stopping" -> {

            val expectedDuration = parseExpectedDuration(response)
            // The wait is a quarter of the expected duration: 20 seconds gives 5 seconds, and the
            // 15 second default gives 3.75 seconds.
            val nextPollTime = expectedDuration.dividedBy(4)

            val now = Instant.now()
            // Elapsed time is measured from the first poll, not from when the task was started.
            val netDurationParsing = Duration.between(startTime, now)

            logger.debug{ "${task.toString().titleCase()} has been polled for ${netDurationParsing.humanize()}" }

            // Abort polling if waiting for the next poll would exceed the background task timeout
            if (netDurationParsing + nextPollTime > backgroundTaskTimeout) {
                throw ExUnoException(
                    makeTaskSummary(
                        "Waiting on task for ${nextPollTime.humanize()} would exceed background task timeout of ${backgroundTaskTimeout.humanize()}",
                        task,
                        state,
                        response
                    )
                )
            }

            logger.debug {
                makeTaskSummary(
                    "Task has not ended; waiting ${nextPollTime.humanize()} for it to finish running",
                    task,
                    state,
                    response,
                    expectedDuration
                )
            }

            // Paired with logSecondsSince below to log how long the wait actually took.
            val id = ExUnoTimer.captureTimePoint("Waiting for next check on $task")

            delay(vertx, nextPollTime) {

                ExUnoTimer.logSecondsSince(id)

                // Continue polling
                pollTaskCompletion(task, client, vertx, startTime, backgroundTaskTimeout)
            }
        }
        else -> throw ExUnoException("Task state is unknown")
    }
}
