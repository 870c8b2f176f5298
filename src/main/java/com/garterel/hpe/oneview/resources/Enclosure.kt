/*
 * Describes the OneView enclosure resource as data and hands it to the shared collector. A key
 * UUID property, a list of base metrics and properties read from each enclosure's JSON, and a list
 * of utilization metrics are combined into one OneViewResourceDefinition. The relationship list
 * pairs that UUID with the enclosure UUID definitions declared on ServerHardware and Interconnect.
 * collect passes that definition, together with the client, Vert.x instance, events and duration
 * it receives, to collectStandardResource. A change to the lists here therefore changes what that
 * collector reads, without touching any logic in this file.
 */
package com.garterel.hpe.oneview.resources

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoMetricClass
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.result.IResource
import com.garterel.hpe.oneview.AuthenticatedClient
import com.garterel.hpe.oneview.collectStandardResource
import com.garterel.hpe.oneview.definitions.JsonMetricDefinition
import com.garterel.hpe.oneview.definitions.JsonPropertyDefinition
import com.garterel.hpe.oneview.definitions.OneViewRelationshipDefinition
import com.garterel.hpe.oneview.definitions.OneViewResourceDefinition
import com.garterel.pendant.JsonObject
import io.vertx.core.Future
import io.vertx.core.Vertx
import java.time.Duration

/**
 * As a Kotlin object, its properties are initialized once, in the order written, on first access
 * to any member. The private lists must therefore stay above DEFINITION and
 * RELATIONSHIP_DEFINITIONS, which read them during that same initialization; moving them below
 * would leave those reads seeing uninitialized values.
 */
object Enclosure {

    /**
     * The only definition marked ExUnoMetricClass.KEY. It is placed first in the base list, its
     * type is given as utilizationPathMetric, and it is the enclosure side of both relationship
     * entries, so changing its name or path affects all three uses at once.
     */
    private val UUID: JsonPropertyDefinition =
        JsonPropertyDefinition("uuid", "UUID", ExUnoMetricClass.KEY, jsonPath = listOf("uuid"))

    /**
     * Declared as List<JsonMetricDefinition> yet also holds JsonPropertyDefinition entries, which
     * the compiler accepts only because JsonPropertyDefinition is a subtype. Every
     * JsonMetricDefinition here carries ExUnoCategory.STATUS, while the property entries set no
     * category. Each jsonPath uses the camelCase keys of the enclosure JSON. remote_support_state
     * is the one entry with a two-key path, reaching into remoteSupportSettings. Entries without
     * dataType fall back to the constructor default.
     */
    private val BASE_API_METRICS: List<JsonMetricDefinition> = listOf(
        JsonPropertyDefinition(
            "rack_name",
            "Rack Name",
            description = "Name of the rack in which the enclosure resides.",
            jsonPath = listOf("rackName")
        ),
        JsonMetricDefinition(
            "state",
            "State",
            description = "Current resource state of the enclosure. Possible values are:\n" +
                    "Adding: The enclosure is being added.\n" +
                    "Configured: The enclosure is configured and part of a logical enclosure. This is the usual state for an enclosure under full management.\n" +
                    "Configuring: A transient state while the enclosure is being configured for a logical enclosure.\n" +
                    "Interrupted: The previous operation on the enclosure did not complete. The operation should be re-attempted.\n" +
                    "Monitored: The enclosure is being monitored. It is not part of a logical enclosure and only hardware-control operations are available.\n" +
                    "Pending: There are pending operations on the enclosure. Additional operations are denied.\n" +
                    "RemoveFailed: The previous operation to remove the enclosure did not succeed. The operation should be re-attempted.\n" +
                    "Removing: The enclosure is being removed.\n" +
                    "Unmanaged: The enclosure has been discovered, but has not yet been added for management or monitoring.\n" +
                    "Unsupported: The enclosure model or version is not currently supported by HPE OneView. It cannot be configured or monitored.",
            category = ExUnoCategory.STATUS,
            jsonPath = listOf("state")
        ),
        JsonMetricDefinition(
            "state_reason",
            "State Reason",
            description = "Indicates the reason the resource in its current state. Possible Values are:\n" +
                    "None: No reason is available, or none applies.\n" +
                    "NotAdded: The enclosure has not been added.\n" +
                    "NotOwner: The enclosure reports being managed by something other than this HPE OneView.\n" +
                    "OperationFailed: A prior operation was interrupted.\n" +
                    "Unowned: The enclosure reports not being under management.\n" +
                    "UnsupportedFirmware: The firmware version of the enclosure is not supported by this version of HPE OneView.\n" +
                    "UpdatingFirmware: A firmware update is in progress.",
            category = ExUnoCategory.STATUS,
            jsonPath = listOf("stateReason")
        ),
        JsonPropertyDefinition(
            "model",
            "Model",
            description = "The enclosure model name, e.g., 'BladeSystem c7000 Enclosure G2'.",
            jsonPath = listOf("enclosureModel")
        ),
        JsonMetricDefinition(
            "refresh_state",
            "Refresh State",
            description = "Indicates if the resource is currently refreshing. Possible values are: NotRefreshing, RefreshFailed, RefreshPending, Refreshing.",
            category = ExUnoCategory.STATUS,
            jsonPath = listOf("refreshState")
        ),
        JsonMetricDefinition(
            "remote_support_state",
            "Remote Support State",
            description = "The current state of Remote Support registration for the enclosure.",
            category = ExUnoCategory.STATUS,
            jsonPath = listOf("remoteSupportSettings", "remoteSupportCurrentState")
        ),
        JsonPropertyDefinition(
            "serial_number",
            "Serial Number",
            jsonPath = listOf("serialNumber")
        ),
        JsonPropertyDefinition(
            "part_number",
            "Part Number",
            jsonPath = listOf("partNumber")
        ),
        JsonPropertyDefinition(
            "device_bay_count",
            "Device Bay Count",
            description = "Number of device bays in the enclosure.",
            dataType = JsonMetricDefinition.DataType.INTEGER,
            jsonPath = listOf("deviceBayCount")
        ),
        JsonPropertyDefinition(
            "interconnect_bay_count",
            "Interconnect Bay Count",
            description = "Number of interconnect bays in the enclosure.",
            dataType = JsonMetricDefinition.DataType.INTEGER,
            jsonPath = listOf("interconnectBayCount")
        ),
        JsonPropertyDefinition(
            "fan_bay_count",
            "Fan Bay Count",
            description = "Number of fan bays in the enclosure.",
            dataType = JsonMetricDefinition.DataType.INTEGER,
            jsonPath = listOf("fanBayCount")
        ),
        JsonPropertyDefinition(
            "power_supply_bay_count",
            "Power Supply Bay Count",
            description = "Number of power supply bays in the enclosure.",
            dataType = JsonMetricDefinition.DataType.INTEGER,
            jsonPath = listOf("powerSupplyBayCount")
        ),
        JsonMetricDefinition(
            "status",
            "Status",
            description = "Overall health status of the enclosure. The enclosure status reflects the hardware health of the enclosure, all bays, and enclosure components (e.g. enclosure mid-plane, fans, power supplies, and Onboard Administrators). It explicitly does not include the status of other HPE OneView resources such as blades (server hardware) and interconnects. Possible values are: Critical, Disabled, OK, Unknown, Warning.",
            category = ExUnoCategory.STATUS,
            jsonPath = listOf("status")
        ),
        JsonPropertyDefinition(
            "active_onboard_administrator_preferred_ip_address",
            "Active Onboard Administrator Preferred IP Address",
            jsonPath = listOf("activeOaPreferredIP")
        ),
        JsonPropertyDefinition(
            "standby_onboard_administrator_preferred_ip_address",
            "Standby Onboard Administrator Preferred IP Address",
            jsonPath = listOf("standbyOaPreferredIP")
        ),
        JsonPropertyDefinition(
            "virtual_connect_manager_mode",
            "Virtual Connect Manager Mode",
            description = "Flag which indicates whether the enclosure is managed by an appliance.",
            dataType = JsonMetricDefinition.DataType.BOOLEAN,
            jsonPath = listOf("vcmMode")
        ),
        JsonPropertyDefinition(
            "virtual_connect_manager_url",
            "Virtual Connect Manager URL",
            description = "URL of the enclosure's management appliance.",
            jsonPath = listOf("vcmUrl")
        ),
        JsonPropertyDefinition(
            "onboard_administrator_bay_count",
            "Onboard Administrator Bay Count",
            description = "Number of Onboard Administrator bays in the enclosure.",
            dataType = JsonMetricDefinition.DataType.INTEGER,
            jsonPath = listOf("oaBays")
        )
    )

    /**
     * Kept apart from the base list because the definition takes it as
     * utilizationMetricDefinitions. Its jsonPath keys are PascalCase, unlike the camelCase keys
     * above, so an entry moved between the lists would need its path rewritten. All six are FLOAT;
     * five are POWER in WATTS, and ambient_temperature is STATUS in CELSIUS.
     */
    private val UTILIZATION_METRICS: List<JsonMetricDefinition> = listOf(
        JsonMetricDefinition(
            "ambient_temperature",
            "Ambient Temperature",
            description = "Inlet air temperature.",
            units = ExUnoUnit.CELSIUS,
            category = ExUnoCategory.STATUS,
            dataType = JsonMetricDefinition.DataType.FLOAT,
            jsonPath = listOf("AmbientTemperature")
        ),
        JsonMetricDefinition(
            "average_power",
            "Average Power",
            description = "Average power consumption.",
            units = ExUnoUnit.WATTS,
            category = ExUnoCategory.POWER,
            dataType = JsonMetricDefinition.DataType.FLOAT,
            jsonPath = listOf("AveragePower")
        ),
        JsonMetricDefinition(
            "derated_capacity",
            "Derated Capacity",
            units = ExUnoUnit.WATTS,
            category = ExUnoCategory.POWER,
            dataType = JsonMetricDefinition.DataType.FLOAT,
            jsonPath = listOf("DeratedCapacity")
        ),
        JsonMetricDefinition(
            "rated_capacity",
            "Rated Capacity",
            units = ExUnoUnit.WATTS,
            category = ExUnoCategory.POWER,
            dataType = JsonMetricDefinition.DataType.FLOAT,
            jsonPath = listOf("RatedCapacity")
        ),
        JsonMetricDefinition(
            "peak_power",
            "Peak Power",
            description = "Peak power consumption.",
            units = ExUnoUnit.WATTS,
            category = ExUnoCategory.POWER,
            dataType = JsonMetricDefinition.DataType.FLOAT,
            jsonPath = listOf("PeakPower")
        ),
        JsonMetricDefinition(
            "power_cap",
            "Power Cap",
            description = "Dynamic power cap setting.",
            units = ExUnoUnit.WATTS,
            category = ExUnoCategory.POWER,
            dataType = JsonMetricDefinition.DataType.FLOAT,
            jsonPath = listOf("PowerCap")
        )
    )

    /**
     * Used as the type of DEFINITION and as the first argument of both relationship entries, so a
     * rename here changes all three together.
     */
    const val TYPE = "enclosure"

    /**
     * listOf(UUID) + BASE_API_METRICS builds a new list with the key first: 1 + 18 entries gives
     * 19 base definitions. jsonResourceType is the plural "enclosures", while type is the singular
     * TYPE. utilizationPathMetric names the UUID definition by its type string rather than passing
     * the definition itself.
     */
    val DEFINITION = OneViewResourceDefinition(
        type = TYPE,
        typeLabel = "Enclosure",
        jsonResourceType = "enclosures",
        baseJsonMetricDefinitions = listOf(UUID) + BASE_API_METRICS,
        utilizationMetricDefinitions = UTILIZATION_METRICS,
        utilizationPathMetric = UUID.type
    )

    /**
     * Each entry receives this TYPE, a related type name written as a literal, the enclosure's
     * UUID definition and the ENCLOSURE_UUID definition declared on that other type. Reading
     * ServerHardware and Interconnect members here initializes those objects, if they are not yet
     * initialized, while Enclosure itself is being initialized.
     */
    val RELATIONSHIP_DEFINITIONS = listOf(
        OneViewRelationshipDefinition(TYPE, "server_hardware", UUID, ServerHardware.ENCLOSURE_UUID),
        OneViewRelationshipDefinition(TYPE, "interconnect", UUID, Interconnect.ENCLOSURE_UUID)
    )

    /**
     * Does no work of its own: client, vertx, eventsJson and backgroundTimedTask pass through
     * unchanged. The returned Future is the one collectStandardResource produces, so its
     * completion and failure follow that function.
     */
    fun collect(
        client: AuthenticatedClient,
        vertx: Vertx,
        eventsJson: List<JsonObject>,
        backgroundTimedTask: Duration
    ): Future<Collection<IResource>> {
        // DEFINITION is the only enclosure-specific argument.
        return collectStandardResource(client, vertx, eventsJson, backgroundTimedTask, DEFINITION)
    }
}
