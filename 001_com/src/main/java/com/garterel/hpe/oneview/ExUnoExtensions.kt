package com.garterel.hpe.oneview

import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IMetric
import com.garterel.exuno.result.IResourceEvent

/**
 * Convert a [IResourceDefinition] to an [ExUnoResource]
 * @param metrics The list of [IMetric] objects associated with this resource
 * @param events The list of [IResourceEvent] objects associated with this resource
 * @param name Optional override for the resource's name attribute
 */
fun IResourceDefinition.toResourceWithOptionalName(
	metrics: Collection<IMetric> = listOf(),
	events: Collection<IResourceEvent> = listOf(),
	name: String? = null
): ExUnoResource {
	return if (name == null) {
		toResource(metrics, events)
	} else {
		toResource(name, metrics, events)
	}
}
