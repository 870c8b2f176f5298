package com.garterel.exuno.definition;

import com.garterel.exuno.result.ITestResult;

public interface IParameterDefinition {

	String getName();
	String getDescription();
	Type getType();
	/**
	 * Check hasDefaultValue before relying on this; the interface does not say what is returned
	 * without one.
	 */
	String getDefaultValue();
	boolean hasDefaultValue();
	boolean isRequired();
	/**
	 * Values arrive as Strings whatever the Type; the outcome comes back as an ITestResult rather
	 * than a thrown exception.
	 */
	ITestResult validate(String value);
	String toString(int spaces);

	/**
	 * The kinds of ParameterDefinition. Each value's toString() gives
	 * its human friendly name.
	 */
	public enum Type {

		/**
		 * A boolean parameter.
		 */
		BOOLEAN {
			// Each constant overrides toString with a display name that differs from name(), so
			// Type.valueOf("Host Name") throws IllegalArgumentException. Use name() (e.g.
			// "HOSTNAME") wherever the value must round-trip.
			@Override
			public String toString() {
				return "Boolean";
			}
		},

		/**
		 * A free-form String parameter.
		 */
		STRING {
			@Override
			public String toString() {
				return "String";
			}
		},

		/**
		 * A String chosen from a list of Strings.
		 */
		ENUM_STRING {
			@Override
			public String toString() {
				return "Enumerated String";
			}
		},
		
		/**
		 * A Number chosen from a list of Numbers.
		 */
		ENUM_NUMBER {
			@Override
			public String toString() {
				return "Enumerated Number";
			}
		},

		/**
		 * A network protocol parameter.
		 */
		PROTOCOL {
			@Override
			public String toString() {
				return "Protocol";
			}
		},

		/**
		 * An integer parameter.
		 */
		INTEGER {
			@Override
			public String toString() {
				return "Integer";
			}
		},

		/**
		 * An integer parameter limited to a range.
		 */
		BOUNDED_INTEGER {
			@Override
			public String toString() {
				return "Bounded Integer";
			}
		},

		/**
		 * A port parameter.
		 */
		PORT {
			@Override
			public String toString() {
				return "Port";
			}
		},

		/**
		 * A float parameter.
		 */
		FLOAT {
			@Override
			public String toString() {
				return "Float";
			}
		},

		/**
		 * A float parameter limited to a range.
		 */
		BOUNDED_FLOAT {
			@Override
			public String toString() {
				return "Bounded Float";
			}
		},

		/**
		 * An IP address parameter.
		 */
		IP {
			@Override
			public String toString() {
				return "IP";
			}
		},
		
		/**
		 * A host name parameter.
		 */
		HOSTNAME {
			@Override
			public String toString() {
				return "Host Name";
			}
		},

		/**
		 * A parameter holding a regular expression.
		 */
		REGEX_STRING {
			@Override
			public String toString() {
				return "Regex String";
			}
		},

		/**
		 * A parameter holding an SSL configuration.
		 */
		SSL_CONFIG {
			@Override
			public String toString() {
				return "SSL Configuration";
			}
		},

		/**
		 * A timestamp parameter.
		 */
		TIMESTAMP {
			@Override
			public String toString() {
				return "Timestamp";
			}
		};
	}
}
