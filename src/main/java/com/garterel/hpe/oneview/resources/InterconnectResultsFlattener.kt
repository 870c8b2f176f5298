/*
 * Because it is an object that implements a function type, it can be passed directly wherever a
 * results-to-resources function is expected.
 */
package com.garterel.hpe.oneview.resources

import com.garterel.exuno.result.IResource
import com.garterel.hpe.oneview.definitions.ErrorDefinitions

// Flattens the collected results, recording a collection error for interconnects and ports on each failure.
internal object InterconnectResultsFlattener :
    (List<Result<Collection<IResource>>>) -> Collection<IResource> {

    override fun invoke(results: List<Result<Collection<IResource>>>): Collection<IResource> {
        // getOrNull turns a failed result into null, which mapNotNull then drops, so an empty or
        // all-failed input yields an empty collection.
        return results.mapNotNull {
            it
                .onFailure { error ->
                    arrayOf(
                        Interconnect.DEFINITION,
                        Port.DEFINITION
                    ).forEach { rd -> ErrorDefinitions.RESOURCE_TYPE_COLLECTION.record(rd, error) }
                }
                .getOrNull()
        }.flatten()
    }
}
