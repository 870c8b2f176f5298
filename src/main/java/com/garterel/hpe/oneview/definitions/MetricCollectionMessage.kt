/*
 * Builds the failure line for one metric and adds a reason only when a reason builder was
 * supplied.
 */
package com.garterel.hpe.oneview.definitions

internal class MetricCollectionMessage(private val buildReason: (() -> String)?, private val metricRepr: String): () -> String {
    override fun invoke(): String {
        // The reason builder runs on each invoke; when it is null, no colon suffix is added.
        val reason: String = if(buildReason == null) "" else ": ${buildReason.invoke()}"
        return "Could not collect $metricRepr$reason"
    }

}
