package com.garterel.hpe.onboardadministrator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.garterel.hpe.onboardadministrator.helper.HostHelper;
import com.garterel.hpe.onboardadministrator.parser.oa.BladeParser;
import com.garterel.utilities.kaping.KaPing;
import com.garterel.utilities.kaping.types.Exceptions;
import com.garterel.utilities.kaping.types.PingResult;
import com.garterel.utilities.kaping.types.PingResultState;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/**
 * The rules the OA jobs rest on that can go wrong: empty blade bays, hosts that do not answer, IPv6 ranges.
 */
class OaParsingAndProbingTest {

    @Test
    void aBladeBayWithNoBladeIsSkipped() {
        List<Map<String, String>> blades = BladeParser.parseBladeInfo("Server Blade #1 Information:\n\tType: No Server Blade Installed\n"
                + "Server Blade #2 Information:\n\tSerial Number: CZ01\n\tServer Name: esx-01\n");
        assertEquals(1, blades.size());
        assertEquals("2", blades.get(0).get("Blade Number"));
        assertEquals("CZ01", blades.get(0).get("Serial Number"));
    }

    @Test
    void aHostThatDoesNotAnswerIsLeftOut() throws Exception {
        try (ServerSocket ssh = new ServerSocket(22, 1, InetAddress.getByName("127.0.0.4"))) {
            assertEquals(Collections.singletonList("127.0.0.4"), HostHelper.getAllIps("127.0.0.4, 127.0.0.9", new KaPing()));
        }
    }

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
