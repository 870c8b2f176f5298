/*
 * Checks Jason.INSTANCE.xmlToJSON on one well-formed nested document and on one unclosed document.
 */
package com.garterel.jason;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JasonTest {

    @Test
    void xmlBecomesJsonAndXmlThatDoesNotParseAnEmptyObject() {
        // Attributes become fields with the element's text under "content", repeated elements
        // become an array, and the attribute "1" becomes the number 1.
        assertEquals(JsonParser.parseString("{\"array\": {\"node\": {\"id\": 1, \"content\": \"node-0\"}, \"disk\": [\"d0\", \"d1\"]}}"),
                Jason.INSTANCE.xmlToJSON("<array><node id=\"1\">node-0</node><disk>d0</disk><disk>d1</disk></array>"));
        // Unclosed XML yields an empty object rather than an exception.
        assertEquals(new JsonObject(), Jason.INSTANCE.xmlToJSON("<array><node>"));
    }
}
