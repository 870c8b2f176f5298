/*
 * Builds the resource definition for a power supply once, when the class loads. It has one key
 * metric (serial_number), five descriptive property metrics and seven further metrics: five STATUS
 * strings and two integer wattages. It defines no events. Each metric carries OA_CLI_RESPONSE_KEY
 * metadata naming the field label in a parsed CLI response, and CliResourceCreator reads that
 * label to fetch the raw value when it is called with that response key. power_supply_number is
 * flagged with NAME_METRIC "true", so its value becomes the resource name there.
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
 * Holds only static state and does all its work in the static initializer, so the definition is
 * built before any code can read DEFINITION.
 */
public class PowerSupplyDefinition {
    /**
     * Type string given to the ResourceDefinition. CliResourceCreator.createResource starts with
     * the definition's type as the resource name and keeps it when no name metric has a value.
     */
    public static String TYPE = "power_supply";
    /**
     * Assigned only after the whole builder chain returns. If a DuplicateEntryException is thrown
     * partway through, the assignment never happens and the field stays null, so readers never see
     * a partly built definition.
     */
    public static ResourceDefinition DEFINITION;
    static {
        // The builder can throw the checked DuplicateEntryException, and a static initializer may
        // not let a checked exception escape, so it has to be caught here.
        try {
        // Metrics are added in three groups: the key that identifies a supply, its descriptive
        // properties, then its readings. version maps to the CLI label "Product Ver", not to its
        // display name. The two wattage metrics are integers, so CliResourceCreator parses them
        // with Long.parseLong; any text that is not a whole number is logged and the metric is
        // dropped.
        DEFINITION = new ResourceDefinition(TYPE, "Power Supply")
                .withMetricDefinitions(
                        new MetricDefinition("serial_number", "Serial Number").asKey()
                                .asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Power Supply Serial Number")
                                .withCategory(ExUnoCategory.UNCATEGORIZED)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY,"Serial Number")
                )
                .withMetricDefinitions(
                        new MetricDefinition("power_supply_number", "Power Supply Number").asProperty()
                                .asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Power Supply Number.")
                                .withCategory(ExUnoCategory.DETAILS)
                                .withMetadata(Constants.NAME_METRIC, "true")
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY,"Power Supply Number"),
                        new MetricDefinition("product_name", "Product Name").asProperty().asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Power Supply Product Name.")
                                .withCategory(ExUnoCategory.DETAILS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY,"Product Name"),
                        new MetricDefinition("part_number", "Part Number").asProperty().asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Part Number")
                                .withCategory(ExUnoCategory.DETAILS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY,"Part Number"),
                        new MetricDefinition("spare_part_number", "Spare Part Number").asProperty().asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Spare Part Number")
                                .withCategory(ExUnoCategory.DETAILS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY,"Spare Part Number"),
                        new MetricDefinition("version", "Version").asProperty().asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Product Version")
                                .withCategory(ExUnoCategory.DETAILS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY,"Product Ver")
                )
                .withMetricDefinitions(
                        new MetricDefinition("status", "Status").asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Status")
                                .withCategory(ExUnoCategory.STATUS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY,"Status"),
                        new MetricDefinition("ac_input_status", "AC Input Status").asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("AC Input Status")
                                .withCategory(ExUnoCategory.STATUS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY,"AC Input Status"),
                        new MetricDefinition("output_capacity", "Output Capacity").asInteger()
                                .withUnits(ExUnoUnit.WATTS)
                                .withDescription("Output Capacity")
                                .withCategory(ExUnoCategory.DETAILS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY,"Output Capacity"),
                        new MetricDefinition("current_power_output", "Current Power Output").asInteger()
                                .withUnits(ExUnoUnit.WATTS)
                                .withDescription("Current Power Output")
                                .withCategory(ExUnoCategory.DETAILS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY,"Current Power Output"),
                        new MetricDefinition("internal_data_status", "Internal Data Status").asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Internal Data Status")
                                .withCategory(ExUnoCategory.STATUS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY,"Internal Data Status"),
                        new MetricDefinition("device_failure_status", "Device Failure Status").asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Device Failure Status")
                                .withCategory(ExUnoCategory.STATUS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY,"Device Failure Status"),
                        new MetricDefinition("power_cord_status", "Power Cord Status").asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Power Cord Status")
                                .withCategory(ExUnoCategory.STATUS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY,"Power Cord Status")
                )
                .withEventDefinitions();

    } catch (DuplicateEntryException e) {
            // Passing the exception keeps its stack trace in the log, and class loading still
            // succeeds with DEFINITION left null.
            ExUnoLogger.warn(e.getMessage(), e);
        }
    }
}
