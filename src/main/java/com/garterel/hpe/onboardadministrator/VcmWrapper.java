package com.garterel.hpe.onboardadministrator;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.common.ExUnoTimer;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.hpe.onboardadministrator.client.VcmCliClient;
import com.garterel.hpe.onboardadministrator.collectors.VcmCollector;
import com.garterel.hpe.onboardadministrator.common.Constants;
import com.garterel.hpe.onboardadministrator.definition.resources.EnclosureDefinition;

/**
 * Every access to the shared collection result locks on that object, so several wrappers can feed
 * the same result at once.
 */
public class VcmWrapper implements Runnable{
    private final ExUnoCollectionResult collectionResult;
    private final String host;

    /**
     * Create a VCM client and collect resources from the given host.
     * @param collectionResult Result to collect all of the VCM resources for.
     * @param host Host to collect from.
     */
    public VcmWrapper(ExUnoCollectionResult collectionResult, String host){
        this.collectionResult = collectionResult;
        this.host = host;
    }

    @Override
    public void run() {
        VcmCliClient vcmCliClient = createVcmCliClient(host);

        addVcmResources(vcmCliClient);
    }

    /**
     * Collect VCM resources from the given host, update the enclosures,
     * and add them to the collection result.
     *
     * @param vcmCliClient VCM Client to use to run commands and parse output on the given host.
     */
    private void addVcmResources(VcmCliClient vcmCliClient) {
        ExUnoTimer.captureTime("Collecting VCM resources from host [" + vcmCliClient.getHost() + "]");
        try {
            VcmCollector vcmCollector = new VcmCollector(vcmCliClient);

            // Collection runs outside the lock, so slow CLI work on one host does not block
            // others; only the merge locks.
            addResourcesToCollectionResult(vcmCollector.collectVcmResources());
            // The lock is held across the read and the update, so another host's merge cannot
            // change the enclosure list midway.
            synchronized (collectionResult) {
                vcmCollector.updateEnclosures(collectionResult.getResourcesOfType(EnclosureDefinition.DEFINITION.getType()));
            }
        } catch (ExUnoException e) {
            ExUnoLogger.error(e.getMessage(), e);
        } finally {
            // Runs in finally, so elapsed time is logged even when collection fails.
            ExUnoTimer.logSecondsSince("Collecting VCM resources from host [" + vcmCliClient.getHost() + "]");
        }
    }

    /**
     * Add the resources and relationships to the stored master collection
     * result.
     *
     * @param resources Resources to add to the collection result.
     */
    private void addResourcesToCollectionResult(ICollectionResult resources) {
        synchronized (collectionResult) {
            collectionResult.addResources(resources);
            collectionResult.addRelationships(resources);
        }
    }

    /**
     * Create a client for the given VCM host that can run commands and parse the
     * output.
     *
     * @param vcmHost VCM host to perform commands on and parse output from.
     * @return VCM client that can run commands and parse the output on the given host.
     */
    private VcmCliClient createVcmCliClient(String vcmHost) {
        // Credentials come from the shared connection info, so every VCM host uses the same
        // username and password.
        return new VcmCliClient(vcmHost,
                                HpeOnboardAdministratorConnectionInfo.getString(Constants.VCM_USERNAME),
                                HpeOnboardAdministratorConnectionInfo.getString(Constants.VCM_PASSWORD));
    }

}
