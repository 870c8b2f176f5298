/*
 * Gathers blade, port, enclosure, fan and power supply resources from one OA CLI session into a
 * single collection result and links them. collectOaResources opens the session and collects
 * blades, then each blade's ports and temperature rollups. It then collects the enclosure, and
 * only when one is found uses its uuid and name to build fans and power supplies before
 * relationships are created. The session is closed in a finally block either way. Most fetch and
 * per-row failures are logged and skipped, so a partial result is still returned. getVcmUrls opens
 * its own session just to read the VCM set.
 */
package com.garterel.hpe.onboardadministrator.collectors;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.definition.IResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoRelationship;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.IMetric;
import com.garterel.hpe.onboardadministrator.client.OaCliClient;
import com.garterel.hpe.onboardadministrator.common.Constants;
import com.garterel.hpe.onboardadministrator.definition.resources.BladeDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.EnclosureDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.FanDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.PortDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.PowerSupplyDefinition;
import com.garterel.hpe.onboardadministrator.helper.BladePostProcessor;
import com.garterel.hpe.onboardadministrator.helper.CliResourceCreator;
import com.garterel.hpe.onboardadministrator.helper.RelationshipHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OaCollector {
  /**
   * Shared by every helper; the helpers assume a session is already open, which only the two
   * public methods set up.
   */
  private OaCliClient client;

  public OaCollector(OaCliClient oaCliClient) {
    client = oaCliClient;
  }

  /**
   * The session is closed in finally, even when getVcms throws.
   */
  public Set<String> getVcmUrls() throws ExUnoException {
    try {
      client.setUpSession();
      return client.getVcms();
    } finally {
      client.closeSession();
    }
  }

  /**
   * Order matters: ports need each blade's blade_number, and fans and power supplies need the
   * enclosure's uuid and name. So blades come first, then the enclosure, then its children.
   */
  public ExUnoCollectionResult collectOaResources() throws ExUnoException {
    try {
      client.setUpSession();
      ExUnoCollectionResult result = new ExUnoCollectionResult();
      Set<ExUnoResource> blades = collectBlades();
      result.addResources(blades);
      // Adds each blade's ports and blade-port relationships straight into result, and adds
      // temperature metrics onto the blade itself.
      for (ExUnoResource blade : blades) {
        collectBladeChildren(result, blade);
      }
      Set<ExUnoResource> enclosures = collectEnclosures();
      result.addResources(enclosures);
      // With no enclosure there is no uuid or name for fans and power supplies. The early return
      // also skips createOaRelationships, so only the blade-port links are kept.
      if (enclosures.size() == 0) {
        ExUnoLogger.warn("Could not collect enclosure resource via the OA. Child objects cannot be identified and thus will not be collected");
        return result;
      }
      // Both lookups throw if more than one enclosure was built; the exception leaves this method,
      // but finally still closes the session.
      String enclosureUuid = getEnclosureUuid(enclosures);
      String enclosureName = getEnclosureName(enclosures);
      ExUnoLogger.debug("Collecting the child resources for " + enclosureName + " with uuid " + enclosureUuid);
      result.addResources(collectFans(enclosureUuid, enclosureName));
      result.addResources(collectPowerSupplies(enclosureName));
      // Runs last so every collected resource is in result before relationships are built.
      RelationshipHelper.createOaRelationships(result);
      return result;
    } finally {
      client.closeSession();
    }
  }

  private void collectBladeChildren(ExUnoCollectionResult result, ExUnoResource blade) {
    // A blade without blade_number gets no ports and no temperature metrics.
    if (!blade.hasMetric("blade_number")) {
      return;
    }
    String bladeNumber = blade.getMetric("blade_number").getStringValue();
    Set<ExUnoResource> ports = collectPorts(bladeNumber);
    result.addResources(ports);
    for (ExUnoResource port : ports) {
      // The name is set before the relationship is created, so the relationship refers to the
      // named port.
      setPortName(blade, port);
      result.addRelationship(new ExUnoRelationship(blade, port));
    }
    blade.addMetrics(collectBladeTemperatureRollups(bladeNumber));
  }

  private void setPortName(ExUnoResource blade, ExUnoResource port) {
    // Example: blade "Blade 3" with bay "1", bay_port_number "2" and mezzanine_device "Mezz 1"
    // gives "Blade 3 Bay 1 Port 2 Mezz 1"; without mezzanine_device the name ends at "Port 2".
    if (port.hasMetric("bay") && port.hasMetric("bay_port_number")) {
      port.setName(
          blade.getName() + " Bay " + port.getMetricStringValue("bay") + " Port "
              + port.getMetricStringValue("bay_port_number") + (port
              .hasMetric("mezzanine_device") ? " " + port
              .getMetricStringValue("mezzanine_device") : ""));
    } else {
      // Without bay data, the MAC address tells the port apart, for example "Blade 3 " followed by
      // the mac_address value.
      port.setName(blade.getName() + " " + port.getMetricStringValue("mac_address"));
    }
  }

  private Set<ExUnoResource> collectBlades() {
    List<Map<String, String>> blades;
    try {
      blades = client.getBlades();
    } catch (ExUnoException e) {
      ExUnoLogger.error("Could not collect blades " + e.getMessage());
      ExUnoLogger.debug(e.getMessage(), e);
      // An empty set lets collection go on with no blades instead of failing the whole run.
      return new HashSet<>();
    }
    return collectStandardResource(BladeDefinition.DEFINITION, Constants.OA_CLI_RESPONSE_KEY, blades);
  }

  private Set<ExUnoResource> collectEnclosures() {
    List<Map<String, String>> enclosures;
    try {
      enclosures = client.getEnclosures();
      List<Map<String, String>> oaInfo = client.getOaInfo();
      // Only the first OA row's firmware is used below.
      if (oaInfo.size() > 1) {
        ExUnoLogger.info("More than one Onboard Administrator found, only selecting the first one.");
      }
      // Firmware is copied only when exactly one enclosure row exists. The row is changed in place
      // before resource creation, so "Firmware Ver." is read along with the enclosure's own
      // fields.
      if (enclosures.size() == 1 && oaInfo.size() > 0) {
        enclosures.get(0).put("Firmware Ver.", oaInfo.get(0).get("Firmware Ver."));
      }
    } catch (ExUnoException e) {
      ExUnoLogger.error("Could not collect enclosure " + e.getMessage());
      ExUnoLogger.debug(e.getMessage(), e);
      return new HashSet<>();
    }
    ExUnoLogger.debug("Done collecting " + enclosures.size() + " enclosure(s).");
    return collectStandardResource(EnclosureDefinition.DEFINITION, Constants.OA_CLI_RESPONSE_KEY, enclosures);
  }

  private Set<ExUnoResource> collectPorts(String bladeNumber) {
    List<Map<String, String>> ports;
    try {
      ports = client.getPortsForBlade(bladeNumber);
    } catch (ExUnoException e) {
      ExUnoLogger.error("Could not collect ports " + e.getMessage());
      ExUnoLogger.debug(e.getMessage(), e);
      return new HashSet<>();
    }
    return collectStandardResource(PortDefinition.DEFINITION, Constants.OA_CLI_RESPONSE_KEY, ports);
  }

  /**
   * Any client or post-processing ExUnoException is logged as a warning, and the empty set is
   * returned, so the blade gains no temperature metrics.
   */
  private Set<IMetric> collectBladeTemperatureRollups(String bladeNumber) {
    Set<IMetric> aggregatedMetrics = new HashSet<>();
    try {
      List<Map<String, String>> metrics = client.getTempMetricsForBlade(bladeNumber);
      return BladePostProcessor.getBladeTemperatureMetrics(metrics);
    } catch (ExUnoException e) {
      ExUnoLogger.warn("Could not create temperature rollups for blade " + bladeNumber);
    }
    return aggregatedMetrics;
  }

  private String getEnclosureUuid(Set<ExUnoResource> exUnoResources) throws ExUnoException {
    // An empty set reaches the loop with nothing in it and returns null, but collectOaResources
    // has already returned on an empty set.
    if (exUnoResources.size() > 1) {
      throw new ExUnoException("There should only be one enclosure per OA");
    }
    for (ExUnoResource exUnoResource : exUnoResources) {
      return exUnoResource.getMetricStringValue("uuid");
    }
    return null;
  }

  private String getEnclosureName(Set<ExUnoResource> exUnoResources) throws ExUnoException {
    if (exUnoResources.size() > 1) {
      throw new ExUnoException("There should only be one enclosure per OA");
    }
    for (ExUnoResource exUnoResource : exUnoResources) {
      return exUnoResource.getName();
    }
    return null;
  }

  private Set<ExUnoResource> collectFans(String enclosureUuid, String enclosureName) {
    Set<ExUnoResource> resources = new HashSet<>();
    List<Map<String, String>> fans;
    try {
      fans = client.getFans();
    } catch (ExUnoException e) {
      ExUnoLogger.warn("Could not collect fans: " + e.getMessage());
      ExUnoLogger.debug(e.getMessage(), e);
      return new HashSet<>();
    }
    for (Map<String, String> fan : fans) {
      try {
        // Each fan row gets the enclosure uuid before it is turned into a resource, so the uuid is
        // read along with the fan's own fields.
        fan.put("enclosure_uuid", enclosureUuid);
        ExUnoResource fanResource = CliResourceCreator.createResource(FanDefinition.DEFINITION, fan, Constants.OA_CLI_RESPONSE_KEY, client.getHost());
        // Example: enclosure "Enc1" and a fan named "3" by its definition become "Enc1 Fan 3".
        fanResource.setName(enclosureName + " Fan " + fanResource.getName());
        resources.add(fanResource);
      } catch (ExUnoException e) {
        ExUnoLogger.error("Caught exception creating Fan resource: " + e.getMessage());
        ExUnoLogger.debug(e.getMessage(), e);
      }
    }
    return resources;
  }

  private Set<ExUnoResource> collectPowerSupplies(String enclosureName) {
    Set<ExUnoResource> resources = new HashSet<>();
    List<Map<String, String>> powerSupplies;
    try {
      powerSupplies = client.getPowerSupplies();
    } catch (ExUnoException e) {
      ExUnoLogger.warn("Could not collect power supplies: " + e.getMessage());
      ExUnoLogger.debug(e.getMessage(), e);
      return new HashSet<>();
    }
    for (Map<String, String> ps : powerSupplies) {
      try {
        ExUnoResource psResource = CliResourceCreator.createResource(PowerSupplyDefinition.DEFINITION, ps, Constants.OA_CLI_RESPONSE_KEY, client.getHost());
        // Same prefixing as fans, for example "Enc1 Power Supply 2"; power supply rows get no
        // enclosure_uuid.
        psResource.setName(enclosureName + " Power Supply " + psResource.getName());
        resources.add(psResource);
      } catch (ExUnoException e) {
        ExUnoLogger.error("Caught exception creating Power Supply resource: " + e.getMessage());
        ExUnoLogger.debug(e.getMessage(), e);
      }
    }
    return resources;
  }

  /**
   * Converts each parsed CLI row with the given definition; a row that fails is logged by type
   * label and skipped, so one bad row does not drop the rest.
   */
  private Set<ExUnoResource> collectStandardResource(IResourceDefinition definition, String responseKey, List<Map<String, String>> parsedResponse) {
    Set<ExUnoResource> resources = new HashSet<>();
    for (Map<String, String> resourceMap : parsedResponse) {
      try {
        ExUnoResource resource = CliResourceCreator.createResource(definition, resourceMap, responseKey, client.getHost());
        resources.add(resource);
      } catch (ExUnoException e) {
        ExUnoLogger.error("Caught exception creating " + definition.getTypeLabel() + " resource: " + e.getMessage());
        ExUnoLogger.debug(e.getMessage(), e);
      }
    }
    return resources;
  }
}
