/*
 * Checks dig on a document root built from a Vert.x JsonObject: failures name the path that was
 * dug, and a number too large for a long reads exactly both as an integer and as a float.
 */
package com.garterel.pendant;

import com.garterel.pendant.vertx.JsonObjectKt;

import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.math.BigInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PendantTest {

    /**
     * The bytes value has 30 digits, well past the 19 of Long.MAX_VALUE.
     */
    private final JsonObject root = JsonObjectKt.asDocumentRoot(new io.vertx.core.json.JsonObject(
            "{\"moduleStatistics\": {\"cpuUsage\": \"0.10 0.20\"}, \"bytes\": 123456789012345678901234567890}"));

    @Test
    void digFailuresNameThePath() {
        MissingKeyException missing = assertThrows(MissingKeyException.class,
                () -> root.dig("moduleStatistics", "memoryUsage"));
        // The path is written with '/' separators from the root down to the missing key.
        assertTrue(missing.getMessage().contains("/moduleStatistics/memoryUsage"), missing.getMessage());

        UnexpectedTypeException unexpected = assertThrows(UnexpectedTypeException.class,
                () -> root.dig("moduleStatistics", "cpuUsage", "user"));
        assertTrue(unexpected.getMessage().contains("/moduleStatistics/cpuUsage; expected object"), unexpected.getMessage());
    }

    @Test
    void anIntegerTooLargeForALongReadsAsFloatAsItDoesAsInteger() throws Exception {
        assertEquals(new BigInteger("123456789012345678901234567890"), root.dig("bytes").asInteger());
        // The expected BigDecimal has the same 30 digits, so the value must not be rounded through
        // a double.
        assertEquals(new BigDecimal("123456789012345678901234567890"), root.dig("bytes").asFloat());
    }
}
