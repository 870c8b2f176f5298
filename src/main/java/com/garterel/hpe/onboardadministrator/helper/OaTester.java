/*
 * Runs connection and collection checks against each candidate Onboard Administrator address and
 * gathers the outcomes as test results. For each IP, a CLI session is opened with the configured
 * username and password and the connection test runs. Only if that test passes does the collection
 * test read the enclosure name, and the session is closed in every case. Results are grouped by
 * test type and then by IP, and getPassedTests picks out the IPs whose result passed.
 */
package com.garterel.hpe.onboardadministrator.helper;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.definition.TestResultDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ITestResult;
import com.garterel.hpe.onboardadministrator.HpeOnboardAdministratorConnectionInfo;
import com.garterel.hpe.onboardadministrator.client.OaCliClient;
import com.garterel.hpe.onboardadministrator.common.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OaTester {

	public static TestResultDefinition hostValidationTest = new TestResultDefinition("host_validation_test", "Host Validation Test");

	public static TestResultDefinition oaConnectionTest = new TestResultDefinition("oa_connection_test", "Onboard Administrator Connection Test");

	public static TestResultDefinition oaCollectionTest = new TestResultDefinition("oa_collection_test", "Onboard Administrator Collection Test");

	public static Map<String, Map<String, ITestResult>> getOaResults(List<String> allIps) {
		Map<String, Map<String, ITestResult>> results = new HashMap<String, Map<String, ITestResult>>();

		// Both inner maps are created up front, so the get(...).put calls in addResultsToMap never
		// hit a missing key, and a test that produced nothing still shows up as an empty map.
		results.put(oaConnectionTest.getType(), new HashMap<>());
		results.put(oaCollectionTest.getType(), new HashMap<>());

		addResultsToMap(results, allIps);

		return results;
	}

	private static void addResultsToMap(Map<String, Map<String, ITestResult>> results, List<String> allIps) {
		String username = HpeOnboardAdministratorConnectionInfo.getString(Constants.OA_USERNAME);
		String password = HpeOnboardAdministratorConnectionInfo.getString(Constants.OA_PASSWORD);
		for (String ipAddress : allIps) {
			OaCliClient oaCliClient = new OaCliClient(ipAddress, username, password);
			try {
				// If setUpSession throws, the connection result is built from that exception and
				// the collection test is skipped; closeSession still runs in finally.
				oaCliClient.setUpSession();
				ITestResult oaTestResult = oaConnectionTest(oaCliClient);
				results.get(oaConnectionTest.getType()).put(ipAddress, oaTestResult);
				// An IP whose connection test fails gets no entry in the collection map, so that
				// map holds only IPs that connected.
				if (oaTestResult.passed()) {
					results.get(oaCollectionTest.getType()).put(ipAddress, oaCollectionTest(oaCliClient));
				}
			} catch (ExUnoException e) {
				ExUnoLogger.warn(ipAddress + " error: " + e.getMessage());
				ExUnoLogger.debug(e.getMessage(), e);
				results.get(oaConnectionTest.getType()).put(ipAddress, oaConnectionTest.toTestResult(e));
			} finally {
				oaCliClient.closeSession();
			}
		}
	}

	public static ITestResult oaConnectionTest(OaCliClient oaCliClient) {
		try {
			// A false from ableToConnect and an exception both produce a failed result, but only
			// the exception adds detail from TestHelper.getNiceMessage.
			if (oaCliClient.ableToConnect()) {
				return oaConnectionTest.toTestResult(true, "Successfully established session with Onboard Administrator.");
			} else {
				return oaConnectionTest.toTestResult(false, "Unable to establish session with Onboard Administrator.");
			}
		} catch (ExUnoException e) {
			String message = "Unable to establish session with Onboard Administrator: " + TestHelper.getNiceMessage(e, oaCliClient);
			ExUnoLogger.warn(message);
			return oaConnectionTest.toTestResult(false, message);
		}
	}

	public static ITestResult oaCollectionTest(OaCliClient oaCliClient) {
		try {
			String enclosureName = oaCliClient.getEnclosureName();
			// A null or empty name is thrown into the catch below, so it fails with the same
			// message format as a client error.
			if (enclosureName == null || enclosureName.isEmpty()) {
				throw new ExUnoException("Parsed enclosure name is empty.");
			}
			return oaCollectionTest.toTestResult(true, "Successfully collected the enclosure name: [" + enclosureName + "]");
		} catch (ExUnoException e) {
			String message = "Unable to collect the enclosure name. Ensure host provided is an OA system: " + TestHelper.getNiceMessage(e, oaCliClient);
			ExUnoLogger.warn(message);
			return oaCollectionTest.toTestResult(false, message);
		}
	}

	public static List<String> getPassedTests(Map<String, ITestResult> results) {
		List<String> passedTests = new ArrayList<>();
		// Returns the keys of passing entries, which are IP addresses for the maps built by
		// getOaResults; their order follows the map's iteration.
		for (Map.Entry<String, ITestResult> result : results.entrySet()) {
			if (result.getValue().passed()) {
				passedTests.add(result.getKey());
			}
		}
		return passedTests;
	}

}
