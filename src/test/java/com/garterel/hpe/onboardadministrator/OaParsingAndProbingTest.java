/*
 * Unit checks, on small inputs written in the tests, of the OA text parsers, the blade temperature
 * rollup and KaPing's IPv6 probing. The port and enclosure parsers take raw CLI text and return
 * maps keyed by column or field name. The rollup reads the sensor rows that BladeParser produces.
 * The probe test opens a local listener so that one address in each block answers.
 */
package com.garterel.hpe.onboardadministrator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.garterel.exuno.result.IMetric;
import com.garterel.hpe.onboardadministrator.helper.BladePostProcessor;
import com.garterel.hpe.onboardadministrator.parser.oa.BladeParser;
import com.garterel.hpe.onboardadministrator.parser.oa.EnclosureParser;
import com.garterel.hpe.onboardadministrator.parser.oa.PortParser;
import com.garterel.utilities.kaping.KaPing;
import com.garterel.utilities.kaping.types.Exceptions;
import com.garterel.utilities.kaping.types.PingResult;
import com.garterel.utilities.kaping.types.PingResultState;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/**
 * The rules the OA jobs rest on that can go wrong: reading the OA's output, and IPv6 ranges.
 */
class OaParsingAndProbingTest {

    @Test
    void anFcoePortLineKeepsItsSlotLabelOutOfTheOtherColumns() {
        // The second line has no device name column, yet its slot label, status, bay and port must
        // still land in their own columns.
        List<Map<String, String>> ports = PortParser.parsePorts(
                "FCoE     FlexFabric 20Gb 2-port 650FLB    1     OK      Bay 1             Port 1             9C:8E:99:20:01:11\n"
                + "FCoE     1     OK      Bay 2             Port 1             9C:8E:99:20:01:19\n");
        assertEquals("FlexFabric 20Gb 2-port 650FLB", ports.get(0).get("Mezz Device"));
        // A TreeMap sorts the keys so toString has a fixed order; the second row has no Mezz
        // Device key at all.
        assertEquals("{Device ID=9C:8E:99:20:01:19, Interconnect Bay=2, Interconnect Bay Port=1, Mezz Device Port=1, Mezz Slot=FCoE, Port Status=OK}",
                new TreeMap<>(ports.get(1)).toString());
    }

    @Test
    void aBladeSensorWithABlankTemperatureOrThresholdLeavesTheOtherSensorsRolledUp() throws Exception {
        // Sensor (2) has a blank caution threshold and sensor (3) a blank temperature, and neither
        // blank may stop the other rows from rolling up.
        List<Map<String, String>> sensors = BladeParser.parseBladeTemps("\n"
                + "Locale                        Temp      Caution   Critical\n"
                + "----------------------------- --------- --------- ---------\n"
                + "CPU Zone (1)                  40C/104F  70C/158F  N/A\n"
                + "CPU Zone (2)                  75C/167F            N/A\n"
                + "CPU Zone (3)                            70C/158F  N/A\n");
        Map<String, String> rollups = new TreeMap<>();
        for (IMetric metric : BladePostProcessor.getBladeTemperatureMetrics(sensors)) {
            rollups.put(metric.getType(), metric.getStringValue());
        }
        // Worked values: temperatures 40 and 75 give a count of 2, a min of 40, a max of 75 and an
        // average of 57.5. Sensor (3) has no temperature and is not counted, and 75 with a blank
        // caution does not count as above caution.
        assertEquals("{avg_cpu_temp=57.5, max_cpu_temp=75, min_cpu_temp=40, num_above_caution_cpu_temp=0, num_above_crit_cpu_temp=0, num_cpu_temp=2}",
                rollups.toString());
    }

    @Test
    void anEnclosureValueOverSeveralLinesIsKeptWhole() {
        // The Asset Tag value sits on the following, more deeply indented lines; these are joined
        // with a newline and their tabs are dropped.
        Map<String, String> enclosure = EnclosureParser.parseEnclosures("\nEnclosure Information:\n"
                + "\tEnclosure Name: enc-lab1\n\tAsset Tag:\n\t\tLab\n\t\tRack 4\n\n\tSolutions ID: 0000000000000000\n").get(0);
        assertEquals("Lab\nRack 4", enclosure.get("Asset Tag"));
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
                // Hosts come back fully expanded with zero-padded groups, and the TreeMap sorts
                // them.
                assertEquals("[0000:0000:0000:0000:0000:ffff:7f00:0000, 0000:0000:0000:0000:0000:ffff:7f00:0001]", states.keySet().toString());
                assertEquals(PingResultState.SUCCESS, states.get("0000:0000:0000:0000:0000:ffff:7f00:0001"));
            }
            // The range end "::" is lower than its start ::1, and a prefix of 129 exceeds IPv6's
            // 128 bits.
            assertThrows(Exceptions.InvalidRangeException.class, () -> ping.onHost("::1-::").retrieve());
            assertThrows(Exceptions.InvalidSubnetException.class, () -> ping.onHost("::1/129").retrieve());
            // a /64 holds 2^64 addresses, too many to list and probe
            assertThrows(Exceptions.InvalidSubnetException.class,
                    () -> assertTimeoutPreemptively(Duration.ofSeconds(10), () -> ping.onHost("::ffff:7f00:0/64").retrieve()));
        }
    }
}
