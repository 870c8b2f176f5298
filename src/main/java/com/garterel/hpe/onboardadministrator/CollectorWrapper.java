/*
 * Collects resources from one OA host into a result shared by all hosts of a collection, then
 * records the VCM URLs that OA reports into a shared set. It runs on a pool thread and reads the
 * OA and VCM credentials through HpeOnboardAdministratorConnectionInfo, so that connection info
 * must already be set in the thread that created the pool. Resource collection always runs first.
 * VCM discovery runs only when both VCM credentials are present. Failures in either step are
 * logged and do not propagate out of run.
 */
package com.garterel.hpe.onboardadministrator;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.common.ExUnoTimer;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.hpe.onboardadministrator.client.OaCliClient;
import com.garterel.hpe.onboardadministrator.collectors.OaCollector;
import com.garterel.hpe.onboardadministrator.common.Constants;

import java.util.Set;

public class CollectorWrapper implements Runnable {

    /**
     * Shared by every wrapper of one collection. All writes to it go through the synchronized
     * block in addResourcesToCollectionResult.
     */
    private final ExUnoCollectionResult collectionResult;
    /**
     * HpeOnboardAdministratorCollector passes a Collections.synchronizedSet, so concurrent addAll
     * calls from several wrappers need no extra locking here.
     */
    private final Set<String> discoveredVcms;
    private final String host;

    public CollectorWrapper(ExUnoCollectionResult collectionResult, Set<String> discoveredVcms, String host) {
        this.collectionResult = collectionResult;
        this.discoveredVcms = discoveredVcms;
        this.host = host;
    }

    @Override
    public void run() {
        // Each run builds its own client and collector, so no client state is shared between
        // hosts.
        OaCollector oaCollector = createOaCollector();

        // A collection failure is caught and logged inside addOaResources, so VCM discovery below
        // still runs for this host.
        addOaResources(oaCollector);

        // Both a VCM user name and a VCM password are required; with only one of them no VCM URLs
        // are fetched.
        if (!HpeOnboardAdministratorConnectionInfo.vcmCredentialsGiven()) {
            ExUnoLogger.debug("No vcm credentials provided.  Returning without discovering VCMs.");
            return;
        }

        try {
            // Identical URLs reported by several OAs are stored once, because this is a set.
            discoveredVcms.addAll(oaCollector.getVcmUrls());
        } catch (ExUnoException e) {
            ExUnoLogger.error(e.getMessage());
            ExUnoLogger.debug(e.getMessage(), e);
        }
    }

    private void addOaResources(OaCollector oaCollector) {
        ExUnoTimer.captureTime("Collecting OA resources from host [" + host + "]");
        try {
            addResourcesToCollectionResult(oaCollector.collectOaResources());
        } catch (ExUnoException e) {
            ExUnoLogger.error(e.getMessage(), e);
        } finally {
            // Runs in finally, so the elapsed time is logged even when collection throws.
            ExUnoTimer.logSecondsSince("Collecting OA resources from host [" + host + "]");
        }
    }

    private void addResourcesToCollectionResult(ICollectionResult resources) {
        // Locks on the shared result so that concurrent wrappers do not interleave their resource
        // and relationship additions.
        synchronized (collectionResult) {
            ExUnoLogger.debug("Adding " + resources.getResources().size() + " resources to the collection results");
            this.collectionResult.addResources(resources);

            ExUnoLogger.debug("Adding " + resources.getRelationships().size() + " relationships to the collection results");
            this.collectionResult.addRelationships(resources);
        }
    }

    private OaCliClient createOaCliClient() {
        // Only the host differs per wrapper; the OA credentials are the same for every host of the
        // collection.
        return new OaCliClient(host, HpeOnboardAdministratorConnectionInfo.getString(Constants.OA_USERNAME), HpeOnboardAdministratorConnectionInfo.getString(Constants.OA_PASSWORD));
    }

    private OaCollector createOaCollector() {
        return new OaCollector(createOaCliClient());
    }
}
