package com.garterel.hpe.onboardadministrator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.garterel.utilities.kaping.KaPing;
import com.garterel.utilities.kaping.types.Exceptions;
import com.garterel.utilities.kaping.types.PingResult;
import com.garterel.utilities.kaping.types.PingResultState;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/**
 * The rule the OA jobs rest on that can go wrong: IPv6 ranges.
 */
class OaParsingAndProbingTest {

    @Test
    void anIpv6RangeOrCidrIsProbedAddressByAddress() throws Exception {
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            KaPing ping = new KaPing().onPort(listener.getLocalPort());
            for (String block : new String[] {"::ffff:7f00:0-::ffff:7f00:1", "::ffff:7f00:0/127"}) {
                Map<String, PingResultState> states = new TreeMap<>();
                for (PingResult result : ping.onHost(block).retrieve()) {
                    states.put(result.getHost(), result.getState());
                }
                assertEquals("[0000:0000:0000:0000:0000:ffff:7f00:0000, 0000:0000:0000:0000:0000:ffff:7f00:0001]", states.keySet().toString());
                assertEquals(PingResultState.SUCCESS, states.get("0000:0000:0000:0000:0000:ffff:7f00:0001"));
            }
            assertThrows(Exceptions.InvalidRangeException.class, () -> ping.onHost("::1-::").retrieve());
            assertThrows(Exceptions.InvalidSubnetException.class, () -> ping.onHost("::1/129").retrieve());
        }
    }
}
