/*
 * Runs a connection test inside its own Session: withAuthenticatedClient supplies a logged-in
 * client, the version endpoint is queried, and the outcome is combined with a login result into
 * one ExUnoTestConnectionResult. A failed version query becomes a failed API_ACCESSIBLE test
 * result rather than a thrown error. The login success entry is added only after the authenticated
 * block completes.
 */
package com.garterel.hpe.oneview

import com.garterel.exuno.result.ExUnoTestConnectionResult
import com.garterel.exuno.result.ITestConnectionResult
import com.garterel.exuno.result.ITestResult
import com.garterel.hpe.oneview.definitions.ErrorDefinitions
import com.garterel.pendant.JsonException
import com.garterel.pendant.JsonObject
import com.garterel.vertxuno.Session
import com.garterel.vertxuno.then
import com.vmware.kotluno.logSuppressedException
import com.vmware.reprlib.Repr
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

internal fun testConnection(connectionInfo: TypedConnectionInfo): ITestConnectionResult {
    // use closes the Session once run returns, including when it throws.
    val testResults = Session().use {
        it.run { vertx ->
            withAuthenticatedClient(connectionInfo, vertx) {
                it.getJsonObject(listOf("version")).then { root: JsonObject ->
                    val (minApiVersion, currentApiVersion) = try {
                        // Both fields must read as integers; a JsonException is rewrapped with a
                        // message naming the JSON parse failure.
                        root.dig("minimumVersion").asInteger() to root.dig("currentVersion").asInteger()
                    } catch (e: JsonException) {
                        throw Exception("Error parsing JSON response: ${e.message}", e)
                    }

                    val message = "Connected to OneView with current API version $currentApiVersion and minimum " +
                            "supported API version $minApiVersion. This VMware monitoring product connects using OneView API version 600."
                    logger.info(message)
                    // The cast gives both branches the same ITestResult type, so the result can
                    // sit in the list built below.
                    ErrorDefinitions.API_ACCESSIBLE.toTestResult(true, message) as ITestResult
                }.otherwise {
                    val message = "OneView API version query failed"

                    logSuppressedException(message, it)
                    ErrorDefinitions.API_ACCESSIBLE.toTestResult(false, "$message: ${it.message}") as ITestResult
                }
            }.then {
                // The login result comes first and the version result second; for example, a
                // reachable server gives [login passed, API accessible passed].
                listOf(
                    ErrorDefinitions.LOGIN.toTestResult(true, "Successfully logged in as user ${Repr.repr(connectionInfo.username)}"),
                    it
                )
            }
        }
    }

    return ExUnoTestConnectionResult(testResults)
}
