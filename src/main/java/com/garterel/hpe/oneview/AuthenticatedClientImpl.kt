package com.garterel.hpe.oneview

import com.garterel.pendant.JsonObject
import com.garterel.vertxuno.QueryParam
import com.garterel.vertxuno.RequestUri
import com.vmware.kotluno.logSuppressedException
import com.vmware.reprlib.Repr
import io.vertx.core.Future
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

internal class AuthenticatedClientImpl(
        private val statelessClient: StatelessClient,
        private val sessionId: String
) : AuthenticatedClient {

    override fun getJsonObject(path: List<String>, params: Iterable<QueryParam>): Future<JsonObject> {
        // The path is relative to ROOT, so the segments ["a", "b"] are sent below rest as
        // rest/a/b.
        return statelessClient.get(RequestUri(ApiPathLists.ROOT + path, params), sessionId)
    }

    override fun getJsonObject(requestUri: RequestUri): Future<JsonObject> {
        // Used for URIs returned by the server, which already hold the full path, so ROOT is not
        // prepended here.
        return statelessClient.get(requestUri, sessionId)
    }

    /**
     * Sends a GET request to the given [path] and [params], then follows paginated responses until all members have been
     * accumulated.
     *
     * @param path          A list of URL path segments for the request to be sent to
     * @param params        Query parameters to be included in the request to the initial URL
     *
     * @return a [Future] that resolves to a list of JSON objects from a paginated OneView API endpoint, or to the
     *         partial list of JSON objects if a pagination request fails
     */
    override fun getPaginatedMembers(path: List<String>, params: Iterable<QueryParam>): Future<List<JsonObject>> {
        // The first page is not covered by the otherwise below, so its failure fails the returned
        // future.
        return getMembersAndFollowPagination(getJsonObject(path, params), emptyList())
    }

    /**
     * Takes a [Future] that resolves to a [JsonObject] from a paginated OneView API endpoint, parses members from it,
     * joins them with [currentMembers], and follows any next-page URL to fetch more pages.
     *
     * @param future          a [Future] that resolves to an OneView page response
     * @param currentMembers  members collected from the previous pages
     *
     * @return a [Future] that resolves to a list of JSON objects from a paginated OneView API endpoint, or to the
     *         partial list of JSON objects if a pagination request fails
     */
    private fun getMembersAndFollowPagination(
            future: Future<JsonObject>,
            currentMembers: List<JsonObject>
    ): Future<List<JsonObject>> {
        return future
                .compose { root ->
                    logger.debug { "Parsing members from current response to add to ${Repr.repr(currentMembers, "existing member")}" }
                    val newMembers = parseMembers(root)
                    logger.debug { "Parsed ${Repr.repr(newMembers, "new member")} from current response" }
                    // Members keep page order, with earlier pages first.
                    val currentAndNewMembers = currentMembers + newMembers

                    logger.debug("Attempting to get link to navigate to next page")
                    // A missing, null or unparsable nextPageUri all end the pagination.
                    val nextPageUri = parseNextPageUri(root)
                    if (nextPageUri == null) {
                        logger.debug("No more pages can be requested; returning existing members")
                        Future.succeededFuture(currentAndNewMembers)
                    } else {
                        logger.debug { "Making request to next page ${Repr.repr(nextPageUri)}" }
                        // Each follow-up page is recovered at its own level. A failure at page N
                        // resolves to the members of pages 1 to N-1, and the outer levels then see
                        // success.
                        getMembersAndFollowPagination(
                                future = statelessClient.get(RequestUri(nextPageUri), sessionId),
                                currentMembers = currentAndNewMembers
                        ).otherwise { e ->
                            logSuppressedException(e) {
                                "Paginated request failed; returning ${Repr.repr(currentAndNewMembers, "previously-collected member")}"
                            }
                            currentAndNewMembers
                        }
                    }
                }
    }
}
