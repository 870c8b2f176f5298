@file:JvmName("LoadAveragesKt")

package com.garterel.hpe.oneview

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.hpe.oneview.definitions.OneViewMetricDefinition

internal val ONE_MINUTE = makeDefinition(1)
internal val FIVE_MINUTE = makeDefinition(5)
internal val FIFTEEN_MINUTE = makeDefinition(15, setOf("KPI"))
internal val INTERVAL_NAMES = arrayOf("one", "five", "fifteen")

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
