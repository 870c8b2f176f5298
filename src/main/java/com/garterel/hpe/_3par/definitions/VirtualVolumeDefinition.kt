/*
 * Describes a virtual volume resource to the ExUno metric framework and converts integer status
 * codes to text labels. The shared definition is one ResourceDefinition, built in the companion
 * object by a chain of withMetricDefinitions calls. The groups run in order: the identifier key,
 * then string properties, then status, capacity and capacity-efficiency metrics, and finally VLUN
 * performance metrics. Most metrics carry a metadata map that pairs JSON_KEY with a field name and
 * METRIC_SOURCE with the source record. The three label helpers are pure functions with no shared
 * state, so they can be called in any order and from any thread.
 */
package com.garterel.hpe._3par.definitions

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition

/**
 * Holds no instance state, because every member lives in the companion object. Callers use
 * VirtualVolumeDefinition.definition and the map functions directly, without creating an instance.
 */
class VirtualVolumeDefinition {
    /**
     * Companion properties are initialized once, in declaration order. Keeping
     * CAPACITY_EFFICIENCY, ENUMERATION_TYPE and STATE_ENUMERATION above definition ensures they
     * already hold their values when the builder chain reads them.
     */
    companion object {
        /**
         * This category is shared by the five float ratio metrics: compaction_ratio, compression,
         * data_reduction, over_provisioning and deduplication. It keeps them apart from
         * ExUnoCategory.CAPACITY, which holds the integer MiB sizes. Of these five, only
         * compaction_ratio carries the KPI tag.
         */
        val CAPACITY_EFFICIENCY = ExUnoCategory("Capacity Efficiency")
        /**
         * This metadata key names the enumeration that a single-valued string metric draws from.
         * The provisioning_type, deduplication_state and state metrics use it. The three
         * list-valued metrics additional_states, degraded_states and failed_states use
         * LIST_ENUMERTION_TYPE instead, so a reader of the metadata can tell one value from a list
         * of values.
         */
        val ENUMERATION_TYPE = "enumeration_type"
        /**
         * This value is stored under ENUMERATION_TYPE in the state metric's metadata. It keeps
         * that metric's enumeration distinct from the provisioning and deduplication enumerations
         * used by the property metrics.
         */
        val STATE_ENUMERATION = "state_enumeration"

        /**
         * Converts a provisioning type code to its label through a when expression and never
         * throws. A code outside 1 to 7 returns a message that embeds the code, so 0 gives
         * "Invalid provisioning type: 0" and 12 gives "Invalid provisioning type: 12".
         */
        fun provisioningTypeMap(type: Int): String {
            // The when is used as an expression, so the else branch is required and every Int
            // produces a String. No null or exception ever reaches the caller.
            return when (type) {
                // Codes start at 1, so 0 falls through to the else branch instead of mapping to
                // FULL.
                1 -> { "FULL" }
                // Labels are returned as fixed upper-case text, so a caller comparing against them
                // must match case exactly.
                2 -> { "TPVV" }
                3 -> { "SNP" }
                // The spaces inside the braces sit outside the quotes, so code 4 returns exactly
                // PEER with no padding.
                4 -> { "PEER"  }
                // Code 5 is a listed value that returns UNKNOWN. Callers can tell it apart from an
                // unlisted code, because an unlisted code returns the longer Invalid message
                // instead.
                5 -> { "UNKNOWN"  }
                // Codes 6 and 7 continue the sequence without gaps, so every value from 1 to 7 has
                // its own label.
                6 -> { "TDVV"  }
                // 7 is the highest listed code, so 8 returns "Invalid provisioning type: 8".
                7 -> { "DDS"  }
                else -> { "Invalid provisioning type: $type" }

            }
        }

        /**
         * Maps deduplication state codes 1 to 3 to YES, NO or NA. Any other value, including a
         * negative one, returns a message that embeds it; for example, -1 gives "Invalid
         * deduplication state: -1".
         */
        fun deduplicationStateMap(state: Int): String {
            // No range check comes before the when, so the else branch alone handles zero,
            // negative and large values.
            return when (state) {
                // YES and NO come only from codes 1 and 2 exactly.
                1 -> { "YES" }
                2 -> { "NO" }
                // NA is a listed result for code 3 and differs from the Invalid message produced
                // for 4 and above.
                3 -> { "NA" }
                else -> { "Invalid deduplication state: $state" }
            }
        }

        /**
         * Translates a detailed state code from 1 to 23 to its label. Unlike the other two
         * helpers, an unlisted code such as 0 or 24 returns the fixed text UNKNOWN with no number
         * embedded, so the input cannot be read back from the result.
         */
        fun detailedStateMap(state: Int): String {
            // Each call returns one label. A caller holding several codes, such as the entries of
            // the list-valued state metrics, has to map each code separately.
            return when (state) {
                // Code 1 returns LDS_NOT_STARTED and code 2 returns NOT_STARTED. Because one label
                // ends with the other, a suffix or contains test would match both; compare whole
                // strings.
                1 -> { "LDS_NOT_STARTED"  }
                2 -> { "NOT_STARTED" }
                3 -> { "NEEDS_CHECK" }
                4 -> { "NEEDS_MAINT_CHECK" }
                5 -> { "INTERNAL_CONSISTENCY_ERROR" }
                // Code 6 gives SNAPDATA_INVALID, which is separate from code 23's INVALID. Only an
                // exact string match keeps the two apart.
                6 -> { "SNAPDATA_INVALID"  }
                7 -> { "PRESERVED"  }
                8 -> { "STALE"  }
                9 -> { "COPY_FAILED"  }
                10 -> { "DEGRADED_AVAIL"  }
                // Codes 10 and 11 both begin with DEGRADED_. A check that needs either one has to
                // test both labels.
                11 -> { "DEGRADED_PERF"  }
                12 -> { "PROMOTING"  }
                // COPY_TARGET comes from code 13 and COPY_SOURCE from code 20, so the two copy
                // labels are not adjacent in the numbering.
                13 -> { "COPY_TARGET" }
                // RESYNC_TARGET, code 14, is a separate label from COPY_TARGET, code 13.
                14 -> { "RESYNC_TARGET"  }
                15 -> { "TUNING"  }
                16 -> { "CLOSING"  }
                17 -> { "REMOVING"  }
                // Code 17 returns REMOVING and code 18 returns REMOVING_RETRY, so a prefix test on
                // REMOVING would match both.
                18 -> { "REMOVING_RETRY"  }
                19 -> { "CREATING"  }
                20 -> { "COPY_SOURCE"  }
                21 -> { "IMPORTING"  }
                22 -> { "CONVERTING"  }
                // Code 23 returns INVALID, which is a listed label. Codes outside 1 to 23 return
                // UNKNOWN, so the two outcomes mean different things when matching results.
                23 -> { "INVALID"  }
                else -> { "UNKNOWN" }
            }
        }

        /**
         * The chain makes four withMetricDefinitions calls: one for the ID key, seven string
         * properties, eighteen status, capacity and efficiency metrics, and fourteen VLUN
         * performance metrics. JSON_KEY values are field names, and some join two names with a
         * pipe, as in "snapshotSpace|usedMiB". Metrics with metadata in the first three groups use
         * METRIC_SOURCE_VOLUME, and every metric in the last group uses METRIC_SOURCE_VLUN. Sizes
         * are integers in MEBIBYTES, while ratios, latencies and throughputs are floats. Only ID
         * is marked asKey.
         */
        val definition = ResourceDefinition(RESOURCE_VIRTUAL_VOLUME_TYPE, RESOURCE_VIRTUAL_VOLUME_LABEL)
            .withMetricDefinitions(
                MetricDefinition(ID_KEY, "ID")
                    .asString()
                    .asKey()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The volume identifier.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "id",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    )
            )
            .withMetricDefinitions(
                MetricDefinition("provisioning_type", "Provisioning Type")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The provisioning type of the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "provisioningType",
                            ENUMERATION_TYPE to VIRTUAL_VOLUME_PROVISIONING_TYPE_ENUMERATION,
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("deduplication_state", "Deduplication State")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The deduplication state of the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "deduplicationState",
                            ENUMERATION_TYPE to VIRTUAL_VOLUME_DEDUPLICATION_STATE_ENUMERATION,
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("additional_states", "Additional States")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.STATUS)
                    .withDescription("Additional detailed states of the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "additionalStates",
                            LIST_ENUMERTION_TYPE to VIRTUAL_VOLUME_DETAILED_STATE_ENUMERATION,
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("degraded_states", "Degraded States")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.STATUS)
                    .withDescription("Detailed degraded states of the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "degradedStates",
                            LIST_ENUMERTION_TYPE to VIRTUAL_VOLUME_DETAILED_STATE_ENUMERATION,
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("failed_states", "Failed States")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.STATUS)
                    .withDescription("Detailed failed states of the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "failedStates",
                            LIST_ENUMERTION_TYPE to VIRTUAL_VOLUME_DETAILED_STATE_ENUMERATION,
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("creation_time", "Creation Time")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The creation time of the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "creationTime8601",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("wwn", "WWN")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("The WWN of the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "wwn",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    )
            )
            .withMetricDefinitions(
                MetricDefinition("state", "State")
                    .asString()
                    .withCategory(ExUnoCategory.STATUS)
                    .withDescription("The state of the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "state",
                            ENUMERATION_TYPE to STATE_ENUMERATION,
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("total_size", "Total Size")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withTag("KPI")
                    .withDescription("The virtual size of volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "sizeMiB",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("total_reserved_space", "Total Reserved Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withTag("KPI")
                    .withDescription("The amount of total reserved space on the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "totalReservedMiB",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("total_used_space", "Total Used Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withTag("KPI")
                    .withDescription("The amount of total used space on the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "totalUsedMiB",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("total_free_space", "Total Free Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withTag("KPI")
                    .withDescription("The amount of total free space on the volume."),
                MetricDefinition("snapshot_reserved_space", "Snapshot Reserved Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The amount of reserved snapshot space.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "snapshotSpace|reservedMiB",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("snapshot_raw_reserved_space", "Snapshot Raw Reserved Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The amount of raw reserved snapshot space.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "snapshotSpace|rawReservedMiB",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("snapshot_used_space", "Snapshot Used Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The amount of used snapshot space.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "snapshotSpace|usedMiB",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("snapshot_free_space", "Snapshot Free Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The amount of free snapshot space.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "snapshotSpace|freeMiB",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("user_reserved_space", "User Reserved Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The amount of reserved user space.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "userSpace|reservedMiB",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("user_raw_reserved_space", "User Raw Reserved Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The amount of raw reserved user space.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "userSpace|rawReservedMiB",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("user_used_space", "User Used Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The amount of used user space.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "userSpace|usedMiB",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("user_free_space", "User Free Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The amount of free user space.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "userSpace|freeMiB",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("compaction_ratio", "Compaction Ratio")
                    .asFloat()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withCategory(CAPACITY_EFFICIENCY)
                    .withTag("KPI")
                    .withDescription("The overall amount of storage space saved with 3PAR thin technology.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "capacityEfficiency|compaction",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("compression", "Compression")
                    .asFloat()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withCategory(CAPACITY_EFFICIENCY)
                    .withDescription("The amount of storage space saved using compression.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "capacityEfficiency|compression",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("data_reduction", "Data Reduction")
                    .asFloat()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withCategory(CAPACITY_EFFICIENCY)
                    .withDescription("The amount of storage space saved using deduplication and compression together.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "capacityEfficiency|dataReduction",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("over_provisioning", "Over Provisioning Ratio")
                    .asFloat()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withCategory(CAPACITY_EFFICIENCY)
                    .withDescription("The amount of overprovisioned storage space.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "capacityEfficiency|overProvisioning",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    ),
                MetricDefinition("deduplication", "Deduplication")
                    .asFloat()
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withCategory(CAPACITY_EFFICIENCY)
                    .withDescription("The amount of storage space saved with 3PAR thin deduplication.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "capacityEfficiency|deduplication",
                            METRIC_SOURCE to METRIC_SOURCE_VOLUME
                        )
                    )
            )
            .withMetricDefinitions(
                // START ------------------ VLUN  ----------------------------

                MetricDefinition("queue_length", "Queue Length")
                    .asFloat()
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The average length of the volume's I/O request queue.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "queueLength",
                            METRIC_SOURCE to METRIC_SOURCE_VLUN
                        )
                    ),
                MetricDefinition("busy", "Busy Time")
                    .asFloat()
                    .withUnits(ExUnoUnit.PERCENT)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withTag("KPI")
                    .withDescription("The average percent of time operations are being performed on the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "busyPct",
                            METRIC_SOURCE to METRIC_SOURCE_VLUN
                        )
                    ),
                MetricDefinition("io_reads", "Read I/O")
                    .asFloat()
                    .withUnits(ExUnoUnit.READS_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withTag("KPI")
                    .withDescription("The frequency of read I/O operations performed on the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "IO|read",
                            METRIC_SOURCE to METRIC_SOURCE_VLUN
                        )
                    ),
                MetricDefinition("io_writes", "Write I/O")
                    .asFloat()
                    .withUnits(ExUnoUnit.WRITES_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withTag("KPI")
                    .withDescription("The frequency of write I/O operations performed on the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "IO|write",
                            METRIC_SOURCE to METRIC_SOURCE_VLUN
                        )
                    ),
                MetricDefinition("io_total", "Total I/O")
                    .asFloat()
                    .withUnits(ExUnoUnit.OPS_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withTag("KPI")
                    .withDescription("The frequency of I/O operations performed on the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "IO|total",
                            METRIC_SOURCE to METRIC_SOURCE_VLUN
                        )
                    ),
                MetricDefinition("read_throughput", "Read Throughput")
                    .asFloat()
                    .withUnits(ExUnoUnit.KBS_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withTag("KPI")
                    .withDescription("The average throughput of read I/O operations processed on the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "KBytes|read",
                            METRIC_SOURCE to METRIC_SOURCE_VLUN
                        )
                    ),
                MetricDefinition("write_throughput", "Write Throughput")
                    .asFloat()
                    .withUnits(ExUnoUnit.KBS_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withTag("KPI")
                    .withDescription("The average throughput of write I/O operations processed on the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "KBytes|write",
                            METRIC_SOURCE to METRIC_SOURCE_VLUN
                        )
                    ),
                MetricDefinition("total_throughput", "Total Throughput")
                    .asFloat()
                    .withUnits(ExUnoUnit.KBS_PER_SECOND)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withTag("KPI")
                    .withDescription("The average throughput of I/O operations processed on the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "KBytes|total",
                            METRIC_SOURCE to METRIC_SOURCE_VLUN
                        )
                    ),
                MetricDefinition("service_time_read", "Read Latency")
                    .asFloat()
                    .withUnits(ExUnoUnit.MILLISECONDS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withTag("KPI")
                    .withDescription("The average time to service a read requested from the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "serviceTimeMS|read",
                            METRIC_SOURCE to METRIC_SOURCE_VLUN
                        )
                    ),
                MetricDefinition("service_time_write", "Write Latency")
                    .asFloat()
                    .withUnits(ExUnoUnit.MILLISECONDS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withTag("KPI")
                    .withDescription("The average time to service a write requested from the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "serviceTimeMS|write",
                            METRIC_SOURCE to METRIC_SOURCE_VLUN
                        )
                    ),
                MetricDefinition("service_time_total", "Average Latency")
                    .asFloat()
                    .withUnits(ExUnoUnit.MILLISECONDS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withTag("KPI")
                    .withDescription("The average time to service I/O requested from the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "serviceTimeMS|total",
                            METRIC_SOURCE to METRIC_SOURCE_VLUN
                        )
                    ),
                MetricDefinition("io_size_read", "Average Read Size")
                    .asFloat()
                    .withUnits(ExUnoUnit.KBS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The average size of read requests processed on the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "IOSizeKB|read",
                            METRIC_SOURCE to METRIC_SOURCE_VLUN
                        )
                    ),
                MetricDefinition("io_size_write", "Average Write Size")
                    .asFloat()
                    .withUnits(ExUnoUnit.KBS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The average size of write requests processed on the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "IOSizeKB|write",
                            METRIC_SOURCE to METRIC_SOURCE_VLUN
                        )
                    ),
                MetricDefinition("io_size_total", "Average I/O Size")
                    .asFloat()
                    .withUnits(ExUnoUnit.KBS)
                    .withCategory(ExUnoCategory.PERFORMANCE)
                    .withDescription("The average size of I/O requests processed on the volume.")
                    .withMetadata(
                        mapOf(
                            JSON_KEY to "IOSizeKB|total",
                            METRIC_SOURCE to METRIC_SOURCE_VLUN
                        )
                    )

                // END ------------------ VLUN  ----------------------------
            )
    }
}
