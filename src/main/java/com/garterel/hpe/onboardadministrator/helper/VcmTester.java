package com.garterel.hpe.onboardadministrator.helper;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.definition.TestResultDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ITestResult;
import com.garterel.hpe.onboardadministrator.HpeOnboardAdministratorConnectionInfo;
import com.garterel.hpe.onboardadministrator.client.OaCliClient;
import com.garterel.hpe.onboardadministrator.client.VcmCliClient;
import com.garterel.hpe.onboardadministrator.common.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The idea behind VCM testing is that in a one to many relationship,
 * each VCM must be tested for collection to ensure it can be queried to get
 * interconnect information. VCM hosts can be retrieved from OA CLI client, and
 * remote VCMs that have been tested previously must also be tested again to
 * ensure they are still functional.
 */
public class VcmTester {

    // Defined tests for VCM.
    public TestResultDefinition vcmConnectionTest = new TestResultDefinition(
            "vcm_connection_test",
            "VCM Connection Test");
    /**
     * getPassedVcmCollectionTests identifies collection results by comparing their type with this
     * definition.
     */
    public TestResultDefinition vcmCollectionTest = new TestResultDefinition(
            "vcm_collection_test",
            "VCM Collection Test");

    // List of visited VCMs to avoid re-testing
    private List<String> visitedVcms;

    /**
     * The visited list lasts as long as this instance, so reusing a tester skips every host it has
     * already tested.
     */
    public VcmTester() {
        visitedVcms = new ArrayList<>();
    }

    /**
     * From the working OA ips retrieved from the original test, establish
     * connection to each one and test from its VCM information, then test
     * the VCMs remembered in connection info.
     * @param workingOaIps the IP addresses of OAs that were successful to
     *                     retrieve test results for.
     * @return all test results for each OA and VCM.
     */
    public Map<String, ITestResult> getVcmResults(List<String> workingOaIps) {

        Map<String, ITestResult> vcmResults = new HashMap<>();
        String username = HpeOnboardAdministratorConnectionInfo.getString(Constants.OA_USERNAME);
        String password = HpeOnboardAdministratorConnectionInfo.getString(Constants.OA_PASSWORD);

        // OA-discovered VCMs must run first: they mark hosts as visited, so testRememberedVcms
        // skips them. Entries with the same key are overwritten by later ones.
        vcmResults.putAll(performAllVcmTests(workingOaIps, username, password));
        vcmResults.putAll(testRememberedVcms());

        return vcmResults;
    }

    /**
     * For a list of OAs, get tests for each of their VCMs.
     */
    private Map<String, ITestResult> performAllVcmTests(List<String> workingOaIps, String username, String password) {
        Map<String, ITestResult> vcmResults = new HashMap<>();

        for(String workingOa : workingOaIps) {
            // Empty addresses are skipped instead of opening a session to them.
            if(workingOa.isEmpty())
                continue;

            OaCliClient oaCliClient = new OaCliClient(workingOa, username, password);

            try {
                oaCliClient.setUpSession();
                vcmResults.putAll(performAllVcmTests(oaCliClient));
            } catch (ExUnoException e) {
                // A failure here is keyed by the OA address, not by a VCM host.
                vcmResults.put(workingOa, vcmConnectionTest.toTestResult(false, "Unable to establish session with VCM: " + TestHelper.getNiceMessage(e, oaCliClient)));
            } finally {
                // The session is closed on every path, including when setUpSession threw.
                oaCliClient.closeSession();
            }
        }

        return vcmResults;
    }

    /**
     * For a specific OA cli client, get the VCM hosts and test each of them.
     */
    private Map<String, ITestResult> performAllVcmTests(OaCliClient oaCliClient) throws ExUnoException {
        Map<String, ITestResult> results = new HashMap<>();
        // If getVcms throws, the caller records a single connection failure for the whole OA.
        for(String vcmHost : oaCliClient.getVcms()) {
            if(visitedVcms.contains(vcmHost))
                continue;

            // Only one result per host is kept, and the last one wins: the collection result when
            // the connection passed, otherwise the connection result.
            for(ITestResult result : getVcmTestResultsForHost(vcmHost)) {
                results.put(vcmHost, result);
            }
        }

        return results;
    }

    /**
     * Perform VCM tests for a known VCM host, or if the VCM host isn't known,
     * check it from the OA client.
     */
    public List<ITestResult> vcmTests(OaCliClient oaCliClient, VcmCliClient vcmCliClient) {
        List<ITestResult> results = new ArrayList<>();

        // A given client is tested directly only when a VCM host is configured; otherwise the VCMs
        // are discovered through the OA.
        if(vcmCliClient != null && HpeOnboardAdministratorConnectionInfo.has(Constants.VCM_HOST)) {
            results.addAll(performVcmTests(vcmCliClient));
        } else {
            results.addAll(vcmTests(oaCliClient));
        }

        return results;
    }

    /**
     * Using an OA Cli Client, get the addresses of the VCMs and perform tests
     * on them, checking that their information can be collected.
     * @param oaCliClient the OA Cli client with an established session.
     * @return results for the VCMs on the OA Cli client.
     */
    private List<ITestResult> vcmTests(OaCliClient oaCliClient) {
        List<ITestResult> results = new ArrayList<>();

        try {
            Set<String> vcmHosts = oaCliClient.getVcms();

            // skip the hosts when all of them have been tested already
            if(visitedVcms.containsAll(vcmHosts)) {
                ExUnoLogger.debug("Already tested VCM [" + vcmHosts + "]. Not trying again.");
                return results;
            }

            for(String vcmHost : vcmHosts) {
                results.addAll(getVcmTestResultsForHost(vcmHost));
            }
        } catch(ExUnoException e) {
            results.add(vcmConnectionTest.toTestResult(false, "Unable to establish session with VCM: " + TestHelper.getNiceMessage(e, oaCliClient)));
        }

        return results;
    }

    /**
     * Tests VCM hosts that have been found previously by checking the ones
     * listed in the previous VCM host connection info field.
     * @return results for the VCM hosts.
     */
    private Map<String, ITestResult> testRememberedVcms() {
        Map<String, ITestResult> vcmResults = new HashMap<>();

        for(String rememberedIp : getRememberedVcmUrlsFromConnectionInfo()) {
            // Empty entries from consecutive commas are skipped, as are hosts already tested by
            // this instance.
            if(rememberedIp.isEmpty() || visitedVcms.contains(rememberedIp))
                continue;

            for(ITestResult result : getVcmTestResultsForHost(rememberedIp)) {
                vcmResults.put(rememberedIp, result);
            }
        }

        return vcmResults;
    }

    /**
     * Creates a VCM client for an IP address and tests communication with it.
     * @param vcmHost the host name or IP address for a VCM.
     */
    private List<ITestResult> getVcmTestResultsForHost(String vcmHost) {
        // The same VCM credentials are used for every host.
        String vcmUsername = HpeOnboardAdministratorConnectionInfo.getString(Constants.VCM_USERNAME);
        String vcmPassword = HpeOnboardAdministratorConnectionInfo.getString(Constants.VCM_PASSWORD);
        return performVcmTests(new VcmCliClient(vcmHost, vcmUsername, vcmPassword));
    }

    /**
     * Tests the connection and collection ability on a VCM.
     * @param vcmCliClient the VCM CLI client that tests will be performed on.
     * @return results on authentication and collection tests on the VCM.
     */
    private List<ITestResult> performVcmTests(VcmCliClient vcmCliClient) {
        List<ITestResult> results = new ArrayList<>();

        try {
            vcmCliClient.setUpSession();

            ITestResult connectionTest = vcmConnectionTest(vcmCliClient);
            results.add(connectionTest);

            // The host is marked visited even when the connection test failed, so this tester
            // never retries it. This line is reached only if setup and the connection test did not
            // throw.
            visitedVcms.add(vcmCliClient.getHost());
            if(connectionTest.passed()) {
                results.add(vcmCollectionTest(vcmCliClient));
            }

        }
        catch(ExUnoException e) {
            // No results yet means the failure came from setup or the connection test. Otherwise
            // the collection step threw.
            if(results.isEmpty()) {
                results.add(vcmConnectionTest.toTestResult(false, "Unable to establish session with VCM: " + TestHelper.getNiceMessage(e, vcmCliClient)));
                return results;
            }

            results.add(vcmCollectionTest.toTestResult(false, "Unable to retrieve interconnects from VCM: " + TestHelper.getNiceMessage(e, vcmCliClient)));
        }
        finally {
            // The finally block also runs after the early return above, so the session is always
            // closed.
            vcmCliClient.closeSession();
        }

        return results;
    }

    /**
     * Test for ensuring that a connection can be established for a VCM.
     * @param vcmCliClient the VCM Cli client to test a connection on.
     */
    private ITestResult vcmConnectionTest(VcmCliClient vcmCliClient) throws ExUnoException {
        if (vcmCliClient.ableToConnect()) {
            return vcmConnectionTest.toTestResult(true, "Successfully established session with VCM.");
        }
        return vcmConnectionTest.toTestResult(false, "Unable to retrieve interconnects.");
    }

    /**
     * Read interconnect data from the VCM to verify that it can be used for
     * data collection for interconnects on an enclosure.
     * @param vcmCliClient the VCM cli client to test collection from.
     */
    private ITestResult vcmCollectionTest(VcmCliClient vcmCliClient) throws ExUnoException {
        List<Map<String, String>> interconnects = vcmCliClient.getInterconnects();
        // Zero interconnects counts as a failed collection test.
        if(interconnects.size() > 0) {
            return vcmCollectionTest.toTestResult(true, "Successfully retrieved " + interconnects.size() + " interconnect(s).");
        }
        return vcmCollectionTest.toTestResult(false, "Unable to retrieve interconnects.");
    }

    /**
     * Extracts the VCM host addresses held in connection info.
     * @return IP address strings in the connection info vcm host field.
     */
    private List<String> getRememberedVcmUrlsFromConnectionInfo() {
        if (HpeOnboardAdministratorConnectionInfo.has(Constants.VCM_HOST)) {
            // The setting holds comma-separated hosts. Entries are not trimmed, so "a, b" yields "
            // b" with a leading space.
            return Arrays.asList(HpeOnboardAdministratorConnectionInfo.getString(Constants.VCM_HOST).split(","));
        }
        return new ArrayList<>();
    }

    /**
     * Iterates through the dictionary of VCM OA addresses and tests, returning
     * a list of Vcm Ips that passed collection tests.
     * @param vcmResults the results on all VCM communication tests.
     * @return a list of IP addresses for VCMs that passed collection tests.
     */
    public List<String> getPassedVcmCollectionTests(Map<String, ITestResult> vcmResults) {
        List<String> passedTests = new ArrayList<>();
        for(Map.Entry<String, ITestResult> result : vcmResults.entrySet()) {
            if(isPassedCollectionTest(result))
                passedTests.add(result.getKey());
        }

        return passedTests;
    }

    private boolean isPassedCollectionTest(Map.Entry<String, ITestResult> result) {
        // A result counts only if it passed and it is the collection test; a passed connection
        // test alone does not.
        return result.getValue().passed() && result.getValue().getType().equals(vcmCollectionTest.getType());
    }
}
