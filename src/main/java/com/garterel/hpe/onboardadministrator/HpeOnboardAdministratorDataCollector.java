/*
 * Entry point the framework calls to describe, validate, test and run this collector.
 * testConnection and collect both set the connection info for the current thread before any work
 * and unset it in a finally block, so it is cleared even when the work throws. Everything that
 * reads credentials or pool sizes through HpeOnboardAdministratorConnectionInfo depends on that
 * bracket. Validation and description use the definition without setting anything.
 */
package com.garterel.hpe.onboardadministrator;

import com.garterel.exuno.ISelfDescribingDataCollector;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.definition.ICollectionResultDefinition;
import com.garterel.exuno.definition.IConnectionInfoDefinition;
import com.garterel.exuno.definition.ITestConnectionResultDefinition;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.ITestConnectionResult;
import com.garterel.hpe.onboardadministrator.client.OaCliClient;
import com.garterel.hpe.onboardadministrator.client.VcmCliClient;
import com.garterel.hpe.onboardadministrator.common.Constants;
import com.garterel.hpe.onboardadministrator.definition.HpeCollectionDefinition;

public class HpeOnboardAdministratorDataCollector implements ISelfDescribingDataCollector {

    @Override
    public String getCollectorType() {
        return "hpe_onboardadministrator";
    }

    @Override
    public String getCollectorVersion() {
        return "2.0.6";
    }

    @Override
    public String getCollectorLabel() {
        return "HPE Onboard Administrator Data Provider";
    }

    @Override
    public String getCollectorDescription() {
        return "VMware Data Collector for HPE Onboard Administrator";
    }

    @Override
    public IConnectionInfoDefinition describeConnectionInfo() {
        return HpeOnboardAdministratorConnectionInfo.getConnectionInfoDefinition();
    }

    @Override
    public ITestConnectionResult validateConnectionInfo(ConnectionInfo connectionInfo) {
        return describeConnectionInfo().validate(connectionInfo);
    }

    @Override
    public ITestConnectionResult testConnection(ConnectionInfo connectionInfo) {
        // Set before the clients are built, so defaults are applied and the tester can read
        // parameters through the thread-local.
        HpeOnboardAdministratorConnectionInfo.set(connectionInfo);

        try {
            if (connectionInfo.get(Constants.OA_HOST).contains("/") || connectionInfo.get(Constants.OA_HOST).contains(",")) {
                return HpeOnboardAdministratorTester.testConnection();
            }
            else {
                return HpeOnboardAdministratorTester.testConnection(connectionInfo, createOaCliClient(connectionInfo), createVcmCliClient(connectionInfo));
            }
        }
        finally {
            // Cleared even when the tester throws, so a later call on this thread cannot see stale
            // credentials.
            HpeOnboardAdministratorConnectionInfo.unset();
        }
    }

    @Override
    public ICollectionResult collect(ConnectionInfo connectionInfo) throws ExUnoException {
        // Must precede collect, which reads the thread pool size and credentials through the
        // thread-local and creates pool threads that inherit it.
        HpeOnboardAdministratorConnectionInfo.set(connectionInfo);

        try {
            return HpeOnboardAdministratorCollector.collect(connectionInfo);
        }
        finally {
            HpeOnboardAdministratorConnectionInfo.unset();
        }
    }

    @Override
    public ITestConnectionResultDefinition describeTestConnectionResult() {
        return null;
    }

    @Override
    public ICollectionResultDefinition describeCollectionResult() {
        return HpeCollectionDefinition.DEFINITION;
    }

    private OaCliClient createOaCliClient(ConnectionInfo connectionInfo) {
        // Only reached when the OA host value has no slash or comma, so it names a single host.
        return new OaCliClient(connectionInfo.get(Constants.OA_HOST), connectionInfo.get(Constants.OA_USERNAME), connectionInfo.get(Constants.OA_PASSWORD));
    }

    private VcmCliClient createVcmCliClient(ConnectionInfo connectionInfo) {
        // Returns null when no VCM host is configured, and the tester receives that null. VCM
        // credentials are read here even if absent.
        if (connectionInfo.has(Constants.VCM_HOST)) {
            return new VcmCliClient(connectionInfo.get(Constants.VCM_HOST), connectionInfo.get(Constants.VCM_USERNAME), connectionInfo.get(Constants.VCM_PASSWORD));
        }
        else {
            return null;
        }
    }
}
