/*
 * Runs a full collection. It first seeds a shared VCM set from the configured VCM hosts, then
 * collects every OA host in parallel, and those tasks may add discovered VCMs to the set. Only
 * after all OA tasks finish does it collect every VCM in parallel, provided both VCM credentials
 * exist. Next it links OA to VCM resources, aggregates metrics and optionally adds status events.
 * That order matters: VCM collection needs the complete set, and the later steps need every
 * resource. An empty result is reported as an error.
 */
package com.garterel.hpe.onboardadministrator;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.hpe.onboardadministrator.common.Constants;
import com.garterel.hpe.onboardadministrator.helper.HostHelper;
import com.garterel.hpe.onboardadministrator.helper.MetricAggregator;
import com.garterel.hpe.onboardadministrator.helper.RelationshipHelper;
import com.garterel.hpe.onboardadministrator.helper.StatusEventCreator;
import com.garterel.utilities.kaping.KaPing;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class HpeOnboardAdministratorCollector {

    /**
     * This method will only be called by {@link HpeOnboardAdministratorDataCollector#collect(ConnectionInfo)} after the
     * {@link ConnectionInfo} has been set in {@link HpeOnboardAdministratorConnectionInfo}.
     *
     * @param connectionInfo the connection info passed to {@link HpeOnboardAdministratorDataCollector#collect(ConnectionInfo)}
     * @return an {@link ICollectionResult} that represents the objects to be collected
     * @throws ExUnoException if any exception with this collector occurs
     * @see ConnectionInfo
     * @see ICollectionResult
     */
    public static ICollectionResult collect(ConnectionInfo connectionInfo) throws ExUnoException {
        ExUnoCollectionResult result = new ExUnoCollectionResult();

        // Synchronized because OA tasks on pool threads add discovered VCMs to it concurrently.
        Set<String> vcms = Collections.synchronizedSet(new HashSet<>());

        // Explicitly configured VCM hosts act as a fallback when an OA fails during the cycle;
        // entries also discovered from an OA are stored once if the strings match.
        if (connectionInfo.has(Constants.VCM_HOST)) {
            vcms.addAll(HostHelper.getAllIps(connectionInfo.get(Constants.VCM_HOST), new KaPing()));
        }

        // Returns only after every OA task has finished, so the set is complete when it is checked
        // below.
        runOaTasks(result, connectionInfo.get(Constants.OA_HOST), vcms);

        // The set is empty when no VCM host was configured and none was discovered. In that case
        // nothing is logged about VCMs.
        if (!vcms.isEmpty()) {
            if (connectionInfo.has(Constants.VCM_USERNAME) && connectionInfo.has(Constants.VCM_PASSWORD)) {
                runVcmTasks(result, vcms);
            }
            else {
                ExUnoLogger.debug("Not collecting from VCM: " + missingVcmCredentialMessage(connectionInfo));
            }
        }

        ExUnoLogger.debug("Done collecting objects, "+ result.getResources().size() +" total objects collected.");

        // Runs only after both pools have terminated, so it sees every OA and VCM resource in the
        // result.
        RelationshipHelper.createOaToVcmRelationships(result);

        MetricAggregator.aggregateMetrics(result);

        // This key gets the default true when HpeOnboardAdministratorConnectionInfo.set applies
        // defaults, so events are added unless it was turned off explicitly.
        if(connectionInfo.getBoolean("collect_events")) {
            StatusEventCreator.addStatusEvents(result);
        }

        // Individual host failures are only logged, so this is the one place where a collection
        // that gathered nothing fails as a whole.
        if (result.getResources().size() == 0) {
            throw new ExUnoException("Collection error - no resources were collected.");
        }

        return result;
    }

    private static void runOaTasks(ExUnoCollectionResult result, String oaHosts, Set<String> vcms) {
        List<String> allOaHosts = HostHelper.getAllIps(oaHosts, new KaPing());
        // The pool size comes from the thread pool parameter, which the definition bounds to 1 to
        // 50 with default 10.
        ExecutorService oaService = Executors.newFixedThreadPool(HpeOnboardAdministratorConnectionInfo.getInt(Constants.THREADPOOL_SIZE));

        for (String oaHost : allOaHosts) {
            ExUnoLogger.trace("Beginning collection for OA host [" + oaHost + "]");
            CollectorWrapper collectorWrapper = new CollectorWrapper(result, vcms, oaHost);
            oaService.execute(collectorWrapper);
        }

        // shutdown lets already submitted wrappers run to completion. The loop then polls
        // isTerminated with no timeout or sleep until every one has returned.
        oaService.shutdown();
        while (!oaService.isTerminated()) {
            // Blocking call until all OAs finish being processed
        }
    }

    private static void runVcmTasks(ExUnoCollectionResult result, Set<String> vcms) {
        ExecutorService vcmService = Executors.newFixedThreadPool(HpeOnboardAdministratorConnectionInfo.getInt(Constants.THREADPOOL_SIZE));

        // No OA task is running any more, so nothing modifies the synchronized set while it is
        // iterated.
        for (String vcm : vcms) {
            ExUnoLogger.trace("Beginning collection for VCM host [" + vcm + "]");
            VcmWrapper vcmWrapper = new VcmWrapper(result, vcm);
            vcmService.execute(vcmWrapper);
        }

        vcmService.shutdown();
        while (!vcmService.isTerminated()) {
            // Blocking call until all VCMs finish being processed
        }
    }

    private static String missingVcmCredentialMessage(ConnectionInfo connectionInfo) {
        // The message names whichever credential is present. For example, a password without a
        // user name gives the first message, and neither gives the last.
        if (connectionInfo.has(Constants.VCM_PASSWORD)) {
            return "VCM password is provided, but VCM user name is not.";
        }
        else if (connectionInfo.has(Constants.VCM_USERNAME)) {
            return "VCM user name is provided, but VCM password is not.";
        }
        else {
            return "Neither VCM user name or password are provided.";
        }
    }
}
