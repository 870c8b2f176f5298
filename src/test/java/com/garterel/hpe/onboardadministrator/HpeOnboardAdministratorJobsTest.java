/*
 * Drives the OA collector's describe, validate, test-connection and collect jobs through
 * DataProvider, the way the host runs them, and checks each answer against fixed data served by
 * two local SSH servers. Both servers start once before any test and are closed after the last
 * one, so every provider in the class connects to the same pair. Each test builds its connection
 * from the OA set, optionally the VCM set, and a with(...) override, merged by provider in that
 * order. Event assertions go through events, which filters by severity the same way for every
 * case.
 */
package com.garterel.hpe.onboardadministrator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garterel.exuno.DataProvider;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.IResource;
import com.garterel.exuno.result.IResourceEvent;
import com.garterel.exuno.result.ITestConnectionResult;
import com.garterel.stubs.host.Host;
import com.garterel.stubs.oa.SshCliStandIn;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The OA collector's jobs through DataProvider, against the SSH stand-ins of the OA (127.0.0.2) and of the
 * VC Manager (127.0.0.3) serving stubs/data/oa and stubs/data/vcm.
 */
class HpeOnboardAdministratorJobsTest {
    private static final String[] OA = {"oa_host=127.0.0.2", "oa_username=Administrator", "oa_password=secret"};
    private static final String[] VCM = {"vcm_username=vcmadmin", "vcm_password=vcsecret"};
    private static final List<Closeable> standIns = new ArrayList<>();

    @BeforeAll
    static void startStandIns() throws IOException {
        // The login here matches the OA array, so provider(OA) connects; with("oa_password=wrong")
        // breaks that match for the failing test-connection case.
        standIns.add(SshCliStandIn.start("127.0.0.2", "stubs/data/oa", "Administrator", "secret"));
        standIns.add(SshCliStandIn.start("127.0.0.3", "stubs/data/vcm", "vcmadmin", "vcsecret"));
    }

    @AfterAll
    static void stopStandIns() throws IOException {
        for (Closeable standIn : standIns) {
            standIn.close();
        }
    }

    /** A provider over the given key=value parameters; later ones replace earlier ones. */
    private static DataProvider provider(String[]... parameterSets) {
        // Every parameter must contain '=': without one, indexOf gives -1 and substring(0, -1)
        // throws. An empty value is allowed, so "oa_host=" yields key oa_host with value "".
        ConnectionInfo connectionInfo = new ConnectionInfo();
        for (String[] parameters : parameterSets) {
            for (String parameter : parameters) {
                int equals = parameter.indexOf('=');
                // Removing the key first is what makes a later set replace an earlier one; for
                // example, provider(OA, with("oa_host=")) leaves a single, empty oa_host.
                connectionInfo.remove(parameter.substring(0, equals));
                connectionInfo.add(parameter.substring(0, equals), parameter.substring(equals + 1));
            }
        }
        // QuietLogger keeps the collector's debug and trace output off stderr during the tests.
        return new DataProvider("oa", new HpeOnboardAdministratorDataCollector(), connectionInfo, new QuietLogger());
    }

    /**
     * Turns loose arguments into one parameter set, so an override can sit beside OA and VCM in a
     * provider(...) call.
     */
    private static String[] with(String... parameters) {
        return parameters;
    }

    @Test
    void describeGivesTheConnectionInfoAndTheSevenResourceKinds() throws Exception {
        // provider(OA) sets none of the VCM or option parameters, yet the describe text must still
        // name all of them, so describe lists parameters whether or not they have values.
        String description = Host.run(provider(OA), "describe");
        for (String parameter : Arrays.asList("oa_host", "oa_username", "oa_password", "vcm_username", "vcm_password",
                "vcm_host", "minimum_event_severity", "use_sha256_key_exchange")) {
            assertTrue(description.contains(parameter), parameter);
        }
        // Both sides are TreeSets, so neither order nor duplicate definitions affect the
        // comparison.
        assertEquals(new TreeSet<>(Arrays.asList("blade", "enclosure", "fan", "interconnect", "interconnect_port", "port", "power_supply")),
                provider(OA).describeCollectionResult().getResourceDefinitions().stream().map(d -> d.getType()).collect(Collectors.toCollection(TreeSet::new)));
        assertEquals(7, provider(OA).describeCollectionResult().getRelationshipDefinitions().size());
    }

    @Test
    void validatePassesWithTheOaParametersAndFailsOnAnEmptyOrMalformedHost() {
        assertTrue(provider(OA).validateConnectionInfo().passed());
        // The empty host comes from an override that replaces OA's host rather than from leaving
        // the key out.
        assertTrue(provider(OA, with("oa_host=")).validateConnectionInfo().failed());
        assertTrue(provider(OA, with("oa_host=not_a_host!")).validateConnectionInfo().failed());
    }

    @Test
    void testPassesThroughOaAndVcmAndFailsOnAWrongPassword() {
        ITestConnectionResult result = provider(OA, VCM).testConnection();
        assertTrue(result.passed(), result::toString);
        // Each sub-test result is looked up by name: the OA collection message must name the
        // enclosure in the OA data, and the VCM one must count two interconnects.
        assertTrue(result.getCriticalResult("oa_collection_test").getMessage().contains("enc-lab1"), result::toString);
        assertTrue(result.getCriticalResult("vcm_collection_test").getMessage().contains("2 interconnect(s)"), result::toString);

        // This provider has no VCM set, and the wrong OA password alone must make the whole result
        // fail.
        assertTrue(provider(OA, with("oa_password=wrong")).testConnection().failed());
    }

    @Test
    void testProbesAListOrACidrAndPassesThroughTheHostThatAnswers() {
        for (String hosts : Arrays.asList("127.0.0.2,127.0.0.9", "127.0.0.2/31")) {
            ITestConnectionResult result = provider(OA, VCM, with("oa_host=" + hosts)).testConnection();
            assertTrue(result.passed(), result::toString);
            assertEquals("Successfully connected to OA hosts: [127.0.0.2]", result.getCriticalResult("oa_connection_test").getMessage());
            assertEquals("Successfully connected to VCM hosts: [127.0.0.3]", result.getCriticalResult("vcm_connection_test").getMessage());
            assertTrue(result.getCriticalResult("vcm_collection_test").passed(), result::toString);
        }
    }

    @Test
    void collectGivesTheSevenKindsTheirRollupsRelationshipsAndEventsAboveTheMinimumSeverity() throws Exception {
        // An Info minimum lets info-level events through, as checked at the end of this test.
        ICollectionResult result = provider(OA, VCM, with("minimum_event_severity=Info")).collect();
        // The sorted types and their counts are joined into one string, so a mismatch shows every
        // count at once.
        assertEquals("blade=2 enclosure=1 fan=3 interconnect=2 interconnect_port=4 port=4 power_supply=2", new TreeSet<>(result.getResourceTypes()).stream()
                .map(type -> type + "=" + result.getResourcesOfType(type).size()).collect(Collectors.joining(" ")));
        // enclosure: 3 fans, 2 power supplies, 2 blades, 2 interconnects; 4 blade ports; 4 interconnect ports; 4 port links
        assertEquals(21, result.getRelationships().size());

        IResource enclosure = result.getResourcesOfType("enclosure").get(0);
        assertEquals("enc0", enclosure.getMetricStringValue("id"));
        assertEquals("4.85 Apr 11 2019", enclosure.getMetricStringValue("firmware_version"));

        // find matches the metric's string value, so the blade number is compared as the text "2".
        IResource blade = find(result, "blade", "blade_number", "2");
        assertEquals("2 - esx-lab1-02.example.test - CZ3650AB02", blade.getName());
        assertEquals("74", blade.getMetricStringValue("max_cpu_temp"));
        assertEquals("1", blade.getMetricStringValue("num_above_caution_cpu_temp"));
        assertEquals("2", blade.getMetricStringValue("num_memory_temp"));

        IResource interconnect = find(result, "interconnect", "id", "enc0:1");
        assertEquals("142434", interconnect.getMetricStringValue("total_received_data"));
        // The average is the total over two values: 142434 / 2 = 71217.0. It prints as a double
        // while the total prints as an integer.
        assertEquals("71217.0", interconnect.getMetricStringValue("avg_received_data"));

        // A WARNING threshold keeps warnings and anything more severe, so exactly these three
        // events pass.
        assertEquals("blade cooling_status_failed, blade health_degraded, fan status_degraded", events(result, IResourceEvent.Severity.WARNING));
        // This collection runs with a Critical minimum and is read at DEBUG, so the read-side
        // filter drops little. The single remaining event shows the collector's own minimum left
        // out the warnings.
        assertEquals("blade cooling_status_failed", events(provider(OA, VCM, with("minimum_event_severity=Critical")).collect(), IResourceEvent.Severity.DEBUG));
        assertTrue(events(result, IResourceEvent.Severity.INFO).contains("interconnect_port pid_led_state_off"));
    }

    private static IResource find(ICollectionResult result, String type, String metric, String value) {
        // get() throws NoSuchElementException when nothing matches, which fails the test at the
        // lookup.
        return result.getResourcesOfType(type).stream().filter(r -> value.equals(r.getMetricStringValue(metric))).findFirst().get();
    }

    /** The resource type and event type of every event at least as severe as the given one, sorted. */
    private static String events(ICollectionResult result, IResourceEvent.Severity minimum) {
        // An event is kept unless the minimum is more severe than it, so an event exactly at the
        // minimum stays. Sorting makes the joined string independent of resource order.
        return result.getResources().stream()
                .flatMap(resource -> resource.getEvents().stream()
                        .filter(event -> !minimum.isMoreSevere(event.getSeverity()))
                        .map(event -> resource.getType() + " " + event.getType()))
                .sorted().collect(Collectors.joining(", "));
    }

    /** The host's stderr logger, without the debug and trace lines. */
    private static class QuietLogger extends Host.StderrLogger {
        /**
         * Empty overrides drop both the plain and the Throwable overloads of debug and trace; the
         * other levels still reach stderr through the parent logger.
         */
        @Override
        public void debug(String s) {
        }

        @Override
        public void debug(String s, Throwable throwable) {
        }

        @Override
        public void trace(String s) {
        }

        @Override
        public void trace(String s, Throwable throwable) {
        }

        @Override
        public boolean isDebugEnabled() {
            // Returning false lets callers that check this flag skip building debug messages at
            // all.
            return false;
        }
    }
}
