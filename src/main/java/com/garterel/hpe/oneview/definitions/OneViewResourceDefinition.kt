package com.garterel.hpe.oneview.definitions

import com.garterel.exuno.definition.EventDefinition
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.exuno.result.IResourceEvent
import com.garterel.hpe.oneview.buildEventType

/**
 * A Metric Mapping between a OneView API JSON Object and a [ExUnoResource].
 *
 * The OneView Definition requires a *JsonObject Resource Type*:
 * This is the path and name of the object that needs to be mapped. An example of this would be:
 *
 * /powerDelivery/oemPowerCappingSettings
 *
 * The OneView Definition takes a *Name Path*:
 * This is the path to the resource's naming property; it defaults to `name`.
 *
 * The OneViewResourceDefinition also requires a list of [JsonMetricDefinition]
 * which maps the JSON Object to [ExUnoMetric].
 *
 * @param type [String] a [ExUnoMetric] / [ExUnoEvent] grouping identifier.
 * @param typeLabel [String] another identifier, typically human readable.
 * @param namePath [List] of [String] defaults to "name".
 * @param jsonResourceType [String] JavaClass name of JSON Object. (Ex. `oemPowerCappingSettings`)
 * @param baseJsonMetricDefinitions [Collection] of [JsonMetricDefinition].
 * @param utilizationMetricDefinitions [Collection] of [JsonMetricDefinition] representing the resource's utilization metrics.
 * @param utilizationPathMetric [String] the name of the [IMetric] that holds the child utilization path for this resource.
 * @param statisticsMetricDefinitions [Collection] of [JsonMetricDefinition] representing the resource's statistics.
 * @param otherMetricDefinitions [Collection] of [IMetricDefinition].
 * @param capacityDefinitions [Iterable] of [CapacityDefinition].
 * @param aggregateMetricDefinitions [Iterable] of [AggregateMetricDefinition].
 * @param collectedWhen [String] de-referencing code for when Resource is collected.
 * @param metadata [Map] of [String] to [String].
 */
open class OneViewResourceDefinition(
    type: String,
    typeLabel: String,
    namePath: List<String> = listOf("name"), // Uses 'name' at the top level by default
    val jsonResourceType: String,
    baseJsonMetricDefinitions: Collection<JsonMetricDefinition> = emptyList(),
    utilizationMetricDefinitions: Collection<JsonMetricDefinition> = emptyList(),
    utilizationPathMetric: String? = null,
    statisticsMetricDefinitions: Collection<JsonMetricDefinition> = emptyList(),
    otherMetricDefinitions: Collection<IMetricDefinition> = emptyList(),
    capacityDefinitions: Iterable<CapacityDefinition> = emptyList(),
    aggregateMetricDefinitions: Iterable<AggregateMetricDefinition> = emptyList(),
    collectedWhen: String? = null,
    metadata: Map<String, String> = emptyMap()
) : ResourceDefinition(
    type,
    typeLabel
) {
    /** Contains the path & name of the resource's nested naming property. */
    val namePath: List<String> = namePath
    /** All [ExUnoMetric] definitions for this particular [ExUnoResource]. */
    val baseJsonMetricDefinitions: Collection<JsonMetricDefinition> = baseJsonMetricDefinitions
    /**  Contains a utilization metric definition that maps a raw utilization percent to an [ExUnoChildUtilizationMetric]. */
    val utilizationMetricDefinitions: Collection<JsonMetricDefinition> = utilizationMetricDefinitions
    /** Contains the name of the [IMetric] that holds the child utilization path for this resource. */
    val utilizationPathMetric: String? = utilizationPathMetric
    /** All [ExUnoMetricStat] definitions for this particular [ExUnoResource]. */
    val statisticsMetricDefinitions: Collection<JsonMetricDefinition> = statisticsMetricDefinitions
    /** Contains all other [IMetricDefinition] objects that don't adhere to the stats or base metadata pattern. */
    val otherMetricDefinitions: Collection<IMetricDefinition> = otherMetricDefinitions
    /** Contains all [AggregateMetricDefinition] objects for this [ExUnoResource] definition. */
    val aggregateMetricDefinitions: Collection<AggregateMetricDefinition> = capacityDefinitions.flatMap { it.metricDefinitions } + aggregateMetricDefinitions

    /**
     * This block runs after the property initialisers above it. Moving it higher would make it
     * read the properties before they are assigned.
     */
    init {
        // All non-aggregate definitions are registered together. Aggregates go in a separate call:
        // capacity-derived ones come first, then the explicitly passed ones.
        super.withMetricDefinitions(this.baseJsonMetricDefinitions + this.utilizationMetricDefinitions + this.statisticsMetricDefinitions + this.otherMetricDefinitions)
        // These aggregates include every metric flattened out of capacityDefinitions.
        super.withMetricDefinitions(this.aggregateMetricDefinitions)
        // A null condition is not forwarded, so the base definition keeps its own setting.
        collectedWhen?.let { super.collectedWhen(it) }
        super.withMetadata(metadata)

        // Auto-generate standard event types for this Resource Definition
        val genericEventDefinitions =
            IResourceEvent.Severity.values().map { severityLevel ->
                EventDefinition(
                    buildEventType(type, severityLevel),
                    "$typeLabel $severityLevel"
                ).apply {
                    // One event definition is made per severity value, and buildEventType gives
                    // each its own type. The label is the type label followed by the severity's
                    // string form.
                    when (severityLevel) {
                        IResourceEvent.Severity.FATAL -> asFatal()
                        IResourceEvent.Severity.CRITICAL -> asCritical()
                        IResourceEvent.Severity.SERIOUS -> asSerious()
                        IResourceEvent.Severity.INFO -> asInfo()
                        IResourceEvent.Severity.WARNING -> asWarning()
                        IResourceEvent.Severity.DEBUG -> asDebug()
                        // UNKNOWN gets no severity setter, so that event keeps the EventDefinition
                        // default.
                        IResourceEvent.Severity.UNKNOWN -> Unit // do nothing
                    }
                }
            }

        // Every resource type built on this class gets the same set of per-severity event types.
        withEventDefinitions(genericEventDefinitions)
    }

    /** Is this [OneViewResourceDefinition] configured to collect utilization metrics? */
    internal fun hasUtilizationMetrics(): Boolean = (utilizationMetricDefinitions.isNotEmpty() && utilizationPathMetric != null)
}
