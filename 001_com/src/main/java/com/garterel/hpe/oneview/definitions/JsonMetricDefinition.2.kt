package com.garterel.hpe.oneview.definitions

import com.garterel.exuno.common.ExUnoException
import com.vmware.reprlib.Repr
import mu.KotlinLogging

/**
 * Extracts the ID segment that follows `/rest/<resourceEndpointName>/` in the given [uri].
 */
@Throws(ExUnoException::class)
fun parseIdFromUri(uri: String, resourceEndpointName: String): String {
    val regex = Regex("^/rest/${Regex.escape(resourceEndpointName)}/(?<id>[^/]+)")
    logger.debug { "Extracting ID from URI string ${Repr.repr(uri)} using regular expression $regex" }
    val match = regex.find(uri)
        ?: throw ExUnoException("URI string ${Repr.repr(uri)} did not match regular expression $regex")
    return match.groups["id"]!!.value
}

/**
 * Parses the colon-separated numbers in [colonDelimitedValues] and returns their average.
 */
@Throws(ExUnoException::class)
private fun computeAverage(colonDelimitedValues: String): Double {
    val values = colonDelimitedValues.splitToSequence(":")
    if (!values.any()) {
        throw ExUnoException("Unable to parse values from string")
    }
    logger.debug { "Parsing numeric data from colon-delimited string ${Repr.repr(colonDelimitedValues)}" }
    return values.map { value ->
        try {
            value.toDouble()
        } catch (e: NumberFormatException) {
            throw ExUnoException("Failed to parse one or more values from string as numeric", e)
        }
    }.average()
}

private val logger = KotlinLogging.logger {}
