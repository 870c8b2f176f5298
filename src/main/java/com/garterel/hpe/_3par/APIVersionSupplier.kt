package com.garterel.hpe._3par

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.hpe._3par.client.IClient
import com.google.gson.JsonObject

class APIVersionSupplier {

    companion object {
        private val MINIMUM_SUPPORTED_API_VERSION = APIVersion(1, 5, 0)
        private val MAXIMUM_SUPPORTED_API_VERSION = APIVersion(1, 6, 0)

        private const val MAJOR_KEY = "major"
        private const val MINOR_KEY = "minor"
        private const val REVISION_KEY = "revision"

        fun getAPIVersion(client: IClient): APIVersion? {
            return try {
                // The response must hold integer "major", "minor" and "revision" fields; a missing
                // or non-numeric field throws here and yields null.
                val versionResponse: JsonObject = client.makeGetRequest(endpoint = "")
                val major: Int = versionResponse[MAJOR_KEY].asInt
                val minor: Int = versionResponse[MINOR_KEY].asInt
                val revision: Int = versionResponse[REVISION_KEY].asInt
                APIVersion(major, minor, revision)
            } catch (e: Exception) {
                ExUnoLogger.error("Could not parse API version from WSAPI response.")
                null
            }
        }

        /**
         * Both unsupported and untested versions return false, but only the low side logs an
         * error. Revision is ignored, so 1.6.9 passes and 1.7.0 does not.
         */
        fun checkSupportedAPIVersion(apiVersion: APIVersion): Boolean {
            return when {
                isBelowMinSupportedAPIVersion(apiVersion) -> {
                    ExUnoLogger.error("Collecting data against an unsupported API version: [$apiVersion]")
                    false
                }
                isAboveMaxSupportedAPIVersion(apiVersion) -> {
                    ExUnoLogger.warn("Data collection on WSAPI version [$apiVersion] is untested.")
                    false
                }
                else -> true
            }
        }

        private fun isBelowMinSupportedAPIVersion(apiVersion: APIVersion): Boolean {
            // Only major and minor are compared, so with a 1.5.0 minimum, 1.4.9 fails and any
            // 1.5.x passes.
            return if (apiVersion.major < MINIMUM_SUPPORTED_API_VERSION.major) {
                true
            } else apiVersion.major == MINIMUM_SUPPORTED_API_VERSION.major && apiVersion.minor < MINIMUM_SUPPORTED_API_VERSION.minor
        }

        /**
         * Returns true when the major version is greater than the major version of the max supported API version,
         *      or the major versions match and the minor version is greater than the minor version of the max
         *      supported API version. This accounts for comparing versions like 1.10 against the supported API
         *      version of 1.6.
         */
        private fun isAboveMaxSupportedAPIVersion(apiVersion: APIVersion): Boolean {
            return if (apiVersion.major > MAXIMUM_SUPPORTED_API_VERSION.major) {
                true
            } else apiVersion.major == MAXIMUM_SUPPORTED_API_VERSION.major && apiVersion.minor > MAXIMUM_SUPPORTED_API_VERSION.minor
        }
    }
}
