/*
 * Runs the 3PAR collector's describe, validate, test-connection and collect jobs through
 * DataProvider against a WSAPI server started once for the class on the files in stubs/data/3par.
 * The shared server holds session state, and several tests check that no session is left open
 * after their job. Tests that need altered data copy the files to a temporary directory and start
 * a server of their own on that copy, leaving the shared one untouched.
 */
package com.garterel.hpe._3par;

import com.garterel.exuno.DataProvider;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.IRelationship;
import com.garterel.exuno.result.IResource;
import com.garterel.exuno.result.ITestConnectionResult;
import com.garterel.stubs.host.Host;
import com.garterel.stubs.threepar.Wsapi;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The 3PAR collector's jobs through DataProvider, against the WSAPI stand-in serving stubs/data/3par.
 */
class Hpe_3parDataCollectorTest {
    private static final Path DATA = Paths.get("stubs/data/3par");
    /**
     * The six resource kinds that both describe and collect must show.
     */
    private static final List<String> KINDS = List.of("array", "controller_node", "cpg", "virtual_volume", "port", "disk");
    /**
     * Relationships written as relation() renders them; the same set must come from describe and
     * from collect.
     */
    private static final Set<String> RELATIONSHIPS = Set.of("array->controller_node", "array->virtual_volume",
            "virtual_volume->cpg", "controller_node->port", "port->disk", "port<->port");
    private static Wsapi wsapi;

    @BeforeAll
    static void startWsapi() throws Exception {
        // Port 0 is passed, and tests read the actual port from wsapi.port().
        wsapi = Wsapi.start(DATA, 0);
    }

    @AfterAll
    static void stopWsapi() {
        wsapi.close();
    }

    private static DataProvider provider(String... parameters) {
        ConnectionInfo connectionInfo = new ConnectionInfo();
        for (String parameter : parameters) {
            // Splits at the first = only, so a value may itself contain =.
            String[] keyValue = parameter.split("=", 2);
            connectionInfo.add(keyValue[0], keyValue[1]);
        }
        return new DataProvider("3par", new Hpe_3parDataCollector(), connectionInfo);
    }

    private static DataProvider against(int port, String password) {
        return provider("host=127.0.0.1", "port=" + port, "username=3paradm", "password=" + password);
    }

    private static String relation(IRelationship.Type type, String one, String two) {
        // Companion relationships have no direction, so they render as <-> and others as ->, e.g.
        // port<->port.
        return one + (type == IRelationship.Type.COMPANIONS ? "<->" : "->") + two;
    }

    @Test
    void describeGivesTheConnectionInfoAndTheSixKindsWithTheirRelationships() throws Exception {
        String description = Host.run(provider(), "describe");
        for (String parameter : List.of("username", "password", "host", "ssl_config", "port", "connection_timeout")) {
            assertTrue(description.contains("'" + parameter + "'"), parameter);
        }
        for (String kind : KINDS) {
            // The exact padding and trailing newline keep a kind from matching as the start of a
            // longer type name.
            assertTrue(description.contains("Type:          " + kind + "\n"), kind);
        }
        assertEquals(RELATIONSHIPS, provider().describeCollectionResult().getRelationshipDefinitions().stream()
                .map(definition -> relation(definition.getType(), definition.getResourceOneType(), definition.getResourceTwoType()))
                .collect(Collectors.toSet()));
    }

    @Test
    void validateNeedsAHostThatIsAHostName() {
        // Host, username and password suffice; everything else is optional.
        assertTrue(provider("host=127.0.0.1", "username=u", "password=p").validateConnectionInfo().passed());
        ITestConnectionResult missing = provider("username=u", "password=p").validateConnectionInfo();
        assertTrue(missing.failed());
        assertTrue(missing.toString().contains("host"), missing.toString());
        // A host with an underscore and "!" is not a host name.
        assertTrue(provider("host=not_a_host!", "username=u", "password=p").validateConnectionInfo().failed());
    }

    @Test
    void collectRefusesInvalidConnectionInfoBeforeTheCollectorRuns() {
        // Fails in DataProvider with this fixed message, before the collector is asked for
        // anything.
        ExUnoException refused = assertThrows(ExUnoException.class, () -> provider("username=u", "password=p").collect());
        assertEquals("ConnectionInfo failed parameter validation check.", refused.getMessage());
    }

    @Test
    void testConnectionPassesWithTheRightCredentialsOnly() throws Exception {
        assertTrue(against(wsapi.port(), "3pardata").testConnection().passed());

        // A wrong password fails the test connection with the server's credential message rather
        // than throwing.
        ITestConnectionResult wrongPassword = against(wsapi.port(), "wrong").testConnection();
        assertTrue(wrongPassword.failed());
        assertTrue(wrongPassword.toString().contains("Invalid username or password."), wrongPassword.toString());

        int closedPort;
        // Binding port 0 on loopback and closing the socket gives a port that very likely has
        // nothing listening.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        ITestConnectionResult nothingListens = against(closedPort, "3pardata").testConnection();
        assertTrue(nothingListens.failed());
        assertTrue(nothingListens.toString().contains("Unable to connect on this Host and Port."), nothingListens.toString());
        // Neither the good login nor the failed ones leave a session open on the server.
        assertTrue(wsapi.sessions().isEmpty());
    }

    @Test
    void collectGivesTheSixKindsTheirRelationshipsAndEvents() {
        ICollectionResult result = against(wsapi.port(), "3pardata").collect();

        for (String kind : KINDS) {
            assertFalse(result.getResourcesOfType(kind).isEmpty(), kind);
        }
        // Counts fixed by the data files: two controller nodes and three virtual volumes.
        assertEquals(2, result.getResourcesOfType("controller_node").size());
        assertEquals(3, result.getResourcesOfType("virtual_volume").size());
        IResource array = result.getResourcesOfType("array").get(0);
        assertTrue(array.hasMetric("total_capacity") && array.hasMetric("total_external_port_throughput") && array.hasMetric("api_version"));
        // Every port and every controller node carries its statistics metrics, not just some.
        assertTrue(result.getResourcesOfType("port").stream().allMatch(port -> port.hasMetric("total_throughput")));
        assertTrue(result.getResourcesOfType("controller_node").stream().allMatch(node -> node.hasMetric("hit_read_io") && node.hasMetric("user_time")));
        // total_chunklets adds up all three of its keys: 1200 used + 580 clean + 20 dirty
        IResource disk0 = result.getResourcesOfType("disk").stream().filter(disk -> disk.getName().equals("Disk 0")).findFirst().orElseThrow();
        assertEquals(1800, disk0.getMetric("total_chunklets").getNumberValue().intValue());

        // Each relationship type in the definitions actually occurs in the collected data.
        assertEquals(RELATIONSHIPS, result.getRelationships().stream()
                .map(relationship -> relation(relationship.getType(), relationship.getResourceOneType(), relationship.getResourceTwoType()))
                .collect(Collectors.toSet()));

        assertTrue(array.hasEvent("stale_system_reporter_data"));
        // The array has no api_response_error event because every endpoint answered.
        assertFalse(array.hasEvent("api_response_error"));
        // Only vv_backup of the three volumes carries the degraded-state event.
        assertEquals(List.of("vv_backup"), result.getResourcesOfType("virtual_volume").stream()
                .filter(volume -> volume.hasEvent("virtual_volume_degraded_states")).map(IResource::getName).collect(Collectors.toList()));
        assertTrue(wsapi.sessions().isEmpty(), "the session key is deleted at the end");
    }

    @Test
    void aFailedEndpointBecomesAnApiResponseErrorEventOnTheArray(@TempDir Path data) throws Exception {
        copyData(data);
        // Deleting the CPG file makes that one endpoint fail while the others still answer.
        Files.delete(data.resolve("v1_cpgs.json"));
        try (Wsapi withoutCpgs = Wsapi.start(data, 0)) {
            ICollectionResult result = against(withoutCpgs.port(), "3pardata").collect();
            // The failure costs only the CPGs: collection still returns, and the array records the
            // failed path as an event.
            assertTrue(result.getResourcesOfType("cpg").isEmpty());
            String events = result.getResourcesOfType("array").get(0).getEvents("api_response_error").toString();
            assertTrue(events.contains("v1/cpgs"), events);
        }
    }

    @Test
    void anApiVersionOutsideOneFiveToOneSixIsUnsupported(@TempDir Path data) throws Exception {
        copyData(data);
        // 1.10 is above 1.6 although "1.10" < "1.6" as text
        Files.writeString(data.resolve("api.json"), "{\"major\": 1, \"minor\": 10, \"revision\": 0}");
        try (Wsapi newer = Wsapi.start(data, 0)) {
            // Checked through testConnection, which reports the unsupported version in its result.
            String result = against(newer.port(), "3pardata").testConnection().toString();
            assertTrue(result.contains("WSAPI version is unsupported by this product."), result);
        }
        // 1.4.9 lies below the supported range's lower end of 1.5.
        assertFalse(APIVersionSupplier.Companion.checkSupportedAPIVersion(new APIVersion(1, 4, 9)));
    }

    private static void copyData(Path to) throws Exception {
        // The directory listing stream is closed by try-with-resources; files are copied flat by
        // name.
        try (Stream<Path> files = Files.list(DATA)) {
            for (Path file : files.collect(Collectors.toList())) {
                Files.copy(file, to.resolve(file.getFileName()));
            }
        }
    }
}
