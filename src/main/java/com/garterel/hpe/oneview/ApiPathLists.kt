package com.garterel.hpe.oneview

/**
 * Path segments of the OneView API endpoints.
 */
internal object ApiPathLists {
    /** Every API path starts with `/rest`. */
    val ROOT: List<String> = listOf("rest")

    /** Login sessions: POST to log in, DELETE to log out. */
    val LOGIN: List<String> = ROOT + "login-sessions"
}
