package com.garterel.vertxuno

/**
 * Determines what details to include during HTTP Client logging.
 */
enum class LogDetail {
    /**
     * The request body will be included with the Outgoing requests.
     */
    REQUEST_BODY,

    /**
     * The response body will be included with the request spans.
     */
    RESPONSE_BODY,

    /**
     * The request headers will be included with the Outgoing requests.
     */
    REQUEST_HEADERS,

    /**
     * The response headers will be included with the request spans.
     */
    RESPONSE_HEADERS,
}
