package com.garterel.jason.xml

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Converts XML text to JSON, through org.json's XML conversion.
 */
object XML {

    /**
     * Converts an XML string to a JsonObject.
     *
     * @throws JSONException If the XML cannot be parsed.
     */
    fun toJsonObject(xml: String): JsonObject {
        return try {
            JsonParser.parseString(org.json.XML.toJSONObject(xml).toString()).asJsonObject
        } catch (e: org.json.JSONException) {
            throw JSONException(e)
        }
    }
}
