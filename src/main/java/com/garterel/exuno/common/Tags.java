package com.garterel.exuno.common;

/**
 * A class containing fixed tag names shared
 * among modules.
 *
 */
public class Tags {

	/**
	 * Values are fixed strings; changing one changes the tag for every module.
	 */
	public static final String KPI = "KPI";
	public static final String CPU = "CPU";
	public static final String MEMORY = "Memory";
}
