/*
 * Reads interconnects, interconnect ports and enclosure data from one VCM CLI session.
 * collectVcmResources builds interconnect and port resources and links them. updateEnclosures
 * merges VCM enclosure rows into enclosure resources collected elsewhere, matching rows by serial
 * number. Unlike OaCollector, any failure fetching or building a resource propagates out and ends
 * the whole call, though the session is always closed in finally.
 */
package com.garterel.hpe.onboardadministrator.collectors;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.IResource;
import com.garterel.hpe.onboardadministrator.client.VcmCliClient;
import com.garterel.hpe.onboardadministrator.common.Constants;
import com.garterel.hpe.onboardadministrator.definition.resources.InterconnectDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.InterconnectPortDefinition;
import com.garterel.hpe.onboardadministrator.helper.CliResourceCreator;
import com.garterel.hpe.onboardadministrator.helper.RelationshipHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VcmCollector {
  private VcmCliClient client;

  public VcmCollector(VcmCliClient vcmCliClient) {
    client = vcmCliClient;
  }

  /**
   * Each enclosure must be an ExUnoResource because addMetricsToEnclosures casts it. The VCM
   * enclosure list is fetched again on every pass of the loop and compared against that one
   * enclosure.
   */
  public void updateEnclosures(Collection<IResource> enclosures) throws ExUnoException {
    try {
      client.setUpSession();
      for (IResource enclosure : enclosures) {
        List<Map<String, String>> bonusEnclosureMetrics = collectEnclosures();
        addMetricsToEnclosures(enclosure, bonusEnclosureMetrics);
      }
    } finally {
      client.closeSession();
    }
  }

  public ExUnoCollectionResult collectVcmResources() throws ExUnoException {
    try {
      client.setUpSession();
      ExUnoCollectionResult resources = new ExUnoCollectionResult();
      resources.addResources(collectInterconnects());
      resources.addResources(collectInterconnectPorts());
      RelationshipHelper.createVcmRelationships(resources);
      return resources;
    } finally {
      client.closeSession();
    }
  }

  private static void addMetricsToEnclosures(IResource enclosure, List<Map<String, String>> bonusEnclosureMetrics) throws ExUnoException {
    for (Map<String, String> vcmEnclosure : bonusEnclosureMetrics) {
      // Rows with no "Serial Number" are skipped. A row is merged only when its serial equals the
      // enclosure's serial_number ignoring case, so "ABC123" matches "abc123".
      if (vcmEnclosure.get("Serial Number") == null) {
        ExUnoLogger.info("No Enclosure Serial Number reported from the VCM -- Skipping VCM response");
      } else if (vcmEnclosure.get("Serial Number").toLowerCase().equals(enclosure.getMetricStringValue("serial_number").toLowerCase())) {
        CliResourceCreator.updateResource((ExUnoResource)enclosure, vcmEnclosure, Constants.VCM_CLI_RESPONSE_KEY);
      } else {
        ExUnoLogger.info("Mismatched Serial Number between the VCM: " + vcmEnclosure.get("Serial Number") + " and OA: " + enclosure.getMetricStringValue("serial_number") + " -- Skipping VCM response");
      }
    }
  }

  private Set<ExUnoResource> collectInterconnects() throws ExUnoException {
    Set<ExUnoResource> resources = new HashSet<>();
    List<Map<String, String>> interconnects = client.getInterconnects();
    for (Map<String, String> interconnect : interconnects) {
      ExUnoResource interconnectResource = CliResourceCreator.createResource(InterconnectDefinition.DEFINITION, interconnect, Constants.VCM_CLI_RESPONSE_KEY, client.getHost());
      // Records which VCM host reported the interconnect, added on top of the fields the
      // definition reads from the row.
      interconnectResource.addMetric(InterconnectDefinition.DEFINITION.toMetric("vcm_host", client.getHost()));
      resources.add(interconnectResource);
    }
    return resources;
  }

  private Set<ExUnoResource> collectInterconnectPorts() throws ExUnoException {
    Set<ExUnoResource> resources = new HashSet<>();
    // No per-row catch here: one port that fails to convert aborts the whole collection.
    List<Map<String, String>> interconnectPorts = client.getInterconnectPorts();
    for (Map<String, String> port : interconnectPorts) {
      ExUnoResource portResource = CliResourceCreator.createResource(InterconnectPortDefinition.DEFINITION, port, Constants.VCM_CLI_RESPONSE_KEY, client.getHost());
      resources.add(portResource);
    }
    return resources;
  }

  private List<Map<String, String>> collectEnclosures() throws ExUnoException {
    return client.getEnclosures();
  }
}
