/*
 * Holds an IPv6 address as eight hexadecimal segments, each checked and lowercased when the object
 * is built. The companion creates one from a com.googlecode.ipv6 address, and toString joins the
 * segments back with colons.
 */
package com.garterel.utilities.kaping.types

/**
 * Provides some convenience adjustments to the addresses to get them all properly formatted.
 */
class IPv6Address(
    firstSegment: String,
    secondSegment: String,
    thirdSegment: String,
    fourthSegment: String,
    fifthSegment: String,
    sixthSegment: String,
    seventhSegment: String,
    eighthSegment: String
) {
    /**
     * Each property runs validateParam as it is initialised, so one bad segment throws before the
     * object exists.
     */
    val firstSegment: String = validateParam(firstSegment)
    val secondSegment: String = validateParam(secondSegment)
    val thirdSegment: String = validateParam(thirdSegment)
    val fourthSegment: String = validateParam(fourthSegment)
    val fifthSegment: String = validateParam(fifthSegment)
    val sixthSegment: String = validateParam(sixthSegment)
    val seventhSegment: String = validateParam(seventhSegment)
    val eighthSegment: String = validateParam(eighthSegment)

    private fun validateParam(param: String): String =
        param.let {
            // Length is checked first, so "12345" fails here, while "" passes and then fails the
            // regex because + needs at least one character.
            if (param.length > 4) {
                throw Exceptions.InvalidSegmentException("Segment length can be a maximum of 128 bits. '$param' exceeds that size.")
            } else if (!"[0-9a-fA-F]+".toRegex().matches(param)) {
                throw Exceptions.InvalidSegmentException("Segment '$param' may only contain valid hexadecimal characters.")
            } else param.toLowerCase()
        }

    companion object {
        fun fromGoogleIpv6(address: com.googlecode.ipv6.IPv6Address): IPv6Address {
            // The eight indexes assume the long string splits into eight groups, and fewer parts
            // would throw IndexOutOfBoundsException.
            address.toLongString().split(":").let {
                return IPv6Address(
                    firstSegment = it[0],
                    secondSegment = it[1],
                    thirdSegment = it[2],
                    fourthSegment = it[3],
                    fifthSegment = it[4],
                    sixthSegment = it[5],
                    seventhSegment = it[6],
                    eighthSegment = it[7]
                )
            }
        }
    }

    /**
     * Segments print as stored, lowercased, with no :: shortening.
     */
    override fun toString() =
        "$firstSegment:$secondSegment:$thirdSegment:$fourthSegment:$fifthSegment:$sixthSegment:$seventhSegment:$eighthSegment"
}
