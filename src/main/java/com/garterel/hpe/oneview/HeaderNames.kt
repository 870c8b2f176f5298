package com.garterel.hpe.oneview

/**
 * HTTP Header names.
 *
 * HPE OneView makes use of a few custom HTTP headers. This object is used to centralize storage of the header names.
 */
object HeaderNames {
	/** Header name for passing the user's auth token */
	internal const val AUTH = "Auth"

	/**
	 * When using auth header [AUTH], OneView requires also passing the configuration API version
	 */
	internal const val API_VERSION = "X-Api-Version"
}
