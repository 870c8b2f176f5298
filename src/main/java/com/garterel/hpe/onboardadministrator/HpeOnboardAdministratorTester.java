package com.garterel.hpe.onboardadministrator;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.definition.TestResultDefinition;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ExUnoTestConnectionResult;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestConnectionResult;
import com.garterel.exuno.result.ITestResult;
import com.garterel.hpe.onboardadministrator.client.OaCliClient;
import com.garterel.hpe.onboardadministrator.client.VcmCliClient;
import com.garterel.hpe.onboardadministrator.common.Constants;
import com.garterel.hpe.onboardadministrator.helper.HostHelper;
import com.garterel.hpe.onboardadministrator.helper.HostValidator;
import com.garterel.hpe.onboardadministrator.helper.OaTester;
import com.garterel.hpe.onboardadministrator.helper.VcmTester;
import com.garterel.utilities.kaping.KaPing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Builds the critical test results for OA and VCM hosts. Several checks end the run early so that
 * later tests are not attempted against a known failure.
 */
class HpeOnboardAdministratorTester {
    private static KaPing kaPing = new KaPing();

    /**
     * Run all connection and collection tests on the given host parameter.
     *
     * @param connectionInfo Given requester connection info.
     * @param oaCliClient OA CLI Client for testing the connection.
     * @param vcmCliClient VCM CLI Client for testing the connection.
     * @return All test results of a connection to the OA. Never null.
     */
    public static ITestConnectionResult testConnection(ConnectionInfo connectionInfo, OaCliClient oaCliClient, VcmCliClient vcmCliClient){
        ExUnoTestConnectionResult testConnectionResult = new ExUnoTestConnectionResult();

        testConnectionResult.addCriticalResult(createValidHostTestResult(connectionInfo.get(Constants.OA_HOST)));
        // An invalid host parameter ends the run before any SSH session is opened.
        if(testConnectionResult.getCriticalResult(OaTester.hostValidationTest.getType()).failed()) {
            return testConnectionResult;
        }

        try {
            // A failure here throws ExUnoException, which is recorded below as a failed OA
            // connection test.
            oaCliClient.setUpSession();

            ITestResult oaTestResult = OaTester.oaConnectionTest(oaCliClient);

            testConnectionResult.addCriticalResult(oaTestResult);

            // The credential check is added before the failed() check, so a mismatched VCM user
            // name and password stops the run before any collection test.
            testConnectionResult.addCriticalResult(validVcmCredsTest());
            if(testConnectionResult.failed()) {
                return testConnectionResult;
            }

            testConnectionResult.addCriticalResult(OaTester.oaCollectionTest(oaCliClient));

            // VCM tests run only when VCM credentials are given.
            if(HpeOnboardAdministratorConnectionInfo.vcmCredentialsGiven()){
                testConnectionResult.addCriticalResults(new VcmTester().vcmTests(oaCliClient, vcmCliClient));
            }

        } catch (ExUnoException e) {
            testConnectionResult.addCriticalResult(OaTester.oaConnectionTest.toTestResult(e));
            return testConnectionResult;
        } finally {
            // Runs on every path, including the early returns. closeSession does nothing when no
            // session was opened, so it is also fine after a failed setUpSession. The VCM client
            // may be null.
            closeSessions(oaCliClient, vcmCliClient);
        }

        return testConnectionResult;
    }

    /**
     * Get the results of all of the tests needed to connect relevant OA
     * and VCM hosts and all OA and VCM collection tests for applicable
     * hosts.
     *
     * @return All of the results of tests associated with connection and collection
     * for OA and VCM hosts.
     */
    public static ITestConnectionResult testConnection(){
        // Reads the host from the stored connection info and tests every resolved address, instead
        // of using a single pre-built client.
        ExUnoTestConnectionResult results = new ExUnoTestConnectionResult();

        String oaHost = HpeOnboardAdministratorConnectionInfo.getString(Constants.OA_HOST);
        results.addCriticalResult(createValidHostTestResult(oaHost));

        if(results.getCriticalResult(OaTester.hostValidationTest.getType()).failed()){
            return results;
        }

        // Unlike the other overload, a credential mismatch here does not stop the OA and VCM
        // tests.
        results.addCriticalResult(validVcmCredsTest());
        results.addCriticalResults(performOaAndVcmTests(oaHost));
        return results;
    }

    /**
     * Close all given sessions.
     *
     * @param oaCliClient OA CLI Client to close.
     * @param vcmCliClient VCM CLI Client to close.
     */
    private static void closeSessions(OaCliClient oaCliClient, VcmCliClient vcmCliClient){
        oaCliClient.closeSession();
        if(vcmCliClient != null) {
            vcmCliClient.closeSession();
        }
    }

    /**
     * Determine if the given VCM credentials are valid.
     *
     * @return Credential check result, marked as passed for valid credential
     * states, marked as failed for other states.
     */
    private static ExUnoTestResult validVcmCredsTest() {
        TestResultDefinition testResult = new TestResultDefinition("vcm_credential_test", "VCM Credential Validity Test");

        // XOR is true when exactly one of user name and password is set. Both set or neither set
        // passes.
        if(HpeOnboardAdministratorConnectionInfo.has(Constants.VCM_USERNAME) ^ HpeOnboardAdministratorConnectionInfo.has(Constants.VCM_PASSWORD)) {
            return testResult.toTestResult(false, missingVcmCredentialMessage());
        }

        String passMessage = HpeOnboardAdministratorConnectionInfo.has(Constants.VCM_USERNAME) && HpeOnboardAdministratorConnectionInfo.has(Constants.VCM_PASSWORD)
                ? "Both VCM credentials are provided."
                : "Neither VCM credentials are provided.";

        return testResult.toTestResult(true, passMessage);
    }

    /**
     * Get the message explaining why the given VCM credentials are invalid.
     * @return The detail reason for the invalid VCM credentials.
     */
    private static String missingVcmCredentialMessage(){
        // Only reached when exactly one credential is set, so no password means only the user name
        // is given.
        if(HpeOnboardAdministratorConnectionInfo.has(Constants.VCM_PASSWORD)){
            return "VCM password is provided, but VCM user name is not.";
        } else {
            return "VCM user name is provided, but VCM password is not.";
        }
    }

    /**
     * Run all pertinent connection and collection tests on all applicable OA and VCM hosts and
     * store to the given result.
     *
     * @param oaHost Host parameter to run test on. Assumed to be valid.
     * @return All parameter set results of the VCM and OA tests.
     */
    private static List<ITestResult> performOaAndVcmTests(String oaHost){
        // A Stack is used for peek(): the result added last decides whether to go on.
        Stack<ITestResult> results = new Stack<>();

        Map<String, Map<String, ITestResult>> oaResults = OaTester.getOaResults(HostHelper.getAllIps(oaHost, kaPing));

        // Computed before the connection check because the same list later supplies the hosts for
        // the VCM tests.
        List<String> passedOaCollectionTests = OaTester.getPassedTests(oaResults.get(OaTester.oaCollectionTest.getType()));
        results.add(createOaConnectionTestResult(OaTester.getPassedTests(oaResults.get(OaTester.oaConnectionTest.getType()))));
        if(results.peek().failed()){
            return results;
        }

        results.add(createOaCollectionTestResult(passedOaCollectionTests));
        if(results.peek().failed()){
            return results;
        }

        if(!HpeOnboardAdministratorConnectionInfo.vcmCredentialsGiven()) {
            return results;
        }

        VcmTester vcmTester = new VcmTester();
        // VCM hosts are looked up only through the OA hosts that passed collection.
        Map<String, ITestResult> vcmResults = vcmTester.getVcmResults(passedOaCollectionTests);
        results.addAll(createVcmTestResults(vcmTester, OaTester.getPassedTests(vcmResults), vcmResults));

        return results;
    }

    /**
     * Determine whether the given host parameter is valid or not.
     *
     * @param oaHost Host parameter to test.
     * @return Pass if the host parameter is valid, fail otherwise.
     */
    private static ExUnoTestResult createValidHostTestResult(String oaHost) {
        if (!HostValidator.validHostParameter(oaHost)) {
            return OaTester.hostValidationTest.toTestResult(false, "Host parameter [" + oaHost + "] is not valid.");
        }

        return OaTester.hostValidationTest.toTestResult(true, "Host parameter [" + oaHost + "] is valid");
    }

    /**
     * Create the overall result for the connection test of all OA hosts.
     * @param passedOaConnectionTests Tested and passed OA hosts.
     * @return Result of all OA connection tests.
     */
    private static ExUnoTestResult createOaConnectionTestResult(List<String> passedOaConnectionTests){
        // Passes if any host passed. For example, one reachable OA out of three still passes.
        if(passedOaConnectionTests.isEmpty()){
            return OaTester.oaConnectionTest.toTestResult(false, "Unable to connect to any OA hosts.");
        }

        return OaTester.oaConnectionTest.toTestResult(true, "Successfully connected to OA hosts: " + passedOaConnectionTests.toString());
    }

    /**
     * Create the overall result for the collection test of all OA hosts.
     * @param passedOaCollectionTests Tested and passed OA hosts.
     * @return Result of all OA collection tests.
     */
    private static ExUnoTestResult createOaCollectionTestResult(List<String> passedOaCollectionTests){
        if(passedOaCollectionTests.isEmpty()){
            return OaTester.oaCollectionTest.toTestResult(false, "Unable to collect from any OA hosts.");
        }

        return OaTester.oaCollectionTest.toTestResult(true, "Successfully collected from OA hosts: " + passedOaCollectionTests.toString());
    }

    /**
     * Create the overall result for the connection and collection tests of all tested VCM hosts.
     * @param vcmTester Tester of the VCM hosts.
     * @param passedVcmTests Tested and passed VCM hosts.
     * @param vcmResults All of the VCM test results.
     * @return Result of all VCM tests.
     */
    private static List<ExUnoTestResult> createVcmTestResults(VcmTester vcmTester, List<String> passedVcmTests, Map<String, ITestResult> vcmResults){
        List<ExUnoTestResult> results = new ArrayList<>();

        // When no VCM connects, no VCM collection result is added at all.
        if(passedVcmTests.isEmpty()) {
            results.add(vcmTester.vcmConnectionTest.toTestResult(false, "Unable to connect to any VCM hosts."));
            return results;
        }

        results.add(vcmTester.vcmConnectionTest.toTestResult(true, "Successfully connected to VCM hosts: " + passedVcmTests.toString()));
        results.add(createVcmCollectionTestResult(vcmTester, vcmResults));

        return results;
    }

    /**
     * Create the overall result of the collection tests of all tested VCM hosts.
     *
     * @param vcmTester Tester of the VCM hosts.
     * @param vcmResults All of the VCM test results.
     * @return Result of all VCM tests.
     */
    private static ExUnoTestResult createVcmCollectionTestResult(VcmTester vcmTester, Map<String, ITestResult> vcmResults) {
        List<String> passedVcmCollectionTests = vcmTester.getPassedVcmCollectionTests(vcmResults);
        if(passedVcmCollectionTests.isEmpty()) {
            return vcmTester.vcmCollectionTest.toTestResult(false, "Unable to collect from any VCM hosts.");
        }

        return vcmTester.vcmCollectionTest.toTestResult(true, "Successfully collected from VCM hosts: " + passedVcmCollectionTests.toString());
    }
}
