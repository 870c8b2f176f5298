/*
 * Declares the errors a collection run can report, and records each time one happens. Private
 * helpers at the end build the four fatal or static-message definitions, setting description,
 * category and either a recommendation or intermittency. Five objects extend
 * MultilineSetMessageErrorDefinition, and each has a record method. That method logs a message
 * that is built only once, logs the cause at debug level when there is one, and then adds one item
 * to ExUnoErrorCollection under the definition's type. ALL gathers every definition into one list.
 */
package com.garterel.hpe.oneview.definitions

import com.garterel.exuno.common.ExUnoErrorCategory
import com.garterel.exuno.common.ExUnoErrorCollection
import com.garterel.exuno.definition.IErrorDefinition
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.definition.errors.FatalErrorDefinition
import com.garterel.exuno.definition.errors.StaticMessageErrorDefinition
import com.garterel.exuno.result.IResource
import com.garterel.hpe.oneview.TARGET_PRODUCT_NAME
import com.vmware.kotluno.logSuppressedException
import com.vmware.kotluno.repr
import com.vmware.reprlib.Repr
import mu.KotlinLogging
import org.atteo.evo.inflector.English

/**
 * A single file-level logger is shared by every record method below.
 */
private val logger = KotlinLogging.logger {}

/**
 * Defines the kinds of errors that collection calls may encounter.
 */
object ErrorDefinitions {

    /**
     * The additionalInfo text is stored as the definition's recommendation, so CONNECTIVITY is the
     * only helper-built definition that has one.
     */
    val CONNECTIVITY: FatalErrorDefinition = defineFatalError(
            id = "connectivity",
            title = "Connectivity",
            description = "Could not connect the to host system.",
            category = ExUnoErrorCategory.CONNECTIVITY,
            additionalInfo = "Check that the host is reachable."
    )

    val LOGIN: FatalErrorDefinition = defineFatalError(
            id = "login",
            title = "Login",
            description = "Logging into the host system failed.",
            category = ExUnoErrorCategory.AUTHENTICATION
    )

    /**
     * LOGOUT is the only helper-built definition that is not fatal, and transient = true marks it
     * intermittent.
     */
    val LOGOUT: StaticMessageErrorDefinition = defineStaticMessageError(
            id = "logout",
            title = "Logout",
            description = "Logging out of the system failed.",
            category = ExUnoErrorCategory.AUTHENTICATION,
            transient = true
    )

    val API_ACCESSIBLE: FatalErrorDefinition = defineFatalError(
            id = "api_accessible",
            title = "API Accessible",
            description = "API is not accessible.",
            category = ExUnoErrorCategory.PERMISSIONS
    )

    /**
     * Each multi-item definition is an object, so callers reach its record method by name, and it
     * uses the type property it inherits.
     */
    object RESOURCE_TYPE_COLLECTION : MultilineSetMessageErrorDefinition(
            "resource_type_collection",
            "Resource Type Collection",
            ResourceTypeCollectionHeader,
            ResourceTypeCollectionFooter,
            description = "Could not create resources due to $TARGET_PRODUCT_NAME API failure.",
            recommendation = "Verify that the resources in question are set up in $TARGET_PRODUCT_NAME with appropriate access permissions for the provided credentials.",
            intermittent = true
    ) {

        // The default log text names the resource type through Repr.repr, and callers may pass
        // their own builder instead.
        fun record(resourceDefinition: IResourceDefinition,
                   cause: Throwable? = null,
                   buildLogMessage: () -> String = { "Failed to collect resources of type ${Repr.repr(resourceDefinition.type)}" }) {
            // Passing the lambda rather than a string lets KotlinLogging skip building the text
            // when warn is disabled.
            if(cause != null) logSuppressedException(cause, buildLogMessage)
            else logger.warn(buildLogMessage)

            // The recorded item is the same repr of the resource type that the default log text
            // uses.
            ExUnoErrorCollection.addError(type, Repr.repr(resourceDefinition.type))
        }
    }

    object METRIC_COLLECTION : MultilineSetMessageErrorDefinition(
            "metric_collection",
            "Metric Collection",
            MetricCollectionHeader,
            description = "Could not collect metric for the specified resource due to $TARGET_PRODUCT_NAME API failure.",
            intermittent = true
    ) {

        fun record(resource: IResource,
                   metricDefinition: IMetricDefinition,
                   cause: Throwable? = null,
                   buildReason: (() -> String)? = null) {
            val metricRepr = "${metricDefinition.repr()} for ${resource.repr()}"
            // A single Lazy is handed to both the info and the debug message, so the text is built
            // at most once even when both levels are enabled.
            val message = lazy(MetricCollectionMessage(buildReason, metricRepr))

            logger.info(MetricCollectionInfoLogMessage(message))
            if (cause != null) logger.debug(cause, MetricCollectionDebugLogMessage(message))

            // Given metric repr "A" and resource repr "B", the item is "A for B" passed through
            // titleCase.
            ExUnoErrorCollection.addError(type, metricRepr.titleCase())
        }

    }

    /**
     * English.plural leaves each word as it is when errorCount is 1 and pluralizes it for any
     * other count, such as 3.
     */
    object EVENT_COLLECTION : MultilineSetMessageErrorDefinition(
            "event_collection",
            "Event Collection",
            { errorCount -> "Event collection failed for ${English.plural("resource", errorCount)} with ${English.plural("ID", errorCount)}" },
            description = "Could not collect events for the specified resource due to $TARGET_PRODUCT_NAME API failure.",
            intermittent = true
    ) {

        fun record(resource: IResource,
                   buildLogMessage: () -> String,
                   cause: Throwable? = null) {
            // The delegated lazy property builds the caller's text on first access and reuses it
            // for the debug line.
            val message by lazy(buildLogMessage)

            logger.info { message }
            if (cause != null) logger.debug(cause) { message }

            // Unlike the other record methods, this one records the resource's uniqueId rather
            // than a repr, which matches the header's wording about IDs.
            ExUnoErrorCollection.addError(type, resource.uniqueId)
        }
    }

    /**
     * This is the only multi-item definition marked not intermittent, and the only one given the
     * DEPENDENCIES category.
     */
    object INTERCONNECT_STATISTICS_COLLECTION : MultilineSetMessageErrorDefinition(
            "interconnect_statistics_collection",
            "Interconnect Statistics Collection",
            InterconnectStatisticsCollectionHeader,
            description = "Could not collect statistics metrics for interconnects and their ports because $TARGET_PRODUCT_NAME did not report it.",
            category = ExUnoErrorCategory.DEPENDENCIES,
            intermittent = false
    ) {

        /**
         * The cause is required here, so the debug line with the stack trace is always requested.
         */
        fun record(resource: IResource, cause: Throwable) {
            val resourceRepr = resource.repr()
            val message = lazy(InterconnectStatisticsCollectionMessage(resourceRepr))

            logger.info(InterconnectStatisticsCollectionInfoLogMessage(message))
            logger.debug(cause, InterconnectStatisticsCollectionDebugLogMessage(message))

            ExUnoErrorCollection.addError(type, resourceRepr.titleCase())
        }
    }

    object AGGREGATE_METRIC_COMPUTATION : MultilineSetMessageErrorDefinition(
            "aggregate_metric_computation",
            "Aggregate Metric Computation",
            { errorCount -> "The following aggregate ${English.plural("metric", errorCount)} could not be computed" },
            description = "Aggregate metrics could not be computed due to missing source metrics, incorrect data type, or number conversion issues.",
            recommendation = "Verify that these source metrics are available in the $TARGET_PRODUCT_NAME interface."
    ) {

        fun record(metricDefinition: IMetricDefinition,
                   resource: IResource,
                   reason: String? = null,
                   cause: Throwable? = null) {
            val metricRepr = "${metricDefinition.repr()} for ${resource.repr()}"
            // A reason of "no data" gives " due to no data", while null gives an empty suffix, so
            // both the message and the item end at the metric repr.
            val dueToReason = if(reason == null) "" else " due to $reason"
            val message by lazy { "Could compute value for aggregate $metricRepr$dueToReason" }

            logger.info { message }
            if (cause != null) logger.debug(cause) { message }

            // Only the metric part is title-cased and the reason suffix is kept verbatim, so the
            // same metric recorded with two different reasons yields two different items.
            ExUnoErrorCollection.addError(type, "${metricRepr.titleCase()}$dueToReason")
        }
    }

    /**
     * Holds all nine definitions declared above, and a new definition appears here only if it is
     * added to this list by hand.
     */
    val ALL: Collection<IErrorDefinition> = listOf(
            CONNECTIVITY,
            LOGIN,
            LOGOUT,
            API_ACCESSIBLE,
            RESOURCE_TYPE_COLLECTION,
            METRIC_COLLECTION,
            EVENT_COLLECTION,
            INTERCONNECT_STATISTICS_COLLECTION,
            AGGREGATE_METRIC_COMPUTATION
    )

}

/** Defines an error that ends the whole collection. */
private fun defineFatalError(
        id: String,
        title: String,
        description: String,
        category: ExUnoErrorCategory,
        additionalInfo: String? = null
): FatalErrorDefinition = FatalErrorDefinition(id, title).apply {
    withDescription(description)
    withCategory(category)
    // When additionalInfo is null, no recommendation is set.
    additionalInfo?.let { withRecommendation(it) }
}

/** Defines a non-fatal error whose message is its [description]; a [transient] error may go away on its own. */
private fun defineStaticMessageError(
        id: String,
        title: String,
        description: String,
        category: ExUnoErrorCategory,
        transient: Boolean = false
): StaticMessageErrorDefinition = StaticMessageErrorDefinition(id, title, description).apply {
    withDescription(description)
    withCategory(category)
    // A non-transient definition is left as it was constructed, with no intermittent marking.
    if (transient) asIntermittent()
}

/** The message a record call logs, built only when the log level shows it. */
internal fun MultilineSetMessageErrorDefinition.recordLogMessage(message: Lazy<String>): Any? = message.value
