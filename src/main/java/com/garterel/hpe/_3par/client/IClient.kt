/*
 * Declares the calls Client implements: open before makeGetRequest, close when done.
 */
package com.garterel.hpe._3par.client

import com.google.gson.JsonObject

interface IClient {
    fun makeGetRequest(endpoint: String): JsonObject
    fun isOpen(): Boolean
    fun close()
    fun open()
}
