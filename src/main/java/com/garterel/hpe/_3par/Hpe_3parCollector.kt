/*
 * Runs one collection pass against the array. It opens a Client from the connection info and reads
 * the WSAPI version through APIVersionSupplier. It then hands the same open client and a fixed
 * list of parsers to CollectionBuilder. The client is closed in a finally block, whether building
 * the result returns or throws.
 */
package com.garterel.hpe._3par

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ICollectionResult
import com.garterel.hpe._3par.client.Client
import com.garterel.hpe._3par.parsers.ArrayParser
import com.garterel.hpe._3par.parsers.CPGParser
import com.garterel.hpe._3par.parsers.ControllerNodeParser
import com.garterel.hpe._3par.parsers.DiskParser
import com.garterel.hpe._3par.parsers.IParser
import com.garterel.hpe._3par.parsers.PortParser
import com.garterel.hpe._3par.parsers.VirtualVolumeParser

class Hpe_3parCollector {
    companion object {
        fun collect(connectionInfo: ConnectionInfo): ICollectionResult {
            val client = getOpenClient(connectionInfo)
            try {
                val apiVersion = APIVersionSupplier.getAPIVersion(client)

                // A null version stops collection with an ExUnoException before CollectionBuilder
                // is created or any parser runs.
                if (apiVersion != null) {
                    APIVersionSupplier.checkSupportedAPIVersion(apiVersion)
                } else {
                    throw ExUnoException("Could not parse WSAPI version")
                }

                val collectionBuilder = CollectionBuilder(client)
                return collectionBuilder.buildCollectionResult(getAllParsers())
            } finally {
                client.close()
            }
        }

        /**
         * open is called here, before collect enters its try block, so a client whose open throws
         * never reaches the finally that closes it.
         */
        private fun getOpenClient(connectionInfo: ConnectionInfo) : Client {
            val client =  Client(connectionInfo)
            client.open()
            return client
        }

        /**
         * A fresh parser instance of each kind is built on every call, and this order is the order
         * handed to buildCollectionResult.
         */
        private fun getAllParsers(): List<IParser> = listOf(
                ArrayParser(),
                ControllerNodeParser(),
                VirtualVolumeParser(),
                CPGParser(),
                PortParser(),
                DiskParser()
        )
    }
}
