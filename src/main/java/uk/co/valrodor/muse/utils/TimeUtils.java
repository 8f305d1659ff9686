/*
 * Formats a duration in seconds as m:ss, or as h:mm:ss once it reaches an hour.
 */
package uk.co.valrodor.muse.utils;

public final class TimeUtils {

  private static final int SIXTY = 60;
  private static final String TIME_FORMAT_STRING = "%02d";
  private static final String DIVIDER = ":";

  private TimeUtils() {
  }

  public static String formatTimeString(final double timeInSeconds) {

    // Any negative input, however small, shows as zero time.
    if (timeInSeconds < 0.0) { return "0:00"; }

    // The cast binds before the modulo, so fractions are dropped. For example, 3725.9 gives secs 5
    // and mins 62, the hours step then makes mins 2 and hours 1, and the result is 1:02:05; 125
    // gives 2:05.
    int secs = (int) timeInSeconds % 60;
    int mins = (int) (timeInSeconds - secs) / 60;
    int hours = 0;

    if (mins >= 60) {

      final double overallMins = mins;
      mins = mins % 60;
      hours = (int) (overallMins - mins) / 60;
    }

    final String secsString = DIVIDER + String.format(TIME_FORMAT_STRING, secs);
    final String minsString = hours == 0 ? String.valueOf(mins)
        : DIVIDER + String.format(TIME_FORMAT_STRING, mins);
    final String hoursString = hours == 0 ? "" : String.valueOf(hours);

    return hoursString + minsString + secsString;
  }

}
