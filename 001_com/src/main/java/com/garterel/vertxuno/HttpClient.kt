package com.garterel.vertxuno

import io.vertx.core.MultiMap
import io.vertx.core.Promise
import io.vertx.core.buffer.Buffer
import io.vertx.core.json.JsonObject
import io.vertx.ext.web.client.HttpRequest
import io.vertx.ext.web.client.HttpResponse
import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}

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
    val formMap = MultiMap.caseInsensitiveMultiMap()

    logRequestHeaders(requestInfo, logDetail)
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

fun <T> HttpResponse<T>.prettify(): String {
    return "HTTP ${statusCode()} ${statusMessage()}"
}

private fun logRequestBody(
    requestInfo: HttpClient.RequestInfo,
    makeBodyString: () -> String?,
    logDetail: Set<LogDetail>
) {
    if (logDetail.contains(LogDetail.REQUEST_BODY)) {
        logger.debug { "$requestInfo requested with ${bodyRepr(makeBodyString())}" }
    }
}

internal fun bodyRepr(bodyString: String?): String {
    return when {
        bodyString == null -> "no body"
        bodyString.isEmpty() -> "empty body"
        else -> "body:\n$bodyString"
    }
}

internal fun headersRepr(headers: Iterable<Header>): String {
    return if (headers.iterator().hasNext())
        "headers:\n" + headers.joinToString("\n")
    else
        "no headers"
}

/**
 * Formats one status code or a group of them into a string suitable for log output.
 */
internal fun format(statusCodes: Set<Int>): String {
    return if (statusCodes.size == 1) {
        "${statusCodes.first()}"
    } else {
        "one of (${statusCodes.joinToString()})"
    }
}
