/*
 * One text data point: a string value with its timestamp.
 */
package com.garterel.exuno.extensions.timeseries

import java.util.Date

data class StringDataPointInfo(
        val value: String,
        val timestamp: Date
) : DataPointInfo()
