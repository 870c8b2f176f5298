/*
 * Lists the units a metric's value may be measured in, each carrying the short display label that
 * toString returns, so KIBIBYTES prints as "KiB" and CELSIUS as "°C".
 */
package com.garterel.exuno.common;

/**
 * The units a metric's value is measured in.
 */
public enum ExUnoUnit {
	UNITLESS("Unitless"),
	BYTES("Bytes"),
	KIBIBYTES("KiB"),
	MEBIBYTES("MiB"),
	KBS("KB"),
	KBS_PER_SECOND("KB/s"),
	KIBIBITS_PER_SECOND("Kibit/s"),
	KILOBITS_PER_SECOND("kbit/s"),
	PACKETS("Packets"),
	PACKETS_PER_SECOND("Packets/s"),
	PAGES("Pages"),
	PAGES_PER_SECOND("Pages/s"),
	PERCENT("%"),
	PER_SECOND("/s"),
	MILLISECONDS("ms"),
	SECONDS("s"),
	OPS_PER_SECOND("Operations/s"),
	READS_PER_SECOND("Reads/s"),
	WRITES_PER_SECOND("Writes/s"),
	ROTATIONS_PER_MINUTE("RPM"),
	WATTS("W"),
	CELSIUS("°C"),
	CORES("Cores"),
	ERRORS("Errors"),
	MEGAHERTZ("MHz"),
	PROCESSES("Processes");

	/**
	 * Printed text of the unit; toString gives this label instead of the constant's name.
	 */
	private final String label;

	ExUnoUnit(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
