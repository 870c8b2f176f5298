package com.garterel.vertxuno

import io.vertx.core.Future
import io.vertx.core.MultiMap
import io.vertx.core.Promise
import io.vertx.core.Vertx
import io.vertx.core.buffer.Buffer
import io.vertx.core.http.HttpMethod
import io.vertx.core.json.JsonObject
import io.vertx.ext.web.client.HttpRequest
import io.vertx.ext.web.client.HttpResponse
import io.vertx.ext.web.client.WebClient
import mu.KotlinLogging
import java.time.Duration
import java.util.concurrent.TimeoutException

private val logger = KotlinLogging.logger {}

/**
 * An HTTP client over a Vert.x [WebClient] whose trust is set by [verificationPolicy].
 *
 * Each request fails after [timeout] with a [TimeoutException], with an [UnexpectedStatusCodeException] when its
 * status code is not one of the successful ones, and with an [Exception] for any other failure. When
 * [maxConcurrentRequests] is given, at most that many requests are in flight at a time; the others wait their turn.
 */
class HttpClient(
    vertx: Vertx,
    private val timeout: Duration,
    maxConcurrentRequests: Int?,
    verificationPolicy: TlsVerificationPolicy
) : Closeable {

    /**
     * One WebClient serves every request of this client, with its TLS options taken from the
     * verification policy; close() closes it.
     */
    private val webClient = WebClient.create(vertx, verificationPolicy.toVertxWebClientOptions())

    /**
     * Null when maxConcurrentRequests is null, and then requests go out at once; Throttler refuses
     * zero or fewer permits, so such a value fails construction.
     */
    private val throttler = maxConcurrentRequests?.let { Throttler<HttpResponse<Buffer>>(it) }

    /**
     * A request as it appears in log and error messages; the URI's redacted query values stay hidden.
     */
    class RequestInfo(val method: HttpMethod, val uri: AbsoluteUri, val headers: Iterable<Header>) {
        /**
         * Leaves out the headers and redacts the URI's query values, so this string can go into
         * logs and exception messages.
         */
        override fun toString(): String = "$method ${uri.toString(redact = true)}"
    }

    /** A request that failed; [cause] holds what failed it. */
    open class Exception(message: String, cause: Throwable? = null) : kotlin.Exception(message, cause)

    /** A request answered with a status code that was not one of the successful ones. */
    class UnexpectedStatusCodeException(val response: HttpResponse<Buffer>, message: String) : Exception(message)

    fun request(
        method: HttpMethod,
        uri: AbsoluteUri,
        headers: Iterable<Header>,
        successfulStatusCodes: Set<Int>,
        logDetail: Set<LogDetail>
    ): Future<HttpResponse<Buffer>> =
        request(method, uri, headers, successfulStatusCodes, logDetail) { requestInfo, request, promise ->
            sendEmpty(requestInfo, request, promise, logDetail)
        }

    fun request(
        method: HttpMethod,
        uri: AbsoluteUri,
        body: Buffer,
        headers: Iterable<Header>,
        successfulStatusCodes: Set<Int>,
        logDetail: Set<LogDetail>
    ): Future<HttpResponse<Buffer>> =
        request(method, uri, headers, successfulStatusCodes, logDetail) { requestInfo, request, promise ->
            sendBuffer(requestInfo, request, promise, body, logDetail)
        }

    fun request(
        method: HttpMethod,
        uri: AbsoluteUri,
        body: Iterable<FormEntry>,
        headers: Iterable<Header>,
        successfulStatusCodes: Set<Int>,
        logDetail: Set<LogDetail>
    ): Future<HttpResponse<Buffer>> =
        request(method, uri, headers, successfulStatusCodes, logDetail) { requestInfo, request, promise ->
            sendForm(requestInfo, request, promise, body, logDetail)
        }

    fun request(
        method: HttpMethod,
        uri: AbsoluteUri,
        body: JsonObject,
        headers: Iterable<Header>,
        successfulStatusCodes: Set<Int>,
        logDetail: Set<LogDetail>
    ): Future<HttpResponse<Buffer>> =
        request(method, uri, headers, successfulStatusCodes, logDetail) { requestInfo, request, promise ->
            sendJsonObject(requestInfo, request, promise, body, logDetail)
        }

    /**
     * The shared path for every overload: builds the request, sends it through send, and maps the
     * outcome onto this class's three kinds of failure.
     */
    private fun request(
        method: HttpMethod,
        uri: AbsoluteUri,
        headers: Iterable<Header>,
        successfulStatusCodes: Set<Int>,
        logDetail: Set<LogDetail>,
        send: (RequestInfo, HttpRequest<Buffer>, Promise<HttpResponse<Buffer>>) -> Unit
    ): Future<HttpResponse<Buffer>> {
        val requestInfo = RequestInfo(method, uri, headers)
        // Held as a function so the throttler can defer it; the request and its timeout are only
        // created when a permit is free, so time spent queued does not count towards the timeout.
        val sendAndCheck = {
            val request = webClient
                .request(method, uri.address.port, uri.address.hostString, uri.requestUri.toString())
                .ssl(uri.ssl)
                .timeout(timeout.toMillis())
            headers.forEach { request.putHeader(it.name, it.value) }
            val promise = Promise.promise<HttpResponse<Buffer>>()
            send(requestInfo, request, promise)
            promise.future().transform { ar ->
                if (ar.failed()) {
                    val cause = ar.cause()
                    logger.debug { "$requestInfo failed: $cause" }
                    // A timeout is passed on unwrapped so callers can tell it apart; any other
                    // failure is wrapped with the redacted request description.
                    if (cause is TimeoutException) Future.failedFuture(cause)
                    else Future.failedFuture(Exception("$requestInfo failed: ${cause.message}", cause))
                } else {
                    val response = ar.result()
                    // Logged before the status check, so unexpected statuses are logged too.
                    logResponse(requestInfo, response, logDetail)
                    // An empty successfulStatusCodes fails every response; the failure keeps the
                    // response so callers can still read it.
                    if (response.statusCode() in successfulStatusCodes) Future.succeededFuture(response)
                    else Future.failedFuture(UnexpectedStatusCodeException(response,
                        "$requestInfo answered ${response.prettify()}; expected ${format(successfulStatusCodes)}"))
                }
            }
        }
        // The request's description names the task in the throttler's trace logs.
        return throttler?.execute(requestInfo.toString(), sendAndCheck) ?: sendAndCheck()
    }

    override fun close() {
        webClient.close()
    }
}

/**
 * The status line is always logged at debug; headers and body only when logDetail asks for them.
 */
private fun logResponse(requestInfo: HttpClient.RequestInfo, response: HttpResponse<Buffer>, logDetail: Set<LogDetail>) {
    logger.debug { "$requestInfo answered ${response.prettify()}" }
    if (logDetail.contains(LogDetail.RESPONSE_HEADERS)) {
        logger.debug { "$requestInfo answered with ${headersRepr(response.headers().map { Header(it.key, it.value) })}" }
    }
    if (logDetail.contains(LogDetail.RESPONSE_BODY)) {
        logger.debug { "$requestInfo answered with ${bodyRepr(response.bodyAsString())}" }
    }
}

/**
 * Sends a request with no body.
 */
internal fun sendEmpty(
    requestInfo: HttpClient.RequestInfo,
    request: HttpRequest<Buffer>,
    promise: Promise<HttpResponse<Buffer>>,
    logDetail: Set<LogDetail>
) {
    logRequestHeaders(requestInfo, logDetail)
    // Passing null rather than an empty string logs this as "no body", not "empty body".
    logRequestBody(requestInfo, { null }, logDetail)

    request.send(promise)
}

/**
 * Creates the appropriate multimap for sending the request and then sends it.
 *
 * @param requestInfo The request that is to be sent.
 * @param request The request to send.
 * @param promise The promise to complete with the response.
 * @param body The body to send with the request.
 */
internal fun sendForm(
    requestInfo: HttpClient.RequestInfo,
    request: HttpRequest<Buffer>,
    promise: Promise<HttpResponse<Buffer>>,
    body: Iterable<FormEntry>,
    logDetail: Set<LogDetail>
) {
    // add keeps every entry, so repeated form names are all sent.
    val formMap = MultiMap.caseInsensitiveMultiMap()

    logRequestHeaders(requestInfo, logDetail)
    // The body string is only built when REQUEST_BODY is asked for; each form entry takes one
    // line.
    logRequestBody(requestInfo, { body.joinToString("\n") }, logDetail)
    body.forEach { formMap.add(it.name, it.value) }
    request.sendForm(formMap, promise)
}

/**
 * Sends the request with a json object.
 *
 * @param requestInfo The request that is to be sent.
 * @param request The request to send.
 * @param promise The promise to complete with the response.
 * @param body The body to send with the request.
 */
internal fun sendJsonObject(
    requestInfo: HttpClient.RequestInfo,
    request: HttpRequest<Buffer>,
    promise: Promise<HttpResponse<Buffer>>,
    body: JsonObject,
    logDetail: Set<LogDetail>
) {
    logRequestHeaders(requestInfo, logDetail)
    // Deferred so the JSON is only serialized when the body is logged.
    logRequestBody(requestInfo, { body.toString() }, logDetail)
    request.sendJsonObject(body, promise)
}

/**
 * Sends the request with a buffer.
 *
 * @param requestInfo The request that is to be sent.
 * @param request The request to send.
 * @param promise The promise to complete with the response.
 * @param body The body to send with the request.
 */
internal fun sendBuffer(
    requestInfo: HttpClient.RequestInfo,
    request: HttpRequest<Buffer>,
    promise: Promise<HttpResponse<Buffer>>,
    body: Buffer,
    logDetail: Set<LogDetail>
) {
    logRequestHeaders(requestInfo, logDetail)
    logRequestBody(requestInfo, { body.toString() }, logDetail)
    request.sendBuffer(body, promise)
}

private fun logRequestHeaders(requestInfo: HttpClient.RequestInfo, logDetail: Set<LogDetail>) {
    if (logDetail.contains(LogDetail.REQUEST_HEADERS)) {
        logger.debug { "$requestInfo requested with ${headersRepr(requestInfo.headers)}" }
    }
}

/**
 * For example "HTTP 404 Not Found".
 */
fun <T> HttpResponse<T>.prettify(): String {
    return "HTTP ${statusCode()} ${statusMessage()}"
}

/**
 * The body comes from a function so that building its string costs nothing unless REQUEST_BODY is
 * set.
 */
private fun logRequestBody(
    requestInfo: HttpClient.RequestInfo,
    makeBodyString: () -> String?,
    logDetail: Set<LogDetail>
) {
    if (logDetail.contains(LogDetail.REQUEST_BODY)) {
        logger.debug { "$requestInfo requested with ${bodyRepr(makeBodyString())}" }
    }
}

/**
 * Keeps a missing body (null) apart from one of zero length ("").
 */
internal fun bodyRepr(bodyString: String?): String {
    return when {
        bodyString == null -> "no body"
        bodyString.isEmpty() -> "empty body"
        else -> "body:\n$bodyString"
    }
}

internal fun headersRepr(headers: Iterable<Header>): String {
    // Iterable has no size, so emptiness is tested with the iterator.
    return if (headers.iterator().hasNext())
        "headers:\n" + headers.joinToString("\n")
    else
        "no headers"
}

/**
 * Formats one status code or a group of them into a string suitable for log output.
 */
internal fun format(statusCodes: Set<Int>): String {
    // For example {200} gives "200", {200, 204} gives "one of (200, 204)", and an empty set gives
    // "one of ()".
    return if (statusCodes.size == 1) {
        "${statusCodes.first()}"
    } else {
        "one of (${statusCodes.joinToString()})"
    }
}
