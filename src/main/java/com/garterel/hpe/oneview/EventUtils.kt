package com.garterel.hpe.oneview

import com.garterel.exuno.result.IResource
import com.garterel.exuno.result.IResourceEvent
import com.garterel.hpe.oneview.definitions.ErrorDefinitions
import com.garterel.hpe.oneview.definitions.OneViewResourceDefinition
import com.garterel.pendant.JsonException
import com.garterel.pendant.JsonObject
import com.garterel.vertxuno.QueryParam
import com.vmware.kotluno.logSuppressedException
import com.vmware.kotluno.repr
import com.vmware.reprlib.Repr
import io.vertx.core.Future
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Locale
import mu.KotlinLogging

/**
 * Helpers for handling events
 */

private val logger = KotlinLogging.logger {}

/** Get the URI of the given resource, used to match alerts to it */
internal fun JsonObject.getEventUri(baseResource: IResource): String? =
	try {
		// This URI is matched against each alert's resourceUri; null means no alerts are attached
		// to the resource.
		dig("uri").asString()
	} catch (e: JsonException) {
		ErrorDefinitions.EVENT_COLLECTION.record(baseResource, { "Failed to parse ${baseResource.typeLabel} ${baseResource.name} URI; Cannot add alerts to this resource" }, e)
		null
	}

/**
 * Get all active alert events in a list of [JsonObject] objects
 *
 * If event collection is not allowed, returns an empty list
 */
internal fun getEvents(client: AuthenticatedClient, collectEvents: Boolean): Future<List<JsonObject>> {
	// When event collection is off, this returns an already completed empty list, so callers
	// compose the same way and no request is made.
	if (!collectEvents) return Future.succeededFuture(emptyList())
	// Only active alerts are requested, so alerts in any other state never become events.
	val activeFilter = QueryParam("filter", "\"alertState EQ 'Active'\"", false)
	return client.getPaginatedMembers(listOf("alerts"), listOf(activeFilter))
}

/** Transform the [eventsJsonObjects] into a collection of [IResourceEvent] objects associated with [uri] */
internal fun List<JsonObject>.parseEventsForResource(definition: OneViewResourceDefinition, resource: IResource, uri: String): Collection<IResourceEvent> =
	this
		.filter { it.dig("resourceUri").asString() == uri }
		.mapNotNull { jsonObject ->
			val type = parseAlertRequiredAttribute(jsonObject, "type label", "healthCategory", resource) ?: return@mapNotNull null
			// A missing or blank type or message drops the alert after recording an error;
			// recommendation, severity and time are optional and fall back to null or INFO.
			val message = parseAlertRequiredAttribute(jsonObject, "message", "description", resource) ?: return@mapNotNull null

			val recommendation = parseAlertRecommendation(jsonObject, resource)
			val severity = parseAlertSeverity(jsonObject, resource)
			val createdTime = parseAlertTimestamp(jsonObject, resource)
			// For example, resource type "enclosure" with WARNING severity gives event type
			// "enclosure_warning".
			val eventType = buildEventType(resource.type, severity)
			// For example, healthCategory "Power" with description "Supply lost" gives the message
			// "Power: Supply lost".
			definition.toEvent(eventType, "$type: $message").apply {
				withTimestamp(createdTime)
				withRecommendation(recommendation)
			}
		}

/** Parse an Ex Uno Event required attribute from an [JsonObject] with [jsonName], logging with [exUnoName]  */
private fun parseAlertRequiredAttribute(
	jsonObject: JsonObject,
	exUnoName: String,
	jsonName: String,
	contextResource: IResource
): String? {
	val property = try {
		jsonObject.dig(jsonName).asString()
	} catch (e: JsonException) {
		ErrorDefinitions.EVENT_COLLECTION.record(contextResource, { "Cannot determine Ex Uno event $exUnoName for alert" }, e)
		return null
	}

	// Whitespace-only values count as absent, just like missing ones.
	if (property.isBlank()) {
		ErrorDefinitions.EVENT_COLLECTION.record(contextResource, { "Ex Uno event $exUnoName for alert is blank" })
		return null
	}
	return property
}

/** Parse Ex Uno Event recommendation aka recommended action aka recommendation template */
private fun parseAlertRecommendation(jsonObject: JsonObject, contextResource: IResource) =
	try {
		jsonObject.dig("correctiveAction").asString()
	} catch (e: JsonException) {
		// The recommendation is optional, so this is only traced
		logger.trace("Could not parse recommendation for ${contextResource.repr()}", e)
		null
	}

/** Parse Ex Uno Event timestamp aka date of creation of the alert; null if it is missing or malformed */
private fun parseAlertTimestamp(jsonObject: JsonObject, contextResource: IResource): Date? {
	val timeStamp = try {
		jsonObject.dig("created").asString()
	} catch (e: JsonException) {
		logParseAlertTimestamp(contextResource, e)
		return null
	}

	try {
		// Strings not in ISO instant form fail here, and the event is kept with a null timestamp.
		val temporalAccessor = DateTimeFormatter.ISO_INSTANT.parse(timeStamp)
		return Date.from(Instant.from(temporalAccessor))
	} catch (e: DateTimeParseException) {
		logParseAlertTimestamp(contextResource, e)
		return null
	}
}

private fun logParseAlertTimestamp(contextResource: IResource, e: Throwable) {
	logSuppressedException(e) { "Error parsing alert creation time for ${contextResource.repr()}" }
}

/** Parse Ex Uno Event severity aka event state */
private fun parseAlertSeverity(jsonObject: JsonObject, contextResource: IResource): IResourceEvent.Severity {
	val severity = try {
		jsonObject.dig("severity").asString()
	} catch (e: JsonException) {
		logSuppressedException(e) { "Error parsing alert severity for ${contextResource.repr()}" }
		// A missing severity still yields an event, at INFO.
		return IResourceEvent.Severity.INFO
	}

	// Matching is case-sensitive. Disabled maps to FATAL, OK and Unknown map to INFO, and any
	// other value is warned about and treated as INFO.
	return when (severity) {
		"Warning" -> IResourceEvent.Severity.WARNING
		"OK" -> IResourceEvent.Severity.INFO
		"Disabled" -> IResourceEvent.Severity.FATAL
		"Unknown" -> IResourceEvent.Severity.INFO
		"Critical" -> IResourceEvent.Severity.CRITICAL
		else -> {
			logger.warn { "Alert has unknown severity ${Repr.repr(severity)} for ${contextResource.repr()}" }
			IResourceEvent.Severity.INFO
		}
	}
}


/** Build the Ex Uno Event type `Event.getEventType` from the [resourceType] and [eventSeverity] */
fun buildEventType(resourceType: String, eventSeverity: IResourceEvent.Severity): String =
	"${resourceType}_${eventSeverity.name.toLowerCase(Locale.ROOT)}"
