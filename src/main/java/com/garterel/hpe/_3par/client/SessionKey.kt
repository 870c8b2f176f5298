package com.garterel.hpe._3par.client

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.hpe._3par.extensions.time
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import org.apache.http.HttpResponse
import org.apache.http.client.methods.HttpDelete
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.StringEntity
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient
import java.util.Date
import java.util.concurrent.ExecutionException

/**
 * Helper for requesting a SessionKey from the 3PAR system
 *
 * @param baseUrl The base URL to request the session key, including the protocol/host/port.
 * @param connectionInfo ConnectionInfo Object that holds the host, port, username, and password
 */
class SessionKey(private val baseUrl : String, connectionInfo: ConnectionInfo, private val keyDurationInSeconds : Int = 170) {

    /**
     * A single shared instance, so Client can recognise it by equality and stop trying further SSL
     * protocols.
     */
    val BAD_HOST_EXCEPTION = ExUnoException("Host not found: ${connectionInfo.get("host")}.")
    private val MILLISECONDS_PER_SECOND = 1000

    private val username : String = connectionInfo.get("username")
    private val password : String = connectionInfo.get("password")

    /**
     * Maps the exception-class prefix of an ExecutionException message to a user-facing exception.
     */
    private val prefixToException = mapOf("java.net.ConnectException" to BAD_PORT_EXCEPTION,
                            "java.net.UnknownHostException" to BAD_HOST_EXCEPTION)

    /**
     * Empty means no key: isValid is false and getKey fetches one.
     */
    private var sessionKey : String = ""
    /**
     * Set to construction time, so a new object is never valid before a key is fetched.
     */
    private var expirationDate : Date = Date()

    /**
     * Must be set before getKey or delete, or they throw UninitializedPropertyAccessException.
     */
    lateinit var client : CloseableHttpAsyncClient

    /**
     * Checks if the local session key has a length greater than zero and an expiration date later than the current date/time
     * */
    fun isValid() : Boolean {
        return sessionKey.isNotEmpty() && expirationDate.after(Date())
    }

    /**
     * Thread Safe access to the local session key, if the key has expired then it will be deleted and we will instead request a new one
     *
     * @return session key
     * */
    @Synchronized
    fun getKey(): String {
        if (isValid()) {
            return sessionKey
        }

        // An expired key is deleted on the server before a replacement is requested.
        if (sessionKey != "") {
            delete();
        }

        sessionKey = generateKey();
        // The expiry is counted from after the key arrives, so it errs toward expiring early.
        expirationDate = getExpirationDate()

        return sessionKey;
    }

    /**
     * Sets expiration to the given duration (170 seconds default) after the current date/time.
     */
    private fun getExpirationDate(): Date {
        // For example, 170 seconds adds 170000 ms. The product is an Int, so durations above
        // 2147483 seconds overflow.
        return Date(Date().time + keyDurationInSeconds * MILLISECONDS_PER_SECOND)
    }

    /**
     * Request a session key from the 3PAR system
     *
     * @throws ExUnoException if the response is invalid, or credentials are invalid
     * */
    private fun generateKey() : String {
        val credentialsUrl = "${baseUrl}v1/credentials/"

        val request = HttpPost(credentialsUrl)
        val credentials = JsonObject()
        credentials.addProperty("user", username)
        credentials.addProperty("password", password)
        request.entity = StringEntity(credentials.toString())
        request.addHeader("Content-Type", "application/json")

        try {
            val response = time("Making POST request at: [$credentialsUrl]") { client.execute(request, null).get() }

            // A response without "key" is treated as bad credentials.
            return response.toJson()["key"]?.asString ?: throw BAD_USERNAME_OR_PASSWORD_EXCEPTION
        }
        catch (e : ExecutionException) {
            // For example, a message starting "java.net.UnknownHostException" throws
            // BAD_HOST_EXCEPTION; unmatched messages are rethrown with their own text.
            prefixToException.forEach { prefix, exception ->
                if (e.message?.startsWith(prefix) == true) throw exception
            }
            throw ExUnoException(e.message ?: "Unknown error retrieving session key.")
        }
        catch (e : JsonSyntaxException) {
            throw ExUnoException("Invalid JSON syntax")
        }
    }

    /**
     * Delete the current session key, this also expires it.
     * @return boolean - true if the request was successful, false otherwise.
     * */
    @Synchronized
    fun delete() : Boolean {
        val sessionKeyUrl = "${baseUrl}v1/credentials/$sessionKey"
        // Cleared before the request, so the local key is gone even if the DELETE fails or the
        // client is closed.
        sessionKey = ""

        if (!client.isRunning) {
            ExUnoLogger.warn("Attempted to make DELETE request with a closed client")
            return false
        }

        val request = HttpDelete(sessionKeyUrl)
        var response : HttpResponse? = null

        try {
            response = client.execute(request, null).get()
            val statusLine = response.statusLine

            // Only status 200 counts as deleted.
            if (statusLine.statusCode == 200) return true
            ExUnoLogger.warn("Unable to delete session key: Invalid session key")
        } catch (e: ExecutionException) {
            ExUnoLogger.warn("Hostname is unknown")
        }

        return false
    }
}
