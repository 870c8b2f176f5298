/*
 * Builds, once at class initialization, the shared fan resource definition. It has a two-part key
 * of fan number and enclosure UUID, descriptive properties, and speed, power and status metrics.
 * The fan number carries NAME_METRIC set to "true", and every metric records an
 * OA_CLI_RESPONSE_KEY value. For enclosure_uuid that value is the metric type itself rather than a
 * field label, which fits the class comment's note that the collector adds the enclosure's UUID.
 * The static block is the only place the definition is built; nothing else in this class touches
 * it.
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
 * An enclosure fan, read from the OA ("show enclosure fan all"); the collector adds the enclosure's UUID.
 */
public class FanDefinition {
    /**
     * Declared before the static block that reads it. Because it is not final, it is not a
     * compile-time constant, and reading it by simple name before its declaration would be an
     * illegal forward reference.
     */
    public static String TYPE = "fan";
    /**
     * Null until the static block finishes, and it stays null if a DuplicateEntryException is
     * caught, since nothing else assigns it.
     */
    public static ResourceDefinition DEFINITION;
    static {
        // The try covers the whole builder chain, so DEFINITION is assigned only when every call,
        // down to withEventDefinitions, returns normally.
        try {
        // Both fan_number and enclosure_uuid are marked asKey, so fan 1 in two enclosures differs
        // in the enclosure_uuid part. Maximum and minimum speed are integer properties in RPM,
        // while speed is an integer percentage of the maximum, so 50 means half the maximum, not
        // 50 RPM. Speed and status are the two KPI-tagged metrics. Several response keys differ
        // from their labels: five drop the word "Status" (for example "Location"), and "Maximum
        // speed", "Minimum speed" and "Power consumed" are lowercase.
        DEFINITION = new ResourceDefinition(TYPE, "Fan")
                .withMetricDefinitions(
                        new MetricDefinition("fan_number", "Fan Number").asKey()
                                .asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Fan Number")
                                .withCategory(ExUnoCategory.UNCATEGORIZED)
                                .withMetadata(Constants.NAME_METRIC, "true")
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Fan Number"),
                        new MetricDefinition("enclosure_uuid", "Enclosure UUID").asKey()
                                .asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("UUID of the enclosure holding the fan")
                                .withCategory(ExUnoCategory.UNCATEGORIZED)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "enclosure_uuid")
                )
                .withMetricDefinitions(
                        new MetricDefinition("product_name", "Product Name").asProperty().asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Fan Product Name")
                                .withCategory(ExUnoCategory.DETAILS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Product Name"),
                        new MetricDefinition("part_number", "Part Number").asProperty().asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Part Number")
                                .withCategory(ExUnoCategory.DETAILS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Part Number"),
                        new MetricDefinition("spare_part_number", "Spare Part Number").asProperty().asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Spare Part Number")
                                .withCategory(ExUnoCategory.DETAILS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Spare Part Number"),
                        new MetricDefinition("version", "Version").asProperty().asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Product Version")
                                .withCategory(ExUnoCategory.DETAILS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Version"),
                        new MetricDefinition("maximum_speed", "Maximum Speed").asProperty().asInteger()
                                .withUnits(ExUnoUnit.ROTATIONS_PER_MINUTE)
                                .withDescription("Maximum Speed")
                                .withCategory(ExUnoCategory.DETAILS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Maximum speed"),
                        new MetricDefinition("minimum_speed", "Minimum Speed").asProperty().asInteger()
                                .withUnits(ExUnoUnit.ROTATIONS_PER_MINUTE)
                                .withDescription("Minimum Speed")
                                .withCategory(ExUnoCategory.DETAILS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Minimum speed")
                )
                .withMetricDefinitions(
                        new MetricDefinition("speed", "Speed").asInteger()
                                .withUnits(ExUnoUnit.PERCENT)
                                .withDescription("Speed in percent of the maximum speed")
                                .withTag("KPI")
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Speed"),
                        new MetricDefinition("power_consumed", "Power Consumed").asInteger()
                                .withUnits(ExUnoUnit.WATTS)
                                .withDescription("Power Consumed")
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Power consumed"),
                        new MetricDefinition("status", "Status").asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Status")
                                .withTag("KPI")
                                .withCategory(ExUnoCategory.STATUS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Status"),
                        new MetricDefinition("internal_data_status", "Internal Data Status").asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Internal Data Status")
                                .withCategory(ExUnoCategory.STATUS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Internal Data"),
                        new MetricDefinition("location_status", "Location Status").asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Location Status")
                                .withCategory(ExUnoCategory.STATUS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Location"),
                        new MetricDefinition("device_failure_status", "Device Failure Status").asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Device Failure Status")
                                .withCategory(ExUnoCategory.STATUS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Device Failure"),
                        new MetricDefinition("device_degraded_status", "Device Degraded Status").asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Device Degraded Status")
                                .withCategory(ExUnoCategory.STATUS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Device Degraded"),
                        new MetricDefinition("missing_device_status", "Missing Device Status").asString()
                                .withUnits(ExUnoUnit.UNITLESS)
                                .withDescription("Missing Device Status")
                                .withCategory(ExUnoCategory.STATUS)
                                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Missing Device")
                )
                .withEventDefinitions();

    } catch (DuplicateEntryException e) {
            // The warning is the only handling; class initialization completes normally, so the
            // failure surfaces later as a null DEFINITION rather than as an
            // ExceptionInInitializerError when the class is first used.
            ExUnoLogger.warn(e.getMessage(), e);
        }
    }
}
