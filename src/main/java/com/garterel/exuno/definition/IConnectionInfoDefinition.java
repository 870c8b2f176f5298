package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ITestConnectionResult;

import java.util.ArrayList;

/**
 * Validates a ConnectionInfo into an ITestConnectionResult, and gives access
 * to the ParameterDefinitions used for that.
 */
public interface IConnectionInfoDefinition {
	
	/**
	 * Problems are reported through the returned ITestConnectionResult; no checked exception is
	 * declared here.
	 */
	public ITestConnectionResult validate(ConnectionInfo connInfo);
	/**
	 * Unlike validate, lookup by name declares ExUnoException, which callers must catch or
	 * declare.
	 */
	public IParameterDefinition getParameterDefinition(String parameterName) throws ExUnoException;
	public ArrayList<IParameterDefinition> getParameterDefinitions();
	public ArrayList<IParameterDefinition> getRequiredParameterDefinitions();
	public ArrayList<IParameterDefinition> getOptionalParameterDefinitions();
	
}
