/*
 * Groups a socket's enabled protocols into SSL, TLS and other lists, adds TLSv1.2 when it is
 * supported but not enabled, and joins them into one try-order list. The socket is read only
 * during construction, so Client can close it before reading orderedProtocols.
 */
package com.garterel.hpe._3par.client

import com.garterel.exuno.logging.ExUnoLogger
import javax.net.ssl.SSLSocket

class ProtocolListBuilder(private val sslSocket: SSLSocket) {
    private val sslList: MutableList<String> = mutableListOf()
    private val tlsList: MutableList<String> = mutableListOf()
    private val otherList: MutableList<String> = mutableListOf()

    init {
        sslSocket.enabledProtocols.forEach { protocol ->
            when {
                protocol.startsWith("SSL") -> sslList.add(protocol)
                protocol.startsWith("TLS") -> tlsList.add(protocol)
                else -> otherList.add(protocol)
            }
        }

        addSpecialTlsProtocols(tlsList)
    }

    private fun addSpecialTlsProtocols(tlsProtocolList: MutableList<String>) {
        val specialTlsProtocols = listOf(
            "TLSv1.2"
        )

        specialTlsProtocols.forEach { protocol ->
            if (!tlsProtocolList.contains(protocol)) {
                // Only a supported version is added, so an unsupported one is never tried.
                if (sslSocket.supportedProtocols.contains(protocol)) {
                    ExUnoLogger.warn("$protocol is not enabled on this system.  We are still going to attempt to connect with it.")
                    tlsProtocolList.add(protocol)
                }
            }
        }
    }

    val orderedProtocols: ArrayList<String>
        get() {
            val allProtocolLists = listOf<MutableList<String>>(
                sslList,
                tlsList,
                otherList
            )

            // Descending string order puts newer versions first: enabled SSLv3, TLSv1 and TLSv1.1
            // plus TLSv1.2 give SSLv3, TLSv1.2, TLSv1.1, TLSv1, and repeat reads return the same
            // order.
            allProtocolLists.forEach { it.sortDescending() }

            val orderedList = ArrayList<String>()

            allProtocolLists.forEach { orderedList.addAll(it) }

            return orderedList
        }
}
