/*
 * Builds, once at class initialization, the shared enclosure resource definition: a serial-number
 * key, descriptive properties and five status metrics. Each metric records a response key in its
 * metadata, under either OA_CLI_RESPONSE_KEY or VCM_CLI_RESPONSE_KEY. The VCM key is used by the
 * ID property and by all five status metrics; the OA key is used by the serial number and the
 * remaining properties. The name property also carries NAME_METRIC set to "true", which marks it
 * apart from the other properties.
 */
package com.garterel.hpe.onboardadministrator.definition.resources;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.definition.MetricDefinition;
import com.garterel.exuno.definition.ResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.hpe.onboardadministrator.common.Constants;

/**
 * The enclosure an Onboard Administrator manages: read from the OA ("show enclosure info", "show oa info"),
 * completed by the Virtual Connect Manager ("show enclosure *") for the enclosure of the same serial number.
 */
public class EnclosureDefinition {

    /**
     * Assigned only by the static block; it remains null when a DuplicateEntryException interrupts
     * the chain, because the catch logs and does not rethrow.
     */
    public static ResourceDefinition DEFINITION;
    /**
     * Resource type key; declared before the static block, which passes it to the
     * ResourceDefinition.
     */
    public static String TYPE = "enclosure";

    static{
        // One try wraps the whole chain, so the assignment happens only after every
        // withMetricDefinitions call and the final argument-less withEventDefinitions call have
        // returned. A DuplicateEntryException from any of them skips the assignment altogether,
        // leaving no partly built definition behind.
        try {
            // Unlike the blade, the key type "serial_number" is written here as a literal rather
            // than a constant. The first group holds only that key; the second holds the
            // asProperty fields; the third holds statuses without asProperty, of which only
            // overall_status is tagged KPI. The response key values are exact field labels, not
            // the metric labels: for example, firmware_version is keyed as "Firmware Ver." and
            // name as "Enclosure Name". Editing a metric label leaves these values untouched,
            // while editing a value changes the field recorded for that metric.
            DEFINITION = new ResourceDefinition(TYPE, "Enclosure").withMetricDefinitions(
                    new MetricDefinition("serial_number", "Serial Number")
                            .asKey()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Serial number of the enclosure.")
                            .withCategory(ExUnoCategory.UNCATEGORIZED)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Serial Number")
            ).withMetricDefinitions(
                    new MetricDefinition("name", "Name")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Name of the enclosure.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.NAME_METRIC, "true")
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Enclosure Name")
                    ,
                    new MetricDefinition("uuid", "UUID")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("UUID of the enclosure.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "UUID")
                    ,
                    new MetricDefinition("enclosure_type", "Enclosure Type")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Type of the enclosure.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Enclosure Type")
                    ,
                    new MetricDefinition("part_number", "Part Number")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Part number of the enclosure.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Part Number")
                    ,
                    new MetricDefinition("firmware_version", "Firmware Version")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Firmware version of the Onboard Administrator.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Firmware Ver.")
                    ,
                    new MetricDefinition("id", "ID")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("ID of the enclosure in the Virtual Connect domain.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "ID")
            ).withMetricDefinitions(
                    new MetricDefinition("import_status", "Import Status")
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Import status of the enclosure in the Virtual Connect domain.")
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Import Status")
                    ,
                    new MetricDefinition("overall_status", "Overall Status")
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Overall status of the enclosure.")
                            .withTag("KPI")
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Overall Status")
                    ,
                    new MetricDefinition("comm_status", "Comm Status")
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Communication status of the enclosure.")
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Comm Status")
                    ,
                    new MetricDefinition("operational_status", "Operational Status")
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Operational status of the enclosure.")
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Operational Status")
                    ,
                    new MetricDefinition("oa_status", "OA Status")
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Status of the Onboard Administrator.")
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "OA Status")
            ).withEventDefinitions();

        } catch (DuplicateEntryException e) {
            // A failure here only produces a warning; class loading finishes without
            // ExceptionInInitializerError, so code reading DEFINITION must cope with null.
            ExUnoLogger.warn(e.getMessage(), e);
        }
    }
}
