package com.garterel.vertxuno

import uy.klutter.core.uri.ImmutableUri
import uy.klutter.core.uri.UriBuilder
import uy.klutter.core.uri.UrlEncoding

/**
 * A mini-builder class for making immutable URIs from full path strings, lists of paths, and optional query
 * parameters and fragments.
 *
 * @property encodedPath the encoded string path that is below the hostname.
 * @property queryParams The optional query parameters as list of param descriptions.
 * @property fragment The optional fragment of this URL.
 */
data class RequestUri(
        val encodedPath: String,
        val queryParams: Iterable<QueryParam>? = null,
        val fragment: String? = null
) {
    /**
     * Constructs a RequestUri that will encode the given [decodedPath] list of path segments into a proper encoded path
     */
    constructor(
            decodedPath: List<String>,
            queryParams: Iterable<QueryParam>? = null,
            fragment: String? = null
    )
            : this(
            encodedPath = UrlEncoding.encodePathStringFromSegments(decodedPath),
            queryParams = queryParams,
            fragment = fragment
    )

    /**
     * A helper function that creates an ImmutableUri object that can generate a string from this RequestUri instance using toString()
     * @param redact whether the resulting URI should include query parameter values or not
     */
    internal fun toImmutableUri(redact: Boolean = false): ImmutableUri =
            UriBuilder(
                    encodedPath = encodedPath,
                    encodedQuery = encodeQuery(queryParams, redact)
            ).decodedFragment(fragment)

    /**
     * Renders this RequestUri as a string.
     * @param redact whether the resulting URI should include query parameter values or not
     */
    fun toString(redact: Boolean): String = toImmutableUri(redact).toString()

    /**
     * Renders this RequestUri as a string without redaction.
     */
    override fun toString(): String = toString(false)
}
