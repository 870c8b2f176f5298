/*
 * Maps OneView server-hardware records onto ExUno metrics and properties, then collects them
 * through a shared routine. Each definition pairs a snake_case type and a label with a jsonPath,
 * which is the list of keys followed into a record, plus an optional category, data type and
 * units. UUID and the base fields are joined into DEFINITION, and a separate list of utilization
 * fields goes in beside them. UUID's type string is also named as the utilization path metric.
 * collect hands DEFINITION and its own arguments to collectStandardResource, so what gets read is
 * changed by editing these lists rather than collect itself.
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
import com.garterel.hpe.oneview.definitions.OneViewResourceDefinition
import com.garterel.pendant.JsonObject
import io.vertx.core.Future
import io.vertx.core.Vertx
import java.time.Duration

/**
 * Singleton holding immutable definitions and one delegating function, so it keeps no mutable
 * state between calls. Its properties are initialized in declaration order the first time the
 * object is used. That is why each definition sits above the property that reads it: DEFINITION
 * reads UUID, BASE_API_METRICS and UTILIZATION_METRICS, and BASE_API_METRICS reads ENCLOSURE_UUID.
 */
object ServerHardware {

    /**
     * Key field read from the top-level "uuid" member. It is the only definition in this object
     * that sets metricClass, and it sets it to KEY. It is private and is not part of
     * BASE_API_METRICS; DEFINITION prepends it, so it becomes the first base definition.
     * DEFINITION also reuses its type string as utilizationPathMetric, so renaming this type
     * changes both the base field and the utilization path value.
     */
    private val UUID = JsonPropertyDefinition(
            type = "uuid",
            metricClass = ExUnoMetricClass.KEY,
            typeLabel = "UUID",
            jsonPath = listOf("uuid")
    )

    /**
     * Public, unlike every other definition here, so code outside this object can refer to it. The
     * value is taken from locationUri rather than from an id field. Its dataType is IdFromRestUri
     * with the "enclosures" argument instead of the constructor default, and how that value is
     * interpreted is decided by JsonMetricDefinition.DataType. It is also the first entry of
     * BASE_API_METRICS, so it is collected with the other base fields.
     */
    val ENCLOSURE_UUID = JsonPropertyDefinition(
            type = "enclosure_uuid",
            dataType = JsonMetricDefinition.DataType.IdFromRestUri("enclosures"),
            typeLabel = "Enclosure UUID",
            jsonPath = listOf("locationUri")
    )

    /**
     * Fields read from the main server-hardware record, which uses camelCase key names. The
     * declared element type is JsonMetricDefinition, so JsonPropertyDefinition entries must be a
     * subtype of it for this list to compile. Most entries have a one-key jsonPath. The mpHostInfo
     * then mpHostName path and the remoteSupportSettings then remoteSupportCurrentState path are
     * followed one key per element into nested objects. Entries without a dataType take the
     * constructor default. Counts and speed are INTEGER, and memoryMb is FLOAT in MEBIBYTES.
     * refresh_state is the only property entry that sets category STATUS. Every type string here
     * is distinct, and none matches UUID's.
     */
    private val BASE_API_METRICS: Iterable<JsonMetricDefinition> = listOf(
            ENCLOSURE_UUID,
            JsonPropertyDefinition(
                    type = "server_name",
                    typeLabel = "Server Name",
                    jsonPath = listOf("serverName"),
                    description = "The name of the server as reported by the iLO. The iLO gets this information from a running operating system that has monitoring software installed, like Agentless Management Service."
            ),
            JsonMetricDefinition(
                    category = ExUnoCategory.STATUS,
                    type = "state",
                    typeLabel = "State",
                    jsonPath = listOf("state"),
                    description = "The current resource state of the server hardware. Allowable values are: Unknown (not initialized), Adding (server being added), NoProfileApplied (server successfully added), Monitored (server being monitored), Unmanaged (discovered a supported server), Removing (server being removed), RemoveFailed (unsuccessful server removal), Removed (server successfully removed), ApplyingProfile (profile being applied to server), ProfileApplied (profile successfully applied), RemovingProfile (profile being removed), ProfileError (unsuccessful profile apply or removal), Unsupported (server model or version not currently supported by the appliance), and UpdatingFirmware (server firmware update in progress)."
            ),
            JsonMetricDefinition(
                    category = ExUnoCategory.STATUS,
                    type = "state_reason",
                    typeLabel = "State Reason",
                    jsonPath = listOf("stateReason"),
                    description = "The reason for the current resource state of the server hardware. This only applies if the state is 'Unmanaged', otherwise it is set to 'NotApplicable'. Allowable values are: Unsupported (server model or version not currently supported by the appliance), UpdatingFirmware (server firmware update in progress), NotApplicable (when PhysicalServerState is anything besides 'Unmanaged'), NotOwner (no claim on server), Inventory (server added by PDU), Unconfigured (discovery data incomplete or iLO configuration failure), UnsupportedFirmware (iLO firmware version below minimum support level), Interrupted (when PhysicalServerState is a result of an operation that was terminated before completing), and CommunicationError (appliance cannot communicate with iLO or OA)."
            ),
            JsonPropertyDefinition(
                    type = "asset_tag",
                    typeLabel = "Asset Tag",
                    jsonPath = listOf("assetTag"),
                    description = "The current value of the asset tag for this server hardware. This value can be set in the server hardware's BIOS interface."
            ),
            JsonPropertyDefinition(
                    type = "etag",
                    typeLabel = "ETag",
                    jsonPath = listOf("eTag"),
                    description = "Entity tag/version ID of the resource, the same value that is returned in the ETag header on a GET of the resource."
            ),
            JsonPropertyDefinition(
                    type = "form_factor",
                    typeLabel = "Form Factor",
                    jsonPath = listOf("formFactor"),
                    description = "The physical dimensions of this server. For a blade server this is either HalfHeight or FullHeight. For a rack server this is expressed in U height, e.g. 4U."
            ),
            JsonPropertyDefinition(
                    type = "intelligent_provisioning_version",
                    typeLabel = "Intelligent Provisioning Version",
                    jsonPath = listOf("intelligentProvisioningVersion"),
                    description = "The installed version of the HPE Intelligent Provisioning embedded server provisioning tool."
            ),
            JsonPropertyDefinition(
                    type = "model",
                    typeLabel = "Model",
                    jsonPath = listOf("model"),
                    description = "The full server hardware model string."
            ),
            JsonPropertyDefinition(
                    type = "management_processor_firmware_version",
                    typeLabel = "Management Processor Firmware Version",
                    jsonPath = listOf("mpFirmwareVersion"),
                    description = "The version of the firmware installed on the iLO."
            ),
            JsonPropertyDefinition(
                    type = "management_processor_hostname",
                    typeLabel = "Management Processor Hostname",
                    jsonPath = listOf("mpHostInfo", "mpHostName"),
                    description = "The hostname of the Management Processor."
            ),
            JsonPropertyDefinition(
                    type = "management_processor_model",
                    typeLabel = "Management Processor Model",
                    jsonPath = listOf("mpModel"),
                    description = "The model type of the iLO, such as iLO4."
            ),
            JsonMetricDefinition(
                    category = ExUnoCategory.STATUS,
                    type = "management_processor_state",
                    typeLabel = "Management Processor State",
                    jsonPath = listOf("mpState"),
                    description = "Current state of the management processor. Values are: OK (OneView is not currently causing the server iLO to reset), Reset (deprecated), Resetting (OneView is currently managing the reset of the server's iLO. Note: While this is set, it will not allow other operations such as profile apply and refresh)."
            ),
            JsonPropertyDefinition(
                    type = "part_number",
                    typeLabel = "Part Number",
                    jsonPath = listOf("partNumber"),
                    description = "The part number for this server hardware."
            ),
            JsonMetricDefinition(
                    category = ExUnoCategory.STATUS,
                    type = "power_state",
                    typeLabel = "Power State",
                    jsonPath = listOf("powerState"),
                    description = "Current power state of the server hardware. Values are Unknown, On, Off, PoweringOn, PoweringOff or Resetting."
            ),
            JsonPropertyDefinition(
                    type = "processor_core_count",
                    typeLabel = "Processor Core Count",
                    jsonPath = listOf("processorCoreCount"),
                    description = "Number of cores available per processor.",
                    dataType = JsonMetricDefinition.DataType.INTEGER,
                    units = ExUnoUnit.CORES
            ),
            JsonPropertyDefinition(
                    type = "processor_count",
                    typeLabel = "Processor Count",
                    jsonPath = listOf("processorCount"),
                    description = "Number of processors installed on this server hardware.",
                    dataType = JsonMetricDefinition.DataType.INTEGER
            ),
            JsonPropertyDefinition(
                    type = "processor_speed",
                    typeLabel = "Processor Speed",
                    jsonPath = listOf("processorSpeedMhz"),
                    description = "Speed of the CPUs.",
                    dataType = JsonMetricDefinition.DataType.INTEGER,
                    units = ExUnoUnit.MEGAHERTZ
            ),
            JsonPropertyDefinition(
                    type = "processor_type",
                    typeLabel = "Processor Type",
                    jsonPath = listOf("processorType"),
                    description = "Type of CPU installed on this server hardware."
            ),
            JsonPropertyDefinition(
                    type = "refresh_state",
                    typeLabel = "Refresh State",
                    jsonPath = listOf("refreshState"),
                    description = "Indicates if the resource is currently refreshing. Possible values are NotRefreshing, RefreshPending, Refreshing, and RefreshFailed.",
                    category = ExUnoCategory.STATUS
            ),
            JsonMetricDefinition(
                    category = ExUnoCategory.STATUS,
                    type = "remote_support_state",
                    typeLabel = "Remote Support State",
                    jsonPath = listOf("remoteSupportSettings", "remoteSupportCurrentState"),
                    description = "The current state of Remote Support registration for the server."
            ),
            JsonPropertyDefinition(
                    type = "rom_version",
                    typeLabel = "ROM Version",
                    jsonPath = listOf("romVersion"),
                    description = "The version of the server hardware firmware (ROM). After updating the ROM (BIOS) firmware for a server, the server hardware page and the REST API may report an inaccurate ROM version until the server is next powered on and allowed to complete the power-on self-test (POST)."
            ),
            JsonPropertyDefinition(
                    type = "serial_number",
                    typeLabel = "Serial Number",
                    jsonPath = listOf("serialNumber"),
                    description = "Serial number of the server hardware."
            ),
            JsonMetricDefinition(
                    category = ExUnoCategory.STATUS,
                    type = "status",
                    typeLabel = "Status",
                    jsonPath = listOf("status"),
                    description = "Overall health status of the resource. Possible values are: OK, Disabled, Warning, Critical, Unknown."
            ),
            JsonMetricDefinition(
                    category = ExUnoCategory.STATUS,
                    type = "support_state",
                    typeLabel = "Support State",
                    jsonPath = listOf("supportState"),
                    description = "The state of Remote Support for the server. Possible values: PendingEnable, EnableRequested, Enabled, PendingDisable, DisableRequested, Disabled, NotSupported."
            ),
            JsonMetricDefinition(
                    category = ExUnoCategory.STATUS,
                    type = "unit_identification_light_state",
                    typeLabel = "Unit Identification (UID) Light State",
                    jsonPath = listOf("uidState"),
                    description = "State of the unit identification (UID) light on the physical server. Possible values are: Blinking, Off, On, Unsupported."
            ),
            JsonMetricDefinition(
                    category = ExUnoCategory.MEMORY,
                    type = "total_memory",
                    typeLabel = "Total Memory",
                    jsonPath = listOf("memoryMb"),
                    description = "Amount of memory installed on this server hardware.",
                    dataType = JsonMetricDefinition.DataType.FLOAT,
                    units = ExUnoUnit.MEBIBYTES
            ),
            JsonPropertyDefinition(
                    type = "virtual_serial_number",
                    typeLabel = "Virtual Serial Number",
                    jsonPath = listOf("virtualSerialNumber"),
                    description = "Virtual serial number associated with this server hardware (if specified in the profile assigned to this server)."
            ),
            JsonPropertyDefinition(
                    type = "virtual_uuid",
                    typeLabel = "Virtual UUID",
                    jsonPath = listOf("virtualUuid"),
                    description = "Virtual UUID associated with this server hardware (if specified in the profile assigned to this server)."
            )
    )
    /**
     * Fields passed to DEFINITION as utilization definitions, kept apart from the base record
     * fields. Their keys are PascalCase, such as CpuUtilization, and none of them appears in
     * BASE_API_METRICS. All six are FLOAT and carry a unit: CELSIUS, WATTS, MEGAHERTZ or PERCENT.
     * They are grouped as STATUS, POWER or CPU, and ambient_temperature counts as STATUS rather
     * than POWER. cpu_utilization is the only entry with the KPI tag. The list type is inferred as
     * List<JsonMetricDefinition> from its elements.
     */
    private val UTILIZATION_METRICS = listOf(
            JsonMetricDefinition(
                    category = ExUnoCategory.STATUS,
                    type = "ambient_temperature",
                    typeLabel = "Ambient Temperature",
                    jsonPath = listOf("AmbientTemperature"),
                    description = "Inlet air temperature.",
                    dataType = JsonMetricDefinition.DataType.FLOAT,
                    units = ExUnoUnit.CELSIUS
            ),
            JsonMetricDefinition(
                    category = ExUnoCategory.POWER,
                    type = "average_power",
                    typeLabel = "Average Power",
                    jsonPath = listOf("AveragePower"),
                    description = "Average power consumption.",
                    dataType = JsonMetricDefinition.DataType.FLOAT,
                    units = ExUnoUnit.WATTS
            ),
            JsonMetricDefinition(
                    category = ExUnoCategory.CPU,
                    type = "cpu_average_frequency",
                    typeLabel = "CPU Average Frequency",
                    jsonPath = listOf("CpuAverageFreq"),
                    description = "Average CPU frequency.",
                    dataType = JsonMetricDefinition.DataType.FLOAT,
                    units = ExUnoUnit.MEGAHERTZ
            ),
            JsonMetricDefinition(
                    category = ExUnoCategory.CPU,
                    type = "cpu_utilization",
                    tags = setOf("KPI"),
                    typeLabel = "CPU Utilization",
                    jsonPath = listOf("CpuUtilization"),
                    description = "CPU utilization of all CPUs.",
                    dataType = JsonMetricDefinition.DataType.FLOAT,
                    units = ExUnoUnit.PERCENT
            ),
            JsonMetricDefinition(
                    category = ExUnoCategory.POWER,
                    type = "peak_power",
                    typeLabel = "Peak Power",
                    jsonPath = listOf("PeakPower"),
                    description = "Peak power consumption.",
                    dataType = JsonMetricDefinition.DataType.FLOAT,
                    units = ExUnoUnit.WATTS
            ),
            JsonMetricDefinition(
                    category = ExUnoCategory.POWER,
                    type = "power_cap",
                    typeLabel = "Power Cap",
                    jsonPath = listOf("PowerCap"),
                    description = "Dynamic power cap setting.",
                    dataType = JsonMetricDefinition.DataType.FLOAT,
                    units = ExUnoUnit.WATTS
            )
    )

    /**
     * The single description of the resource that collect passes on. The type "server_hardware"
     * uses underscores, while jsonResourceType "server-hardware" uses a hyphen. These are separate
     * arguments, and neither is derived from the other. baseJsonMetricDefinitions is listOf(UUID)
     * + BASE_API_METRICS, which builds a new List of 1 + 29 = 30 entries with UUID first.
     * utilizationPathMetric receives UUID.type, which is "uuid", instead of a second literal, so
     * it follows any rename of that definition.
     */
    val DEFINITION = OneViewResourceDefinition(
            type = "server_hardware",
            typeLabel = "Server Hardware",
            jsonResourceType = "server-hardware",
            baseJsonMetricDefinitions = listOf(
                    UUID
            ) + BASE_API_METRICS,
            utilizationMetricDefinitions = UTILIZATION_METRICS,
            utilizationPathMetric = UUID.type
    )

    /**
     * Holds the same string as DEFINITION's type but is a separate literal, so renaming the
     * resource type means editing both. As a const val it is a compile-time constant copied into
     * the code that uses it, so that code sees a change only once it is recompiled.
     */
    const val TYPE = "server_hardware"

    /**
     * Passes client, vertx, eventsJson and backgroundTimedTask unchanged and in the same order to
     * collectStandardResource, appending DEFINITION. It returns that call's Future as it is.
     * Nothing here checks the arguments or handles failure, so behaviour for an empty eventsJson
     * or a failed request is whatever collectStandardResource does. Editing DEFINITION or its
     * lists is the only way this function's output changes.
     */
    fun collect(
            client: AuthenticatedClient,
            vertx: Vertx,
            eventsJson: List<JsonObject>,
            backgroundTimedTask: Duration
    ): Future<Collection<IResource>> = collectStandardResource(client, vertx, eventsJson, backgroundTimedTask, DEFINITION)
}
