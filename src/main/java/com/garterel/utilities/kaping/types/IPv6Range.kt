package com.garterel.utilities.kaping.types

import com.googlecode.ipv6.IPv6AddressRange

/**
 * Provides a formatted way of printing out all IP addresses in the provided range
 */
class IPv6Range(val lowerBound: IPv6Address, val upperBound:IPv6Address) {
    /**
     * Generates a set containing all IP addresses in this range.
     * @throws InvalidRangeException on failure
     */
    fun getAllAddresses() : Set<String> {
        val startAddress = com.googlecode.ipv6.IPv6Address.fromString(lowerBound.toString())
        val endAddress = com.googlecode.ipv6.IPv6Address.fromString(upperBound.toString())

        // Equal bounds are rejected too, so a valid range always spans at least two addresses.
        if (startAddress > endAddress || startAddress == endAddress) {
            throw Exceptions.InvalidRangeException(this.toString())
        } else {
            // Every address is built in memory: bounds differing only in the last segment (0 to
            // ffff) yield 65,536 strings.
            return IPv6AddressRange.fromFirstAndLast(startAddress, endAddress).map { it.toLongString() }.toSet()
        }
    }

    override fun toString() = "$lowerBound-$upperBound"
}
