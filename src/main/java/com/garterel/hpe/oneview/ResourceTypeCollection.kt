package com.garterel.hpe.oneview

import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.result.IResource
import io.vertx.core.Future

/**
 * Holds the [definitions] used to collect a particular resource type
 * together with the [future] of the collected resources.
 */
internal data class ResourceTypeCollection(
    val definitions: Collection<IResourceDefinition>,
    val future: Future<Collection<IResource>>
)
