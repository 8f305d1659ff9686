/*
 * Builds the short texts shown for library and radio counts and for the queue title, with numbers
 * formatted using English digit grouping.
 */
package uk.co.valrodor.muse.manager.status;

import java.text.NumberFormat;
import java.util.Locale;

public final class StatusUtil {
    // Library Strings
    public final static String NO_SONGS = "No songs";
    public final static String NO_ALBUMS = "No albums";

    public final static String SONG = "song";
    public final static String SONGS = "songs";
    public final static String ALBUM = "album";
    public final static String ALBUMS = "albums";

    // Radio Strings
    public final static String NO_STATIONS = "No stations";
    public final static String STATION = "station";
    public final static String STATIONS = "stations";

    private final static int ONE = 1;

    private final static String TOTAL_STATUS_FORMAT_STRING = "%s %s";
    private final static String SELECTED_STATUS_FORMAT_STRING = "%s of %s %s";

    /**
     * Integers are formatted with English grouping, so 1234 becomes "1,234".
     */
    private final static NumberFormat NUMBER_FORMAT = NumberFormat.getIntegerInstance(Locale.ENGLISH);

    private final static String PLAYING_FROM = "Playing from: ";


    private StatusUtil() {

    }

    public static String getQueueTitleString(String title) {
        // The title gets a prefix, so "Kitchen" becomes "Playing from: Kitchen".
        return StatusUtil.PLAYING_FROM + title;
    }

    public static String getSelectedStatus(int selected, int total, String plural) {
        // The plural is always used, so (3, 1200, "songs") gives "3 of 1,200 songs".
        return String.format(SELECTED_STATUS_FORMAT_STRING,
                NUMBER_FORMAT.format(selected),
                NUMBER_FORMAT.format(total),
                plural
        );
    }

    public static String getTotalStatus(int total,
            String singular,
            String plural,
            String emptyString
    ) {
        // Zero returns emptyString unchanged and exactly one uses the singular, as in "1 song".
        // Any other count, negatives included, takes the plural, so 1500 gives "1,500 songs".
        if (total == 0) {
            return emptyString;
        } else if (total == ONE) {
            return String.format(TOTAL_STATUS_FORMAT_STRING,
                    NUMBER_FORMAT.format(total),
                    singular
            );
        }
        return String.format(TOTAL_STATUS_FORMAT_STRING,
                NUMBER_FORMAT.format(total),
                plural
        );
    }
}
