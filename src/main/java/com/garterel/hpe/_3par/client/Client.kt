/*
 * Builds an Apache async HTTP client for a host's /api/ root and sends GET requests that carry a
 * session key header. open() either starts a plain HTTP client or tries SSL protocols in
 * ProtocolListBuilder order until one yields a valid session key, and the chosen client is shared
 * with sessionKey. Requests need open() first, and close() deletes the key and closes the client.
 */
package com.garterel.hpe._3par.client

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.hpe._3par.extensions.time
import com.google.gson.JsonObject
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import org.apache.http.HttpResponse
import org.apache.http.client.config.RequestConfig
import org.apache.http.client.methods.HttpGet
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient
import org.apache.http.impl.nio.client.HttpAsyncClientBuilder

class Client(connectionInfo: ConnectionInfo) : IClient {

    private val sslConfig = connectionInfo.get("ssl_config")
    /**
     * Only the exact values "No Verify" and "Verify" select https; any other value, or none, gives
     * http.
     */
    private val protocol = if(sslConfig == "No Verify" || sslConfig == "Verify") "https" else "http"

    private val port = connectionInfo.get("port") ?: if(sslConfig == "No Verify" || sslConfig == "Verify") "8080" else "8008"
    val baseUrl = "$protocol://${connectionInfo.get("host")}:$port/api/"
    private val sessionKey = SessionKey(baseUrl, connectionInfo)
    /**
     * Seconds become milliseconds: "30" gives 30000 for all three timeouts set in
     * createHttpAsyncClient.
     */
    private val connectionTimeout: Int = connectionInfo.get("connection_timeout").toInt()*1000

    /**
     * The http path returns the client even when the key is invalid and leaves open() to check it;
     * the SSL path returns only a client whose key passed isValid(), or throws.
     */
    private fun startSession(protocol: String): CloseableHttpAsyncClient {
        if(protocol == "http") {
            val client = createHttpAsyncClient()
            client.start()
            sessionKey.client = client
            sessionKey.getKey()
            return client
        }

        return setUpSSL()
    }

    private var httpAsyncClient: CloseableHttpAsyncClient? = null

    override fun open() {
        this.httpAsyncClient = startSession(protocol)
        // Closing leaves httpAsyncClient set but not running, so isOpen() is false and later
        // requests throw.
        if (!sessionKey.isValid()) {
            this.httpAsyncClient?.close()
        }
    }

    override fun isOpen(): Boolean = httpAsyncClient?.isRunning ?: false

    override fun makeGetRequest(endpoint: String): JsonObject {
        val result: JsonObject = internalMakeGetRequest(endpoint)
        // Code "6" marks a rejected session key; after delete() the retry calls getKey() again in
        // prepareRequest, and its result is returned even if it holds "6" again.
        if (result.get("code")?.asString == "6") {
            ExUnoLogger.debug("Received invalid session key response")
            sessionKey.delete()
            return internalMakeGetRequest(endpoint)
        }
        return result
    }

    private fun internalMakeGetRequest(endpoint: String): JsonObject {
        if (!isOpen()) {
            throw ExUnoException("Attempted to make GET request with a closed client.")
        }
        try {
            return getResponse(endpoint).toJson()
        } catch (e: Exception) {
            throw ExUnoException("Unable to make GET request at endpoint: $endpoint.")
        }
    }

    private fun getResponse(endpoint: String): HttpResponse {
        val request = prepareRequest(endpoint)
        return time("Making GET request at: [${request.uri}]") {
            // Blocking on get() makes each request synchronous despite the async client.
            httpAsyncClient!!.execute(request, null).get()
        }
    }

    private val SESSION_KEY_HEADER = "X-HP3PAR-WSAPI-SessionKey"
    private fun prepareRequest(endpoint: String): HttpGet {
        val url = "$baseUrl$endpoint"
        val request = HttpGet(url)
        request.addHeader(SESSION_KEY_HEADER, sessionKey.getKey())
        return request
    }

    override fun close() {
        sessionKey.delete()
        httpAsyncClient?.close()
    }

    private fun setUpSSL(): CloseableHttpAsyncClient {
        val context: SSLContext = SSLContext.getDefault()
        val socket = context.socketFactory.createSocket() as SSLSocket
        val orderedProtocols = ProtocolListBuilder(socket).orderedProtocols
        socket.close()

        // The first protocol that yields a valid key returns from setUpSSL, and later ones are not
        // tried.
        orderedProtocols.forEach { protocol ->
            val httpAsyncClient = testSSLProtocol(protocol)
            if(httpAsyncClient != null) return httpAsyncClient
        }

        if(sslConfig == "Verify") throw ExUnoException("Unable to verify SSL certificate.")

        throw ExUnoException("Unable to create SSL connection on this Host and Port.")
    }

    private fun testSSLProtocol(sslProtocol: String): CloseableHttpAsyncClient? {
        val testHttpClient = createHttpAsyncClient(sslProtocol)
        testHttpClient.start()
        try {
            ExUnoLogger.debug("Attempting to use SSL Protocol: [$sslProtocol]")
            sessionKey.client = testHttpClient
            sessionKey.getKey()
            if(sessionKey.isValid()){
                return testHttpClient
            }
        } catch (e: Exception) {
            testHttpClient.close()
            // These shared instances mean bad credentials, port or host, which no protocol would
            // fix, so the search stops; any other failure moves on to the next protocol.
            if (e == BAD_USERNAME_OR_PASSWORD_EXCEPTION
                || e == BAD_PORT_EXCEPTION
                || e == sessionKey.BAD_HOST_EXCEPTION) {
                throw e
            }
            ExUnoLogger.debug("Unable to use ssl protocol: $sslProtocol")
        }
        return null
    }

    private fun createHttpAsyncClient(sslProtocol: String = ""): CloseableHttpAsyncClient {
        val builder = HttpAsyncClientBuilder.create()

        // Only "No Verify" builds an SSL context for sslProtocol; under "Verify" the argument is
        // unused and the builder keeps its default SSL setup.
        if(sslConfig == "No Verify"){
            builder.setSSLContext(trustAllSSLCertificates(sslProtocol))
            builder.setSSLHostnameVerifier(verifyAllHostnames()) // Don't verify the host name
        }

        val clientRequestConfig = RequestConfig.custom()
            .setConnectTimeout(connectionTimeout)
            .setConnectionRequestTimeout(connectionTimeout)
            .setSocketTimeout(connectionTimeout)

        builder.setDefaultRequestConfig(clientRequestConfig.build())

        return builder.build()
    }

    private fun trustAllSSLCertificates(sslProtocol: String): SSLContext {
        class TrustAllX509TrustManager : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {}
            override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {}
            override fun getAcceptedIssuers(): Array<X509Certificate>? = null
        }

        return SSLContext.getInstance(sslProtocol).apply {
            init(null, arrayOf<TrustManager>(TrustAllX509TrustManager()), null)
        }
    }

    private class verifyAllHostnames : HostnameVerifier {
        override fun verify(string: String, ssl: SSLSession): Boolean {
            return true
        }
    }
}
