/*
 * One numeric time-series value paired with the timestamp it applies to.
 */
package com.garterel.exuno.extensions.timeseries

import java.util.Date

data class NumberDataPointInfo(
        val value: Number,
        val timestamp: Date
) : DataPointInfo()
