/*
 * Declares relative request paths for each resource, the credentials route and API_ENDPOINT, and
 * groups the systemreporter statistics paths into one list.
 */
package com.garterel.hpe._3par

/** Individual Resource Endpoints */
val SYSTEM_ENDPOINT = "v1/system"
val CAPACITY_ENDPOINT = "v1/capacity"
val PORT_ENDPOINT = "v1/ports"
/**
 * The ;groupby:node suffix groups cache statistics per node; VOLUME_STATS_ENDPOINT groups by
 * volumeName the same way.
 */
val CACHE_METRICS_ENDPOINT = "v1/systemreporter/attime/cachememorystatistics/hires;groupby:node"
val VOLUME_ENDPOINT = "v1/volumes"
val VOLUME_STATS_ENDPOINT = "v1/systemreporter/attime/vlunstatistics/hires;groupby:volumeName"
val CPG_ENDPOINT = "v1/cpgs"
val PORT_STATISTICS_ENDPOINT = "v1/systemreporter/attime/portstatistics/hires"
val DISK_STATS_ENDPOINT = "v1/systemreporter/attime/physicaldiskstatistics/hires"
val DISK_SPACE_ENDPOINT = "v1/systemreporter/attime/physicaldiskspacedata/hires"
val CPU_STATS_ENDPOINT = "v1/systemreporter/attime/cpustatistics/hires"
val API_ENDPOINT = "/"
val CREDENTIALS_ROUTE = "v1/credentials/"

/**
 * Holds only the systemreporter attime paths; plain resource paths, API_ENDPOINT and
 * CREDENTIALS_ROUTE are left out.
 */
val SYSTEM_REPORTER_ENDPOINTS = listOf(
        CACHE_METRICS_ENDPOINT,
        PORT_STATISTICS_ENDPOINT,
        DISK_STATS_ENDPOINT,
        DISK_SPACE_ENDPOINT,
        CPU_STATS_ENDPOINT,
        VOLUME_STATS_ENDPOINT
)
