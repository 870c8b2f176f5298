/*
 * Turns a space-separated load-average string into three decimal values and adds them to a
 * resource as one-, five- and fifteen-minute metrics. addMetrics calls parse, which alone builds
 * instances through the private constructor. If parsing fails, addMetrics records the same error
 * once for each of the three definitions and adds no metrics. All three definitions come from
 * makeDefinition and share units, category and float type.
 */
package com.garterel.hpe.oneview

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.result.ExUnoResource
import com.garterel.hpe.oneview.definitions.ErrorDefinitions
import com.garterel.hpe.oneview.definitions.OneViewMetricDefinition
import com.vmware.reprlib.Repr
import java.math.BigDecimal

class LoadAverages private constructor(val oneMinute: BigDecimal, val fiveMinute: BigDecimal, val fifteenMinute: BigDecimal) {

    companion object {

        val METRIC_DEFINITIONS: Collection<IMetricDefinition> = listOf<OneViewMetricDefinition>(
            ONE_MINUTE,
            FIVE_MINUTE,
            FIFTEEN_MINUTE
        )

        @JvmStatic
        @Throws(ParseException::class)
        fun parse(string: String): LoadAverages {
            // Splitting on a single space means a doubled space yields an empty component, so "0.5
            // 0.4 0.3 x" has five parts but fails conversion of the empty second one.
            val components = string.split(' ')
            // A load average string has five space-separated components; only the first three are read
            if (components.size != 5) {
                throw ParseException("Could not parse ${Repr.repr(string)} as a load average string")
            }
            // Index i runs 0 to 2 over the interval names, so only the first three components are
            // converted and the name labels any failure; "0.52 0.48 0.40 p q" gives 0.52, 0.48 and
            // 0.40.
            val values = INTERVAL_NAMES.mapIndexed { i, intervalName ->
                val component = components[i]
                try {
                    BigDecimal(component)
                } catch (e: NumberFormatException) {
                    throw ParseException("Could not parse $intervalName-minute load average from component ${Repr.repr(component)} of string ${Repr.repr(string)}", e)
                }
            }

            return LoadAverages(values[0], values[1], values[2])
        }

        @JvmStatic
        internal fun addMetrics(resource: ExUnoResource, loadAveragesString: String) {
            val averages = try {
                parse(loadAveragesString)
            } catch (e: ParseException) {
                METRIC_DEFINITIONS.forEach {
                    ErrorDefinitions.METRIC_COLLECTION.record(resource, it, e)
                }
                return
            }
            // Reached only after a full parse, so the three metrics are added together or not at
            // all.
            resource.addMetric(ONE_MINUTE.toMetric(averages.oneMinute))
            resource.addMetric(FIVE_MINUTE.toMetric(averages.fiveMinute))
            resource.addMetric(FIFTEEN_MINUTE.toMetric(averages.fifteenMinute))
        }

    }

    class ParseException(message: String, cause: Throwable? = null) : Exception(message, cause)
}

internal val ONE_MINUTE = makeDefinition(1)
internal val FIVE_MINUTE = makeDefinition(5)
/**
 * Only the fifteen-minute average carries the KPI tag.
 */
internal val FIFTEEN_MINUTE = makeDefinition(15, setOf("KPI"))
internal val INTERVAL_NAMES = arrayOf("one", "five", "fifteen")

/**
 * For 15 this yields the key "15_minute_load_average" and the label "15-Minute Load Average".
 */
private fun makeDefinition(intervalMinutes: Int, tags: Set<String> = emptySet()): OneViewMetricDefinition {
    return OneViewMetricDefinition(
        "${intervalMinutes}_minute_load_average",
        "$intervalMinutes-Minute Load Average",
        units = ExUnoUnit.PROCESSES,
        tags = tags,
        category = ExUnoCategory.PERFORMANCE,
        dataType = OneViewMetricDefinition.DataType.FLOAT
    )
}
