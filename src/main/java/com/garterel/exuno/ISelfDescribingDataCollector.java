package com.garterel.exuno;

import com.garterel.exuno.definition.ICollectionResultDefinition;
import com.garterel.exuno.definition.ITestConnectionResultDefinition;

/**
 * A data collector that describes in advance what its collection and its test connection give. The
 * {@link DataProvider} installs these definitions for the thread around each call, so the collector can make its
 * results by type through {@link com.garterel.exuno.definition.ExUnoDefinition}.
 */
public interface ISelfDescribingDataCollector extends IDataCollector {

	/**
	 * @return the definition of the resources, relationships and errors a collection gives
	 */
	ICollectionResultDefinition describeCollectionResult();

	/**
	 * @return the definition of the test results a test connection gives
	 */
	ITestConnectionResultDefinition describeTestConnectionResult();

	/**
	 * @return a description of the endpoint the collector talks to
	 */
	default String getEndpointDescription() {
		// This is the default for collectors that do not override it. It is an empty string rather
		// than null, so callers can use the result without a null check.
		return "";
	}
}
