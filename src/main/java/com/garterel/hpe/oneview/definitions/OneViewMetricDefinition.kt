/*
 * Builds a MetricDefinition from constructor arguments, turning each one into the matching builder
 * call during initialisation, so a definition is set up in one expression instead of a chain of
 * calls. With the defaults it is a plain, unitless, uncategorised metric, and only the data type
 * must be given. A file-level String extension, titleCase, upper-cases the first character through
 * the standard capitalize.
 */
package com.garterel.hpe.oneview.definitions

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoMetricClass
import com.garterel.exuno.common.ExUnoRelationshipReferenceType
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.health.IHealthIndicator

/**
 * Wrapper for a [MetricDefinition], exposing a more convenient constructor.
 *
 */
open class OneViewMetricDefinition(
    type: String,
    typeLabel: String,
    metricClass: ExUnoMetricClass = ExUnoMetricClass.METRIC,
    units: ExUnoUnit = ExUnoUnit.UNITLESS,
    tags: Set<String> = setOf(),
    description: String? = null,
    collectedWhen: String? = null,
    healthIndicator: IHealthIndicator? = null,
    hidden: Boolean = false,
    category: ExUnoCategory = ExUnoCategory.UNCATEGORIZED,
    dataType: DataType,
    externalRelationshipType: ExUnoRelationshipReferenceType = ExUnoRelationshipReferenceType.NONE
) : MetricDefinition(type, typeLabel) {

    init {
        // PROPERTY and KEY each make one builder call, while METRIC makes none and leaves the
        // class as MetricDefinition sets it.
        when (metricClass) {
            ExUnoMetricClass.PROPERTY -> asProperty()
            ExUnoMetricClass.KEY -> asKey()
            ExUnoMetricClass.METRIC -> { }
        }

        // Exactly one type call is made per definition. For example, DataType.COUNTER calls only
        // asCounter.
        when (dataType) {
            DataType.STRING -> asString()
            DataType.INTEGER -> asInteger()
            DataType.BOOLEAN -> asBoolean()
            DataType.FLOAT -> asFloat()
            DataType.COUNTER -> asCounter()
        }

        // Units and tags are applied unconditionally, so the defaults UNITLESS and an empty set
        // are still passed to the builder.
        withUnits(units)
        withTags(tags)
        // Nullable options are applied only when given, and hidden can only switch hiding on,
        // never off.
        description?.let { withDescription(it) }
        collectedWhen?.let { collectedWhen(it) }
        healthIndicator?.let { healthyWhen(it) }
        if (hidden) asHidden()

        withCategory(category)
        // NONE makes no call, and each other reference type selects exactly one
        // external-relationship builder method.
        when (externalRelationshipType) {
            ExUnoRelationshipReferenceType.IDENTIFIER -> asExternalIdentifier()
            ExUnoRelationshipReferenceType.REFERENCE_TO_PARENT -> asExternalReferenceToParent()
            ExUnoRelationshipReferenceType.REFERENCE_TO_CHILD -> asExternalReferenceToChild()
            ExUnoRelationshipReferenceType.REFERENCE_TO_COMPANION -> asExternalReferenceToCompanion()
            ExUnoRelationshipReferenceType.NONE -> { }
        }
    }

    /**
     * Lists the basic data types that a [OneViewMetricDefinition] may use.
     */
    enum class DataType {
        STRING, INTEGER, BOOLEAN, FLOAT, COUNTER
    }

}

/**
 * Returns this [String] with its first character upper-cased.
 */
fun String.titleCase() = this.capitalize()
