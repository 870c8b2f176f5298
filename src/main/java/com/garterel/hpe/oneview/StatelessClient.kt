/*
 * Wraps one WebServiceClient, built from the connection info, to log in to OneView with a JSON
 * credential body, run GET requests and log out under a session ID, and close the HTTP client.
 * login has to complete first, because the session ID it returns is what get and logout send in
 * the Auth header. Every request carries the base headers, which pin API version 600. Login
 * failures are turned into LOGIN or CONNECTIVITY error definitions with the most specific message
 * the failure offers.
 */
package com.garterel.hpe.oneview

import com.garterel.hpe.oneview.definitions.ErrorDefinitions
import com.garterel.pendant.JsonException
import com.garterel.pendant.JsonObject
import com.garterel.vertxuno.Closeable
import com.garterel.vertxuno.Header
import com.garterel.vertxuno.HttpClient
import com.garterel.vertxuno.LogDetail
import com.garterel.vertxuno.RequestUri
import com.garterel.vertxuno.TlsVerificationPolicy
import com.garterel.vertxuno.WebServiceClient
import com.garterel.vertxuno.measureTime
import com.garterel.vertxuno.then
import com.vmware.kotluno.logSuppressedException
import java.util.concurrent.TimeoutException
import io.vertx.core.Future
import io.vertx.core.Vertx
import io.vertx.core.http.HttpMethod
import io.vertx.kotlin.core.json.jsonObjectOf
import java.net.InetSocketAddress
import javax.net.ssl.SSLHandshakeException
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Client that handles authentication in and out of OneView as well as direct uses of the stateless endpoints.
 *
 * Every authenticated method takes a session ID to be used for auth.
 */
internal class StatelessClient(vertx: Vertx, private val connectionInfo: TypedConnectionInfo) : Closeable {
    /**
     * Created once in init and shared by login, get and logout until close is called.
     */
    private val webServiceClient: WebServiceClient

    init {
        // createUnresolved skips the DNS lookup, so building the client does no name resolution.
        val address = InetSocketAddress.createUnresolved(connectionInfo.host, connectionInfo.port)

        webServiceClient = WebServiceClient(
            vertx = vertx,
            address = address,
            timeout = connectionInfo.requestTimeout,
            maxConcurrentRequests = connectionInfo.maxConcurrentRequests,
            tlsConfig = connectionInfo.tlsConfig )
    }

    /**
     * Only status 200 counts as success, and the body of that response is parsed into a
     * JsonObject.
     */
    fun get(requestUri: RequestUri, sessionId: String): Future<JsonObject> =
            webServiceClient.request(HttpMethod.GET, requestUri, makeAuthenticatedHeaders(sessionId), setOf(200)).map {
                parseJsonBody(it)
            }

    /**
     * Log into OneView, return a Future that will complete with the session ID as a String.
     */
    fun login(): Future<String> {
        logger.debug("Logging into OneView")
        // The domain is sent as authLoginDomain next to the credentials, and loginMsgAck is added
        // below only when the connection info asks for it.
        val jsonObj = jsonObjectOf(
                "userName" to connectionInfo.username,
                "password" to connectionInfo.password,
                "authLoginDomain" to connectionInfo.domain
        )

        if (connectionInfo.sendLoginMessageAcknowledgment) {
            logger.debug("Sending login message acknowledgment as requested in connection info")
            jsonObj.put("loginMsgAck", true)
        }

        val uri = RequestUri(ApiPathLists.LOGIN)

        // Login cannot use makeAuthenticatedHeaders because no session exists yet, so it adds a
        // JSON Content-Type to the base headers and logs request and response headers.
        return webServiceClient.request(HttpMethod.POST, uri, jsonObj, BASE_HEADERS + Header("Content-Type", "application/json"),
                        successfulStatusCodes = setOf(200), logDetail = setOf(LogDetail.REQUEST_HEADERS, LogDetail.RESPONSE_HEADERS)).measureTime("Login")
        .then {
            val root = parseJsonBody(it)
            // The session ID is the string under the sessionID key of the response body.
            root.dig("sessionID").asString()
        }.otherwise {
            // For a non-200 reply, the server's message and its recommendedActions are joined with
            // spaces; for example, message "Bad" with actions ["Retry","Check"] gives "Bad Retry
            // Check".
            if (it is HttpClient.UnexpectedStatusCodeException) {
                val response = it.response
                val root = parseJsonBody(response)

                val message: String? = try {
                    val errorMsg = root.dig("message").asString()
                    val recommendedActions = root.dig("recommendedActions").asJsonArray().joinToString(" ") { element -> element.asString() }
                    "$errorMsg $recommendedActions"

                } catch (e: JsonException) {
                    logSuppressedException("Error reading login error from server", e)
                    it.message
                }
                ErrorDefinitions.LOGIN.failExecution(message ?: "Login failed for unexpected reason")
            }

            // A timeout is reported as a CONNECTIVITY error rather than a LOGIN error.
            if (it is TimeoutException) {
                val message = "Experienced timeout while logging in"
                logSuppressedException(message, it)
                ErrorDefinitions.CONNECTIVITY.failExecution(message)
            }

            // Warn the user if their certificate doesn't appear to be in the TrustStore. They aren't necessarily doing
            // anything wrong, but this cert validation error is confusing.
            if (it is HttpClient.Exception && it.cause is SSLHandshakeException && connectionInfo.tlsConfig.verificationPolicy is TlsVerificationPolicy.Fips140) {
                val message = "${it.message} Check that a certificate that validates the host's certificate is present in the TrustStore."
                logSuppressedException(message, it)
                ErrorDefinitions.LOGIN.failExecution(message)
            }

            // Any failure not matched above is reported as a LOGIN error carrying the exception's
            // message.
            logSuppressedException("Error logging in", it)
            ErrorDefinitions.LOGIN.failExecution(it.message ?: "Login failed for unexpected reason")
        }
    }

    /**
     * Calling this is optional. [close] will close the inner client regardless of the session ID's status.
     */
    fun logout(sessionId: String): Future<Unit> {
        logger.debug("Logging out of OneView")

        // Logout sends DELETE to the same path used for login, expects 204, and drops the response
        // value through mapEmpty.
        val uri = RequestUri(ApiPathLists.LOGIN)

        return webServiceClient.request(HttpMethod.DELETE, uri, makeAuthenticatedHeaders(sessionId), setOf(204)).measureTime("Logout").mapEmpty()
    }

    override fun close() {
        logger.debug("Closing OneView stateless client")
        logger.debug("Closing inner Vertxuno WebServiceClient")
        webServiceClient.close()
    }

    private fun makeAuthenticatedHeaders(sessionId: String): Iterable<Header> {
        // Appends the session ID as the Auth header after the base headers, so both GET and logout
        // send the same language and version headers.
        return BASE_HEADERS + Header("Auth", sessionId, true)
    }

    companion object {
        private val BASE_HEADERS = listOf(
            Header("Accept-Language", "en-US"),
            // Version 600 is the only API version supported by this product.
            Header("X-Api-Version", "600")
        )
    }
}
