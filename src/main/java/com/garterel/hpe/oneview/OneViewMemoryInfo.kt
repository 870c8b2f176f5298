/*
 * Turns a meminfo-style string, whose lines are separated by an HTML-encoded newline entity, into
 * memory metrics on a resource. addMetrics splits the string, matches each line against
 * LINE_REGEX, and looks the name up in METRIC_DEFINITIONS_BY_MEMINFO_NAME. It parses each value as
 * a BigDecimal and stops as soon as every mapped name has a metric. Mapped names still missing are
 * then recorded as collection errors, and the collected metrics are added to the resource.
 */
package com.garterel.hpe.oneview

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.result.ExUnoMetric
import com.garterel.exuno.result.ExUnoResource
import com.garterel.hpe.oneview.definitions.ErrorDefinitions
import com.garterel.hpe.oneview.definitions.OneViewMetricDefinition
import com.vmware.kotluno.repr
import com.vmware.reprlib.Repr
import java.math.BigDecimal
import mu.KotlinLogging

/**
 * The name group backtracks to the last colon that still lets the rest match, and the line must
 * end in " kB", which is dropped from the value; for example "MemTotal:   16384 kB" yields name
 * "MemTotal" and value "16384".
 */
private val LINE_REGEX = Regex("""(?<name>.+):\s*(?<value>.+) kB""")

private val logger = KotlinLogging.logger {}

object OneViewMemoryInfo {
    val TOTAL_MEMORY = OneViewMetricDefinition(
        type = "total_memory",
        typeLabel = "Total Memory",
        category = ExUnoCategory.MEMORY,
        units = ExUnoUnit.KIBIBYTES,
        dataType = OneViewMetricDefinition.DataType.FLOAT
    )

    val FREE_MEMORY = OneViewMetricDefinition(
        type = "free_memory",
        typeLabel = "Free Memory",
        category = ExUnoCategory.MEMORY,
        units = ExUnoUnit.KIBIBYTES,
        dataType = OneViewMetricDefinition.DataType.FLOAT
    )

    // Names based on `man proc`
    internal val METRIC_DEFINITIONS_BY_MEMINFO_NAME: Map<String, IMetricDefinition> = mapOf(
        "MemTotal" to TOTAL_MEMORY,
        "MemFree" to FREE_MEMORY
    )

    /**
     * This is a view of the map's values, so a new map entry also appears here.
     */
    val METRIC_DEFINITIONS: Collection<IMetricDefinition> = METRIC_DEFINITIONS_BY_MEMINFO_NAME.values

    fun addMetrics(
        resource: ExUnoResource,
        memoryUsageString: String
    ) {
        logger.trace { "Parsing OneView-style /proc/meminfo string ${Repr.repr(memoryUsageString)}" }

        val metrics = mutableMapOf<String, ExUnoMetric>()

        // Lines are separated by HTML-encoded newlines
        for (line in memoryUsageString.splitToSequence("""&#x0a;""", ignoreCase = true)) {
            logger.debug { "Matching meminfo line ${Repr.repr(line)} against regular expression $LINE_REGEX" }

            // matchEntire needs the whole line to match, so blank lines and lines without the "
            // kB" suffix are warned about and skipped.
            val match = LINE_REGEX.matchEntire(line)
            if (match == null) {
                logger.warn { "Memory info line ${Repr.repr(line)} did not match line regex $LINE_REGEX" }
                continue
            }

            val name = match.groups["name"]!!.value
            val stringValue = match.groups["value"]!!.value

            logger.debug { "Match succeeded; parsed name ${Repr.repr(name)} and value ${Repr.repr(stringValue)}" }

            // When a name repeats, its first value is kept.
            if (metrics.containsKey(name)) {
                logger.warn { "Already collected metric with meminfo name ${Repr.repr(name)}!" }
                continue
            }

            logger.debug { "Searching for Ex Uno metric definition matching meminfo name ${Repr.repr(name)}" }

            val metricDefinition = METRIC_DEFINITIONS_BY_MEMINFO_NAME[name]
            if (metricDefinition == null) {
                logger.debug("No matching metric definition found; discarding line")
                continue
            }

            logger.debug { "Found matching Ex Uno ${metricDefinition.repr()}; parsing as number" }

            // An unparseable value records an error and is not stored, so the check after the loop
            // also records that name as not present.
            val numberValue = try {
                BigDecimal(stringValue)
            } catch (e: NumberFormatException) {
                ErrorDefinitions.METRIC_COLLECTION.record(resource, metricDefinition, e)
                continue
            }

            val metric = metricDefinition.toMetric(numberValue)!!
            metrics[name] = metric

            logger.debug { "Collected ${metrics.size} of ${Repr.repr(METRIC_DEFINITIONS_BY_MEMINFO_NAME.size, "desired metric")}" }
            // Once every mapped name is found, the remaining lines are not read at all, so they
            // are neither matched nor warned about.
            if (metrics.size == METRIC_DEFINITIONS_BY_MEMINFO_NAME.size) {
                logger.debug("Done parsing memory info")
                break
            }
        }

        logger.debug("Checking for any metrics not collected")
        for ((meminfoName, metricDefinition) in METRIC_DEFINITIONS_BY_MEMINFO_NAME) {
            if (!metrics.containsKey(meminfoName)) {
                ErrorDefinitions.METRIC_COLLECTION.record(
                    resource, metricDefinition, buildReason = { "Not present in meminfo string" }
                )
            }
        }

        // Only the collected metrics are added, even when some were recorded as missing.
        resource.addMetrics(metrics.values)
    }
}
