/*
 * Checks whether a 3PAR WSAPI endpoint can be reached and used. It opens a client and records a
 * critical result for whether the system endpoint returns an id. It then records an optional
 * result for whether the WSAPI version can be parsed and is supported, and closes the client
 * afterwards. If open fails with an ExUnoException, only a failed connect result with a reworded
 * message is returned.
 */
package com.garterel.hpe._3par

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.ITestConnectionResultDefinition
import com.garterel.exuno.definition.TestConnectionResultDefinition
import com.garterel.exuno.definition.TestResultDefinition
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ExUnoTestConnectionResult
import com.garterel.exuno.result.ExUnoTestResult
import com.garterel.exuno.result.ITestConnectionResult
import com.garterel.hpe._3par.client.Client
import com.garterel.hpe._3par.client.IClient

class Hpe_3parTester {
    companion object {
        /**
         * These type and label pairs must match the entries declared in
         * getTestConnectionResultDefinition.
         */
        private const val API_VERSION_TEST_TYPE = "found_supported_api_version"
        private const val API_VERSION_TEST_LABEL = "Found supported API version"
        private const val CONNECT_TEST_TYPE = "can_connect_to_3par_rest"
        private const val CONNECT_TEST_LABEL = "Can connect to HPE 3PAR REST API"

        /**
         * The client parameter defaults to a real Client, so callers can supply another IClient.
         * Only ExUnoException from open is caught, and e.message!! throws if that exception
         * carries no message.
         */
        fun testConnection(connectionInfo: ConnectionInfo, client: IClient = Client(connectionInfo)): ITestConnectionResult {
            val testConnectionResult = ExUnoTestConnectionResult()
            try {
                client.open()
            } catch (e: ExUnoException) {
                // A failed open yields this single critical result; no API version result is added
                // and close is not called.
                testConnectionResult.addCriticalResult(ExUnoTestResult(CONNECT_TEST_TYPE, CONNECT_TEST_LABEL, false, customizeErrorMessage(e.message!!)))
                return testConnectionResult
            }

            // If testSystemResponse throws, the finally still closes the client, but no API
            // version result is recorded.
            try {
                testConnectionResult.addCriticalResult(testSystemResponse(client))
                testConnectionResult.addOptionalResult(testAPIVersion(client))
            } finally {
                client.close()
            }
            return testConnectionResult
        }

        /**
         * The connect test passes exactly when the system response contains an "id" key; any other
         * content is ignored.
         */
        private fun testSystemResponse(client: IClient): ExUnoTestResult {
            val systemResponse = client.makeGetRequest(SYSTEM_ENDPOINT)

            return if (!systemResponse.has("id")) {
                ExUnoTestResult(CONNECT_TEST_TYPE, CONNECT_TEST_LABEL, false, "Failed to receive Array ID from WSAPI.")
            } else {
                ExUnoTestResult(CONNECT_TEST_TYPE, CONNECT_TEST_LABEL, true)
            }
        }

        /**
         * There are three outcomes: passed when the version parses and is supported, failed as
         * unsupported, or failed when parsing returned null.
         */
        private fun testAPIVersion(client: IClient): ExUnoTestResult {
            val apiVersion = APIVersionSupplier.getAPIVersion(client)

            return if (apiVersion != null) {
                if (APIVersionSupplier.checkSupportedAPIVersion(apiVersion)) {
                    ExUnoTestResult(API_VERSION_TEST_TYPE, API_VERSION_TEST_LABEL, true)
                } else {
                    ExUnoTestResult(API_VERSION_TEST_TYPE, API_VERSION_TEST_LABEL, false, "WSAPI version is unsupported by this product.")
                }
            } else {
                ExUnoTestResult(API_VERSION_TEST_TYPE, API_VERSION_TEST_LABEL, false, "Could not parse WSAPI version.")
            }
        }

        /**
         * Besides the two tests run here, this declares username, password, host and port results;
         * ssl_config and connection_timeout have no entry.
         */
        fun getTestConnectionResultDefinition() : ITestConnectionResultDefinition =
                TestConnectionResultDefinition()
                .with(TestResultDefinition("username", "username"))
                .with(TestResultDefinition("password", "password"))
                .with(TestResultDefinition("host", "host"))
                .with(TestResultDefinition("port", "port"))
                .with(TestResultDefinition(CONNECT_TEST_TYPE, CONNECT_TEST_LABEL))
                .with(TestResultDefinition(API_VERSION_TEST_TYPE, API_VERSION_TEST_LABEL))

        // Strips Java exception class prefixes and rewords connection resets for the user
        private fun customizeErrorMessage(message: String): String {
            // Example: "java.net.SocketException: Connection reset by peer" loses
            // "java.net.SocketException: ", then the reset text is replaced, giving "Unable to
            // connect on this Host, Port, and SSL Config."; capitalize upper-cases only the first
            // character.
            return message
                    .replace("java[.[a-zA-Z]+]+: ".toRegex(), "")
                    .replace("Connection reset by peer", "Unable to connect on this Host, Port, and SSL Config.")
                    .capitalize()
        }
    }
}
