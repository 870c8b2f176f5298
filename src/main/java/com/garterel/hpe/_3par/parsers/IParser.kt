package com.garterel.hpe._3par.parsers

import com.garterel.exuno.result.ExUnoRelationship
import com.garterel.exuno.result.ExUnoResource
import com.garterel.hpe._3par.definitions.RESOURCE_ARRAY_TYPE
import com.google.gson.JsonObject

/**
 * Base class for the specific parsers of each collected JSON response
 */
abstract class IParser {
    abstract fun getCollectionEndpoints() : List<String>

    abstract fun createResources(responseCache: Map<String, JsonObject>) : List<ExUnoResource>

    abstract fun createRelationships(
            responseCache: Map<String, JsonObject>,
            allResources: List<ExUnoResource>
    ) : List<ExUnoRelationship>

    /**
     * Helper for creating Relationships between all resources of a [type] and the [RESOURCE_ARRAY_TYPE]
     */
    protected fun createArrayRelationship(allResources: List<ExUnoResource>, type: String): List<ExUnoRelationship> {
        // Only the first array resource is linked. With no array resource, no relationships are
        // made.
        allResources.firstOrNull { it.type == RESOURCE_ARRAY_TYPE }?.let { array ->
            return allResources
                .filter { it.type == type }
                .map { ExUnoRelationship(array, it) }
        }

        return emptyList()
    }
}
