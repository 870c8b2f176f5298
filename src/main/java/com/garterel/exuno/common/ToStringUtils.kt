/*
 * Builds plain-text headers, optionally boxed between dash lines.
 */
package com.garterel.exuno.common

object ToStringUtils {

    @JvmStatic
    fun sectionHeader(name: String): String {
        val headerBuilder = StringBuilder()
        headerBuilder
            .append("--- ")
            .append(name)
            .append(" ---")

        return headerBuilder.toString()
    }

    @JvmStatic
    fun fullHeader(name: String): String {
        val sectionHeader = sectionHeader(name)
        // For name "Run", the header "--- Run ---" is 11 characters long, so each break line is 11
        // dashes.
        val breakLine = "-".repeat(sectionHeader.length)
        return breakLine + "\n" + sectionHeader + "\n" + breakLine
    }
}
