/*
 * Holds a connection's settings as a map from parameter name to raw string value, read back either
 * as the raw string or parsed into boolean, int, long, float, double or Date. Each typed getter
 * comes in two forms: one passes the value straight to a parser and lets its ExUnoException
 * propagate, the other falls back to a caller default. applyDefaults fills in missing parameters
 * from a definition's declared defaults without replacing values that are already set.
 */
package com.garterel.exuno.request;

import com.garterel.exuno.common.ExUnoDate;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.definition.BooleanParameterDefinition;
import com.garterel.exuno.definition.FloatParameterDefinition;
import com.garterel.exuno.definition.IConnectionInfoDefinition;
import com.garterel.exuno.definition.IParameterDefinition;
import com.garterel.exuno.definition.IntegerParameterDefinition;
import com.garterel.exuno.logging.ExUnoLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ConnectionInfo {

	// AUTH PARAMS
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	
	// CONNECTION PARAMS
	public static final String HOST = "host";
	public static final String PORT = "port";
	public static final String IP = "ip";
	
	// EVENT PARAMS
	public static final String COLLECT_EVENTS = "collect_events";
	public static final String MAX_EVENTS = "max_events";
	public static final String EVENT_CUTOFF_TIME = "event_cutoff_time";
	
	// HTTP/S PARAMS
	public static final String PROTOCOL = "protocol";
	public static final String HTTP = "http";
	public static final String HTTPS = "https";
	public static final String SSL_CONFIG = "ssl_config";
	
	// CONNECTION EXECUTION
	public static final String CONNECTION_TIMEOUT = "connection_timeout";
	
	/**
	 * A key mapped to null counts as absent for has, the defaulting getters and applyDefault,
	 * because all of them go through has.
	 */
	private HashMap<String, String> parameters;
	
	public ConnectionInfo() {
		this.parameters = new HashMap<String, String>();
	}
	
	/**
	 * Builds a new map and copies each entry, so a later add or remove on either object leaves the
	 * other unchanged; a null source throws NullPointerException when its map is read.
	 */
	public ConnectionInfo(ConnectionInfo connectionInfo) {
		this.parameters = new HashMap<String, String>();
		for (Map.Entry<String, String> parameter : connectionInfo.parameters.entrySet()) {
			parameters.put(parameter.getKey(), parameter.getValue());
		}
	}
	
	public void add(String parameterName, String parameterValue) {
		this.parameters.put(parameterName, parameterValue);
	}
	
	/**
	 * True only for a stored non-null value, so after add(name, null) this still returns false.
	 */
	public boolean has(String parameterName) {
		return (this.parameters.get(parameterName) != null);
	}
	
	public String get(String parameterName) {
		return this.parameters.get(parameterName);
	}
	
	/**
	 * Falls back only when nothing non-null is stored; an empty string that was stored is returned
	 * as it is.
	 */
	public String get(String parameterName, String defaultValue) {
		if (this.has(parameterName)) {
			return this.get(parameterName);
		} else {
			return defaultValue;
		}
	}
	
	/**
	 * The strict getters here and below pass the raw value, null when the parameter is unset,
	 * directly to the parser and do not catch its ExUnoException.
	 */
	public boolean getBoolean(String parameterName) throws ExUnoException {
		return BooleanParameterDefinition.parseBoolean(this.get(parameterName));
	}
	
	public boolean getBoolean(String parameterName, boolean defaultValue) {
		if (this.has(parameterName)) {
			try {
				return BooleanParameterDefinition.parseBoolean(this.get(parameterName));
			} catch (ExUnoException e) {
				ExUnoLogger.trace("Could not parse '" + parameterName + "' as boolean");
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}
	
	public int getInteger(String parameterName) throws ExUnoException {
		return IntegerParameterDefinition.parseInt(this.get(parameterName));
	}
	
	/**
	 * An unset parameter returns the default without parsing, and an ExUnoException from the
	 * parser is logged at trace level and also yields the default; e.g. getInteger(PORT, 80)
	 * returns 80 when no port is stored. The long, float, double and Date variants follow the same
	 * steps.
	 */
	public int getInteger(String parameterName, int defaultValue) {
		if (this.has(parameterName)) {
			try {
				return IntegerParameterDefinition.parseInt(this.get(parameterName));
			} catch (ExUnoException e) {
				ExUnoLogger.trace("Could not parse '" + parameterName + "' as int");
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}
	
	public long getLong(String parameterName) throws ExUnoException {
		return IntegerParameterDefinition.parseLong(this.get(parameterName));
	}
	
	public long getLong(String parameterName, long defaultValue) {
		if (this.has(parameterName)) {
			try {
				return IntegerParameterDefinition.parseLong(this.get(parameterName));
			} catch (ExUnoException e) {
				ExUnoLogger.trace("Could not parse '" + parameterName + "' as long");
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}
	
	public float getFloat(String parameterName) throws ExUnoException {
		return FloatParameterDefinition.parseFloat(this.get(parameterName));
	}
	
	public float getFloat(String parameterName, float defaultValue) {
		if (this.has(parameterName)) {
			try {
				return FloatParameterDefinition.parseFloat(this.get(parameterName));
			} catch (ExUnoException e) {
				ExUnoLogger.trace("Could not parse '" + parameterName + "' as float");
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}	
	
	public double getDouble(String parameterName) throws ExUnoException {
		return FloatParameterDefinition.parseDouble(this.get(parameterName));
	}
	
	public double getDouble(String parameterName, double defaultValue) {
		if (this.has(parameterName)) {
			try {
				return FloatParameterDefinition.parseDouble(this.get(parameterName));
			} catch (ExUnoException e) {
				ExUnoLogger.trace("Could not parse '" + parameterName + "' as double");
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}	
	
	public Date getDate(String parameterName) throws ExUnoException {
		return ExUnoDate.toDate(this.get(parameterName));
	}
	
	public Date getDate(String parameterName, Date defaultValue) {
		if (this.has(parameterName)) {
			try {
				return ExUnoDate.toDate(this.get(parameterName));
			} catch (ExUnoException e) {
				ExUnoLogger.trace("Could not parse '" + parameterName + "' as Date");
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}	
	
	/**
	 * Returns true only when a non-null value was removed; a key mapped to null is still removed
	 * but the result is false.
	 */
	public boolean remove(String parameterName) {
		String removed = this.parameters.remove(parameterName);
		return (removed != null);
	}
	
	/**
	 * Never replaces a non-null value: with port "443" stored, applyDefault(PORT, "80") keeps
	 * "443", while with no port (or a null one) it stores "80" and logs the choice at debug level.
	 */
	public void applyDefault(String parameterName, String defaultValue) {
		if (!this.has(parameterName)) {
			ExUnoLogger.debug("Applying default of '" + defaultValue + "' for parameter '" + parameterName + "'");
			this.add(parameterName, defaultValue);
		}
	}
	
	/**
	 * Only definitions with a default are applied, each through applyDefault, so values already
	 * set win; a later add replaces any default stored here.
	 */
	public void applyDefaults(IConnectionInfoDefinition connectionInfoDefinition) {
		ExUnoLogger.debug("Applying default parameters as necessary");
		for (IParameterDefinition parameterDefinition : connectionInfoDefinition.getParameterDefinitions()) {
			if (parameterDefinition.hasDefaultValue()) {
				this.applyDefault(parameterDefinition.getName(), parameterDefinition.getDefaultValue());
			}
		}
	}
	
}
