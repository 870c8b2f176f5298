package com.garterel.exuno.common;

/**
 * A category allows for the grouping of one or more {@link ExUnoMetric}s.
 * 
 */
public class ExUnoCategory {

	public static final ExUnoCategory PERFORMANCE = new ExUnoCategory("Performance");
	public static final ExUnoCategory CAPACITY = new ExUnoCategory("Capacity");
	public static final ExUnoCategory NETWORK = new ExUnoCategory("Network");
	public static final ExUnoCategory CPU = new ExUnoCategory("CPU");
	public static final ExUnoCategory DISK = new ExUnoCategory("Disk");
	public static final ExUnoCategory MEMORY = new ExUnoCategory("Memory");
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
		this.category = category;
	}
	
	/**
	 * Determine if this category is not UNCATEGORIZED
	 * 
	 * @return Whether or not this category differs from UNCATEGORIZED
	 */
	public boolean isCategorized() {
		return !this.toString().equals(UNCATEGORIZED.toString());
	}
	
	@Override
	public String toString() {
		return this.category;
	}
}
