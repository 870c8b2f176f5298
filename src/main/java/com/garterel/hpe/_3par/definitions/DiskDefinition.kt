/*
 * Declares, as a single shared value, which fields a disk resource reports and where each one
 * comes from. A definition of the disk resource type is built once, with an identifying key,
 * descriptive properties, and numeric metrics. Each metric carries a metadata map. The map names a
 * source (the disk statistics feed or the disk space feed) and a JSON field to read. Some entries
 * also name an extra step: an enumeration, a scale factor, a transformation, or a calculation over
 * several fields.
 */
package com.garterel.hpe._3par.definitions

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition

/**
 * Definition of a "Disk" resource object
 */
class DiskDefinition {
    /**
     * Placing the definition in the companion object lets callers read DiskDefinition.definition
     * without creating a DiskDefinition. Kotlin builds it once, the first time the companion is
     * used, so every caller shares the same ResourceDefinition.
     */
    companion object {

        /**
         * The three withMetricDefinitions calls run in order. The first adds the ID key, which is
         * the only entry marked asKey. The second adds six DETAILS properties; all are strings
         * except rpm, which is an integer. The third adds float and integer metrics grouped as
         * PERFORMANCE, STATUS and CAPACITY. JSON keys such as IO|read or normalChunklets|usedOK
         * use a pipe between name segments. Only rpm carries SCALE_BY, and only type carries
         * ENUMERATION_TYPE. Position and the five chunklet totals point JSON_KEY at ROOT_JSON
         * because they draw on more than one field. Their CALCULATION string gives the operator
         * first, then the fields. For example, total_chunklets lists usedOK, availClean and
         * availDirty under normalChunklets.
         */
        val definition = ResourceDefinition(RESOURCE_DISK_TYPE, RESOURCE_DISK_LABEL)
                .withMetricDefinitions(MetricDefinition(ID_KEY, "ID").asString().asKey()
                        .withDescription("Identifying number of the Disk.")
                        .withMetadata(mapOf(JSON_KEY to ID_KEY, METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)))
                .withMetricDefinitions(
                        MetricDefinition("type", "Type").asString()
                                .asProperty().withCategory(ExUnoCategory.DETAILS).withDescription("The storage type of the disk drive.")
                                .withMetadata(mapOf(JSON_KEY to "type", ENUMERATION_TYPE to DISKTYPE_ENUMERATION, METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("rpm", "Speed").asInteger().asProperty().withCategory(ExUnoCategory.DETAILS).withDescription("The speed of the disk's spindle.").withUnits(ExUnoUnit.ROTATIONS_PER_MINUTE)
                                .withMetadata(mapOf(JSON_KEY to "RPM", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT, SCALE_BY to "1000")),
                        MetricDefinition(METRIC_POSITION_TYPE, "Position").asString().asProperty().withCategory(ExUnoCategory.DETAILS).withDescription("The position of the disk (Node:Slot:Port).")
                                .withMetadata(mapOf(JSON_KEY to ROOT_JSON, TRANSFORMATION to PORT_POSITION, METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("cage_id", "Cage ID").asString().asProperty().withCategory(ExUnoCategory.DETAILS).withDescription("The ID of the cage in which the disk is located.")
                                .withMetadata(mapOf(JSON_KEY to "cageID", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("cage_side", "Cage Side").asString().asProperty().withCategory(ExUnoCategory.DETAILS).withDescription("The side of the cage where the disk is located.")
                                .withMetadata(mapOf(JSON_KEY to "cageSide", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("magazine", "Magazine ID").asString().asProperty().withCategory(ExUnoCategory.DETAILS).withDescription("The ID of the magazine in which the disk is located.")
                                .withMetadata(mapOf(JSON_KEY to "mag", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE))
                )
                .withMetricDefinitions(
                        MetricDefinition("queue_length", "Queue Length").asFloat().withCategory(ExUnoCategory.PERFORMANCE).withDescription("The average length of the disk's I/O request queue.")
                                .withMetadata(mapOf(JSON_KEY to "queueLength", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("busy", "Busy Time").asFloat().withUnits(ExUnoUnit.PERCENT).withCategory(ExUnoCategory.PERFORMANCE).withTag("KPI").withDescription("The average percent of time the disk is performing operations.")
                                .withMetadata(mapOf(JSON_KEY to "busyPct", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("io_reads", "Read I/O").asFloat().withUnits(ExUnoUnit.READS_PER_SECOND).withCategory(ExUnoCategory.PERFORMANCE).withTag("KPI").withDescription("The frequency of read I/O operations performed by the disk.")
                                .withMetadata(mapOf(JSON_KEY to "IO|read", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("io_writes", "Write I/O").asFloat().withUnits(ExUnoUnit.WRITES_PER_SECOND).withCategory(ExUnoCategory.PERFORMANCE).withTag("KPI").withDescription("The frequency of write I/O operations performed by the disk.")
                                .withMetadata(mapOf(JSON_KEY to "IO|write", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("io_total", "Total I/O").asFloat().withUnits(ExUnoUnit.OPS_PER_SECOND).withCategory(ExUnoCategory.PERFORMANCE).withTag("KPI").withDescription("The frequency of I/O operations performed by the disk.")
                                .withMetadata(mapOf(JSON_KEY to "IO|total", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("read_throughput", "Read Throughput").asFloat().withUnits(ExUnoUnit.KBS_PER_SECOND).withCategory(ExUnoCategory.PERFORMANCE).withTag("KPI").withDescription("The average throughput of read I/O operations processed by the disk.")
                                .withMetadata(mapOf(JSON_KEY to "KBytes|read", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("write_throughput", "Write Throughput").asFloat().withUnits(ExUnoUnit.KBS_PER_SECOND).withCategory(ExUnoCategory.PERFORMANCE).withTag("KPI").withDescription("The average throughput of write I/O operations processed by the disk.")
                                .withMetadata(mapOf(JSON_KEY to "KBytes|write", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("total_throughput", "Total Throughput").asFloat().withUnits(ExUnoUnit.KBS_PER_SECOND).withCategory(ExUnoCategory.PERFORMANCE).withTag("KPI").withDescription("The average throughput of I/O operations processed by the disk.")
                                .withMetadata(mapOf(JSON_KEY to "KBytes|total", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("service_time_read", "Read Latency").asFloat().withUnits(ExUnoUnit.MILLISECONDS).withCategory(ExUnoCategory.PERFORMANCE).withTag("KPI").withDescription("The average time to service a read requested from the disk.")
                                .withMetadata(mapOf(JSON_KEY to "serviceTimeMS|read", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("service_time_write", "Write Latency").asFloat().withUnits(ExUnoUnit.MILLISECONDS).withCategory(ExUnoCategory.PERFORMANCE).withTag("KPI").withDescription("The average time to service a write requested from the disk.")
                                .withMetadata(mapOf(JSON_KEY to "serviceTimeMS|write", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("service_time_total", "Average Latency").asFloat().withUnits(ExUnoUnit.MILLISECONDS).withCategory(ExUnoCategory.PERFORMANCE).withTag("KPI").withDescription("The average time to service I/O requested from the disk.")
                                .withMetadata(mapOf(JSON_KEY to "serviceTimeMS|total", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("io_size_read", "Average Read Size").asFloat().withUnits(ExUnoUnit.KBS).withCategory(ExUnoCategory.PERFORMANCE).withDescription("The average size of read requests processed by the disk.")
                                .withMetadata(mapOf(JSON_KEY to "IOSizeKB|read", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("io_size_write", "Average Write Size").asFloat().withUnits(ExUnoUnit.KBS).withCategory(ExUnoCategory.PERFORMANCE).withDescription("The average size of write requests processed by the disk.")
                                .withMetadata(mapOf(JSON_KEY to "IOSizeKB|write", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("io_size_total", "Average I/O Size").asFloat().withUnits(ExUnoUnit.KBS).withCategory(ExUnoCategory.PERFORMANCE).withDescription("The average size of I/O requests processed by the disk.")
                                .withMetadata(mapOf(JSON_KEY to "IOSizeKB|total", METRIC_SOURCE to METRIC_SOURCE_DISK_STAT)),
                        MetricDefinition("life_left", "Life Left").asFloat().withTag("KPI").withUnits(ExUnoUnit.PERCENT).withCategory(ExUnoCategory.STATUS).withDescription("Estimated percent of lifetime usage remaining.")
                                .withMetadata(mapOf(JSON_KEY to "lifeLeftPct", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("temperature", "Temperature").asFloat().withUnits(ExUnoUnit.CELSIUS).withCategory(ExUnoCategory.STATUS).withDescription("Internal temperature of the disk drive.")
                                .withMetadata(mapOf(JSON_KEY to "temperatureC", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("chunklets_used_ok", "Chunklets Used (Healthy)").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of used chunklets on this disk that are healthy.")
                                .withMetadata(mapOf(JSON_KEY to "normalChunklets|usedOK", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("chunklets_used_failed", "Chunklets Used (Failed)").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of used chunklets on this disk that have failed.")
                                .withMetadata(mapOf(JSON_KEY to "normalChunklets|usedFailed", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("chunklets_available_clean", "Chunklets Available (Clean)").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of available chunklets on this disk that have no data on them.")
                                .withMetadata(mapOf(JSON_KEY to "normalChunklets|availClean", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("chunklets_available_dirty", "Chunklets Available (Dirty)").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of available chunklets on this disk that have been used but can be reclaimed.")
                                .withMetadata(mapOf(JSON_KEY to "normalChunklets|availDirty", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("chunklets_available_failed", "Chunklets Available (Failed)").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of available chunklets on this disk that have failed.")
                                .withMetadata(mapOf(JSON_KEY to "normalChunklets|availFailed", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("spare_chunklets_used_ok", "Spare Chunklets Used (Healthy)").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of used spare chunklets on this disk that are healthy.")
                                .withMetadata(mapOf(JSON_KEY to "spareChunklets|usedOK", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("spare_chunklets_used_failed", "Spare Chunklets Used (Failed)").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of used spare chunklets on this disk that have failed.")
                                .withMetadata(mapOf(JSON_KEY to "spareChunklets|usedFailed", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("spare_chunklets_available_clean", "Spare Chunklets Available (Clean)").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of available spare chunklets on this disk that have no data on them.")
                                .withMetadata(mapOf(JSON_KEY to "spareChunklets|availClean", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("spare_chunklets_available_dirty", "Spare Chunklets Available (Dirty)").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of available spare chunklets on this disk that have been used but can be reclaimed.")
                                .withMetadata(mapOf(JSON_KEY to "spareChunklets|availDirty", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("spare_chunklets_available_failed", "Spare Chunklets Available (Failed)").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of available spare chunklets on this disk that have failed.")
                                .withMetadata(mapOf(JSON_KEY to "spareChunklets|availFailed", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("total_chunklets", "Total Chunklets").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of chunklets allocated for production use. Does not include spare or failed chunklets.")
                                .withMetadata(mapOf(JSON_KEY to ROOT_JSON, CALCULATION to "+,normalChunklets|usedOK,normalChunklets|availClean,normalChunklets|availDirty", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("total_chunklets_available", "Total Chunklets Available").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of chunklets available for production use. Does not include used, spare, or failed chunklets.")
                                .withMetadata(mapOf(JSON_KEY to ROOT_JSON, CALCULATION to "+,normalChunklets|availClean,normalChunklets|availDirty", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("total_spare_chunklets", "Total Spare Chunklets").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of chunklets allocated for spare use. Does not include production or failed chunklets.")
                                .withMetadata(mapOf(JSON_KEY to ROOT_JSON, CALCULATION to "+,spareChunklets|usedOK,spareChunklets|availClean,spareChunklets|availDirty", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("total_spare_chunklets_avaiable", "Total Spare Chunklets Available").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of chunklets available for spare use. Does not include used, production, or failed chunklets.")
                                .withMetadata(mapOf(JSON_KEY to ROOT_JSON, CALCULATION to "+,spareChunklets|availClean,spareChunklets|availDirty", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE)),
                        MetricDefinition("total_chunklets_failed", "Total Failed Chunklets").asInteger().withUnits(ExUnoUnit.UNITLESS).withCategory(ExUnoCategory.CAPACITY).withDescription("Number of chunklets that have failed. Totals production and spare failed chunklets.")
                                .withMetadata(mapOf(JSON_KEY to ROOT_JSON, CALCULATION to "+,normalChunklets|usedFailed,normalChunklets|availFailed,spareChunklets|usedFailed,spareChunklets|availFailed", METRIC_SOURCE to METRIC_SOURCE_DISK_SPACE))
                )
    }
}
