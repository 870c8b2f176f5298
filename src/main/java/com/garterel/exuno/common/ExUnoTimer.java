/*
 * Keeps a per-thread stopwatch: named start instants, end instants marked when a duration is
 * logged, and elapsed-time queries and reports built from them. State lives in three inheritable
 * thread-locals: the overall start, the start points and the end points. Because child threads
 * inherit the parent's references by default, a child created after initialization shares the same
 * maps. captureTime initializes lazily, logSecondsSince records an end instant, and logDurations
 * pairs starts with ends, sorts them and renders a text report. Call unset to drop the state for a
 * thread.
 */
package com.garterel.exuno.common;

import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoDuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public final class ExUnoTimer {
  private ExUnoTimer() {
  }
  
  /**
   * Set by init; it is the origin of the "Overall Duration" entry and the only value isSet checks.
   */
  private static final InheritableThreadLocal<Date> THREAD_LOCAL_START_TIME = new InheritableThreadLocal<Date>();
  
  /**
   * Maps each time point name to its capture instant; the skip list keeps keys in name order, so
   * getDurations walks them alphabetically before they are sorted by time.
   */
  private static final InheritableThreadLocal<ConcurrentSkipListMap<String, Date>> THREAD_LOCAL_TIME_POINTS = new InheritableThreadLocal<ConcurrentSkipListMap<String, Date>>();
  
  // The end time is only set when the duration is "Logged".
  private static final InheritableThreadLocal<ConcurrentSkipListMap<String, Date>> THREAD_LOCAL_END_TIME_POINTS = new InheritableThreadLocal<ConcurrentSkipListMap<String, Date>>();

  private static Date getStartTime() {
    return THREAD_LOCAL_START_TIME.get();
  }

  private static ConcurrentSkipListMap<String, Date> getTimePoints() {
    return THREAD_LOCAL_TIME_POINTS.get();
  }

  private static ConcurrentSkipListMap<String, Date> getEndTimePoints() {
    return THREAD_LOCAL_END_TIME_POINTS.get();
  }
  
  /**
   * All three thread-locals must be present, which is stricter than isSet.
   */
  public static boolean initialized() {
    return getStartTime() != null && getTimePoints() != null && getEndTimePoints() != null;
  }
  
  /**
   * Replaces any existing state, discarding earlier time points; captureTime calls it only when
   * initialized() is false.
   */
  public static void init() {
    
    ExUnoLogger.trace("Setting ThreadLocal ExUnoTimer");

    THREAD_LOCAL_START_TIME.set(new Date());
    THREAD_LOCAL_TIME_POINTS.set(new ConcurrentSkipListMap<String, Date>());
    THREAD_LOCAL_END_TIME_POINTS.set(new ConcurrentSkipListMap<String, Date>());
    
    ExUnoLogger.trace("ThreadLocal ExUnoTimer Set");
  }

  public static boolean isSet() {
    return getStartTime() != null;
  }
  
  /**
   * Removing rather than nulling lets initialized() report false afterwards; on pooled threads the
   * values would otherwise outlive the task.
   */
  public static void unset() {
    
    ExUnoLogger.trace("Unsetting ThreadLocal ExUnoTimer");
    
    THREAD_LOCAL_START_TIME.remove();
    THREAD_LOCAL_TIME_POINTS.remove();
    THREAD_LOCAL_END_TIME_POINTS.remove();

    ExUnoLogger.trace("ThreadLocal ExUnoTimer Unset");
  }

  // ===========================
  // Saving Times / Time Points
  // ===========================
  
  public static void captureTime(String timePointName) {
    
    ExUnoLogger.trace("Saving Time Point as: " + timePointName);
    
    if (!ExUnoTimer.initialized()) {
      ExUnoTimer.init();
    }
    
    ExUnoLogger.debug("Time Point '" + timePointName + "'");
    Date now = new Date();
    // Putting a name that already exists overwrites it, so recapturing a name restarts its timing.
    getTimePoints().put(timePointName, now);
  }

  /**
   * Captures a time point under a name made unique from the given description.
   *
   * @param description what is being timed
   * @return the id to pass to {@link #logSecondsSince(TimerID)}
   */
  public static TimerID captureTimePoint(String description) {
    TimerID id = new TimerID(description);
    captureTime(id.getTimePointName());
    return id;
  }

  // =======================================
  // Calculating / Getting Durations / Times
  // =======================================
  
  public static void logSecondsSince(String timePointName) {
    // An empty message appends nothing after "seconds." in the debug line.
    logSecondsSince(timePointName, "");
  }

  public static void logSecondsSince(TimerID id) {
    logSecondsSince(id.getTimePointName());
  }

  public static void logSecondsSince(TimerID id, String message) {
    logSecondsSince(id.getTimePointName(), message);
  }

  public static void logSecondsSince(String timePointName, String message) {

    ExUnoLogger.trace("Logging Seconds Since: " + timePointName);
    
    // The initialized check comes first because getTimePoints() returns null before init, and
    // getTimePoint would then throw.
    Date timePoint = ExUnoTimer.initialized() ? getTimePoint(timePointName) : null;
    if (timePoint == null) {
      ExUnoLogger.error("Time Point Not Found: " + timePointName);
      return;
    } else {
      Date now = new Date();
      // Recording the end is what makes this point appear in logDurations; logging the same name
      // again moves its end to the later instant.
      getEndTimePoints().put(timePointName, now);
      ExUnoDuration duration = new ExUnoDuration("Run Time Since '" + timePointName, timePoint, now);
      // The message is appended directly after "seconds." with no separator, so callers supply any
      // leading space.
      ExUnoLogger.debug("Run Time Since '" + timePointName + "': " + duration.getSeconds() + " seconds." + message);
    }
  }
  
  public static Long millisecondsSince(String timePointName) {
    
    ExUnoLogger.trace("Calculating Time Since: " + timePointName);
    
    if (!ExUnoTimer.initialized()) {
      ExUnoLogger.warn("Time Point not found: " + timePointName);
      // A missing time point, or a timer that was never initialized, yields 1 rather than 0 or
      // null.
      return 1L;
    }
    
    Date origin = getTimePoint(timePointName);
    if (origin == null) {
      ExUnoLogger.warn("Time Point not found: " + timePointName);
      return 1L;
    }
    
    ExUnoDuration durationSinceTimePointName = new ExUnoDuration(origin);
    
    long milliseconds = durationSinceTimePointName.getMilliseconds();
    
    ExUnoLogger.trace("Time Since '" + timePointName + "' calculated as: " + milliseconds);
    
    return milliseconds;
  }
  
  public static Long millisecondsBetween(String timePointOne, String timePointTwo) {
    
    ExUnoLogger.trace("Calculating Time Between Time Points '" + timePointOne + "' and '" + timePointTwo + "'");
    
    if (!ExUnoTimer.initialized()) {
      ExUnoLogger.warn("Time Point not found: " + timePointOne);
      ExUnoLogger.warn("Time Point not found: " + timePointTwo);
      return 1L;
    }
    
    // Each point's age is measured from now and then subtracted. For example, A captured 500 ms
    // ago and B 200 ms ago give 500 and 200, so the result is 300.
    long timePointOneTimeMS = millisecondsSince(timePointOne);
    long timePointTwoTimeMS = millisecondsSince(timePointTwo);
    // This check follows the two calls because millisecondsSince returns 1 for a missing name,
    // which must not be mistaken for a real age.
    if (getTimePoint(timePointOne) == null || getTimePoint(timePointTwo) == null) {
      return 1L;
    }
    
    // The branch gives the absolute difference, so the order of the arguments does not change the
    // result.
    if (timePointOneTimeMS > timePointTwoTimeMS) {
      return timePointOneTimeMS - timePointTwoTimeMS;
    }
    return timePointTwoTimeMS - timePointOneTimeMS;
  }
  
  // ==================================
  // Logging Times / Time Points / Durations
  // ==================================

  public static void logDurations() {
    
    ExUnoLogger.debug("Generating Run Time Duration Report");
    
    if (!ExUnoTimer.initialized()) {
      ExUnoLogger.debug("No durations to log");
      return;
    }
    
    // Spans from the init start time and serves as the scale for every report line.
    ExUnoDuration overallDuration = new ExUnoDuration("Overall Duration", getStartTime());
    
    List<ExUnoDuration> sortedDurations = sortDurationsByStartTime(getDurations(overallDuration));
    
    if (sortedDurations == null || sortedDurations.size() == 0) {
      ExUnoLogger.debug("No durations to log");
      return;
    }
    
    ExUnoLogger.debug("Logging " + sortedDurations.size() + " durations.");
    
    StringBuffer visualReport = getVisualReport(overallDuration, sortedDurations);
  
    ExUnoLogger.debug(visualReport.toString());
    ExUnoLogger.trace("Done Logging All Time Points");
  }

  private static StringBuffer getVisualReport(ExUnoDuration overallDuration, List<ExUnoDuration> sortedDurations) {
    
    // The width of the longest label, used to right-align every label in one column.
    int longestTimePointLabelLength = getLengthOfLongestLabel(sortedDurations);
    
    StringBuffer visualReport = new StringBuffer();
    for (ExUnoDuration duration : sortedDurations) {
      
      // Building the report is String-heavy; it is only logged at DEBUG level.
      String label = padLeftWithSpaces(duration.getLabel(), longestTimePointLabelLength);
      String seconds = formatSeconds(duration.getSeconds());
      // With labels "run" and "Overall Duration" (16 characters), "run" is padded to 13 spaces
      // plus "run", and 1.5 seconds renders as "   1.500s".
      String visualReportLineItem = "\n  " + label + " " + seconds + "s " + duration.toVisualTimeString(overallDuration, 120);
      visualReport.append(visualReportLineItem);

    }
    return visualReport;
  }

  private static List<ExUnoDuration> getDurations(ExUnoDuration overallDuration) {

    ExUnoLogger.trace("Getting durations ordered by start time.");
    
    ConcurrentSkipListMap<String, Date> timePoints = getTimePoints();
    ConcurrentSkipListMap<String, Date> endTimePoints = getEndTimePoints();
    
    List<ExUnoDuration> durations = new ArrayList<ExUnoDuration>();
    // The overall entry is always first in the list, so the result is never empty. Time points
    // with no end instant are skipped.
    durations.add(overallDuration);
    for (Map.Entry<String,Date> timePointEntry : timePoints.entrySet() ) {
      String timePointName = timePointEntry.getKey();
      Date startTime = timePointEntry.getValue();
      Date endTime = endTimePoints.get(timePointName);
      
      if (endTime != null) {
        ExUnoLogger.trace("Detected duration '" + timePointName + "' from '" + startTime + "' to '" + endTime);
        durations.add(new ExUnoDuration(timePointName, startTime, endTimePoints.get(timePointName)));
      }
    }

    ExUnoLogger.trace("Done ordering durations by start time.");
    return durations;
  }
  
  private static int getLengthOfLongestLabel(Collection<ExUnoDuration> durations) {
    
    ExUnoLogger.trace("Determining Longest Time Point Label");
    
    int longestTimePointLabelLength = 0;
    for (ExUnoDuration duration : durations) {      
      String label = duration.getLabel();
      if (label.length() > longestTimePointLabelLength) {
        longestTimePointLabelLength = label.length();
      }
    }
    
    ExUnoLogger.trace("Longest Time Point Label: " + longestTimePointLabelLength);
    return longestTimePointLabelLength;
  }

  private static String formatSeconds(double numberOfSeconds) {
    // The width is 8 with 3 decimals, so 1.5 becomes "   1.500" and 12.25 becomes "  12.250".
    return String.format("%8.3f", numberOfSeconds);
  }
  
  private static String padLeftWithSpaces(String string, int overallLength) {
    // A width of 0 would make the pattern "%1$0s", which Formatter rejects; the always-present
    // "Overall Duration" label keeps the width at 16 or more. For example, ("run", 6) gives "
    // run".
    return String.format("%1$" + overallLength + "s", string);
  }

  @SuppressWarnings("unused")
  private static String padRightWithSpaces(String string, int overallLength) {
    return String.format("%1$-" + overallLength + "s", string);
  }

  
  /**
   * Sorts the given list in place and returns that same list. A tie on start time falls back to
   * end time, for example a point captured in the same millisecond as init.
   */
  private static List<ExUnoDuration> sortDurationsByStartTime(List<ExUnoDuration> unsortedDurations) {

    Collections.sort(unsortedDurations, new Comparator<ExUnoDuration>() {
      @Override
      public int compare(ExUnoDuration duration1, ExUnoDuration duration2) {
        int comparison = duration1.getStartTime().compareTo(duration2.getStartTime());
        if (comparison == 0) {
          ExUnoLogger.trace("Same starting time point, sorting by ending time point");
          return duration1.getEndTime().compareTo(duration2.getEndTime()); 
        } else {
          return comparison;
        }
      }
    });
    
    return unsortedDurations;
  }

  private static Date getTimePoint(String timePointName) {
    
    // Callers must first ensure the timer is initialized, since getTimePoints() is null until init
    // runs.
    return getTimePoints().get(timePointName);
  }
}
