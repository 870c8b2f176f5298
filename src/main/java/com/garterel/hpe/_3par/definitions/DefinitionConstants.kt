/*
 * Holds the string keys used by the definition metadata, plus helpers that turn raw Gson values
 * into display text or numbers. transform, enumMap and calculate each choose a helper by matching
 * a name string. Unknown names are logged and give "" or 0 instead of throwing. scale is the
 * exception: it throws ExUnoException when its factor does not parse.
 */
package com.garterel.hpe._3par.definitions

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.hpe._3par.extensions.logErrorAndReturn
import com.garterel.hpe._3par.extensions.logWarnAndReturn
import com.garterel.jason.Jason
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

val JSON_KEY = "json_key"
val MEMBERS_KEY = "members"
val ID_KEY = "id"
val UUID_KEY = "uuid"
val METRIC_SOURCE = "metric_source"
val ROOT_JSON = "root_json_key"

val RESOURCE_ARRAY_NAME = "name"
val RESOURCE_ARRAY_TYPE = "array"
val RESOURCE_ARRAY_LABEL = "Array"
val RESOURCE_CONTROLLER_NODE_TYPE = "controller_node"
val RESOURCE_CONTROLLER_NODE_LABEL = "Controller Node"
val RESOURCE_VIRTUAL_VOLUME_TYPE = "virtual_volume"
val RESOURCE_VIRTUAL_VOLUME_LABEL = "Virtual Volume"

val METRIC_SOURCE_VOLUME = "volume"
val METRIC_SOURCE_VLUN = "vlun"

val RESOURCE_CPG_TYPE = "cpg"
val RESOURCE_CPG_LABEL = "CPG"

val RESOURCE_PORT_TYPE = "port"
val RESOURCE_PORT_LABEL = "Port"

val RESOURCE_DISK_TYPE = "disk"
val RESOURCE_DISK_LABEL = "Disk"

val METRIC_SOURCE_DISK_STAT = "stats"
val METRIC_SOURCE_DISK_SPACE = "space"

val METRIC_POSITION_TYPE = "position"
val ROLLUP = "rollup"
val TRANSFORMATION = "transformation"
val LIST = "list"
val PORT_POSITION = "port_position"

/**
 * Picks the transformation by exact string match; any other name, including a different case, logs
 * a warning and yields an empty string.
 */
fun transform(transformationType: String, jsonElement: JsonElement): String {
    return when(transformationType) {
        LIST -> list(jsonElement)
        PORT_POSITION -> portPosition(jsonElement)
        else -> logWarnAndReturn("Unknown transformation: [$transformationType]", "")
    }
}

fun list(list: JsonElement): String {
    // A non-array is logged and replaced by an empty array, giving "[]". Otherwise each element's
    // asString is joined, so ["a","b"] becomes "[a, b]".
    return (list as? JsonArray ?: logWarnAndReturn("Json Object has list transformation but is not an array: $list", JsonArray()))
        .toList().joinToString (", ", "[", "]"){ it.asString }
}

fun portPosition(position: JsonElement) : String {
    // A non-object is logged and replaced by an empty object, so every part falls back to "?" and
    // the result is "?:?:?".
    val jsonObject = position as? JsonObject
        ?: logWarnAndReturn("Json Object has port position transformation but is not an array: $position", JsonObject())
    // Parts are appended through JsonElement.toString, the JSON form:
    // {"node":0,"slot":1,"cardPort":2} gives "0:1:2". A missing key gives "?" in its place.
    return StringBuilder()
        .append(jsonObject["node"] ?: "?").append(':')
        .append(jsonObject["slot"] ?: "?").append(':')
        .append(jsonObject["cardPort"] ?: "?").toString()
}

/**
 * ENUMERATION_TYPE and LIST_ENUMERTION_TYPE are not enumMap branches; passing them as enumType
 * falls through to the warning.
 */
val ENUMERATION_TYPE = "enumeration_type"
val LIST_ENUMERTION_TYPE = "list_enumeration_type"
val STATE_ENUMERATION = "state_enumeration"
val DISKTYPE_ENUMERATION = "disktype_enumeration"
val PORT_MODE_ENUMERATION = "port_mode"
val PORT_LINK_STATE_ENUMERATION = "port_link_state"
val PORT_CONNECTION_TYPE_ENUMERATION = "port_connection_type"
val PORT_PROTOCOL_ENUMERATION = "port_protocol"
val PORT_FAILOVER_STATE_ENUMERATION = "port_failover_state"
val VIRTUAL_VOLUME_PROVISIONING_TYPE_ENUMERATION = "virtual_volume_provisioning_type"
val VIRTUAL_VOLUME_DEDUPLICATION_STATE_ENUMERATION = "virtual_volume_deduplication_state"
val VIRTUAL_VOLUME_DETAILED_STATE_ENUMERATION = "virtual_volume_detailed_state"

/**
 * Every branch reads the primitive with asInt before mapping, so the value must be numeric.
 */
fun enumMap(enumType: String, jsonPrimitive: JsonPrimitive) : String{
    return when (enumType) {
        STATE_ENUMERATION -> stateMap(jsonPrimitive.asInt)
        PORT_MODE_ENUMERATION -> PortDefinition.portModeMap(jsonPrimitive.asInt)
        PORT_LINK_STATE_ENUMERATION -> PortDefinition.portLinkStateMap(jsonPrimitive.asInt)
        PORT_CONNECTION_TYPE_ENUMERATION -> PortDefinition.portConnectionTypeMap(jsonPrimitive.asInt)
        PORT_PROTOCOL_ENUMERATION -> PortDefinition.portProtocolMap(jsonPrimitive.asInt)
        PORT_FAILOVER_STATE_ENUMERATION -> PortDefinition.portFailoverStateMap(jsonPrimitive.asInt)
        DISKTYPE_ENUMERATION -> diskTypeMap(jsonPrimitive.asInt)
        VIRTUAL_VOLUME_PROVISIONING_TYPE_ENUMERATION -> VirtualVolumeDefinition.provisioningTypeMap(jsonPrimitive.asInt)
        VIRTUAL_VOLUME_DEDUPLICATION_STATE_ENUMERATION -> VirtualVolumeDefinition.deduplicationStateMap(jsonPrimitive.asInt)
        VIRTUAL_VOLUME_DETAILED_STATE_ENUMERATION -> VirtualVolumeDefinition.detailedStateMap(jsonPrimitive.asInt)
        else -> logWarnAndReturn("Unknown enumeration: [$enumType]", "")
    }
}

/**
 * Codes outside 1..3 are kept visible in the label, e.g. 7 gives "Unknown (7)".
 */
private fun stateMap(state: Int): String {
    return when (state) {
        1 -> "Normal"
        2 -> "Degraded"
        3 -> "Failed"
        else -> "Unknown ($state)"
    }
}

private fun diskTypeMap(state: Int): String {
    return when (state) {
        1 -> "Fast Class (FC)"
        2 -> "Near Line (NL)"
        3 -> "Solid State Drive (SSD)"
        else -> "Unknown ($state)"
    }
}

val CALCULATION = "calculation"

// The first comma-separated entry is the operator, the following ones are the json keys
fun calculate(csv_calculation: String, root: JsonElement) : Number {
    // The spec "+,a,b" splits into operand "+" and keys [a, b]. Entries are not trimmed, so spaces
    // after commas stay part of the key.
    val splitCalculation = csv_calculation.split(',')
    val operand = splitCalculation[0]
    // A spec holding only "+" gives an empty key list and a sum of 0.0.
    val jsonKeys = splitCalculation.subList(1,splitCalculation.size)
    return when (operand) {
        "+" -> addAll(jsonKeys, root)
        else -> logErrorAndReturn("Unknown calculation operand: $operand",0)
    }
}

fun addAll(jsonKeyList : List<String>, root: JsonElement) : Number {
    // If no object is available, the run block logs and returns 0 from addAll itself, not just
    // from the block.
    val rootObject = root.asJsonObject ?:
        run {
            val message = "Given Json is not a searchable json object."
            ExUnoLogger.error(message)
            return 0
        }

    var sumValue = 0.0
    for (jsonKey in jsonKeyList) {
        // Each key is looked up with Jason.digForPrimitive. A key with no value is logged and adds
        // 0.0, so the rest still add up: a=3 with b missing gives 3.0.
        sumValue += Jason.digForPrimitive(rootObject, jsonKey)?.asDouble ?:
        logErrorAndReturn("Failed to get a value for metric $jsonKey when performing an addition calculation.", 0.0)
    }
    return sumValue
}

val SCALE_BY = "scale_by"

fun scale(scale: String, data: JsonPrimitive) : Number {
    // The factor is parsed on every call; "1024" with data 2 gives 2048.0.
    return scale.toDoubleOrNull()?.let {
        it * data.asDouble
    } ?: throw ExUnoException("Scale metadata failed to convert to a double!")
}
