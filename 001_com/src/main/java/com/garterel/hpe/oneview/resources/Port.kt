package com.garterel.hpe.oneview.resources

import com.garterel.exuno.result.IResource
import com.garterel.pendant.JsonException
import com.garterel.pendant.JsonObject
import com.garterel.pendant.JsonValue
import com.vmware.kotluno.logSuppressedException
import com.vmware.kotluno.repr

internal fun extractPortStats(
    interconnectStatsJsonObject: JsonObject,
    interconnectBaseResource: IResource
): Map<String, JsonObject> {
    val portRepr by lazy { buildPortRepr(interconnectBaseResource) }

    return (try {
        interconnectStatsJsonObject.dig(listOf("portStatistics")).asJsonArray()
    } catch (e: JsonException) {
        logSuppressedException(e) { "Failed to retrieve statistics for $portRepr" }
        emptyList<JsonValue>()
    }).mapIndexedNotNull { portStatisticsIndex, portStatisticsJsonValue ->
        portStatisticsJsonValue.let {
            val portStatisticsJsonObject =
                try {
                    it.asJsonObject()
                } catch (e: JsonException) {
                    logSuppressedException(e) {
                        "Failed to access statistics for $portRepr at API index $portStatisticsIndex"
                    }
                    return@mapIndexedNotNull null
                }

            val portName = try {
                portStatisticsJsonObject.dig(listOf("portName")).asString()
            } catch (e: JsonException) {
                logSuppressedException(e) {
                    "Failed to parse parse port name for $portRepr at API index $portStatisticsIndex"
                }
                return@mapIndexedNotNull null
            }

            portName to portStatisticsJsonObject
        }
    }.toMap()
}

internal fun buildPortRepr(interconnectBaseResource: IResource) =
    "port on interconnect ${interconnectBaseResource.repr()}"
