package com.garterel.exuno.common;

/**
 * A category allows for the grouping of one or more {@link ExUnoMetric}s.
 * A category is a value of a "category" tag added to metrics. It can be a pre-defined or a user-defined value. Using
 * categories, you can add metrics to a larger category and then visualize multiple metrics within that larger category.
 * Categories are added to metrics with the {@link com.garterel.exuno.definition.MetricDefinition} or
 * {@link com.garterel.exuno.result.ExUnoMetric} using
 * {@link com.garterel.exuno.definition.MetricDefinition#withCategory(ExUnoCategory)} and
 * {@link com.garterel.exuno.definition.MetricDefinition#withCustomCategory(String)}.
 * 
 */
public class ExUnoCategory {

	public static final ExUnoCategory PERFORMANCE = new ExUnoCategory("Performance");
	public static final ExUnoCategory CAPACITY = new ExUnoCategory("Capacity");
	public static final ExUnoCategory NETWORK = new ExUnoCategory("Network");
	public static final ExUnoCategory CPU = new ExUnoCategory("CPU");
	public static final ExUnoCategory DISK = new ExUnoCategory("Disk");
	public static final ExUnoCategory MEMORY = new ExUnoCategory("Memory");
	public static final ExUnoCategory POWER = new ExUnoCategory("Power");
	public static final ExUnoCategory STATUS = new ExUnoCategory("Status");
	public static final ExUnoCategory USER_CONFIGURATION = new ExUnoCategory("User Configuration");
	public static final ExUnoCategory DETAILS = new ExUnoCategory("Details");
	public static final ExUnoCategory UNCATEGORIZED = new ExUnoCategory("Uncategorized");
	
	private String category;
	
	/**
	 * Create a new category with the specified name.
	 * 
	 * @param category The category's name.
	 */
	public ExUnoCategory(String category) {
		// A null name makes toString return null, and isCategorized then throws
		// NullPointerException.
		this.category = category;
	}
	
	/**
	 * Determine if this category is not UNCATEGORIZED
	 * 
	 * @return Whether or not this category differs from UNCATEGORIZED
	 */
	public boolean isCategorized() {
		// The comparison is by name, so new ExUnoCategory("Uncategorized") also counts as
		// uncategorized. Any other name counts as categorized, including one that differs only in
		// case.
		return !this.toString().equals(UNCATEGORIZED.toString());
	}
	
	@Override
	public String toString() {
		return this.category;
	}
}
