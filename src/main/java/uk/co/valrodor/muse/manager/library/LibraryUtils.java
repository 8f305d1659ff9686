package uk.co.valrodor.muse.manager.library;

import java.util.List;

import uk.co.valrodor.muse.framework.media.SiTrack;

/**
 * Library Utilities
 */
public final class LibraryUtils {

    private LibraryUtils() {
    }

    /**
     * Determines if the current library contains the supplied track
     *
     * @param tracks track list
     * @param track  item to find in the track list
     * @return true if library contains the track
     */
    public static boolean containsTrack(final List<SiTrack> tracks, final SiTrack track) {

        // A null track is never contained; returns false without scanning.
        if (track == null) return false;

        // A linear scan that matches on getID().equals, not object identity. The track's ID and
        // the list must be non-null.
        for (int i = 0; i < tracks.size(); i++) {
            if (track.getID().equals(tracks.get(i).getID())) {
                return true;

            }
        }

        return false;
    }
}
