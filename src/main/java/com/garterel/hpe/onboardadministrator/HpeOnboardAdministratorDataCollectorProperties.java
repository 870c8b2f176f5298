/*
 * Holds the fixed type, version, label and description strings that identify this data collector,
 * as package-private constants with no behaviour of their own.
 */
package com.garterel.hpe.onboardadministrator;

class HpeOnboardAdministratorDataCollectorProperties {
	public static final String DATA_COLLECTOR_TYPE = "hpe_onboardadministrator";
	public static final String DATA_COLLECTOR_VERSION = "2.0.6";
	public static final String DATA_COLLECTOR_LABEL = "HPE Onboard Administrator Data Provider";
	public static final String DATA_COLLECTOR_DESCRIPTION = "VMware Data Collector for HPE Onboard Administrator";
	public static final String DATA_COLLECTOR_ENDPOINT_DESCRIPTION = "";
}
