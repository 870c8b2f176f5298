/*
 * Builds, once when the class initializes, the resource definition for an interconnect as one
 * builder chain of three withMetricDefinitions calls: the two key metrics, then string properties,
 * then measured status and network metrics. Status metrics and most properties name their source
 * field through a VCM_CLI_RESPONSE_KEY label. The network metrics have no such label; their
 * aggregation metadata points at per-port metrics of the InterconnectPortDefinition type. The
 * static type and key fields are set first, the block reads them, and DEFINITION receives the
 * finished chain. A DuplicateEntryException is logged as a warning and not rethrown.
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
 * Holds only static members, so no instance is ever needed. Reading any of its static fields from
 * another class runs the static block, which fills DEFINITION on first use of the class, not when
 * the program starts. The block also reads InterconnectPortDefinition.TYPE. Because that field is
 * a plain static rather than a compile-time constant, initializing this class also initializes
 * InterconnectPortDefinition first if that has not happened yet. That class's static setup
 * therefore runs as a side effect of touching this one.
 */
public class InterconnectDefinition {

    /**
     * The assignment runs only after every call in the builder chain has returned. If any
     * withMetricDefinitions or withEventDefinitions call throws DuplicateEntryException, the field
     * keeps its default null rather than a partly built definition, and every reader gets null.
     * The chain itself is the only content: key group, property group and measured group, each
     * added in that order to the same ResourceDefinition. The field is neither final nor private,
     * so any code that assigns it replaces the definition for every later reader.
     */
    public static ResourceDefinition DEFINITION;
    /**
     * Passed to the ResourceDefinition constructor as the resource type, with "Interconnect" as
     * its display name. Java runs static field initializers and static blocks in textual order.
     * Because this declaration sits above the block, the block reads the assigned string and not
     * null.
     */
    public static String TYPE = "interconnect";

    /**
     * Names the first key metric, which is read from the "ID" response label. It is the only
     * metric in this definition whose NAME_METRIC metadata is set to "true", and it sits in the
     * UNCATEGORIZED category. Other code can use this constant instead of repeating the literal
     * "id". Changing the value here changes the metric key registered in DEFINITION for every such
     * user at once.
     */
    public static String ID_KEY = "id";
    /**
     * Names the second metric marked asKey, so the definition carries two key metrics, id and
     * enclosure, rather than one. Unlike id, it is filed under DETAILS and has no NAME_METRIC
     * entry. Its value comes from the "Enclosure" response label.
     */
    public static String ENCLOSURE_KEY = "enclosure";

    static{
        // One try covers the whole chain, so a duplicate reported by any of the three groups stops
        // construction of all of them, not only the group that holds it. In the property and
        // status groups, each VCM_CLI_RESPONSE_KEY value is the exact label read from the
        // response, and the metric name plays no part in that lookup. For example, power_status is
        // read from "Power State" even though its display name is "Power Status". The VCM_HOST
        // property is the one property without such a label. status_cause and root_cause are
        // properties, yet they are filed under STATUS rather than DETAILS.
        try {
            // The twelve network metrics in the last group cover RX and TX for data, packets and
            // non-unicast packets, each once as an average and once as a total. Each pairs an
            // AGGREGATION_TYPE, AVG declared asFloat or TOTAL declared asInteger, with an
            // AGGREGATED_METRIC_KEY naming a port metric and an AGGREGATED_RESOURCE_KEY of
            // InterconnectPortDefinition.TYPE. Data metrics use KIBIBITS_PER_SECOND and packet
            // metrics use PACKETS_PER_SECOND. Only the four totals for data and packets carry the
            // KPI tag; the non-unicast totals and all averages do not.
            DEFINITION = new ResourceDefinition(TYPE, "Interconnect").withMetricDefinitions(
                    new MetricDefinition(ID_KEY, "ID")
                            .asKey()
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("The ID of the Interconnect.")
                            .withCategory(ExUnoCategory.UNCATEGORIZED)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "ID")
                            .withMetadata(Constants.NAME_METRIC, "true")
                    ,
                    new MetricDefinition(ENCLOSURE_KEY, "Enclosure")
                            .asString()
                            .asKey()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Enclosure")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Enclosure")
            ).withMetricDefinitions(
                    new MetricDefinition("bay", "Bay")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Bay")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Bay")
                    ,
                    new MetricDefinition("type", "Type")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Type")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Type")
                    ,
                    new MetricDefinition("product_name", "Product Name")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Product Name")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Product Name")

                    ,
                    new MetricDefinition("role", "Role")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Role")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Role")
                    ,
                    new MetricDefinition("mac_address", "MAC Address")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("MAC Address")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "MAC Address")
                    ,
                    new MetricDefinition("node_wwn", "Node WWN")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Node WWN")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Node WWN")
                    ,
                    new MetricDefinition("ip_address", "IP Address")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("IP Address")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "IP Address")
                    ,
                    new MetricDefinition("ipv6_address", "IPv6 Address")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("IPv6 Address")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "IPv6 Address")
                    ,
                    new MetricDefinition("hostname", "Hostname")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Hostname")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Hostname")
                    ,
                    new MetricDefinition("firmware_version", "Firmware Version")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Firmware Version")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Firmware Version")
                    ,
                    new MetricDefinition("manufacturer", "Manufacturer")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Manufacturer")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Manufacturer")
                    ,

                    new MetricDefinition("part_number", "Part Number")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Part Number")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Part Number")
                    ,
                    new MetricDefinition("spare_part_number", "Spare Part Number")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Spare Part Number")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Spare Part Number")
                    ,
                    new MetricDefinition("rack_name", "Rack Name")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Rack Name")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Rack Name")
                    ,
                    new MetricDefinition("serial_number", "Serial Number")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Serial Number")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Serial Number")
                    ,
                    new MetricDefinition("uid", "UID")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("UID")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "UID")
                    ,
                    new MetricDefinition("status_cause", "Status Cause")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Status Cause")
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Status Cause")
                    ,
                    new MetricDefinition("root_cause", "Root Cause")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Root Cause")
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Root Cause")
                            ,
                    new MetricDefinition(Constants.VCM_HOST, "VCM Host")
                            .asString()
                            .asProperty()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("VCM Host")
                            .withCategory(ExUnoCategory.DETAILS)
            ).withMetricDefinitions(
                    new MetricDefinition("status", "Status")
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Status")
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Status")
                    ,
                    new MetricDefinition("comm_status", "Comm Status")
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Comm Status")
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Comm Status")

                    ,
                    new MetricDefinition("oa_status", "OA Status")
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("OA Status")
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "OA Status")


                    ,
                    new MetricDefinition("power_status", "Power Status")
                            .asString()
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withDescription("Power Status")
                            .withCategory(ExUnoCategory.STATUS)
                            .withMetadata(Constants.VCM_CLI_RESPONSE_KEY, "Power State")
                    ,
                    new MetricDefinition("avg_received_data", "Average Received Data")
                            .asFloat()
                            .withDescription("Average Received Data")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.KIBIBITS_PER_SECOND)
                            .withMetadata(Constants.AGGREGATION_TYPE, Constants.AGGREGATION_TYPE_AVG)
                            .withMetadata(Constants.AGGREGATED_METRIC_KEY, Constants.INTERCONNECT_PORT_RX_DATA)
                            .withMetadata(Constants.AGGREGATED_RESOURCE_KEY, InterconnectPortDefinition.TYPE)
                    ,
                    new MetricDefinition("avg_transmitted_data","Average Transmitted Data")
                            .asFloat()
                            .withDescription("Average Transmitted Data")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.KIBIBITS_PER_SECOND)
                            .withMetadata(Constants.AGGREGATION_TYPE, Constants.AGGREGATION_TYPE_AVG)
                            .withMetadata(Constants.AGGREGATED_METRIC_KEY, Constants.INTERCONNECT_PORT_TX_DATA)
                            .withMetadata(Constants.AGGREGATED_RESOURCE_KEY, InterconnectPortDefinition.TYPE)
                    ,
                    new MetricDefinition("avg_received_packets","Average Received Packets")
                            .asFloat()
                            .withDescription("Average Received Packets")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS_PER_SECOND)
                            .withMetadata(Constants.AGGREGATION_TYPE, Constants.AGGREGATION_TYPE_AVG)
                            .withMetadata(Constants.AGGREGATED_METRIC_KEY, Constants.INTERCONNECT_PORT_RX_PACKETS)
                            .withMetadata(Constants.AGGREGATED_RESOURCE_KEY, InterconnectPortDefinition.TYPE)
                    ,
                    new MetricDefinition("avg_transmitted_packets", "Average Transmitted Packets")
                            .asFloat()
                            .withDescription("Average Transmitted Packets")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS_PER_SECOND)
                            .withMetadata(Constants.AGGREGATION_TYPE, Constants.AGGREGATION_TYPE_AVG)
                            .withMetadata(Constants.AGGREGATED_METRIC_KEY, Constants.INTERCONNECT_PORT_TX_PACKETS)
                            .withMetadata(Constants.AGGREGATED_RESOURCE_KEY, InterconnectPortDefinition.TYPE)
                    ,
                    new MetricDefinition("avg_received_non_unicast", "Average Received Non Unicast Packets")
                            .asFloat()
                            .withDescription("Average Received Non Unicast Packets")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS_PER_SECOND)
                            .withMetadata(Constants.AGGREGATION_TYPE, Constants.AGGREGATION_TYPE_AVG)
                            .withMetadata(Constants.AGGREGATED_METRIC_KEY, Constants.INTERCONNECT_PORT_RX_NON_UNICAST)
                            .withMetadata(Constants.AGGREGATED_RESOURCE_KEY, InterconnectPortDefinition.TYPE)
                    ,
                    new MetricDefinition("avg_transmitted_non_unicast", "Average Transmitted Non Unicast Packets")
                            .asFloat()
                            .withDescription("Average Transmitted Non Unicast Packets")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS_PER_SECOND)
                            .withMetadata(Constants.AGGREGATION_TYPE, Constants.AGGREGATION_TYPE_AVG)
                            .withMetadata(Constants.AGGREGATED_METRIC_KEY, Constants.INTERCONNECT_PORT_TX_NON_UNICAST)
                            .withMetadata(Constants.AGGREGATED_RESOURCE_KEY, InterconnectPortDefinition.TYPE)
                    ,
                    new MetricDefinition("total_received_data", "Total Received Data")
                            .asInteger()
                            .withDescription("Total Received Data")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.KIBIBITS_PER_SECOND)
                            .withTag("KPI")
                            .withMetadata(Constants.AGGREGATION_TYPE, Constants.AGGREGATION_TYPE_TOTAL)
                            .withMetadata(Constants.AGGREGATED_METRIC_KEY, Constants.INTERCONNECT_PORT_RX_DATA)
                            .withMetadata(Constants.AGGREGATED_RESOURCE_KEY, InterconnectPortDefinition.TYPE)
                    ,
                    new MetricDefinition("total_transmitted_data","Total Transmitted Data")
                            .asInteger()
                            .withDescription("Total Transmitted Data")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.KIBIBITS_PER_SECOND)
                            .withTag("KPI")
                            .withMetadata(Constants.AGGREGATION_TYPE, Constants.AGGREGATION_TYPE_TOTAL)
                            .withMetadata(Constants.AGGREGATED_METRIC_KEY, Constants.INTERCONNECT_PORT_TX_DATA)
                            .withMetadata(Constants.AGGREGATED_RESOURCE_KEY, InterconnectPortDefinition.TYPE)
                    ,
                    new MetricDefinition("total_received_packets","Total Received Packets")
                            .asInteger()
                            .withDescription("Total Received Packets")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS_PER_SECOND)
                            .withTag("KPI")
                            .withMetadata(Constants.AGGREGATION_TYPE, Constants.AGGREGATION_TYPE_TOTAL)
                            .withMetadata(Constants.AGGREGATED_METRIC_KEY, Constants.INTERCONNECT_PORT_RX_PACKETS)
                            .withMetadata(Constants.AGGREGATED_RESOURCE_KEY, InterconnectPortDefinition.TYPE)
                    ,
                    new MetricDefinition("total_transmitted_packets", "Total Transmitted Packets")
                            .asInteger()
                            .withDescription("Total Transmitted Packets")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS_PER_SECOND)
                            .withTag("KPI")
                            .withMetadata(Constants.AGGREGATION_TYPE, Constants.AGGREGATION_TYPE_TOTAL)
                            .withMetadata(Constants.AGGREGATED_METRIC_KEY, Constants.INTERCONNECT_PORT_TX_PACKETS)
                            .withMetadata(Constants.AGGREGATED_RESOURCE_KEY, InterconnectPortDefinition.TYPE)
                    ,
                    new MetricDefinition("total_received_non_unicast", "Total Received Non Unicast Packets")
                            .asInteger()
                            .withDescription("Total Received Non Unicast Packets")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS_PER_SECOND)
                            .withMetadata(Constants.AGGREGATION_TYPE, Constants.AGGREGATION_TYPE_TOTAL)
                            .withMetadata(Constants.AGGREGATED_METRIC_KEY, Constants.INTERCONNECT_PORT_RX_NON_UNICAST)
                            .withMetadata(Constants.AGGREGATED_RESOURCE_KEY, InterconnectPortDefinition.TYPE)
                    ,
                    new MetricDefinition("total_transmitted_non_unicast", "Total Transmitted Non Unicast Packets")
                            .asInteger()
                            .withDescription("Total Transmitted Non Unicast Packets")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS_PER_SECOND)
                            .withMetadata(Constants.AGGREGATION_TYPE, Constants.AGGREGATION_TYPE_TOTAL)
                            .withMetadata(Constants.AGGREGATED_METRIC_KEY, Constants.INTERCONNECT_PORT_TX_NON_UNICAST)
                            .withMetadata(Constants.AGGREGATED_RESOURCE_KEY, InterconnectPortDefinition.TYPE)
            ).withEventDefinitions();
        } catch (DuplicateEntryException e) {
            // The exception is logged with its message and stack and then swallowed. The static
            // block therefore completes normally and the class still loads, rather than failing
            // with an initialization error. The only trace of the failure after this point is
            // DEFINITION left at null.
            ExUnoLogger.warn(e.getMessage(), e);
        }
    }
}
