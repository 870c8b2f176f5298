/*
 * Sealed root of the data point holders, so a when over them can be exhaustive.
 */
package com.garterel.exuno.extensions.timeseries

sealed class DataPointInfo
