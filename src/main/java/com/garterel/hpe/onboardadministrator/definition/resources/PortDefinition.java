/*
 * Builds, when the class initializes, the resource definition for a port: one key metric, four
 * properties and one status metric, each group added by its own withMetricDefinitions call. Every
 * metric names its source field through an OA_CLI_RESPONSE_KEY label, where the interconnect
 * definition uses VCM_CLI_RESPONSE_KEY.
 */
package com.garterel.hpe.onboardadministrator.definition.resources;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.definition.MetricDefinition;
import com.garterel.exuno.definition.ResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.hpe.onboardadministrator.common.Constants;

public class PortDefinition {

    /**
     * The assignment runs only after the whole chain returns, so a DuplicateEntryException leaves
     * this field null.
     */
    public static ResourceDefinition DEFINITION;
    /**
     * Passed as the resource type with the display name "Port". It is set before the static block
     * reads it.
     */
    public static String TYPE = "port";

    static{
        try {
            // The key metric is the MAC address, but its response label is "Device ID", so lookup
            // follows that label and not the metric name. bay and bay_port_number are integer
            // properties read from "Interconnect Bay" and "Interconnect Bay Port", and status is
            // the only metric tagged KPI.
            DEFINITION = new ResourceDefinition(TYPE, "Port").withMetricDefinitions(
                    new MetricDefinition("mac_address", "MAC Address")
                            .asKey()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("MAC Address of the port.")
                            .withCategory(ExUnoCategory.UNCATEGORIZED)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Device ID")
            ).withMetricDefinitions(
                    new MetricDefinition("mezzanine_slot", "Mezzanine Slot")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Mezzanine slot of the port.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Mezz Slot")
                    ,
                    new MetricDefinition("mezzanine_device", "Mezzanine Device")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Mezzanine device for the port.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Mezz Device")
                    ,
                    new MetricDefinition("bay", "Bay")
                            .asProperty()
                            .asInteger()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Bay the port is in.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Interconnect Bay")
                    ,
                    new MetricDefinition("bay_port_number","Bay Port Number")
                            .asProperty()
                            .asInteger()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Bay port number assigned to the port.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Interconnect Bay Port")
            ).withMetricDefinitions(
                    new MetricDefinition("status", "Status")
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Status of the port")
                            .withTag("KPI")
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Port Status")
            ).withEventDefinitions();

        } catch (DuplicateEntryException e) {
            // The exception is logged and swallowed, so the class still loads and only a null
            // DEFINITION shows the failure.
            ExUnoLogger.warn(e.getMessage(), e);
        }
    }
}
