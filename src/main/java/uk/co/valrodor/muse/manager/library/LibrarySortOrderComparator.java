/*
 * Orders library tracks by one column chosen at construction, with a per-instance reverse flag.
 * compare dispatches on the sort type to a helper. Each helper compares the primary key either as
 * lower-cased English-locale text or numerically, honouring the flag. Ties are then broken by
 * secondary keys, which are ascending except in the album sort. reversed() flips the flag in place
 * and returns this same object, so every holder of the instance sees the new direction.
 */
package uk.co.valrodor.muse.manager.library;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Locale;

import uk.co.valrodor.muse.framework.media.SiTrack;

/**
 * Comparator used to sort the Library table view
 */
public class LibrarySortOrderComparator implements Comparator<SiTrack>, Serializable {

    private static final long serialVersionUID = 1L;

    public enum SortType {
        TRACK,
        ARTIST,
        ALBUM,
        ALBUM_ARTIST,
        GENRE,
        COMPOSER,
        DURATION,
        YEAR,
        BITRATE,
        TRACK_TYPE;
    }

    /**
     * A fixed locale keeps lower-casing identical whatever the default locale is.
     */
    private static final Locale LOCALE = Locale.ENGLISH;

    private final SortType mSortType;
    /**
     * The flag starts false, meaning ascending, and only reversed() changes it.
     */
    private boolean mReversed;

    /**
     * Constructor
     *
     * @param sortType type to be used as the basis of the comparison
     */
    public LibrarySortOrderComparator(SortType sortType) {
        if(sortType == null) throw new IllegalArgumentException("sort type cannot be null");
        mSortType = sortType;
    }

    @Override
    public int compare(SiTrack t1, SiTrack t2) {
        switch (mSortType) {
            case TRACK:
                return trackSort(t1, t2, mReversed);
            case ARTIST:
                return artistSort(t1, t2, mReversed);
            case ALBUM:
                return albumSort(t1, t2, mReversed);
            case ALBUM_ARTIST:
                return albumArtistSort(t1, t2, mReversed);
            case GENRE:
                return genreSort(t1, t2, mReversed);
            case COMPOSER:
                return composerSort(t1, t2, mReversed);
            case DURATION:
                return durationSort(t1, t2, mReversed);
            case YEAR:
                return yearSort(t1, t2, mReversed);
            case BITRATE:
                return bitrateSort(t1, t2, mReversed);
            case TRACK_TYPE:
                return typeSort(t1, t2, mReversed);
            default:
                // No current constant reaches this branch. It fails loudly if a new SortType is
                // added without a case.
                throw new AssertionError(mSortType.name());
        }
    }

    /**
     * Types are ordered by the IwTrackType ordinal, so reordering those constants changes this
     * sort.
     */
    private int typeSort(SiTrack t1, SiTrack t2, boolean reversed) {
        int result;
        if(reversed) {
            result = Integer.compare(t2.getTrackType().ordinal(), t1.getTrackType().ordinal());
        }else {
            result = Integer.compare(t1.getTrackType().ordinal(), t2.getTrackType().ordinal());
        }

        if(result == 0) {
            // Tie-breakers get false, so tracks of equal type stay in ascending artist order even
            // when the column is reversed. The same holds for genre, composer, year, duration and
            // bitrate.
            result = artistSort(t1, t2, false);
        }

        return result;
    }

    private int trackSort(SiTrack t1, SiTrack t2, boolean reversed) {
        int result;
        if (reversed) {
            result = t2.getName().toLowerCase(LOCALE).compareTo(t1.getName().toLowerCase(LOCALE));
        } else {
            result = t1.getName().toLowerCase(LOCALE).compareTo(t2.getName().toLowerCase(LOCALE));
        }

        if(result == 0) {
            // Equal names fall back to artist and then album, both ascending regardless of the
            // flag.
            result = t1.getArtist().getName().toLowerCase(LOCALE).compareTo(t2.getArtist().getName().toLowerCase(LOCALE));
        }

        if(result == 0) {
            result = t1.getAlbum().getName().toLowerCase(LOCALE).compareTo(t2.getAlbum().getName().toLowerCase(LOCALE));
        }

        return result;
    }

    private int artistSort(SiTrack t1, SiTrack t2, boolean reversed) {
        int result;
        if (reversed) {
            result = t2.getArtist().getName().toLowerCase(LOCALE).compareTo(t1.getArtist().getName().toLowerCase(LOCALE));
        } else {
            result = t1.getArtist().getName().toLowerCase(LOCALE).compareTo(t2.getArtist().getName().toLowerCase(LOCALE));
        }

        if(result == 0) {
            result = t1.getAlbum().getName().toLowerCase(LOCALE).compareTo(t2.getAlbum().getName().toLowerCase(LOCALE));
        }


        if(result == 0) {
            result = t1.getName().toLowerCase(LOCALE).compareTo(t2.getName().toLowerCase(LOCALE));
        }


        return result;
    }

    private int albumSort(SiTrack t1, SiTrack t2, boolean reversed) {
        // Unlike the other helpers, this one swaps the tracks up front, so every tie-breaker below
        // is reversed along with the album name.
        SiTrack first = reversed ? t2 : t1;
        SiTrack second = reversed ? t1 : t2;

        int result = first.getAlbum().getName().toLowerCase(LOCALE).compareTo(second.getAlbum().getName().toLowerCase(LOCALE));

        if(result == 0) {
            // A track number of zero or less becomes MAX_VALUE, so unnumbered tracks sort after
            // numbered ones. For example, 0 against 3 becomes MAX_VALUE against 3, which is
            // positive, so track 3 comes first. When reversed, unnumbered tracks come first.
            int idx1 = first.getTrackNumber() <= 0 ? Integer.MAX_VALUE : first.getTrackNumber();
            int idx2 = second.getTrackNumber() <= 0 ? Integer.MAX_VALUE : second.getTrackNumber();
            result = Integer.compare(idx1, idx2);
        }

        if(result == 0) {
            result = first.getAlbumArtist().getName().toLowerCase(LOCALE).compareTo(second.getAlbumArtist().getName().toLowerCase(LOCALE));
        }


        if(result == 0) {
            result = first.getName().toLowerCase(LOCALE).compareTo(second.getName().toLowerCase(LOCALE));
        }

        return result;
    }

    private int albumArtistSort(SiTrack t1, SiTrack t2, boolean reversed) {
        int result;
        if (reversed) {
            result = t2.getAlbumArtist().getName().toLowerCase(LOCALE).compareTo(t1.getAlbumArtist().getName().toLowerCase(LOCALE));
        } else {
            result = t1.getAlbumArtist().getName().toLowerCase(LOCALE).compareTo(t2.getAlbumArtist().getName().toLowerCase(LOCALE));
        }

        if(result == 0) {
            result = t1.getAlbum().getName().toLowerCase(LOCALE).compareTo(t2.getAlbum().getName().toLowerCase(LOCALE));
        }

        if(result == 0) {
            result = t1.getName().toLowerCase(LOCALE).compareTo(t2.getName().toLowerCase(LOCALE));
        }

        return result;
    }

    private int genreSort(SiTrack t1, SiTrack t2, boolean reversed) {
        int result;
        if (reversed) {
            result = t2.getGenre().getName().toLowerCase(LOCALE).compareTo(t1.getGenre().getName().toLowerCase(LOCALE));
        } else {
            result = t1.getGenre().getName().toLowerCase(LOCALE).compareTo(t2.getGenre().getName().toLowerCase(LOCALE));
        }

        if(result == 0) {
            result = artistSort(t1, t2, false);
        }

        return result;
    }

    private int composerSort(SiTrack t1, SiTrack t2, boolean reversed) {
        int result;
        if (reversed) {
            result = t2.getComposer().getName().toLowerCase(LOCALE).compareTo(t1.getComposer().getName().toLowerCase(LOCALE));
        } else {
            result = t1.getComposer().getName().toLowerCase(LOCALE).compareTo(t2.getComposer().getName().toLowerCase(LOCALE));
        }

        if(result == 0) {
            result = artistSort(t1, t2, false);
        }

        return result;
    }

    private int yearSort(SiTrack t1, SiTrack t2, boolean reversed) {
        int result;
        if (reversed) {
            result = Integer.compare(t2.getYear(), t1.getYear());
        } else {
            result = Integer.compare(t1.getYear(), t2.getYear());
        }

        if(result == 0) {
            result = artistSort(t1, t2, false);
        }

        return result;
    }

    private int durationSort(SiTrack t1, SiTrack t2, boolean reversed) {
        int result;
        if (reversed) {
            result = Integer.compare(t2.getTrackTime(), t1.getTrackTime());
        } else {
            result = Integer.compare(t1.getTrackTime(), t2.getTrackTime());
        }

        if(result == 0) {
            result = artistSort(t1, t2, false);
        }

        return result;
    }

    private int bitrateSort(SiTrack t1, SiTrack t2, boolean reversed) {
        int result;
        if (reversed) {
            // Bitrate is compared as the lower-cased text from toString, character by character,
            // not numerically. For example, texts "64" and "320" would put "320" first.
            result = t2.getBitrate().toString().toLowerCase(LOCALE).compareTo(t1.getBitrate().toString().toLowerCase(LOCALE));
        } else {
            result = t1.getBitrate().toString().toLowerCase(LOCALE).compareTo(t2.getBitrate().toString().toLowerCase(LOCALE));
        }


        if(result == 0) {
            result = artistSort(t1, t2, false);
        }

        return result;
    }

    @Override
    public Comparator<SiTrack> reversed() {
        // This mutates the instance instead of returning a new reversed comparator. Two calls
        // restore ascending order, and the caller receives the same object.
        mReversed = !mReversed;
        return this;
    }

    public boolean isReversed() {
        return mReversed;
    }

    public SortType getSortType() {
        return mSortType;
    }

}
