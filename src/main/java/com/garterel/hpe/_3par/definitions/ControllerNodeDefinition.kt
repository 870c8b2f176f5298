/*
 * Declares, as one shared value, the metric schema for a controller node resource: twenty-five
 * metric definitions, each with a value type, a category, a description and a metadata map naming
 * where its value comes from. Three of them (the ID key, the master_node property and online
 * status) point at the system_json endpoint and carry no JSON key. Seventeen cache metrics point
 * at CACHE_METRICS_ENDPOINT and five CPU metrics at CPU_STATS_ENDPOINT, each with a JSON_KEY path
 * into the response. The file only builds this description; it makes no requests and parses
 * nothing itself.
 */
package com.garterel.hpe._3par.definitions

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.hpe._3par.CACHE_METRICS_ENDPOINT
import com.garterel.hpe._3par.CPU_STATS_ENDPOINT

/**
 * Holds no instance state and has no members outside its companion object, so callers use
 * ControllerNodeDefinition.definition and the metadata key constants directly rather than creating
 * an instance; an instance can still be constructed, but it carries nothing. Adding a metric means
 * adding a MetricDefinition to one of the withMetricDefinitions calls in definition below, with
 * the same ENDPOINT and JSON_KEY metadata pattern as its neighbours; reading from a new source
 * means giving its metadata a new ENDPOINT value.
 */
class ControllerNodeDefinition {
    /**
     * All four values are plain vals, initialized once, in declaration order, when the companion
     * object is first used. definition reads ENDPOINT, SYSTEM_JSON and CACHE_CATEGORY while it is
     * being built, so these three must stay declared above it. None of them is const, so each use
     * is a read of a companion property rather than an inlined literal, and from Java they are
     * reached through the companion's getters unless annotated otherwise.
     */
    companion object {
        /**
         * Metadata key under which each definition records its data source. All twenty-five
         * definitions have this key: its value is SYSTEM_JSON for id, master_node and online,
         * CACHE_METRICS_ENDPOINT for the seventeen cache metrics and CPU_STATS_ENDPOINT for the
         * five CPU metrics. Changing the string changes the key in every metadata map at once, so
         * any reader that looks metadata up by the literal text instead of through this constant
         * would stop finding it.
         */
        val ENDPOINT: String = "endpoint"
        /**
         * Endpoint value for the three definitions whose data comes from the system description
         * rather than a statistics endpoint. Unlike the cache and CPU entries, their metadata maps
         * hold only the ENDPOINT pair and no JSON_KEY, so which field supplies id, master_node or
         * online is not encoded in this file. This value is a local literal, while the other two
         * endpoint values are imported from the parent package, so the three endpoint values live
         * in different places.
         */
        val SYSTEM_JSON = "system_json"
        /**
         * One shared category object used by all seventeen cache metrics, from hit_read_io through
         * delayed_copy, while the other definitions use the library's predefined DETAILS, STATUS
         * and CPU categories. Because every cache definition refers to this single instance,
         * changing its label regroups all of them together. The ratio metrics in this group are
         * read as stored values from hitPct paths, not computed here from the hit and access
         * counts. The trailing semicolon is optional in Kotlin and has no effect.
         */
        val CACHE_CATEGORY: ExUnoCategory = ExUnoCategory("Cache");

        /**
         * Built by chaining four withMetricDefinitions calls on a ResourceDefinition with id
         * controller_node: the first passes the ID as a string key, the second master_node as a
         * boolean property, the third online plus the seventeen cache metrics, the fourth the five
         * CPU metrics, so grouping by call does not follow the endpoint. Cache rates are floats in
         * PER_SECOND (lock_bulk_io in PAGES_PER_SECOND), hit ratios floats in PERCENT, page counts
         * integers in PAGES. JSON_KEY values are segments joined by '|' and need not match the
         * metric id: delayed_copy reads pageStatistic|pageStates|dcowpend. Six metrics carry the
         * KPI tag.
         */
        val definition = ResourceDefinition("controller_node", "Controller Node")
                .withMetricDefinitions(
                        MetricDefinition(ID_KEY, "ID")
                                .asString()
                                .asKey()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("ID (0-7) of the Controller Node")
                                .withMetadata(mapOf(
                                        ENDPOINT to SYSTEM_JSON
                                ))
                ).withMetricDefinitions(
                        MetricDefinition("master_node", "Master Node")
                                .asBoolean()
                                .asProperty()
                                .withCategory(ExUnoCategory.DETAILS)
                                .withDescription("Whether or not this node is the Master Node on the given Array")
                                .withMetadata(mapOf(
                                        ENDPOINT to SYSTEM_JSON
                                    ))
                ).withMetricDefinitions(
                        MetricDefinition("online", "Online")
                                .asBoolean()
                                .withCategory(ExUnoCategory.STATUS)
                                .withDescription("Online status of the controller node")
                                .withMetadata(mapOf(
                                        ENDPOINT to SYSTEM_JSON
                                )),
                        MetricDefinition("hit_read_io", "Hit Read I/O")
                                .asFloat()
                                .withUnits(ExUnoUnit.PER_SECOND)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of Read I/Os per second in which data was already in cache.")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "hitIO|read"
                                )),
                        MetricDefinition("hit_write_io", "Hit Write I/O")
                                .asFloat()
                                .withUnits(ExUnoUnit.PER_SECOND)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of Write I/Os per second in which data was already in cache.")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "hitIO|write"
                                )),
                        MetricDefinition("miss_read_io", "Miss Read I/O")
                                .asFloat()
                                .withUnits(ExUnoUnit.PER_SECOND)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of Read I/Os per second in which data was not already in cache.")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "missIO|read"
                                )),
                        MetricDefinition("miss_write_io", "Miss Write I/O")
                                .asFloat()
                                .withUnits(ExUnoUnit.PER_SECOND)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of Write I/Os per second in which data was not already in cache.")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "missIO|write"
                                )),
                        MetricDefinition("access_read_io", "Access Read I/O")
                                .asFloat()
                                .withUnits(ExUnoUnit.PER_SECOND)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of Read I/Os per second")
                                .withTag("KPI")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "accessIO|read"
                                )),
                        MetricDefinition("access_write_io", "Access Write I/O")
                                .asFloat()
                                .withUnits(ExUnoUnit.PER_SECOND)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of Write I/Os per second")
                                .withTag("KPI")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "accessIO|write"
                                )),
                        MetricDefinition("hit_read_ratio", "Hit Read Ratio")
                                .asFloat()
                                .withUnits(ExUnoUnit.PERCENT)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Read Hits divided by Accesses")
                                .withTag("KPI")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "hitPct|read"
                                )),
                        MetricDefinition("hit_write_ratio", "Hit Write Ratio")
                                .asFloat()
                                .withUnits(ExUnoUnit.PERCENT)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Write Hits divided by Accesses")
                                .withTag("KPI")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "hitPct|write"
                                )),
                        MetricDefinition("total_access_io", "Total Access I/O")
                                .asFloat()
                                .withUnits(ExUnoUnit.PER_SECOND)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of total read and write I/Os per second")
                                .withTag("KPI")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "totalAccessIO"
                                )),
                        MetricDefinition("lock_bulk_io", "Lock Bulk I/O")
                                .asFloat()
                                .withUnits(ExUnoUnit.PAGES_PER_SECOND)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of pages being modified per second by host I/O that are being written to disk by the flusher")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "lockBulkIO"
                                )),

                        MetricDefinition("free", "Free")
                                .asInteger()
                                .withUnits(ExUnoUnit.PAGES)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of cache pages without valid data on them")
                                .withTag("KPI")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "pageStatistic|pageStates|free"
                                )),
                        MetricDefinition("clean", "Clean")
                                .asInteger()
                                .withUnits(ExUnoUnit.PAGES)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of clean cache pages (valid data on page). A page is clean when data in cache matches data on disk.")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "pageStatistic|pageStates|clean"
                                )),
                        MetricDefinition("write_once", "Write Once")
                                .asInteger()
                                .withUnits(ExUnoUnit.PAGES)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of dirty pages that have been modified exactly 1 time. A page is dirty when it has been modified in cache but not written to disk.")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "pageStatistic|pageStates|writeOnce"
                                )),
                        MetricDefinition("write_multiple", "Write Multiple")
                                .asInteger()
                                .withUnits(ExUnoUnit.PAGES)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of dirty pages that have been modified more than 1 time.")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "pageStatistic|pageStates|writeMultiple"
                                )),
                        MetricDefinition("write_scheduled", "Write Scheduled")
                                .asInteger()
                                .withUnits(ExUnoUnit.PAGES)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of pages scheduled to be written to disk")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "pageStatistic|pageStates|writeScheduled"
                                )),
                        MetricDefinition("writing", "Writing")
                                .asInteger()
                                .withUnits(ExUnoUnit.PAGES)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of pages being currently written by the flusher to disk")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "pageStatistic|pageStates|writing"
                                )),
                        MetricDefinition("delayed_copy", "Delayed Copy")
                                .asInteger()
                                .withUnits(ExUnoUnit.PAGES)
                                .withCategory(CACHE_CATEGORY)
                                .withDescription("Number of pages waiting for delayed copy on write resolution.")
                                .withMetadata(mapOf(
                                        ENDPOINT to CACHE_METRICS_ENDPOINT,
                                        JSON_KEY to "pageStatistic|pageStates|dcowpend"
                                ))
                ).withMetricDefinitions(
                        MetricDefinition("user_time", "User Time")
                                .asFloat()
                                .withUnits(ExUnoUnit.PERCENT)
                                .withCategory(ExUnoCategory.CPU)
                                .withDescription("Percent of the CPU time spent in user mode")
                                .withMetadata(mapOf(
                                        ENDPOINT to CPU_STATS_ENDPOINT,
                                        JSON_KEY to "userPct"
                                )),
                        MetricDefinition("system_time", "System Time")
                                .asFloat()
                                .withUnits(ExUnoUnit.PERCENT)
                                .withCategory(ExUnoCategory.CPU)
                                .withDescription("Percent of the CPU time spent in system mode")
                                .withMetadata(mapOf(
                                        ENDPOINT to CPU_STATS_ENDPOINT,
                                        JSON_KEY to "systemPct"
                                )),
                        MetricDefinition("idle_time", "Idle Time")
                                .asFloat()
                                .withUnits(ExUnoUnit.PERCENT)
                                .withCategory(ExUnoCategory.CPU)
                                .withDescription("Percent of the CPU time in idle")
                                .withMetadata(mapOf(
                                        ENDPOINT to CPU_STATS_ENDPOINT,
                                        JSON_KEY to "idlePct"
                                )),
                        MetricDefinition("interrupts", "Interrupts")
                                .asFloat()
                                .withUnits(ExUnoUnit.PER_SECOND)
                                .withCategory(ExUnoCategory.CPU)
                                .withDescription("Number of interrupts per second")
                                .withMetadata(mapOf(
                                        ENDPOINT to CPU_STATS_ENDPOINT,
                                        JSON_KEY to "interruptsPerSec"
                                )),
                        MetricDefinition("context_switches", "Context Switches")
                                .asFloat()
                                .withUnits(ExUnoUnit.PER_SECOND)
                                .withCategory(ExUnoCategory.CPU)
                                .withDescription("Number of context switches per second")
                                .withMetadata(mapOf(
                                        ENDPOINT to CPU_STATS_ENDPOINT,
                                        JSON_KEY to "contextSwitchesPerSec"
                                ))
                )
    }
}
