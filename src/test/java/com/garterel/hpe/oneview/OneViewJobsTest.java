/*
 * Runs describe, validate, test-connection and collect for DataCollector through DataProvider,
 * against an Appliance server started once on a free local port over the files under DATA.
 * provider builds the ConnectionInfo from fixed defaults plus "key=value" overrides, and only
 * selects a single resource by type and name. DATA, freePort, provider and only are
 * package-visible because OneViewRulesTest reuses them over its own copy of the data. Two tests
 * call ExUno library types directly: version range ordering and a counter time series.
 */
package com.garterel.hpe.oneview;

import com.garterel.exuno.DataProvider;
import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.SupportLevel;
import com.garterel.exuno.definition.ICollectionResultDefinition;
import com.garterel.exuno.definition.IResourceDefinition;
import com.garterel.exuno.extensions.timeseries.ExUnoTimeSeriesMetric;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.IResource;
import com.garterel.exuno.result.ITestConnectionResult;
import com.garterel.exuno.supportedversion.DelimitedVersion;
import com.garterel.exuno.supportedversion.VersionSet;
import com.garterel.stubs.oneview.Appliance;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.Closeable;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The OneView jobs through DataProvider and the real collector, against the stand-in of the appliance's REST API.
 */
class OneViewJobsTest {

	/**
	 * This is a relative path, so it resolves against the test's working directory.
	 */
	static final Path DATA = Paths.get("stubs/data/oneview");

	private static Closeable appliance;
	/**
	 * The chosen port is kept so that each provider(port) call targets the running appliance.
	 */
	private static int port;

	@BeforeAll
	static void startAppliance() throws Exception {
		port = freePort();
		appliance = Appliance.start(DATA, port);
	}

	@AfterAll
	static void stopAppliance() throws Exception {
		appliance.close();
	}

	/**
	 * Binding port 0 makes the OS pick an unused port, and closing the socket frees that number
	 * for Appliance.start.
	 */
	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** A provider for the stand-in at {@code port}; "key=value" overrides a parameter, "key=" leaves it out. */
	static DataProvider provider(int port, String... overrides) {
		// A LinkedHashMap keeps the defaults' order, and put on an existing key replaces its value
		// in place, so an override changes a value without adding an entry.
		Map<String, String> parameters = new LinkedHashMap<>();
		parameters.put("host", "127.0.0.1");
		parameters.put("port", String.valueOf(port));
		parameters.put("username", "administrator");
		parameters.put("password", "stand-in-secret");
		parameters.put("collect_events", "true");
		for (String override : overrides) {
			// A limit of 2 keeps any further '=' inside the value, and "username=" splits into the
			// key and "". An override with no '=' gives a single element, so keyValue[1] throws.
			String[] keyValue = override.split("=", 2);
			parameters.put(keyValue[0], keyValue[1]);
		}
		ConnectionInfo connectionInfo = new ConnectionInfo();
		parameters.forEach((key, value) -> {
			// Empty values are skipped, so "username=" removes the parameter entirely instead of
			// sending it empty.
			if (!value.isEmpty()) {
				connectionInfo.add(key, value);
			}
		});
		return new DataProvider("oneview", new DataCollector(), connectionInfo);
	}

	/**
	 * Fails the test unless exactly one resource of the type has that name, so a duplicate or
	 * missing name is caught at the lookup.
	 */
	static IResource only(ICollectionResult result, String type, String name) {
		List<IResource> found = result.getResourcesOfType(type).stream()
				.filter(resource -> name.equals(resource.getName())).collect(Collectors.toList());
		assertEquals(1, found.size(), type + " " + name);
		return found.get(0);
	}

	@Test
	void describeGivesConnectionGroupsResourceKindsRelationshipsAndErrors() throws Exception {
		DataProvider provider = provider(port);
		String connectionInfo = provider.describeConnectionInfo().toString();
		// Group names such as credentials and advanced must appear in the description text
		// alongside the parameter names.
		for (String parameter : List.of("credentials", "username", "fips_140", "enable_fips_140", "advanced", "request_timeout")) {
			assertTrue(connectionInfo.contains(parameter), parameter);
		}
		ICollectionResultDefinition result = provider.describeCollectionResult();
		assertEquals(Set.of("enclosure", "server_hardware", "interconnect", "port"),
				result.getResourceDefinitions().stream().map(IResourceDefinition::getType).collect(Collectors.toSet()));
		assertEquals(3, result.getRelationshipDefinitions().size());
		assertNotNull(result.getRelationshipDefinition("interconnect", "port"));
		// The described error types include metric_collection, the type OneViewRulesTest expects
		// when a refresh task fails.
		assertTrue(result.toString().contains("metric_collection"), "error definitions described");
	}

	@Test
	void validatePassesWithCredentialsAndFailsOnFipsWithoutVerifyOrWithoutUsername() {
		assertTrue(provider(port).validateConnectionInfo().passed());
		// FIPS together with "No Verify" must fail validation even though the credentials are
		// valid.
		assertFalse(provider(port, "enable_fips_140=true", "ssl_config=No Verify").validateConnectionInfo().passed());
		assertFalse(provider(port, "username=").validateConnectionInfo().passed());
	}

	@Test
	void testConnectionLogsInAndReadsTheApiVersionOrReportsTheLoginError() {
		ITestConnectionResult passed = provider(port).testConnection();
		assertTrue(passed.passed(), passed.toString());
		assertTrue(passed.toString().contains("current API version 800"), passed.toString());

		ITestConnectionResult failed = provider(port, "password=wrong").testConnection();
		assertFalse(failed.passed());
		assertTrue(failed.toString().contains("Invalid user name or password"), failed.toString());
	}

	@Test
	void apiVersionRangesOrderVersionsByTheNumbersInTheirParts() {
		// If parts were compared as strings, "800" would sort after "1000" and fall outside 120 to
		// 1000. The check passes only because each part compares as a number.
		VersionSet apiVersions = new VersionSet(SupportLevel.SUPPORTED)
				.withVersionRange(new DelimitedVersion("120", "."), new DelimitedVersion("1000", "."));
		assertTrue(apiVersions.hasVersion(new DelimitedVersion("800", ".")));
		// The first parts compare first: 1 < 2, so "1.5" orders before "2" whatever its later
		// parts.
		assertTrue(new DelimitedVersion("1.5", ".").compareTo(new DelimitedVersion("2", ".")) < 0);
	}

	@Test
	void collectGivesResourcesWithMetricsRelationshipsAndTheActiveAlert() throws Exception {
		ICollectionResult result = provider(port).collect();

		assertEquals(2, result.getResourcesOfType("enclosure").size());
		// Three server_hardware resources only appear if every page of the list is fetched.
		assertEquals(3, result.getResourcesOfType("server_hardware").size(), "all pages of server hardware");
		assertEquals(2, result.getResourcesOfType("interconnect").size());
		assertEquals(6, result.getResourcesOfType("port").size());

		// Encl1's utilization is fresh; Encl2's goes through a refresh task first
		assertNotNull(only(result, "enclosure", "Encl1").getMetric("average_power"));
		assertNotNull(only(result, "enclosure", "Encl2").getMetric("average_power"));
		IResource web = only(result, "server_hardware", "Encl1, bay 1");
		assertNotNull(web.getMetric("cpu_utilization"));
		IResource interconnect = only(result, "interconnect", "Encl1, interconnect 1");
		assertEquals(0.35, interconnect.getMetricNumberValue("15_minute_load_average").doubleValue(), 1e-9);
		assertEquals(75.0, interconnect.getMetricNumberValue("memory_utilization").doubleValue(), 1e-9);
		// The relationship check picks the X2 port that belongs to this interconnect, rather than
		// relying on the name alone among the six ports.
		IResource port = result.getResourcesOfType("port").stream()
				.filter(p -> "X2".equals(p.getName()) && result.hasRelationship(interconnect.getUniqueId(), p.getUniqueId()))
				.findFirst().orElseThrow();
		assertEquals(200.0, port.getMetricNumberValue("average_received_data").doubleValue(), 1e-9);

		IResource encl1 = only(result, "enclosure", "Encl1");
		assertTrue(result.hasRelationship(encl1.getUniqueId(), web.getUniqueId()));
		assertTrue(result.hasRelationship(encl1.getUniqueId(), interconnect.getUniqueId()));
		assertFalse(result.hasRelationship(encl1.getUniqueId(), only(result, "server_hardware", "Encl2, bay 1").getUniqueId()));
		// The sum is each of the 3 servers and 2 interconnects linked to its enclosure, plus each
		// of the 6 ports linked to its interconnect.
		assertEquals(3 + 2 + 6, result.getRelationships().size());

		// Only the active alert, on its server, as a warning
		assertEquals(List.of("server_hardware_warning"),
				result.getResources().stream().flatMap(r -> r.getEvents().stream()).map(e -> e.getType()).collect(Collectors.toList()));
		assertEquals(1, web.getEvents().size());
		// getErrors is only on ExUnoCollectionResult, hence the cast; an empty list means neither
		// the refresh task nor any page of data raised an error.
		assertTrue(((ExUnoCollectionResult) result).getErrors().isEmpty(), result.toString());
	}

	@Test
	void aCounterTimeSeriesStaysACounterWhenCopiedOrItsOnlyValueReplaced() {
		// asCounter's result is the metric that is kept, with 2 as its one value.
		ExUnoTimeSeriesMetric counter = new ExUnoTimeSeriesMetric("inbound_errors", "Inbound Errors", 2).asCounter();
		ExUnoTimeSeriesMetric copy = new ExUnoTimeSeriesMetric(counter);
		// The copy must equal the original, counter kind included.
		assertTrue(copy.equals(counter), copy.toString());

		// Replacing the only value must not turn the counter back into a plain number type.
		counter.setValue(5);
		assertEquals(ExUnoDataType.COUNTER, counter.getDataType());
		assertEquals(5, counter.getNumberValue());
	}
}
