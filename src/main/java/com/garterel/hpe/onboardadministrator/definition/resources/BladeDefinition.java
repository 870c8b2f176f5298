/*
 * Builds, once at class initialization, the shared resource definition for a blade. It holds a
 * serial-number key, descriptive properties, string status metrics and, for each of eight
 * temperature zones, six rollup metrics whose type names come from BladePostProcessor constants.
 * Two helper methods build the repetitive status and temperature definitions, so the static block
 * only lists them. Every non-temperature metric records a response key in its metadata under
 * OA_CLI_RESPONSE_KEY, while the rollups carry no metadata at all.
 */
package com.garterel.hpe.onboardadministrator.definition.resources;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.definition.IMetricDefinition;
import com.garterel.exuno.definition.MetricDefinition;
import com.garterel.exuno.definition.ResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.hpe.onboardadministrator.common.Constants;
import com.garterel.hpe.onboardadministrator.helper.BladePostProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * A server blade, read from the OA ("show server info all", "show server status n"), with the temperature
 * rollups per zone that {@link BladePostProcessor} makes from "show server temp n".
 */
public class BladeDefinition {

    /**
     * Assigned only by the static block; it stays null if building throws DuplicateEntryException,
     * because the catch only logs.
     */
    public static ResourceDefinition DEFINITION;
    /**
     * Resource type key handed to the ResourceDefinition; it is declared above the static block,
     * which reads it during class initialization.
     */
    public static String TYPE = "blade";

    /**
     * Metric type names kept as public constants; the static block uses them for the key and two
     * properties, while the other metric types are written as literals.
     */
    public static String BLADE_NUMBER = "blade_number";
    public static String SERIAL_NUMBER = "serial_number";
    public static String HOSTNAME = "hostname";

    static{
        // One try wraps the whole chain, so a DuplicateEntryException from any builder call leaves
        // DEFINITION unassigned rather than partly built.
        try {
            // Four withMetricDefinitions calls form the groups. The first holds only the
            // serial-number key. The second holds the properties marked asProperty, with blade
            // number and memory as integers and memory in mebibytes. The third holds status-style
            // strings without asProperty, of which only health is tagged KPI. The fourth takes the
            // temperature rollups as a List. withEventDefinitions is then called with no
            // arguments.
            DEFINITION = new ResourceDefinition(TYPE, "Blade").withMetricDefinitions(
                    new MetricDefinition(SERIAL_NUMBER, "Serial Number")
                            .asKey()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Serial number of the blade.")
                            .withCategory(ExUnoCategory.UNCATEGORIZED)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Serial Number")
            ).withMetricDefinitions(
                    new MetricDefinition(BLADE_NUMBER, "Blade Number")
                            .asProperty()
                            .asInteger()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Bay the blade is in.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Blade Number")
                    ,
                    new MetricDefinition(HOSTNAME, "Hostname")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Name of the server on the blade.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Server Name")
                    ,
                    new MetricDefinition("product_name", "Product Name")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Product name of the blade.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Product Name")
                    ,
                    new MetricDefinition("manufacturer", "Manufacturer")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Manufacturer of the blade.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Manufacturer")
                    ,
                    new MetricDefinition("part_number", "Part Number")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Part number of the blade.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Part Number")
                    ,
                    new MetricDefinition("uuid", "UUID")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("UUID of the blade.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "UUID")
                    ,
                    new MetricDefinition("rom_version", "ROM Version")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("ROM version of the blade.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "ROM Version")
                    ,
                    new MetricDefinition("memory", "Memory")
                            .asProperty()
                            .asInteger()
                            .withUnits(ExUnoUnit.MEBIBYTES)
                            .withDescription("Memory of the blade.")
                            .withCategory(ExUnoCategory.MEMORY)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Memory")
                    ,
                    new MetricDefinition("ip_address", "IP Address")
                            .asProperty()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("IP address of the blade's management processor.")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "IP Address")
            ).withMetricDefinitions(
                    new MetricDefinition("health", "Health")
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Health of the blade.")
                            .withTag("KPI")
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(Constants.OA_CLI_RESPONSE_KEY, "Health")
                    ,
                    statusMetric("power_status", "Power Status", "Power"),
                    statusMetric("processor_health", "Management Processor Status", "Management Processor Status"),
                    statusMetric("internal_data_status", "Internal Data Status", "Internal Data Status"),
                    statusMetric("io_configuration_status", "I/O Configuration Status", "I/O Configuration Status"),
                    statusMetric("cooling_status", "Cooling Status", "Cooling Status"),
                    statusMetric("location_status", "Location Status", "Location Status"),
                    statusMetric("device_failure_status", "Device Failure Status", "Device Failure Status"),
                    statusMetric("device_degraded_status", "Device Degraded Status", "Device Degraded Status"),
                    statusMetric("vcm_configured_status", "VCM Configured Status", "VCM Configured Status"),
                    statusMetric("ilo_network_status", "iLO Network Status", "iLO Network Status"),
                    statusMetric("mezzanine_card_status", "Mezzanine Card Status", "Mezzanine Card Status")
            ).withMetricDefinitions(
                    temperatureRollups()
            ).withEventDefinitions();

        } catch (DuplicateEntryException e) {
            // Logging is the only handling: class initialization still completes instead of
            // raising ExceptionInInitializerError, so later readers of DEFINITION see null.
            ExUnoLogger.warn(e.getMessage(), e);
        }
    }

    /**
     * Builds a string STATUS metric whose description is the label followed by " of the blade."
     * For example, "Cooling Status" becomes "Cooling Status of the blade.". responseKey is a
     * separate argument because it can differ from the label, as with "Power Status", whose key is
     * "Power".
     */
    private static MetricDefinition statusMetric(String type, String label, String responseKey) {
        // There is no asProperty call here, so these statuses join health in the non-property
        // group.
        return new MetricDefinition(type, label)
                .asString()
                .withUnits(ExUnoUnit.UNITLESS)
                .withDescription(label + " of the blade.")
                .withCategory(ExUnoCategory.STATUS)
                .withMetadata(Constants.OA_CLI_RESPONSE_KEY, responseKey);
    }

    /**
     * The metrics {@link BladePostProcessor} sets for each temperature zone: the minimum, maximum and average
     * temperature, the number of sensors, and the number of sensors above their caution and critical thresholds.
     */
    private static List<IMetricDefinition> temperatureRollups() {
        // Each row pairs a BladePostProcessor key suffix with a zone display name; eight rows
        // times six metrics give 48 definitions.
        String[][] zones = {
                {BladePostProcessor.AMBIENT_KEY, BladePostProcessor.TEMP_AMBIENT_ZONE},
                {BladePostProcessor.CPU_KEY, BladePostProcessor.TEMP_CPU_ZONE},
                {BladePostProcessor.MEMORY_KEY, BladePostProcessor.TEMP_MEMORY_ZONE},
                {BladePostProcessor.DISK_KEY, BladePostProcessor.TEMP_DISK_ZONE},
                {BladePostProcessor.POWER_SUPPLY_KEY, BladePostProcessor.TEMP_POWER_SUPPLY_ZONE},
                {BladePostProcessor.SYSTEM_KEY, BladePostProcessor.TEMP_SYSTEM_ZONE},
                {BladePostProcessor.IO_BOARD_KEY, BladePostProcessor.TEMP_IO_BOARD_ZONE},
                {BladePostProcessor.CHASSIS_KEY, BladePostProcessor.TEMP_CHASSIS_ZONE}};
        // Filled in zone order, so the minimum, maximum, average, count, above-caution and
        // above-critical metrics of one zone sit next to each other.
        List<IMetricDefinition> definitions = new ArrayList<>();
        // For a row {key, name}, each type is a prefix joined to key, for example MIN_PREFIX +
        // key. Each label wraps the name, for example "Minimum " + name + " Temperature".
        for (String[] zone : zones) {
            // Minimum and maximum are integers in CELSIUS; temperatureMetric leaves both data type
            // and units to the caller.
            definitions.add(temperatureMetric(BladePostProcessor.MIN_PREFIX + zone[0], "Minimum " + zone[1] + " Temperature").asInteger().withUnits(ExUnoUnit.CELSIUS));
            definitions.add(temperatureMetric(BladePostProcessor.MAX_PREFIX + zone[0], "Maximum " + zone[1] + " Temperature").asInteger().withUnits(ExUnoUnit.CELSIUS));
            // The average alone is a float, since a mean of integer readings can be fractional,
            // and it is the only rollup tagged KPI.
            definitions.add(temperatureMetric(BladePostProcessor.AVG_PREFIX + zone[0], "Average " + zone[1] + " Temperature").asFloat().withUnits(ExUnoUnit.CELSIUS).withTag("KPI"));
            // The sensor count and the two threshold counts below are unitless integers.
            definitions.add(temperatureMetric(BladePostProcessor.NUM_PREFIX + zone[0], "Number of " + zone[1] + " Sensors").asInteger().withUnits(ExUnoUnit.UNITLESS));
            definitions.add(temperatureMetric(BladePostProcessor.ABOVE_CAUTION_PREFIX + zone[0], "Number of " + zone[1] + " Sensors Above Caution").asInteger().withUnits(ExUnoUnit.UNITLESS));
            definitions.add(temperatureMetric(BladePostProcessor.ABOVE_CRIT_PREFIX + zone[0], "Number of " + zone[1] + " Sensors Above Critical").asInteger().withUnits(ExUnoUnit.UNITLESS));
        }
        // Returned as a List, which the fourth withMetricDefinitions call in the static block
        // accepts.
        return definitions;
    }

    /**
     * Common part of every rollup: a description built from the label, plus the custom
     * "Temperature" category. Unlike statusMetric, it sets no data type, units or response
     * metadata.
     */
    private static MetricDefinition temperatureMetric(String type, String label) {
        return new MetricDefinition(type, label)
                .withDescription(label + " of the blade's sensors.")
                .withCustomCategory("Temperature");
    }
}
