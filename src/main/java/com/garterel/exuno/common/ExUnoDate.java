package com.garterel.exuno.common;

import com.garterel.exuno.logging.ExUnoLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This class provides several methods and data for working with timestamp data in the "yyyy-MM-dd'T'HH:mm:ssZ" format as well as
 * dealing with dates in varying formats besides that specific one.
 * 
 */
public class ExUnoDate {
	/**
	 * The Z renders the zone as a sign and four digits, so formatted values are always 24
	 * characters long, which toDate(String) relies on to recognise them.
	 */
	public static final String YYYY_MM_DD_T_HH_MM_SS_Z = "yyyy-MM-dd'T'HH:mm:ssZ";
	
	/**
	 * <p>Provides an interface for wrapping time operations. An enum implementing TimeEnum should implement the getDate method and then use the getTimestamp, getMillisecondsSinceEpoch 
	 * methods with getDate to obtain meaningful results.</p>
	 * 
	 * <p>An implemented enum can represent specific times that may be useful, like a narrowly defined point in time
	 * for developer clarity (ex - 1 minute ago, EPOCH, 1 Month ago)</p>
	 * 
	 *
	 */
	public static interface TimeEnum {
		/**
		 * Gets the timestamp delineated by {@link #YYYY_MM_DD_T_HH_MM_SS_Z}
		 * @return The date timestamp
		 */
		public String getTimestamp();
		/**
		 * Gets the {@link Date} representation of this enum
		 * @return The {@link Date} for this enum
		 */
		public Date getDate();
		/**
		 * Get the milliseconds since epoch for this enum
		 * @return The milliseconds since epoch
		 */
		public long getMillisecondsSinceEpoch();
	}
	
	/**
	 * <p>Provides a standard set of time implementations deriving from the {@link ExUnoDate.TimeEnum} interface and provides conversion (fromString) and identification (hasEnum)
	 * against the enum.</p>
	 * 
	 */
	public static enum Time implements TimeEnum {
		
		/**
		 * The time is read anew on each call and never cached. getTimestamp and
		 * getMillisecondsSinceEpoch each call getDate again, so values from two calls can differ
		 * slightly.
		 */
		NOW {
			@Override
			public String toString() {
				return "Now";
			}

			@Override
			public String getTimestamp() {
				return ExUnoDate.getTimestamp(getDate());
			}

			@Override
			public Date getDate() {
				return new Date();
			}

			@Override
			public long getMillisecondsSinceEpoch() {
				return getDate().getTime();
			}
		},
		ONE_MINUTE_AGO {
			@Override
			public String toString() {
				return "1 Minute Ago";
			}

			@Override
			public String getTimestamp() {
				return ExUnoDate.getTimestamp(getDate());
			}

			@Override
			public Date getDate() {
				return ExUnoDate.getDate(Calendar.MINUTE, -1);
			}

			@Override
			public long getMillisecondsSinceEpoch() {
				return getDate().getTime();
			}
		},
		FIVE_MINUTES_AGO {
			@Override
			public String toString() {
				return "5 Minutes Ago";
			}

			@Override
			public String getTimestamp() {
				return ExUnoDate.getTimestamp(getDate());
			}

			@Override
			public Date getDate() {
				return ExUnoDate.getDate(Calendar.MINUTE, -5);
			}

			@Override
			public long getMillisecondsSinceEpoch() {
				return getDate().getTime();
			}
		},
		TEN_MINUTES_AGO {
			@Override
			public String toString() {
				return "10 Minutes Ago";
			}

			@Override
			public String getTimestamp() {
				return ExUnoDate.getTimestamp(getDate());
			}

			@Override
			public Date getDate() {
				return ExUnoDate.getDate(Calendar.MINUTE, -10);
			}

			@Override
			public long getMillisecondsSinceEpoch() {
				return getDate().getTime();
			}
		},
		FIFTEEN_MINUTES_AGO {
			@Override
			public String toString() {
				return "15 Minutes Ago";
			}

			@Override
			public String getTimestamp() {
				return ExUnoDate.getTimestamp(getDate());
			}

			@Override
			public Date getDate() {
				return ExUnoDate.getDate(Calendar.MINUTE, -15);
			}

			@Override
			public long getMillisecondsSinceEpoch() {
				return getDate().getTime();
			}
		},
		TWENTY_MINUTES_AGO {
			@Override
			public String toString() {
				return "20 Minutes Ago";
			}

			@Override
			public String getTimestamp() {
				return ExUnoDate.getTimestamp(getDate());
			}

			@Override
			public Date getDate() {
				return ExUnoDate.getDate(Calendar.MINUTE, -20);
			}

			@Override
			public long getMillisecondsSinceEpoch() {
				return getDate().getTime();
			}
		},
		THIRTY_MINUTES_AGO {
			@Override
			public String toString() {
				return "30 Minutes Ago";
			}

			@Override
			public String getTimestamp() {
				return ExUnoDate.getTimestamp(getDate());
			}

			@Override
			public Date getDate() {
				return ExUnoDate.getDate(Calendar.MINUTE, -30);
			}

			@Override
			public long getMillisecondsSinceEpoch() {
				return getDate().getTime();
			}
		},
		ONE_HOUR_AGO {
			@Override
			public String toString() {
				return "1 Hour Ago";
			}

			@Override
			public String getTimestamp() {
				return ExUnoDate.getTimestamp(getDate());
			}

			@Override
			public Date getDate() {
				// Calendar.HOUR steps back a full hour here, just as HOUR_OF_DAY would.
				return ExUnoDate.getDate(Calendar.HOUR, -1);
			}

			@Override
			public long getMillisecondsSinceEpoch() {
				return getDate().getTime();
			}
		},
		ONE_DAY_AGO {
			@Override
			public String toString() {
				return "1 Day Ago";
			}

			@Override
			public String getTimestamp() {
				return ExUnoDate.getTimestamp(getDate());
			}

			@Override
			public Date getDate() {
				// Days are added in local calendar time, so across a daylight-saving change this
				// can be 23 or 25 hours rather than 24.
				return ExUnoDate.getDate(Calendar.DAY_OF_MONTH, -1);
			}

			@Override
			public long getMillisecondsSinceEpoch() {
				return getDate().getTime();
			}
		},
		ONE_WEEK_AGO {
			@Override
			public String toString() {
				return "1 Week Ago";
			}

			@Override
			public String getTimestamp() {
				return ExUnoDate.getTimestamp(getDate());
			}

			@Override
			public Date getDate() {
				return ExUnoDate.getDate(Calendar.DAY_OF_MONTH, -7);
			}

			@Override
			public long getMillisecondsSinceEpoch() {
				return getDate().getTime();
			}
		},
		ONE_MONTH_AGO {
			@Override
			public String toString() {
				return "1 Month Ago";
			}

			@Override
			public String getTimestamp() {
				return ExUnoDate.getTimestamp(getDate());
			}

			@Override
			public Date getDate() {
				// If the earlier month is shorter, the day is clamped to its last day, so the 31st
				// moves back to the 30th or earlier.
				return ExUnoDate.getDate(Calendar.MONTH, -1);
			}

			@Override
			public long getMillisecondsSinceEpoch() {
				return getDate().getTime();
			}
		},
		ONE_YEAR_AGO {
			@Override
			public String toString() {
				return "1 Year Ago";
			}

			@Override
			public String getTimestamp() {
				return ExUnoDate.getTimestamp(getDate());
			}

			@Override
			public Date getDate() {
				return ExUnoDate.getDate(Calendar.YEAR, -1);
			}

			@Override
			public long getMillisecondsSinceEpoch() {
				return getDate().getTime();
			}
		},
		EPOCH {
			@Override
			public String toString() {
				return "The Epoch";
			}

			@Override
			public String getTimestamp() {
				return ExUnoDate.getTimestamp(getDate());
			}

			@Override
			public Date getDate() {
				// Zero milliseconds is the epoch in UTC. Its timestamp still shows the local
				// offset.
				return new Date(0);
			}

			@Override
			public long getMillisecondsSinceEpoch() {
				return getDate().getTime();
			}
		};
		
		/**
		 * Check this to see if an enum corresponding to the supplied <i>value</i> exists. Case sensitivity is enabled.
		 * 
		 * @param value A known value for which to search for an enum
		 * @return TRUE or FALSE
		 */
		public static boolean hasEnum(String value) {
			// Matching uses the display labels, such as "1 Minute Ago", not the constant names, so
			// labels must stay unique. fromString must use the same rule.
			for (Time time : Time.values()) {
				if (time.toString().equals(value)) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Determine the enum of type Time from the supplied <i>value</i> or return null if no such matching value exists. Case sensitivity is enabled.
		 * 
		 * @param value A known source value 
		 * @return The enum of type Time corresponding to <i>value</i> or null if no such matching value exists
		 */
		public static Time fromString(String value) {
			for (Time time : Time.values()) {
				if (time.toString().equals(value)) {
					return time;
				}
			}
			return null;
		}
	}
	
	/**
	 * Adjust a date -/+ offset based on the calendarUnit 
	 * 
	 * @param calendarField The calendar unit to adjust
	 * @param offset The quantity to add to <i>calendarField</i> (i.e. -/+ 1 to a date, apply +13 minutes, etc)
	 * @return The base date (now) +/- offset
	 */
	private static Date getDate(int calendarField, int offset) {
		// Uses the default time zone and locale, so results depend on the JVM settings.
		Calendar calendar = Calendar.getInstance();
		calendar.add(calendarField, offset);
		return calendar.getTime();
	}
	
	/**
	 * Get the timestamp of the supplied date as delineated by {@link #YYYY_MM_DD_T_HH_MM_SS_Z}
	 * 
	 * @param date The date to use
	 * @return The timestamp for the specified date
	 */
	public static String getTimestamp(Date date) {
		// A new formatter is built per call because SimpleDateFormat keeps mutable state and
		// cannot be shared across threads.
		DateFormat defaultDateFormat = new SimpleDateFormat(YYYY_MM_DD_T_HH_MM_SS_Z);
		ExUnoLogger.trace("Converting date to timestamp with format: " + YYYY_MM_DD_T_HH_MM_SS_Z);
		return defaultDateFormat.format(date);
	}
	
	/**
	 * Convert a timestamp in milliseconds since epoch to a date object
	 * 
	 * @param millisecondsSinceEpoch The milliseconds since the epoch
	 * @return The date object for the timestamp
	 */
	public static Date toDate(long millisecondsSinceEpoch) {
		ExUnoLogger.trace("Converting milliseconds to Date: " + millisecondsSinceEpoch);
		return new Date(millisecondsSinceEpoch);
	}
	
	/**
	 * Gets a generated date object based on the input String ts. <b>ts</b> may be:
	 * <ul>
	 * 	<li>An enum value from {@link Time}</li>
	 * 	<li>A date string in {@link #YYYY_MM_DD_T_HH_MM_SS_Z}</li>
	 * 	<li>A date string in seconds since epoch</li>
	 *  <li>A date string in milliseconds since epoch</li>
	 * </ul>
	 * @param ts The value to parse
	 * @return A new date object capturing the time parsed from the input
	 * @throws ExUnoException If no date can be parsed from the input
	 */
	public static Date toDate(String ts) throws ExUnoException {
		// A null ts fails this check and then throws NullPointerException at trim, not
		// ExUnoException.
		if(Time.hasEnum(ts)) {
			ExUnoLogger.trace("Generating Date from Enum: " + ts);
			// Relative labels resolve to the time of this call, so "1 Hour Ago" parsed twice gives
			// two different dates.
			return Time.fromString(ts).getDate();
		} else if (ts.trim().length() == 24) {
			ExUnoLogger.trace("Parsing Date from Timestamp: " + ts);
			try {
				DateFormat defaultDateFormat = new SimpleDateFormat(YYYY_MM_DD_T_HH_MM_SS_Z);
				return defaultDateFormat.parse(ts);
			} catch (ParseException ex) {
				ExUnoLogger.trace("Could not parse Date from: " + ts);
				throw new ExUnoException(ex);
			}
		} else {
			ExUnoLogger.trace("Parsing Date from Milliseconds: " + ts);
			try {
				// Lengths are checked without trimming. Only 13-character and 10-character values
				// are parsed as numbers; any other length falls through to the final throw.
				if(ts.length() == 13) { // Millseconds since Epoch
					ExUnoLogger.trace("Parsing Date from Millseconds Since Epoch: " + ts);
					return new Date(Long.parseLong(ts));
				} else if(ts.length() == 10) { // Seconds since Epoch
					ExUnoLogger.trace("Parsing Date from Seconds Since Epoch: " + ts);
					// Multiplying in long avoids int overflow, for example 1000000000 seconds
					// becomes 1000000000000 milliseconds.
					return new Date(Long.parseLong(ts) * 1000);
				}
			} catch (NumberFormatException ex) {
				ExUnoLogger.trace("Could not parse Date from: " + ts);
				throw new ExUnoException(ex);
			}
		}	
		
		// This is reached for any input that is not a label, not 24 characters after trimming, and
		// not exactly 10 or 13 characters long.
		throw new ExUnoException("Could not parse Date from: " + ts);
	}
}
