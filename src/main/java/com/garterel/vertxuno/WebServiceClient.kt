/*
 * Sends HTTP requests to one fixed host and port. Each relative request URI is turned into an
 * absolute one and passed to the wrapped HttpClient. The four request overloads differ only in
 * body type: none, raw buffer, form entries or JSON. Apart from the URI, each passes its arguments
 * on unchanged. An ownership flag decides whether close also closes the wrapped client.
 */
package com.garterel.vertxuno

import io.vertx.core.Future
import io.vertx.core.Vertx
import io.vertx.core.buffer.Buffer
import io.vertx.core.http.HttpMethod
import io.vertx.core.json.JsonObject
import io.vertx.ext.web.client.HttpResponse
import java.io.Closeable
import java.net.InetSocketAddress
import java.time.Duration

/**
 * A thin wrapper around [HttpClient] that provides a web-service-specific subset of its functionality.
 *
 * The wrapped client is closed on [close] only if this class created it.
 */
class WebServiceClient(
        private val httpClient: HttpClient,
        private val address: InetSocketAddress,
        private val ssl: Boolean = true
) : Closeable {
    
    /**
     * Starts true when the primary constructor is used. Only the secondary constructor clears it,
     * and its body runs after the primary initialisation, so the false value is not overwritten.
     */
    private var httpClientProvided = true

    /**
     * Builds a private HttpClient. The verification policy from tlsConfig goes to that client, and
     * its tlsRequested flag becomes the ssl setting used in every AbsoluteUri.
     */
    constructor(vertx: Vertx,
                address: InetSocketAddress,
                timeout: Duration = Defaults.TIMEOUT,
                maxConcurrentRequests: Int? = null,
                tlsConfig: TlsConfig = Defaults.TLS_CONFIG) : this(
            HttpClient(vertx, timeout, maxConcurrentRequests, tlsConfig.verificationPolicy),
            address,
            tlsConfig.tlsRequested) {
        httpClientProvided = false
    }
    
    /**
     * Builds the target from the fixed address, the given requestUri and ssl, and returns the
     * HttpClient's future directly.
     */
    fun request(
        method: HttpMethod,
        requestUri: RequestUri,
        headers: Iterable<Header> = emptyList(),
        successfulStatusCodes: Set<Int> = Defaults.SUCCESSFUL_STATUS_CODES,
        logDetail: Set<LogDetail> = Defaults.LOG_DETAIL
    ): Future<HttpResponse<Buffer>> =
        httpClient.request(method, AbsoluteUri(address, requestUri, ssl = ssl), headers, successfulStatusCodes, logDetail)

    fun request(
        method: HttpMethod,
        requestUri: RequestUri,
        body: Buffer,
        headers: Iterable<Header> = emptyList(),
        successfulStatusCodes: Set<Int> = Defaults.SUCCESSFUL_STATUS_CODES,
        logDetail: Set<LogDetail> = Defaults.LOG_DETAIL
    ): Future<HttpResponse<Buffer>> =
        httpClient.request(method, AbsoluteUri(address, requestUri, ssl = ssl), body, headers, successfulStatusCodes, logDetail)

    fun request(
        method: HttpMethod,
        requestUri: RequestUri,
        body: Iterable<FormEntry>,
        headers: Iterable<Header> = emptyList(),
        successfulStatusCodes: Set<Int> = Defaults.SUCCESSFUL_STATUS_CODES,
        logDetail: Set<LogDetail> = Defaults.LOG_DETAIL
    ): Future<HttpResponse<Buffer>> =
        httpClient.request(method, AbsoluteUri(address, requestUri, ssl = ssl), body, headers, successfulStatusCodes, logDetail)

    fun request(
        method: HttpMethod,
        requestUri: RequestUri,
        body: JsonObject,
        headers: Iterable<Header> = emptyList(),
        successfulStatusCodes: Set<Int> = Defaults.SUCCESSFUL_STATUS_CODES,
        logDetail: Set<LogDetail> = Defaults.LOG_DETAIL
    ): Future<HttpResponse<Buffer>> =
        httpClient.request(method, AbsoluteUri(address, requestUri, ssl = ssl), body, headers, successfulStatusCodes, logDetail)

    override fun close() {
        // A client supplied by the caller is left open, since the caller still owns it.
        if(!httpClientProvided)
            httpClient.close()
    }

}
