/*
 * Declares, purely as data, the resource definition for a CPG: its type and label, a UUID key,
 * descriptive properties, a status, capacity and growth figures, and four KPI totals. The
 * definition is assembled by chaining four withMetricDefinitions calls on one ResourceDefinition,
 * and each call adds one group of MetricDefinition builders. Each builder sets a value type, an
 * optional role (key or property), a category, optional units and a description. All but the four
 * KPI totals carry JSON_KEY metadata, whose value is either a single field name such as
 * dedupCapable or a pipe-joined name such as UsrUsage|totalMiB.
 */
package com.garterel.hpe._3par.definitions

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition

/**
 * Holds no state or methods of its own, since everything lives in the companion, so callers read
 * CPGDefinition.definition instead of constructing an instance. Every metric key is a plain string
 * literal except the UUID key, which uses the UUID_KEY constant, and the Total Snapshot
 * Administration Space labels sit on keys named total_administration_space and similar.
 */
class CPGDefinition {
    /**
     * The definition is built once, when the companion is initialized, and every read of
     * CPGDefinition.definition returns that same object. All of the builder calls run during that
     * initialization, so an exception thrown by any of them surfaces on the first access to
     * CPGDefinition rather than at a later lookup.
     */
    companion object {
        /**
         * The first group holds only the UUID, which is marked asKey. The second holds four
         * asProperty entries for dedup capability, domain and the two RAID levels. The third holds
         * fifteen entries with no role: the state string carrying ENUMERATION_TYPE metadata,
         * twelve user, administration and snapshot space figures, and two growth increments, all
         * in mebibytes. The fourth group's four KPI-tagged totals have no JSON_KEY, and their
         * descriptions call them sums; for example, used user space of 100, used admin space of 20
         * and used snapshot space of 30 MiB would make used_space 150 MiB. Nothing in this object
         * computes these sums.
         */
        val definition = ResourceDefinition(RESOURCE_CPG_TYPE, RESOURCE_CPG_LABEL)
            .withMetricDefinitions(
                MetricDefinition(UUID_KEY, "UUID")
                    .asString()
                    .asKey()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("UUID of the CPG")
                    .withMetadata(mapOf(JSON_KEY to "uuid")))

            .withMetricDefinitions(
                MetricDefinition("dedup_capable", "Dedup Capable")
                    .asBoolean()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("Whether the CPG is capable of dedpulication")
                    .withMetadata(mapOf(JSON_KEY to "dedupCapable")),

                MetricDefinition("domain", "Domain")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withDescription("Domain to which the CPG belongs")
                    .withMetadata(mapOf(JSON_KEY to "domain")),

                MetricDefinition("administrator_disk_raid_level", "Administrator Disk Raid Level")
                    .asInteger()
                    .asProperty()
                    .withCategory(ExUnoCategory.DISK)
                    .withDescription("The RAID type of the administrator logical disk")
                    .withMetadata(mapOf(JSON_KEY to "SAGrowth|LDLayout|RAIDType")),

                MetricDefinition("snapshot_disk_raid_level", "Snapshot Disk Raid Level")
                    .asInteger()
                    .asProperty()
                    .withCategory(ExUnoCategory.DISK)
                    .withDescription("The RAID type of the snapshot logical disk")
                    .withMetadata(mapOf(JSON_KEY to "SDGrowth|LDLayout|RAIDType")))

            .withMetricDefinitions(
                MetricDefinition("state", "State")
                    .asString()
                    .withCategory(ExUnoCategory.STATUS)
                    .withDescription("Overall state of the CPG")
                    .withMetadata(mapOf(JSON_KEY to "state", ENUMERATION_TYPE to STATE_ENUMERATION)),

                MetricDefinition("total_user_space", "Total User Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("Total logical disk user space")
                    .withMetadata(mapOf(JSON_KEY to "UsrUsage|totalMiB")),

                MetricDefinition("total_raw_user_space", "Total Raw User Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("Total raw (physical) user space used")
                    .withMetadata(mapOf(JSON_KEY to "UsrUsage|rawTotalMiB")),

                MetricDefinition("used_user_space", "Used User Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("Amount of logical user space used")
                    .withMetadata(mapOf(JSON_KEY to "UsrUsage|usedMiB")),

                MetricDefinition("raw_used_user_space", "Raw Used User Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("Amount of raw (physical) user space used")
                    .withMetadata(mapOf(JSON_KEY to "UsrUsage|rawUsedMiB")),

                MetricDefinition("total_administration_space", "Total Snapshot Administration Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("Total logical disk administration space")
                    .withMetadata(mapOf(JSON_KEY to "SAUsage|totalMiB")),

                MetricDefinition("total_raw_administration_space", "Total Raw Snapshot Administration Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("Total raw (physical) administration space used")
                    .withMetadata(mapOf(JSON_KEY to "SAUsage|rawTotalMiB")),

                MetricDefinition("used_administration_space", "Used Snapshot Administration Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("Amount of logical administration space used")
                    .withMetadata(mapOf(JSON_KEY to "SAUsage|usedMiB")),

                MetricDefinition("raw_used_administration_space", "Raw Used Snapshot Administration Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("Amount of raw (physical) administration space used")
                    .withMetadata(mapOf(JSON_KEY to "SAUsage|rawUsedMiB")),

                MetricDefinition("total_snapshot_space", "Total Snapshot Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("Total logical disk snapshot space")
                    .withMetadata(mapOf(JSON_KEY to "SDUsage|totalMiB")),

                MetricDefinition("total_raw_snapshot_space", "Total Raw Snapshot Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("Total raw (physical) snapshot space used")
                    .withMetadata(mapOf(JSON_KEY to "SDUsage|rawTotalMiB")),

                MetricDefinition("used_snapshot_space", "Used Snapshot Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("Amount of logical snapshot space used")
                    .withMetadata(mapOf(JSON_KEY to "SDUsage|usedMiB")),

                MetricDefinition("raw_used_snapshot_space", "Raw Used Snapshot Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("Amount of raw (physical) snapshot space used")
                    .withMetadata(mapOf(JSON_KEY to "SDUsage|rawUsedMiB")),

                MetricDefinition("administrator_growth_increment", "Administrator Growth Increment")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The administrator growth increment, the amount of logical disk storage created on each auto-grow operation")
                    .withMetadata(mapOf(JSON_KEY to "SAGrowth|incrementMiB")),

                MetricDefinition("snapshot_growth_increment", "Snapshot Growth Increment")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withDescription("The snapshot growth increment, the amount of logical disk storage created on each auto-grow operation")
                    .withMetadata(mapOf(JSON_KEY to "SDGrowth|incrementMiB")))

            .withMetricDefinitions(
                MetricDefinition("total_space", "Total Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withTag("KPI")
                    .withDescription("Sum of total user, admin, and snapshot space"),

                MetricDefinition("used_space", "Used Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withTag("KPI")
                    .withDescription("Sum of used user, admin, and snapshot space"),

                MetricDefinition("raw_total_space", "Raw Total Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withTag("KPI")
                    .withDescription("Sum of raw total user, admin, and snapshot space"),

                MetricDefinition("raw_used_space", "Raw Used Space")
                    .asInteger()
                    .withUnits(ExUnoUnit.MEBIBYTES)
                    .withCategory(ExUnoCategory.CAPACITY)
                    .withTag("KPI")
                    .withDescription("Sum of raw used user, admin, and snapshot space"))
    }
}
