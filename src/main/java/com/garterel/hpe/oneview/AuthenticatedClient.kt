package com.garterel.hpe.oneview

import com.garterel.exuno.common.ExUnoException
import com.garterel.pendant.JsonObject
import com.garterel.vertxuno.QueryParam
import com.garterel.vertxuno.RequestUri
import io.vertx.core.Future

/**
 * A OneView client that is logged in: every request carries the session's ID.
 */
interface AuthenticatedClient {

    /** Sends a GET request to the API [path] (below `/rest`) with [params] and parses the response body. */
    fun getJsonObject(path: List<String>, params: Iterable<QueryParam> = emptyList()): Future<JsonObject>

    /** Sends a GET request to [requestUri], a full request URI such as a task's, and parses the response body. */
    fun getJsonObject(requestUri: RequestUri): Future<JsonObject>

    /** Sends a GET request to the API [path] with [params] and gathers the members of every page. */
    fun getPaginatedMembers(path: List<String>, params: Iterable<QueryParam> = emptyList()): Future<List<JsonObject>>

    /** Thrown when a response that should hold a JSON object has no body. */
    class EmptyResponseBodyException : ExUnoException("Response body was empty")
}
