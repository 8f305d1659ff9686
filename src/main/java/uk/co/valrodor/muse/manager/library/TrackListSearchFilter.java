/*
 * Case-insensitive substring search over tracks that matches the query against the track name or
 * the artist, album, album artist, composer or genre name. The query is lower-cased once per call
 * with a fixed English locale and compared with each lower-cased field.
 */
package uk.co.valrodor.muse.manager.library;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.controller.LibraryContentController;

public final class TrackListSearchFilter {

    private static final Locale LOCALE = Locale.ENGLISH;

    private TrackListSearchFilter() {

    }

    public static void filterLibraryResults(List<SiTrack> totalTracks, List<SiTrack> result, String searchString) {
        long start = System.currentTimeMillis();
        String searchStringLower = searchString.toLowerCase(LOCALE);
        // Filtered into a fresh list before result is cleared, so totalTracks and result may be
        // the same list; an empty query keeps every non-null track.
        List<SiTrack> filteredTracks = totalTracks.stream()
                .filter(t -> isTrackMatchInternal(t, searchStringLower))
                .collect(Collectors.toList());
        result.clear();
        result.addAll(filteredTracks);
        LoggerFactory.getLogger(LibraryContentController.class).info("filter tracks duration: " + (System.currentTimeMillis() - start) + "ms");
    }

    public static boolean isTrackMatch(SiTrack track, String searchString) {
        String searchStringLower = searchString.toLowerCase(LOCALE);
        return isTrackMatchInternal(track, searchStringLower);
    }

    private static boolean isTrackMatchInternal(SiTrack track, String searchStringLower) {
        // A null track never matches. Otherwise the fields are tried in order and the first hit
        // ends the check, so searching "bach" against composer "J.S. Bach" matches even when no
        // earlier field does.
        return track != null &&
                (track.getName().toLowerCase(LOCALE).contains(searchStringLower) ||
                        track.getArtist().getName().toLowerCase(LOCALE).contains(searchStringLower) ||
                        track.getAlbum().getName().toLowerCase(LOCALE).contains(searchStringLower) ||
                        track.getAlbumArtist().getName().toLowerCase(LOCALE).contains(searchStringLower) ||
                        track.getComposer().getName().toLowerCase(LOCALE).contains(searchStringLower) ||
                        track.getGenre().getName().toLowerCase(LOCALE).contains(searchStringLower));
    }
}
