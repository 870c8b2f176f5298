/*
 * Holds the shared exception instances that Client.testSSLProtocol matches by equality, and a
 * helper that parses a response body into a JsonObject.
 */
package com.garterel.hpe._3par.client

import com.garterel.exuno.common.ExUnoException
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.BufferedReader
import java.io.InputStreamReader
import org.apache.http.HttpResponse

val BAD_USERNAME_OR_PASSWORD_EXCEPTION: ExUnoException = ExUnoException("Invalid username or password.")

val BAD_PORT_EXCEPTION = ExUnoException("Unable to connect on this Host and Port.")

fun HttpResponse.toJson(): JsonObject {
    val entity = this.getEntity()
    val reader = BufferedReader(InputStreamReader(entity.content))
    // An empty body makes Gson return null, which becomes an empty JsonObject.
    return GSON.fromJson(reader, JsonObject::class.java) ?: JsonObject()
}

private val GSON = Gson()
