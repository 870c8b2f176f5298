package com.garterel.hpe._3par

/**
 * A WSAPI version, as `GET /api/` gives it; printed as "major.minor.revision".
 */
data class APIVersion(val major: Int, val minor: Int, val revision: Int) {
    /**
     * For example, (1, 6, 3) prints as "1.6.3"; data-class equality compares all three numbers.
     */
    override fun toString(): String = "$major.$minor.$revision"
}
