package com.garterel.exuno;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.definition.IConnectionInfoDefinition;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.ITestConnectionResult;

/**
 * <p>This class defines all the methods necessary to collect data from an arbitrary target.
 * </p>
 * 
 */
public interface IDataCollector {
	
    /**
     * <p>
     * Gets the ID of the collector this is a wrapper for. This should be a by convention human-readable datacontroller
     * type id with no spaces with respect to the peculiarities of the data that the target system exposes.
     * </p>
     * 
     * @return The collector type
     */
    public String getCollectorType();

	/**
	 * Gets the version of the collector this is a wrapper for in the format X.X.X[.X]
	 * 
	 * @return The collector version
	 */
	public String getCollectorVersion();
	
	/**
	 * Gets the display-friendly name of the collector this is a wrapper for
	 * 
	 * @return The collector name
	 */
	public String getCollectorLabel();
	
	/**
	 * Gets the description of the collector this is a wrapper for
	 * 
	 * @return The collector description
	 */
	public String getCollectorDescription();
	
	/**
	 * Gets a definition of the connection arguments this collector requires
	 * 
	 * @return The connection info definition required for this collector
	 */
	public IConnectionInfoDefinition describeConnectionInfo();

	/**
	 * Validates parameters provided by a connection info object.
	 * <p>
	 * This method checks to ensure that all parameters are of valid type and format to the extents practical without data analysis
	 * </p>
	 * @param connectionInfo The connection info required to target the object to collect
	 * @return A result containing a status and a description of the validation
	 */
	public ITestConnectionResult validateConnectionInfo(ConnectionInfo connectionInfo);
	
	/**
	 * Tests connectivity to a datasource.
	 * <p>
	 * This method checks to ensure that
	 * <ol>
	 * <li>There is a valid network route between the ExUno and the intended target</li>
	 * <li>The correct target is running at the supplied IP address, port, endpoint, etc</li>
	 * <li>The supplied credentials are valid if the target requires authentication</li>
	 * </ol>
	 * </p>
	 * 
	 * @param connectionInfo The connection info required to target the object to collect
	 * @return A result containing a status and a description of the test
	 */
	public ITestConnectionResult testConnection(ConnectionInfo connectionInfo);

	/**
	 * Collects data from the target specified by the supplied connection info
	 * 
	 * @param connectionInfo The connection info required to target the object to collect
	 * @return The data collected from the target
	 * @throws ExUnoException If the data can't be collected
	 */
	public ICollectionResult collect(ConnectionInfo connectionInfo) throws ExUnoException;
}
