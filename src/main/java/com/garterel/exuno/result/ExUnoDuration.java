package com.garterel.exuno.result;

import com.garterel.exuno.logging.ExUnoLogger;

import java.util.Date;

/**
 * Labelled span between two dates. The constructors swap the endpoints when needed, so start is
 * never after end.
 */
public class ExUnoDuration {

	private String label;
	private Date   startTime;
	private Date   endTime;
	
	public ExUnoDuration(Date startTime) {
		this(startTime, new Date());
	}
	
	public ExUnoDuration(Date startTime, Date endTime) {
		this("Unnamed", startTime, endTime);
	}
	
	public ExUnoDuration(String label, Date startTime) {
		this(label, startTime, new Date());
	}
	
	public ExUnoDuration(String label, Date startTime, Date endTime) {
		// Ensure that the constructor has no null parameters that are essential to create the duration
		if ((label != null) && (startTime != null) && (endTime != null))  {
			this.label     = label;
			
			// Ensure correct duration start/end labeling
			if (startTime.before(endTime)) {
				this.startTime = startTime;
				this.endTime   = endTime;
			} else {
				this.startTime = endTime;
				this.endTime   = startTime;
			}
		} else {
			throw new IllegalArgumentException("Constructor must include label, start time, and end time.");
		}
	}
	
	public Date getEndTime() {
		return endTime;
	}
	
	/**
	 * Setters do not reorder the endpoints. A setter can leave end before start, and
	 * getMilliseconds then returns a negative value.
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public Date getStartTime() {
		return startTime;
	}
	
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	
	public long getMilliseconds() {
		// Get end time and start time in ms and return the difference
		return (this.getEndTime().getTime() - this.getStartTime().getTime());
	}
	
	public double getSeconds() {
		// Convert milliseconds to seconds
		return ((double)this.getMilliseconds()) / 1000.0;
	}
	
	/**
	 * Draws this duration as a bar numberOfIncrements characters wide between two pipes, scaled to
	 * context. Example: context 0 to 100 s, this 20 to 50 s, 10 increments gives 2 spaces, 3
	 * dashes and 5 spaces, "|  ---     |".
	 */
	public String toVisualTimeString(ExUnoDuration context, int numberOfIncrements) {
		
		ExUnoLogger.trace("Building Visualization of Duration '" + this.getLabel() + "'" +
                    "Within Context: " + context.getLabel());
		
		// Build effective duration to take into account out of bounds duration
		ExUnoLogger.trace("Building effective duration");
		Date effectiveStartTime, effectiveEndTime;
		if (this.getStartTime().after(context.getStartTime())) {
			effectiveStartTime = this.getStartTime();
		} else {
			effectiveStartTime = context.getStartTime();
		}
		if (this.getEndTime().before(context.getEndTime())) {
			effectiveEndTime = this.getEndTime();
		} else {
			effectiveEndTime = context.getEndTime();
		}
		// A duration wholly outside the context is drawn at the context's nearer edge
		if (effectiveStartTime.after(context.getEndTime())) {
			effectiveStartTime = context.getEndTime();
		}
		if (effectiveEndTime.before(context.getStartTime())) {
			effectiveEndTime = context.getStartTime();
		}
		// After clamping, both ends lie inside the context. A duration wholly outside it becomes
		// zero-length at one edge.
		ExUnoDuration effectiveDuration = new ExUnoDuration(effectiveStartTime, effectiveEndTime);
		
		// Build the leading duration
		ExUnoLogger.trace("Building leading duration");
		ExUnoDuration leadingDuration = new ExUnoDuration(context.getStartTime(), effectiveDuration.getStartTime());
		
		// For some calculations, we need our durations in seconds (double)
		int numberOfLeadingSpaces = (int)((leadingDuration.getSeconds() / context.getSeconds()) * numberOfIncrements);
		int numberOfDashes        = (int)((effectiveDuration.getSeconds() / context.getSeconds()) * numberOfIncrements);
		// At least one dash is drawn, so a very short or clamped duration stays visible.
		if (numberOfDashes <= 0) {
			numberOfDashes = 1;
		}
		// Leading spaces give way so the bar never exceeds the width. The int casts truncate, and
		// trailing spaces absorb the rounding.
		if (numberOfLeadingSpaces + numberOfDashes > numberOfIncrements) {
			numberOfLeadingSpaces = numberOfIncrements - numberOfDashes;
		}
		int numberOfTrailingSpaces = numberOfIncrements - numberOfLeadingSpaces - numberOfDashes;
		
		// Build the string
		StringBuffer visualStringBuffer = new StringBuffer("|");
		// Leading spaces
		for (int i = 0; i < numberOfLeadingSpaces; i++) {
			visualStringBuffer.append(" ");
		}
		// Dashes
		for (int i = 0; i < numberOfDashes; i++) {
			visualStringBuffer.append("-");
		}
		// Trailing spaces
		for (int i = 0; i < numberOfTrailingSpaces; i++) {
			visualStringBuffer.append(" ");
		}
		// Close the pipe
		visualStringBuffer.append("|");
		String visualString = visualStringBuffer.toString();
		ExUnoLogger.trace("Done Building Visualization of Duration '" + this.getLabel() + "'" +
						  "Within Context: " + context.getLabel());
		return visualString;
	}
	
}
