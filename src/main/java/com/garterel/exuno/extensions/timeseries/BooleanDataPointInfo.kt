/*
 * One boolean time-series value paired with the timestamp it applies to.
 */
package com.garterel.exuno.extensions.timeseries

import java.util.Date

data class BooleanDataPointInfo(
        val value: Boolean,
        val timestamp: Date
) : DataPointInfo()
