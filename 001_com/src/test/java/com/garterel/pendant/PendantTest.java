package com.garterel.pendant;

import com.garterel.pendant.vertx.JsonObjectKtKt;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PendantTest {

    private final JsonObject root = JsonObjectKtKt.asDocumentRoot(new io.vertx.core.json.JsonObject(
            "{\"moduleStatistics\": {\"cpuUsage\": \"0.10 0.20\"}}"));

    @Test
    void digFailuresNameThePath() {
        MissingKeyException missing = assertThrows(MissingKeyException.class,
                () -> root.dig("moduleStatistics", "memoryUsage"));
        assertTrue(missing.getMessage().contains("/moduleStatistics/memoryUsage"), missing.getMessage());

        UnexpectedTypeException unexpected = assertThrows(UnexpectedTypeException.class,
                () -> root.dig("moduleStatistics", "cpuUsage", "user"));
        assertTrue(unexpected.getMessage().contains("/moduleStatistics/cpuUsage; expected object"), unexpected.getMessage());
    }
}
