/*
 * Each test copies DATA into its own temporary directory, rewrites one file, then starts an
 * Appliance over the copy on a new free port. It collects once through OneViewJobsTest.provider
 * and checks the single rule the edit exercises. The copy and edit must happen before collect,
 * because the appliance serves the directory as it stands when collect runs.
 */
package com.garterel.hpe.oneview;

import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.IError;
import com.garterel.stubs.oneview.Appliance;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The collection rules that can go wrong, each against the stand-in over a changed copy of its data.
 */
class OneViewRulesTest {

	/**
	 * JUnit gives each test a fresh empty directory here, so one test's edits reach neither
	 * another test nor DATA.
	 */
	@TempDir
	Path data;

	private ICollectionResult collect() throws Exception {
		int port = OneViewJobsTest.freePort();
		// The appliance is closed only after collect returns, so the whole collection runs against
		// it.
		try (Closeable appliance = Appliance.start(data, port)) {
			return OneViewJobsTest.provider(port).collect();
		}
	}

	private void copyData() throws IOException {
		try (Stream<Path> files = Files.walk(OneViewJobsTest.DATA)) {
			// Files.walk yields a directory before its contents, so every target directory exists
			// before files are copied into it.
			for (Path file : (Iterable<Path>) files::iterator) {
				// The relative path is turned back into a string and resolved under the temporary
				// directory, keeping the data's layout.
				Path target = data.resolve(OneViewJobsTest.DATA.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target);
				}
			}
		}
	}

	@Test
	void pagingFollowsNextPageUriAndKeepsTheFilter() throws Exception {
		copyData();
		String alerts = Files.readString(data.resolve("alerts.json"));
		// Three active alerts (two pages of the filtered list) and the cleared one
		Files.writeString(data.resolve("alerts.json"), alerts
				.replace("\"alertState\": \"Cleared\"", "\"alertState\": \"Active\"")
				.replace("\"members\": [", "\"members\": [{\"alertState\": \"Cleared\", \"resourceUri\": \"/rest/enclosures/0000000000A66101\"},"
						+ "{\"alertState\": \"Active\", \"resourceUri\": \"/rest/enclosures/0000000000A66102\", \"healthCategory\": \"Power\","
						+ " \"description\": \"Power supply 4 failed.\", \"severity\": \"Critical\", \"created\": \"2026-12-10T09:00:00Z\"},"));

		ICollectionResult result = collect();

		// Three events come only from both pages of active alerts; if the filter were dropped on
		// the next page, the cleared alert would add events too.
		assertEquals(3, result.getResources().stream().mapToInt(resource -> resource.getEvents().size()).sum());
		assertEquals(1, OneViewJobsTest.only(result, "enclosure", "Encl2").getEvents().size());
		assertEquals(0, OneViewJobsTest.only(result, "enclosure", "Encl1").getEvents().size());
	}

	@Test
	void aFailedRefreshTaskLeavesOutThatUtilizationAndItsErrorReachesTheResult() throws Exception {
		copyData();
		// This task file is the refresh that Encl2's utilization waits on, now ending in Error
		// with a message.
		Files.writeString(data.resolve("tasks/3a8e12c4-refresh-encl2.json"),
				"{\"taskState\": \"Error\", \"taskErrors\": [\"The iLO did not answer.\"]}");

		ICollectionResult result = collect();

		assertNotNull(OneViewJobsTest.only(result, "enclosure", "Encl1").getMetric("average_power"));
		// Only Encl2 loses average_power; Encl1's fresh utilization is unaffected by the other
		// enclosure's failed task.
		assertNull(OneViewJobsTest.only(result, "enclosure", "Encl2").getMetric("average_power"));
		List<IError> errors = ((ExUnoCollectionResult) result).getErrors();
		assertEquals(List.of("metric_collection"), errors.stream().map(IError::getType).collect(Collectors.toList()));
		// The error message must name the enclosure through the same id that the rewritten alerts
		// use for Encl2.
		assertTrue(errors.get(0).getMessage().contains("0000000000A66102"), errors.get(0).getMessage());
	}
}
