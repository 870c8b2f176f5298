/*
 * Defines the metadata for a storage port resource and five functions that turn integer codes into
 * readable labels. The metadata is one shared ResourceDefinition of thirty metrics, built once by
 * chained builder calls. Each metric carries a metadata map naming the JSON field to read and its
 * source group, which is either the port record or the port statistics. Some metrics also name a
 * transformation or an enumeration type. Each mapping function returns a string for any Int it is
 * given, and writes unmatched codes as "Unknown (n)" so the raw number is not lost.
 */
package com.garterel.hpe._3par.definitions

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition

/**
 * The class has no instance members, so an instance offers nothing the class name does not. All
 * use goes through the companion object.
 */
class PortDefinition {
    /**
     * Kotlin initializes a companion once, on first access to the class, so definition is built a
     * single time and then shared by every caller. The strings below are plain vals rather than
     * const, so Java callers reach them through getters on the companion.
     */
    companion object {
        /**
         * Source tag stored under METRIC_SOURCE by the sixteen metrics read from a port's
         * descriptive record: the key, all thirteen properties, and the link and failover states.
         * Changing this value changes every one of those metadata maps, so any comparison against
         * the tag must change with it.
         */
        val PORTS = "ports"
        /**
         * Source tag for the fourteen float performance metrics. Twelve of them use JSON keys that
         * join two parts with a pipe, such as "IO|read" or "serviceTimeMS|total". Only
         * queue_length ("queueLength") and busy_time ("busyPct") use a single plain field name.
         */
        val STATISTICS = "statistics"

        /**
         * The resource is built in three withMetricDefinitions calls. The first adds only the port
         * position, the sole metric marked asKey; its raw "portPos" value passes through the
         * PORT_POSITION transformation, as "partnerPos" does later. The second adds thirteen
         * string properties, all in DETAILS except label, which is in USER_CONFIGURATION; device
         * alone uses the LIST transformation. The third adds sixteen metrics that are neither key
         * nor property: two STATUS strings and fourteen PERFORMANCE floats. Twelve of the sixteen
         * carry the KPI tag; the three size averages and queue_length do not, and queue_length has
         * no units.
         */
        val definition = ResourceDefinition(RESOURCE_PORT_TYPE, RESOURCE_PORT_LABEL)
                .withMetricDefinitions(
                        MetricDefinition(METRIC_POSITION_TYPE, "Position")
                                .asString()
                                .asKey()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The position of the port (Node:Slot:Port).")
                                .withMetadata(mapOf(
                                        JSON_KEY to "portPos",
                                        TRANSFORMATION to PORT_POSITION,
                                        METRIC_SOURCE to PORTS
                                )))
                .withMetricDefinitions(
                        MetricDefinition("mode", "Mode")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The current mode of the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "mode",
                                        ENUMERATION_TYPE to PORT_MODE_ENUMERATION,
                                        METRIC_SOURCE to PORTS
                                )),
                        MetricDefinition("node_wwn", "Node WWN")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The World Wide Name (WWN) of the node.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "nodeWWN",
                                        METRIC_SOURCE to PORTS
                                )),
                        MetricDefinition("portWWN", "Port WWN")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The World Wide Name (WWN) for this Fibre Channel port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "portWWN",
                                        METRIC_SOURCE to PORTS
                                )),
                        MetricDefinition("type", "Connection Type")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The connection type for the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "type",
                                        ENUMERATION_TYPE to PORT_CONNECTION_TYPE_ENUMERATION,
                                        METRIC_SOURCE to PORTS
                                )),
                        MetricDefinition("hardware_address", "Hardware Address")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The Hardware address for this RCIP/iSCSI port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "HWaddr",
                                        METRIC_SOURCE to PORTS
                                )),
                        MetricDefinition("protocol", "Protocol")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The current protocol used by the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "protocol",
                                        ENUMERATION_TYPE to PORT_PROTOCOL_ENUMERATION,
                                        METRIC_SOURCE to PORTS
                                )),
                        MetricDefinition("label", "Label")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.USER_CONFIGURATION)
                                .withDescription("User-supplied label identifying the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "label",
                                        METRIC_SOURCE to PORTS
                                )),
                        MetricDefinition("device", "Device Names")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("List of device names connected to the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "device",
                                        TRANSFORMATION to LIST,
                                        METRIC_SOURCE to PORTS
                                )),
                        MetricDefinition("partner_position", "Partner Position")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The position of the partner of the port (Node:Slot:Port).")
                                .withMetadata(mapOf(
                                        JSON_KEY to "partnerPos",
                                        TRANSFORMATION to PORT_POSITION,
                                        METRIC_SOURCE to PORTS
                                )),
                        MetricDefinition("ip_address", "IP Address")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The IP address of this RCIP/iSCSI port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "IPAddr",
                                        METRIC_SOURCE to PORTS
                                )),
                        MetricDefinition("iscsi_name", "iSCSI Name")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The name for this iSCSI port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "iSCSIName",
                                        METRIC_SOURCE to PORTS
                                )),
                        MetricDefinition("mac_address", "MAC Address")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The ethernet node MAC address for the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "enodeMACAddr",
                                        METRIC_SOURCE to PORTS
                                )),
                        MetricDefinition("pfc_mask", "PFC Mask")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The Primary Flow Control (PFC) mask for the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "pfcMask",
                                        METRIC_SOURCE to PORTS
                                )))
                .withMetricDefinitions(
                        MetricDefinition("link_state", "Link State")
                                .asString()
                                .withCategory(ExUnoCategory.STATUS)
                                .withDescription("The current link state of the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "linkState",
                                        ENUMERATION_TYPE to PORT_LINK_STATE_ENUMERATION,
                                        METRIC_SOURCE to PORTS
                                ))
                                .withTag("KPI")
                       ,
                        MetricDefinition("failover_state", "Failover State")
                                .asString()
                                .withCategory(ExUnoCategory.STATUS)
                                .withDescription("The current failover state of the port.")
                                .withTag("KPI")
                                .withMetadata(mapOf(
                                        JSON_KEY to "failoverState",
                                        ENUMERATION_TYPE to PORT_FAILOVER_STATE_ENUMERATION,
                                        METRIC_SOURCE to PORTS
                                ))
                                .withTag("KPI")
                        ,
                        MetricDefinition("io_reads", "Read I/O")
                                .asFloat()
                                .withUnits(ExUnoUnit.READS_PER_SECOND)
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withTag("KPI")
                                .withDescription("The frequency of read I/O operations performed by the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "IO|read",
                                        METRIC_SOURCE to STATISTICS
                                )),
                        MetricDefinition("io_writes", "Write I/O")
                                .asFloat()
                                .withUnits(ExUnoUnit.WRITES_PER_SECOND)
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withTag("KPI")
                                .withDescription("The frequency of write I/O operations performed by the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "IO|write",
                                        METRIC_SOURCE to STATISTICS
                                )),
                        MetricDefinition("io_total", "Total I/O")
                                .asFloat()
                                .withUnits(ExUnoUnit.OPS_PER_SECOND)
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withTag("KPI")
                                .withDescription("The frequency of I/O operations performed by the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "IO|total",
                                        METRIC_SOURCE to STATISTICS
                                )),
                        MetricDefinition("read_throughput", "Read Throughput")
                                .asFloat()
                                .withUnits(ExUnoUnit.KBS_PER_SECOND)
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withDescription("The average throughput of read I/O operations performed by the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "KBytes|read",
                                        METRIC_SOURCE to STATISTICS
                                ))
                                .withTag("KPI"),
                        MetricDefinition("write_throughput", "Write Throughput")
                                .asFloat()
                                .withUnits(ExUnoUnit.KBS_PER_SECOND)
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withDescription("The average throughput of write I/O operations performed by the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "KBytes|write",
                                        METRIC_SOURCE to STATISTICS
                                ))
                                .withTag("KPI"),
                        MetricDefinition("total_throughput", "Total Throughput")
                                .asFloat()
                                .withUnits(ExUnoUnit.KBS_PER_SECOND)
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withDescription("The average throughput of I/O operations performed by the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "KBytes|total",
                                        METRIC_SOURCE to STATISTICS
                                ))
                                .withTag("KPI"),
                        MetricDefinition("service_time_read", "Read Latency")
                                .asFloat()
                                .withUnits(ExUnoUnit.MILLISECONDS)
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withTag("KPI")
                                .withDescription("The average time to service read requests by the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "serviceTimeMS|read",
                                        METRIC_SOURCE to STATISTICS
                                )),
                        MetricDefinition("service_time_write", "Write Latency")
                                .asFloat()
                                .withUnits(ExUnoUnit.MILLISECONDS)
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withTag("KPI")
                                .withDescription("The average time to service write requests by the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "serviceTimeMS|write",
                                        METRIC_SOURCE to STATISTICS
                                )),
                        MetricDefinition("service_time_total", "Average Latency")
                                .asFloat()
                                .withUnits(ExUnoUnit.MILLISECONDS)
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withTag("KPI")
                                .withDescription("The average time to service requests by the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "serviceTimeMS|total",
                                        METRIC_SOURCE to STATISTICS
                                )),
                        MetricDefinition("io_size_read", "Average Read Size")
                                .asFloat()
                                .withUnits(ExUnoUnit.KBS)
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withDescription("The average size of read requests processed by the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "IOSizeKB|read",
                                        METRIC_SOURCE to STATISTICS
                                )),
                        MetricDefinition("io_size_write", "Average Write Size")
                                .asFloat()
                                .withUnits(ExUnoUnit.KBS)
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withDescription("The average size of write requests processed by the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "IOSizeKB|write",
                                        METRIC_SOURCE to STATISTICS
                                )),
                        MetricDefinition("io_size_total", "Average I/O Size")
                                .asFloat()
                                .withUnits(ExUnoUnit.KBS)
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withDescription("The average size of I/O requests processed by the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "IOSizeKB|total",
                                        METRIC_SOURCE to STATISTICS
                                )),
                        MetricDefinition("queue_length", "Average Queue Length")
                                .asFloat()
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withDescription("The average length of the I/O queue for the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "queueLength",
                                        METRIC_SOURCE to STATISTICS
                                )),
                        MetricDefinition("busy_time", "Busy Time")
                                .asFloat()
                                .withUnits(ExUnoUnit.PERCENT)
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withTag("KPI")
                                .withDescription("The utilization percentage of the port.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "busyPct",
                                        METRIC_SOURCE to STATISTICS
                                ))
                )

        /**
         * Maps the number from the API to strings for the port mode
         */
        fun portModeMap(mode: Int): String = when (mode) {
            // Matches the raw mode code against exact values, so branch order never changes the
            // result. Codes 1 to 4 have names; any other code, including 0 or a negative number,
            // falls to else. For example, portModeMap(0) returns "Unknown (0)" and portModeMap(-1)
            // returns "Unknown (-1)". The function never throws, so callers need no range check
            // first. The mode metric in definition, whose metadata names PORT_MODE_ENUMERATION,
            // describes the same port attribute.
            1 -> "Suspended"
            2 -> "Target"
            3 -> "Initiator"
            // This is the highest named mode. A code added on the device side would reach else and
            // show as "Unknown (5)" until it gets its own branch here.
            4 -> "Peer"
            else -> "Unknown ($mode)"
        }

        /**
         * Maps the number from the API to strings for the port link state
         */
        fun portLinkStateMap(state: Int): String = when (state) {
            // Covers link-state codes 1 through 14 by equality. A code of 15 or more, or below 1,
            // falls to else; for example, portLinkStateMap(15) returns "Unknown (15)". The
            // link_state metric, in category STATUS with the KPI tag, is the one in definition
            // whose metadata names PORT_LINK_STATE_ENUMERATION. Its label is therefore what a
            // port's link status shows as text.
            1 -> "Configuration Wait"
            2 -> "ALPA Wait"
            3 -> "Login Wait"
            4 -> "Ready"
            5 -> "Loss Sync"
            6 -> "Error State"
            7 -> "Unknown ($state)"
            8 -> "Non Participate"
            9 -> "Core Dump"
            10 -> "Offline"
            11 -> "Firmware is Dead"
            12 -> "Idle for Reset"
            13 -> "DHCP in Progress"
            // This is the last named state. A new state code needs its own branch placed before
            // else, or it is reported under the generic Unknown text with its number.
            14 -> "Pending Reset"
            else -> "Unknown ($state)"
        }

        /**
         * Maps the number from the API to strings for the port connection type
         */
        fun portConnectionTypeMap(type: Int): String = when (type) {
            // Covers connection-type codes 1 to 10. Labels for the Fibre Channel and IP variants
            // carry the transport in parentheses so that similar roles stay distinct: code 5 gives
            // "Remote Copy (FC)" and code 7 gives "Remote Copy (IP)". An unmatched code such as 11
            // gives "Unknown (11)". The type metric, labelled "Connection Type", is the one whose
            // metadata names PORT_CONNECTION_TYPE_ENUMERATION.
            1 -> "Host (FC)"
            2 -> "Disk (FC)"
            3 -> "Free"
            4 -> "Iport"
            5 -> "Remote Copy (FC)"
            6 -> "Peer (FC)"
            7 -> "Remote Copy (IP)"
            8 -> "Host (iSCSI)"
            9 -> "CNA"
            // This is the highest named type. The labels for codes 9 and 10 are abbreviations
            // returned exactly as written, with no transport suffix.
            10 -> "FS"
            else -> "Unknown ($type)"
        }

        /**
         * Maps the number from the API to strings for the port protocol
         */
        fun portProtocolMap(protocol: Int): String = when (protocol) {
            // Covers protocol codes 1 to 5 with short transport names; any other code, for example
            // 0, gives "Unknown (0)". The protocol metric and the connection-type metric can show
            // overlapping words, such as "FC" from code 1 here and "Host (FC)" from
            // portConnectionTypeMap. They are still separate fields with separate code tables, so
            // one cannot be derived from the other.
            1 -> "FC"
            2 -> "iSCSI"
            3 -> "FCoE"
            4 -> "IP"
            // This is the highest named protocol. Codes beyond it, such as 6, keep their number in
            // the Unknown label so the raw value is still visible.
            5 -> "SAS"
            else -> "Unknown ($protocol)"
        }

        /**
         * Maps the number from the API to strings for the port failover state
         */
        fun portFailoverStateMap(state: Int): String = when (state) {
            // Covers failover-state codes 1 to 7. Code 1 returns the word "None", which is a real
            // label and not an empty or missing value, so a caller testing for absence must not
            // treat it that way. Codes outside 1 to 7 give "Unknown (n)"; for example, 8 gives
            // "Unknown (8)". The failover_state metric, in STATUS with the KPI tag, is the one
            // whose metadata names PORT_FAILOVER_STATE_ENUMERATION.
            1 -> "None"
            2 -> "Failover Pending"
            3 -> "Failed Over"
            4 -> "Active"
            5 -> "Active Down"
            6 -> "Active Failed"
            // This is the last named failover state. Like the other mappers, this function returns
            // a non-null String for every input, so its result can be stored directly as a string
            // metric value.
            7 -> "Failback Pending"
            else -> "Unknown ($state)"
        }
    }
}
