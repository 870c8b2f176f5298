package com.garterel.hpe.oneview.definitions

import com.garterel.exuno.common.ExUnoErrorCategory
import com.garterel.exuno.common.ExUnoErrorData
import com.garterel.exuno.definition.errors.NonfatalErrorDefinition

/**
 * Creates a new [MultilineSetMessageErrorDefinition] with the provided [type], [typeLabel], [makeHeader] and
 * optional [makeFooter] [(Int) -> String] functions that return the strings to display above or below the set of items
 * respectively, the optional [description] and/or [recommendation], and the optional overrides for the default
 * [category][ExUnoErrorCategory], [NonFatalErrorSeverity], and value for whether the error is [intermittent].
 *
 */
open class MultilineSetMessageErrorDefinition(
    type: String,
    typeLabel: String,
    private val makeHeader: (Int) -> String,
    private val makeFooter: ((Int) -> String)? = null,
    description: String? = null,
    category: ExUnoErrorCategory = ExUnoErrorCategory.COLLECTION_ISSUES,
    recommendation: String? = null,
    intermittent: Boolean = false,
    severity: NonFatalErrorSeverity = NonFatalErrorSeverity.STANDARD
): NonfatalErrorDefinition(type, typeLabel) {

    /**
     * These settings are applied once, at construction. A null description or recommendation
     * leaves the base definition's own value in place.
     */
    init {
        withCategory(category)
        description?.let { withDescription(it) }
        recommendation?.let { withRecommendation(it) }
        if (intermittent) asIntermittent()
        when (severity) {
            NonFatalErrorSeverity.STANDARD -> asStandard()
            NonFatalErrorSeverity.CRITICAL -> asCritical()
        }
    }

    override fun buildMessage(errorData: Collection<ExUnoErrorData>): String {
        // This throws NullPointerException if any error data has null text. toSortedSet sorts the
        // texts and drops duplicates, so the header and footer get the count of distinct texts.
        val uniqueItems = errorData.map { it.text!! }.toSortedSet()
        val count = uniqueItems.size
        val header = makeHeader(count)
        val footer = makeFooter?.invoke(count)

        // For texts "b", "a", "b" the result is "Header:\n\n• a\n• b". "\n\nFooter" is appended
        // only when makeFooter is given.
        return "$header:\n\n${uniqueItems.joinToString("\n") { "\u2022 $it" }}${footer?.let { "\n\n$it" } ?: ""}"
    }

}
