package com.garterel.vertxuno

import uy.klutter.core.uri.UrlEncoding

private const val REDACTED_VALUE = "REDACTED"

/**
 * Very simple query string encoding; doesn't handle arrays or anything like that.
 */
internal fun encodeQuery(queryParams: Iterable<QueryParam>?, redact: Boolean) = queryParams?.joinToString(
    separator = "&",
    transform = { (key, value, redactValue) ->
        UrlEncoding.encodeQueryNameOrValueNoParen(key) + '=' +
            UrlEncoding.encodeQueryNameOrValue(if (redact && redactValue) REDACTED_VALUE else value)
    }
)
