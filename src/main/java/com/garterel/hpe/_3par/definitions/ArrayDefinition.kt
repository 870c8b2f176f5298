/*
 * Describes, once and in one place, the metrics that an array resource exposes: identity and
 * configuration properties, and capacity, performance and log-size metrics. Each metric gets a
 * key, a label, a value type, a category, sometimes units and tags, and usually a metadata map.
 * The map pairs a JSON_KEY value with a METRIC_SOURCE value. The source is either "system" or
 * "capacity", so each metric's value is tied to one of two bodies of data and a key within it. The
 * finished ResourceDefinition is held in a companion property that callers read directly.
 */
package com.garterel.hpe._3par.definitions

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition

/**
 * Holds no instance state; everything lives in the companion, so the class is never needed as an
 * instance to reach the definition.
 */
class ArrayDefinition {
    /**
     * Companion property initializers run top to bottom the first time any companion member is
     * touched. The two source names must therefore stay declared above definition, because the
     * metadata maps in definition read them while it is built. The definition is built once and
     * then shared by every reader.
     */
    companion object {
        /**
         * METRIC_SOURCE value for metrics read from the system data. It covers all identity and
         * parameter metrics, the four headline capacity totals, and event_log_size, even though
         * event_log_size sits in the second group.
         */
        val ARRAY = "system"
        /**
         * METRIC_SOURCE value for the finer capacity breakdowns. These are the volume-allocated
         * figure for the whole array, plus total, allocated, free and volume-allocated figures for
         * each of FC, NL and SSD devices. For example, fast_class_free_capacity pairs this source
         * with the key "FCCapacity|freeMiB" and is reported in MEBIBYTES.
         */
        val OVERALL_CAPACITY = "capacity"
        /**
         * Built by two chained withMetricDefinitions calls. Every metric in the first call is
         * marked asProperty; none in the second is. JSON_KEY values are either a plain field name
         * such as "model" or pipe-separated segments such as "parameters|sessionTimeout" or
         * "SSDCapacity|allocated|volumes|totalVolumesMiB". api_version and
         * total_external_port_throughput carry no metadata map. Units vary by metric: capacities
         * and chunklet size use MEBIBYTES, session_timeout uses SECONDS, event_log_size uses
         * BYTES, and throughput uses KBS_PER_SECOND as a float. The four array capacity totals and
         * the throughput carry the "KPI" tag; only the throughput also carries ROLLUP.
         */
        val definition = ResourceDefinition(RESOURCE_ARRAY_TYPE, RESOURCE_ARRAY_LABEL)
                .withMetricDefinitions(
                        MetricDefinition("id", "System ID")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("Identifying number of the Array.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "id",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("ipv4_address", "IPv4 Address")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.NETWORK)
                                .withDescription("The public IPv4 Address associated with the Array.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "IPv4Addr",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("ipv6_address", "IPv6 Address")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.NETWORK)
                                .withDescription("The public IPv6 Address associated with the Array.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "IPv6Addr",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("model", "Model")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The model number of the Array.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "model",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("serial_number", "Serial Number")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The public IPv4 Address associated with the Array.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "serialNumber",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("system_version", "System Version")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The version of the system software running on the Array.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "systemVersion",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("api_version", "API Version")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The version of the API running on the Array."),
                        MetricDefinition("patches", "Installed Patches")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("A comma separated list of patches installed on the Array.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "patches",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("chunklet_size", "Size of Chunklets")
                                .asInteger()
                                .asProperty()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("The size of defined 'chunklets' in the system.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "chunkletSizeMiB",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("location", "Geographic Location")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("Where the array is physically located.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "location",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("owner", "Owner")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("Owner of the Array.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "owner",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("contact", "Contact")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("Point of Contact for the Array.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "contact",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("timezone", "Timezone")
                                .asString()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("Which timezone the array is located in.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "timeZone",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("remote_sys_log", "Remote Sys Log")
                                .asBoolean()
                                .asProperty()
                                .withCategory(ExUnoCategory.USER_CONFIGURATION)
                                .withDescription("Sending events as syslog messages to a remote system.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|remoteSyslog",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("port_failover", "Port Failover")
                                .asBoolean()
                                .asProperty()
                                .withCategory(ExUnoCategory.USER_CONFIGURATION)
                                .withDescription("Automatic failover of target ports to their designated partner ports.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|portFailoverEnabled",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("auto_export", "Auto-Export")
                                .asBoolean()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("Automatically export VLUNs after a reboot.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|autoExportAfterReboot",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("near_line_allow_raid_5", "NL Allow Raid 5")
                                .asBoolean()
                                .asProperty()
                                .withCategory(ExUnoCategory.USER_CONFIGURATION)
                                .withDescription("Allow RAID-5 on Near Line drives.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|allowR5OnNLDrives",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("allow_raid_0", "Allow Raid 0")
                                .asBoolean()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("Allow RAID-0 CPGs.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|allowR0",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("thermal_shutdown", "Thermal Shutdown")
                                .asBoolean()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("Enable a system shutdown when the temperature gets too hot.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|thermalShutdown",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("failover_matched_set", "Failover Matched Set")
                                .asBoolean()
                                .asProperty()
                                .withCategory(ExUnoCategory.USER_CONFIGURATION)
                                .withDescription("Enable the automatic failover of matched-set VLUNs during a persistent port failover.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|failoverMatchedSet",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("host_dif", "Host DIF")
                                .asBoolean()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("Enable host based T10 Data Integrity Field support for all ports.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|hostDIF",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("allow_writeback_single_node", "Allow Writeback Single Node")
                                .asBoolean()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("Enable the system going into write through if a single node state occurs.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|allowWrtbackSingleNode",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("disable_dedup", "Disable Dedup")
                                .asBoolean()
                                .asProperty()
                                .withCategory(ExUnoCategory.USER_CONFIGURATION)
                                .withDescription("Disable the duplication of new write requests to TDVVs serviced by the system.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|disableDedup",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("disable_compression", "Disable Compression")
                                .asBoolean()
                                .asProperty()
                                .withCategory(ExUnoCategory.USER_CONFIGURATION)
                                .withDescription("Disable the compression of all new write requests to the compressed VVs")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|disableCompr",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("remote_copy_host_throttling", "Remote Copy Host Throttling")
                                .asBoolean()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("Enable Remote Copy throttling policy for host IO replicated in asynchronous streaming mode.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|remoteCopyHostThrottling",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("session_timeout", "Session Timeout")
                                .asInteger()
                                .asProperty()
                                .withUnits(ExUnoUnit.SECONDS)
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("Specifies the value in seconds that can be set for the idle timeout for a CLI session.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|sessionTimeout",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("over_provisioning_ratio_limit", "Over Provisioning Ratio Limit")
                                .asFloat()
                                .asProperty()
                                .withCategory(ExUnoCategory.USER_CONFIGURATION)
                                .withDescription("The over provisioning ratio that limits the system and all CPGs")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|overProvRatioLimit",
                                        METRIC_SOURCE to ARRAY
                                ))
                )
                .withMetricDefinitions(
                        MetricDefinition("total_capacity", "Total Capacity")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withTag("KPI")
                                .withDescription("Total capacity of the Array.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "totalCapacityMiB",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("allocated_capacity", "Allocated Capacity")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withTag("KPI")
                                .withDescription("Allocated capacity of the Array.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "allocatedCapacityMiB",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("free_capacity", "Free Capacity")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withTag("KPI")
                                .withDescription("Free capacity of the Array.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "freeCapacityMiB",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("failed_capacity", "Failed Capacity")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withTag("KPI")
                                .withDescription("Failed capacity of the Array.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "failedCapacityMiB",
                                        METRIC_SOURCE to ARRAY
                                )),
                        MetricDefinition("total_external_port_throughput", "Total External Port Throughput")
                                .asFloat()
                                .withTags(ROLLUP, "KPI")
                                .withUnits(ExUnoUnit.KBS_PER_SECOND)
                                .withCategory(ExUnoCategory.PERFORMANCE)
                                .withDescription("The total external port throughput of I/O operations processed by the array."),
                        MetricDefinition("volume_allocated_array_capacity", "Array Capacity Allocated To Virtual Volumes")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withDescription("The capacity of the Array allocated to Virtual Volumes.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "allCapacity|allocated|volumes|totalVolumesMiB",
                                        METRIC_SOURCE to OVERALL_CAPACITY
                                )),
                        MetricDefinition("total_fast_class_capacity", "Total FC Capacity")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withDescription("The total Array capacity from FC devices.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "FCCapacity|totalMiB",
                                        METRIC_SOURCE to OVERALL_CAPACITY
                                )),
                        MetricDefinition("fast_class_allocated_capacity", "FC Allocated Capacity")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withDescription("The allocated capacity on FC devices.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "FCCapacity|allocated|totalAllocatedMiB",
                                        METRIC_SOURCE to OVERALL_CAPACITY
                                )),
                        MetricDefinition("fast_class_free_capacity", "FC Free Capacity")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withDescription("The free capacity on FC devices.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "FCCapacity|freeMiB",
                                        METRIC_SOURCE to OVERALL_CAPACITY
                                )),
                        MetricDefinition("volume_allocated_fast_class_capacity", "FC Capacity Allocated to Virtual Volumes")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withDescription("The capacity of FC devices allocated to Virtual Volumes.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "FCCapacity|allocated|volumes|totalVolumesMiB",
                                        METRIC_SOURCE to OVERALL_CAPACITY
                                )),
                        MetricDefinition("total_near_line_capacity", "Total NL Capacity")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withDescription("The total Array capacity from NL devices.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "NLCapacity|totalMiB",
                                        METRIC_SOURCE to OVERALL_CAPACITY
                                )),
                        MetricDefinition("near_line_allocated_capacity", "NL Allocated Capacity")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withDescription("The allocated capacity on NL devices.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "NLCapacity|allocated|totalAllocatedMiB",
                                        METRIC_SOURCE to OVERALL_CAPACITY
                                )),
                        MetricDefinition("near_line_free_capacity", "NL Free Capacity")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withDescription("The free capacity on NL devices.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "NLCapacity|freeMiB",
                                        METRIC_SOURCE to OVERALL_CAPACITY
                                )),
                        MetricDefinition("volume_allocated_near_line_capacity", "NL Capacity Allocated to Virtual Volumes")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withDescription("The capacity of NL devices allocated to Virtual Volumes.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "NLCapacity|allocated|volumes|totalVolumesMiB",
                                        METRIC_SOURCE to OVERALL_CAPACITY
                                )),
                        MetricDefinition("total_solid_state_drive_capacity", "Total SSD Capacity")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withDescription("The total Array capacity from SSD devices.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "SSDCapacity|totalMiB",
                                        METRIC_SOURCE to OVERALL_CAPACITY
                                )),
                        MetricDefinition("solid_state_drive_allocated_capacity", "SSD Allocated Capacity")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withDescription("The allocated capacity on SSD devices.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "SSDCapacity|allocated|totalAllocatedMiB",
                                        METRIC_SOURCE to OVERALL_CAPACITY
                                )),
                        MetricDefinition("solid_state_drive_free_capacity", "SSD Free Capacity")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withDescription("The free capacity on SSD devices.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "SSDCapacity|freeMiB",
                                        METRIC_SOURCE to OVERALL_CAPACITY
                                )),
                        MetricDefinition("volume_allocated_solid_state_drive_capacity", "SSD Capacity Allocated to Virtual Volumes")
                                .asInteger()
                                .withUnits(ExUnoUnit.MEBIBYTES)
                                .withCategory(ExUnoCategory.CAPACITY)
                                .withDescription("The capacity of SSD devices allocated to Virtual Volumes.")
                                .withMetadata(mapOf(
                                        JSON_KEY to "SSDCapacity|allocated|volumes|totalVolumesMiB",
                                        METRIC_SOURCE to OVERALL_CAPACITY
                                )),
                        MetricDefinition("event_log_size", "Event Log Size")
                                .asInteger()
                                .withUnits(ExUnoUnit.BYTES)
                                .withCategory(ExUnoCategory.DISK)
                                .withDescription("Event log size in bytes")
                                .withMetadata(mapOf(
                                        JSON_KEY to "parameters|eventLogsize",
                                        METRIC_SOURCE to ARRAY
                                ))

                )
    }
}
