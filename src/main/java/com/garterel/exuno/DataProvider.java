package com.garterel.exuno;

import com.garterel.exuno.common.ExUnoErrorCollection;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.common.ExUnoTimer;
import com.garterel.exuno.common.ExUnoVersion;
import com.garterel.exuno.definition.ExUnoDefinition;
import com.garterel.exuno.definition.ICollectionResultDefinition;
import com.garterel.exuno.definition.IConnectionInfoDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.logging.ILogger;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoTestConnectionResult;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.ITestConnectionResult;

import java.util.Arrays;

/**
 * A wrapper class for data collectors that handles metadata retrieval, data collection, and connection testing. It uses
 * a {@link ConnectionInfo} object {@link #connectionInfo} that will get copied and passed to each operation, with
 * defaults set as needed.
 * 
 */
public class DataProvider {	
	private IDataCollector  dataCollector;
	private String          targetName;
	private ConnectionInfo  connectionInfo;
	
	/**
	 * These flags mark the thread-local items this provider installed itself in setupThreadLocal,
	 * so unsetThreadLocal removes only those and leaves a timer or error collection set up earlier
	 * in place.
	 */
	private boolean         shouldUnsetTimer     = false;
	private boolean         shouldUnsetLogger    = false;
	private boolean         shouldUnsetErrors    = false;
	private ILogger         logger;
	
	/**
	 * On by default: when collect fails, it runs testConnection and logs the result before
	 * rethrowing.
	 */
	private boolean         diagnoseFailure      = true;

	/**
	 * Instantiate a new target object
	 * 
	 * @param targetName For display purposes, zero or more uniquely identifying values for this target. i.e. hostname, IP, entity id, name, etc.
	 * @param dataCollector The data collector for this target
	 * @param connectionInfo Connection info for this target
	 * @throws IllegalArgumentException If any of the arguments is null
	 */
	public DataProvider(String targetName, IDataCollector dataCollector, ConnectionInfo connectionInfo) {
		if (targetName == null || dataCollector == null || connectionInfo == null) {
			throw new IllegalArgumentException("Constructor must include a Target Name, IDataCollector, and Connection Info.");
		}
		this.targetName = targetName;
		this.dataCollector = dataCollector;
		
		// Each operation builds its own ConnectionInfo from this stored one, and applyDefaults
		// only ever runs on that per-call object, so every call starts from the caller's values.
		this.connectionInfo = new ConnectionInfo(connectionInfo);
	}
	
    /**
     * 
     * Instantiate a new target object and set the collector's logger.
     * 
     * @param targetName For display purposes, zero or more uniquely identifying values for this target. i.e. hostname, IP, entity id, name, etc.
     * @param dataCollector The data collector for this target
     * @param connectionInfo Connection info for this target
     * @param logger An implementation of a ILogger
     * @throws IllegalArgumentException If any of the first three arguments is null
     */
    public DataProvider(String targetName, IDataCollector dataCollector, ConnectionInfo connectionInfo, ILogger logger) {
        this(targetName, dataCollector, connectionInfo);
        // Null is accepted here, and setupThreadLocal then leaves the thread's current logger as
        // it is.
        setLogger(logger);
    }
	
	/**
	 * Sets the logger that this DataProvider will use. The logger is installed for the current thread
	 * for the duration of each call into the underlying {@link IDataCollector}.
	 * @param logger An implementation of {@link ILogger}
	 */
	public void setLogger(ILogger logger) {
	    this.logger = logger;
	}
	
	/**
	 * Sets whether or not a DataProvider will automatically diagnose a failed connection when collecting data
	 * by calling {@link #testConnection()}
	 * @param diagnoseFailure Whether or not to diagnose the connection on a failure to collect data
	 */
	public void setDiagnoseFailure(boolean diagnoseFailure) {
	    this.diagnoseFailure = diagnoseFailure;
	}
	
	/**
	 * Get the display name for this target.
	 * 
	 * @return This target's name
	 */
	public String getTargetName() {
		return targetName;
	}
	
    /**
     * Get the collector type from the underlying {@link IDataCollector}.
     * 
     * @return The collector type
     */
	public String getCollectorType() {
	    // Every call into the collector is wrapped like this, so the logger, timer, error
	    // collection and definitions are in place while it runs and are removed afterwards, even
	    // when it throws.
	    setupThreadLocal();
	    try {
	        return dataCollector.getCollectorType();
	    } finally {
	        unsetThreadLocal();
	    }
    }
	
	/**
	 * Get the collector label from the underlying {@link IDataCollector}
	 * 
	 * @return The collector label
	 */
	public String getCollectorLabel() {
	    setupThreadLocal();
		try {
		    return dataCollector.getCollectorLabel();
		} finally {
		    unsetThreadLocal();
		}
	}
	
	/**
	 * Get the collector description from the underlying {@link IDataCollector}
	 * 
	 * @return The collector description
	 */
	public String getCollectorDescription() {
	    setupThreadLocal();
	    try {
	        return dataCollector.getCollectorDescription();
	    } finally {
	        unsetThreadLocal();
	    }
	}
	
	public String getCollectorVersion() {
	    setupThreadLocal();
	    try {
	        return dataCollector.getCollectorVersion();
	    } finally {
	        unsetThreadLocal();
	    }
	}
	
	public String getCollectorPublisher() {
	    return "Example Vendor Corp";
	}
	
	public String getInterfaceVersion() {
	    return ExUnoVersion.getVersion();
	}
	
	/**
	 * Get a definition for connection info the underlying {@link IDataCollector} requires.
	 * 
	 * @return A connection info definition
	 */
	public IConnectionInfoDefinition describeConnectionInfo() {
		return dataCollector.describeConnectionInfo();
	}
	
	/**
	 * <p>This method validates a copy of the {@link ConnectionInfo} object using the underlying
	 * {@link IDataCollector}'s validation.</p>
	 * 
	 * <p>This is generally considered to be a precursor to testing a connection.</p>
	 * 
	 * @return An {@link ITestConnectionResult} list with a PASS, FAIL, or WARN level.
	 */
	public ITestConnectionResult validateConnectionInfo() {
	    setupThreadLocal();
		try {
		    ExUnoLogger.debug("Validating Connection Info");
	        ConnectionInfo connectionInfoCopy = new ConnectionInfo(connectionInfo);
	        ITestConnectionResult result;
			
			// An exception from the collector becomes a failed result that carries it, so
			// collector exceptions never escape this method.
			result = dataCollector.validateConnectionInfo(connectionInfoCopy);
			ExUnoLogger.debug("Connection Info Validation Result: "+result.toString());
			return result;
		} catch (Exception ex) {
			String message = "Unexpected exception while validating connection info: "+ex.getClass()+" - "+ex.getMessage();
			ExUnoLogger.error(message + "\n" + Arrays.asList(ex.getStackTrace()).toString());
			
			return new ExUnoTestConnectionResult(
					new ExUnoTestResult(
							"Cannot complete connection info validation.", 
							message, 
							ex
					)
			);
		} finally {
		    unsetThreadLocal();
		}
	}
	
	/**
	 * Retrieve a definition for data collection results provided by the underlying {@link IDataCollector}
	 * @return A definition of the data returned that can be provided before collection
	 * @throws ExUnoException If the underlying collector is not self describing
	 */
	public ICollectionResultDefinition describeCollectionResult() throws ExUnoException {
	    if (this.dataCollector instanceof ISelfDescribingDataCollector) {
	        return ((ISelfDescribingDataCollector) this.dataCollector).describeCollectionResult();
	    }
	    
	    // A collector that does not implement the interface gets this exception rather than a null
	    // definition.
	    throw new ExUnoException(getCollectorLabel() + " is not a self describing data collector and does not support the 'describeCollectionResult' method.");
	}
	
	/**
	 * <p>This method validates a {@link ConnectionInfo} object using the underlying {@link IDataCollector}'s
	 * validation. After validating the parameters it then tests the connection. This method will use defaults
	 * for parameters that were not specified.
	 * </p>
	 * 
	 * @return An {@link ITestConnectionResult} list with a PASS, FAIL, or WARN level.
	 */
	public ITestConnectionResult testConnection() {
	    setupThreadLocal();
		try {
		    ExUnoLogger.debug("Testing Connection");
		    ConnectionInfo connectionInfoCopy = new ConnectionInfo(connectionInfo);
			// Validation runs before defaults are applied, so it sees only the caller's values. A
			// failed check is returned as it is, and no connection test runs.
			ITestConnectionResult parameterValidationCheck = dataCollector.validateConnectionInfo(connectionInfoCopy);
	
			if (parameterValidationCheck.failed()) {
				ExUnoLogger.error("ConnectionInfo failed parameter validation check.");
				ExUnoLogger.error("Parameter Validation Check Results:\n" + parameterValidationCheck.toString());
				ExUnoLogger.error("\n" + dataCollector.describeConnectionInfo().toString());
	
				return parameterValidationCheck;
			}
	
	        // Fill in defaults from the definition
	        ExUnoLogger.debug("Ensuring default values are set, if necessary");
	        // Defaults are applied only after validation has passed.
	        connectionInfoCopy.applyDefaults(dataCollector.describeConnectionInfo());
	
			// Only exceptions from the collector's test and from building the result become a
			// failed result here. Exceptions from validation or applyDefaults above propagate to
			// the caller.
			try {
				// The result starts from the validation checks and then adds the collector's test
				// results, so any warnings from validation are kept.
				ExUnoTestConnectionResult results = new ExUnoTestConnectionResult(parameterValidationCheck);
				results.addAllResults(dataCollector.testConnection(connectionInfoCopy));
				ExUnoLogger.debug("Test Connection Result: "+results.toString());
				return results;
			} catch (Exception ex) {
				String message = "Unexpected exception while testing connection: "+ex.getClass()+" - "+ex.getMessage();
				ExUnoLogger.error(message + "\n" + Arrays.asList(ex.getStackTrace()).toString());
				
				return new ExUnoTestConnectionResult(
						new ExUnoTestResult(
								"Cannot complete connection test.", 
								message, 
								ex
						)
				);
			} 
		} finally {
		    // Durations are logged before unsetThreadLocal, which may remove the timer.
		    ExUnoTimer.logDurations(); 
		    unsetThreadLocal();
		}
	}
	
	/**
	 * This method validates the {@link ConnectionInfo} object using the underlying {@link IDataCollector}'s
	 * validation, and gathers data from the specified target. This method will use defaults for parameters
	 * that were not specified. If the underlying {@link IDataCollector} throws an exception while collecting,
	 * a diagnostic test will be run to try to determine the source of the problem. Use
	 * {@link #setDiagnoseFailure(boolean)} to change this behavior.
	 * 
	 * @return An {@link ICollectionResult} object returned by the underlying collector.
	 * @throws ExUnoException If parameter validation fails (passed <code>ConnectionInfo</code> has one or more errors) or if the collector throws an exception while collecting
	 */
	public ICollectionResult collect() throws ExUnoException {
	    setupThreadLocal();
		try {
		    ExUnoLogger.debug("Collecting Data");
		    ConnectionInfo connectionInfoCopy = new ConnectionInfo(connectionInfo);
		    
			ITestConnectionResult parameterValidationCheck = dataCollector.validateConnectionInfo(connectionInfoCopy);
	
			if (parameterValidationCheck.failed()) {
				String message = "ConnectionInfo failed parameter validation check.";
				ExUnoLogger.error(message);
				ExUnoLogger.error("Parameter Validation Check Results:\n" + parameterValidationCheck.toString());
				ExUnoLogger.error("\n" + dataCollector.describeConnectionInfo().toString());
	
				// This is thrown outside the inner try, so it skips the failure diagnosis below.
				throw new ExUnoException(message);
			}
	
	        // Fill in defaults from the definition
	        ExUnoLogger.debug("Ensuring default values are set, if necessary");
	        connectionInfoCopy.applyDefaults(dataCollector.describeConnectionInfo());
	        
			try {
				// The collector's result must be an ExUnoCollectionResult, because
				// withRecordedErrors casts it. Its errors are merged while the thread's error
				// collection is still installed.
				ICollectionResult result = withRecordedErrors(dataCollector.collect(connectionInfoCopy));
				
				ExUnoLogger.debug("Collection Result:\n"+result.toString());
				return result;
			} catch (Throwable e) {
				ExUnoLogger.error("Caught an exception while collecting: " + e.getMessage());
				
				if(diagnoseFailure) {
				    ExUnoLogger.error("Diagnosing connection problem");
					// The diagnosis is only logged; the exception thrown is still the collection
					// failure.
					ITestConnectionResult testResult = testConnection();
					ExUnoLogger.error("Diagnostic Result:\n" + testResult.toString());
				}
				
				throw new ExUnoException("Caught an exception while collecting: " + e.getMessage(), e);
			}
		} finally {
		    ExUnoTimer.logDurations();
		    unsetThreadLocal();
		}
	}
	
	// Adds the errors the collector recorded during the collection to its result
	private static ICollectionResult withRecordedErrors(ICollectionResult result) {
		((ExUnoCollectionResult) result).addErrors(ExUnoErrorCollection.getErrors());
		return result;
	}
	
	// Installs the logger, timer, error collection and result definitions for the current thread
	private void setupThreadLocal() {
	    // The logger is installed first, so the trace messages from ExUnoTimer.init go to it.
	    if(this.logger != null) {
	        ExUnoLogger.set(this.logger);
	        this.shouldUnsetLogger = true;
	    }
	    
	    // An existing timer or error collection is reused, so time points and errors from an outer
	    // caller keep building up in the same place.
	    if(!ExUnoTimer.isSet()) {
	        ExUnoTimer.init();
	        shouldUnsetTimer = true;
	    }
	    
	    if(!ExUnoErrorCollection.isSet()) {
	        ExUnoErrorCollection.set();
	        shouldUnsetErrors = true;
	    }
	    
	    if(this.dataCollector instanceof ISelfDescribingDataCollector) {
	        ExUnoDefinition.set((((ISelfDescribingDataCollector) this.dataCollector).describeCollectionResult()));
	        ExUnoDefinition.set((((ISelfDescribingDataCollector) this.dataCollector).describeTestConnectionResult()));
	    }
	}
	
	private void unsetThreadLocal() {
	    // The logger is removed last, so the trace messages from ExUnoTimer.unset still reach this
	    // provider's logger.
	    if(this.shouldUnsetTimer) {
	        ExUnoTimer.unset();
	        this.shouldUnsetTimer = false;
	    }
	    
	    if(this.shouldUnsetErrors) {
	        ExUnoErrorCollection.unset();
	        this.shouldUnsetErrors = false;
	    }
	    
	    if(this.shouldUnsetLogger) {
	        ExUnoLogger.unset();
	        this.shouldUnsetLogger = false;
	    }
	    
	    // Definitions are removed on every call for a self-describing collector, whether or not
	    // they were set before it.
	    if(this.dataCollector instanceof ISelfDescribingDataCollector) {
	        ExUnoDefinition.unset();
	    }
	}
}
