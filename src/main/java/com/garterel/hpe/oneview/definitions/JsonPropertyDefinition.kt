/*
 * Declares a property definition whose values are read from JSON data. It hands every argument
 * unchanged to JsonMetricDefinition and changes only the defaults, so the metric class is
 * PROPERTY, the category is DETAILS and the data type is STRING. The secondary constructors cover
 * common short forms, and each delegates to the primary one, so all settings reach the superclass
 * through a single call.
 */
package com.garterel.hpe.oneview.definitions

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoMetricClass
import com.garterel.exuno.common.ExUnoRelationshipReferenceType
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.health.IHealthIndicator

/**
 * Use this class to define Properties that are parsed from data that comes in a JSON-based format.
 *
 */
class JsonPropertyDefinition(
    type: String,
    typeLabel: String,
    metricClass: ExUnoMetricClass = ExUnoMetricClass.PROPERTY,
    units: ExUnoUnit = ExUnoUnit.UNITLESS,
    tags: Set<String> = setOf(),
    description: String? = null,
    collectedWhen: String? = null,
    healthIndicator: IHealthIndicator? = null,
    hidden: Boolean = false,
    category: ExUnoCategory = ExUnoCategory.DETAILS,
    dataType: JsonMetricDefinition.DataType = JsonMetricDefinition.DataType.STRING,
    jsonPath: List<String>,
    externalRelationshipType: ExUnoRelationshipReferenceType = ExUnoRelationshipReferenceType.NONE
) : JsonMetricDefinition(
    type,
    typeLabel,
    metricClass,
    units,
    tags,
    description,
    collectedWhen,
    healthIndicator,
    hidden,
    category,
    dataType,
    jsonPath,
    externalRelationshipType
) {
    // The short positional forms: a metric class, or a description and a category, ahead of the data type and path
    constructor(type: String, typeLabel: String, metricClass: ExUnoMetricClass, dataType: JsonMetricDefinition.DataType, jsonPath: List<String>) :
        this(type, typeLabel, metricClass, ExUnoUnit.UNITLESS, dataType = dataType, jsonPath = jsonPath)

    /**
     * Passing units by name, a parameter that no secondary constructor declares, makes this call
     * resolve to the primary constructor rather than back to this one, which would form a
     * delegation cycle.
     */
    constructor(type: String, typeLabel: String, dataType: JsonMetricDefinition.DataType, jsonPath: List<String>) :
        this(type, typeLabel, units = ExUnoUnit.UNITLESS, dataType = dataType, jsonPath = jsonPath)

    /**
     * The metric class stays PROPERTY here, and only the category differs from the defaults.
     */
    constructor(type: String, typeLabel: String, category: ExUnoCategory, dataType: JsonMetricDefinition.DataType, jsonPath: List<String>) :
        this(type, typeLabel, units = ExUnoUnit.UNITLESS, category = category, dataType = dataType, jsonPath = jsonPath)

    /**
     * The description is non-null in this form, so the superclass always receives one.
     */
    constructor(type: String, typeLabel: String, description: String, category: ExUnoCategory, dataType: JsonMetricDefinition.DataType, jsonPath: List<String>) :
        this(type, typeLabel, units = ExUnoUnit.UNITLESS, description = description, category = category, dataType = dataType, jsonPath = jsonPath)
}
