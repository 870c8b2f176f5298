/*
 * Exposes the collector to the framework through fixed identity strings, the result and connection
 * definitions, validation, and entry points for testing a connection and collecting. Validation
 * checks raw ConnectionInfo against CONNECTION_INFO_DEFINITION and the FIPS rules. For testing and
 * collection, the raw ConnectionInfo is parsed into TypedConnectionInfo, and the call is then
 * passed to overloads that take that type.
 */
package com.garterel.hpe.oneview

import com.garterel.exuno.ISelfDescribingDataCollector
import com.garterel.exuno.definition.ICollectionResultDefinition
import com.garterel.exuno.definition.IConnectionInfoDefinition
import com.garterel.exuno.definition.ITestConnectionResultDefinition
import com.garterel.exuno.definition.TestConnectionResultDefinition
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ExUnoTestConnectionResult
import com.garterel.exuno.result.ICollectionResult
import com.garterel.exuno.result.ITestConnectionResult
import com.garterel.hpe.oneview.definitions.COLLECTION_RESULT_DEFINITION
import com.garterel.vertxuno.Fips140

/**
 * A top-level val shared within the package, including by the parameter descriptions in
 * ConnectionInfo.kt.
 */
val TARGET_PRODUCT_NAME = "HPE OneView"

class DataCollector : ISelfDescribingDataCollector {
    override fun getCollectorType(): String {
        return "hpe.oneview"
    }

    override fun getCollectorDescription(): String {
        return "VMware Data Collector for HPE OneView"
    }

    override fun getCollectorLabel(): String {
        return "HPE OneView"
    }

    override fun getCollectorVersion(): String {
        return "2.3.5"
    }

    override fun getEndpointDescription(): String {
        return ""
    }

    override fun describeTestConnectionResult(): ITestConnectionResultDefinition {
        // Each call returns a new default TestConnectionResultDefinition, while the two describe
        // methods below return shared top-level definitions.
        return TestConnectionResultDefinition()
    }

    override fun describeCollectionResult(): ICollectionResultDefinition {
        return COLLECTION_RESULT_DEFINITION
    }

    override fun describeConnectionInfo(): IConnectionInfoDefinition {
        return CONNECTION_INFO_DEFINITION
    }

    override fun validateConnectionInfo(connectionInfo: ConnectionInfo): ITestConnectionResult {
        // Schema validation runs first and seeds the result. The FIPS check's outcome is then
        // added to the same result object, so both appear in one report.
        val result = ExUnoTestConnectionResult(describeConnectionInfo().validate(connectionInfo))
        // The FIPS check reads ssl_config, which may be left to its default
        result.addTestResult(Fips140.validateConnectionInfo(ConnectionInfo(connectionInfo).apply { applyDefaults(describeConnectionInfo()) }))
        return result
    }

    override fun testConnection(connectionInfo: ConnectionInfo): ITestConnectionResult {
        // Parsing happens while the argument is evaluated, so it runs before the typed overload;
        // collect below follows the same order.
        return testConnection(TypedConnectionInfo.parse(connectionInfo))
    }

    override fun collect(connectionInfo: ConnectionInfo): ICollectionResult {
        return collect(TypedConnectionInfo.parse(connectionInfo))
    }
}
