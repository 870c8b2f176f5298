package com.garterel.exuno.common;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Identifies one time point captured by {@link ExUnoTimer#captureTimePoint(String)}: its description made unique, so
 * the same description can be timed more than once at the same time.
 */
public final class TimerID {

	private static final AtomicLong NEXT_ID = new AtomicLong();

	private final String timePointName;

	TimerID(String description) {
		// The counter is shared by all instances and incremented atomically, so two ids with the
		// same description still differ, for example "load #1" and "load #2".
		this.timePointName = description + " #" + NEXT_ID.incrementAndGet();
	}

	/**
	 * @return the name of the time point in {@link ExUnoTimer}
	 */
	public String getTimePointName() {
		return timePointName;
	}

	@Override
	public String toString() {
		return timePointName;
	}
}
