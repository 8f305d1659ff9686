/*
 * Holds a track's metadata and decides whether two tracks match. The same* methods compare name,
 * artist and album text, ignoring case. compareTo, equals and hashCode look only at whether each
 * text field is present, plus the artwork flag and the year. A value counts as missing when it is
 * null, empty or "Unknown" in any case.
 */
package uk.co.valrodor.muse.framework.utils;

import java.util.Locale;

import uk.co.valrodor.muse.framework.media.IwTrackType;

public class SiTrackComparer implements Comparable<SiTrackComparer> {

    // properties on which to test for equality
    private String mName; // track name, as such
    private String mArtist;
    private String mAlbum;
    private boolean mHasArtwork;
    /**
     * When true on the receiver, compareTo skips the artwork flag; hashCode still folds this flag
     * in.
     */
    private boolean mIgnoreArtwork;

    private String mComposer;
    private String mGenre;
    private String mAlbumArtist;
    private int mYear;

    /**
     * No comparison, hash or toString reads this field.
     */
    private IwTrackType mTrackType;

    private static final int TO_STRING_STRINGBUILDER_LEN = 512;
    private static final int HASH_CODE_PRIME = 31;
    private static final int INITIAL_HASH_CODE = 3;

    /**
     * Matched against the whole lowercased album artist: "Various", "various artists" and "VARIOUS
     * Artists " match, while "Various Artist" does not.
     */
    private static final String VARIOUS_ARTISTS_REGEX = "^\\s*various\\s*(?:artists\\s*)?$";

    public SiTrackComparer() {}

    public SiTrackComparer(final String name, final String artist, final String album, final boolean hasArtwork, final String composer, final String genre,
                           final String albumArtist, final int year) {
        init(name, artist, album, hasArtwork, composer, genre, albumArtist, year);
    }

    /**
     * Only the artwork flag is set; text fields start null and the year at 0 until set or the
     * setters fill them.
     */
    public SiTrackComparer(boolean ignoreArtwork) {
        mIgnoreArtwork = ignoreArtwork;
    }

    /**
     * Name and artist must be present on both sides and equal, ignoring case. The album is checked
     * only when this side has one. So a track with no album matches any album, but one with album
     * "X" fails against a track with none.
     */
    public boolean isSameTrackAs(final SiTrackComparer other) {

        return sameNameAs(other) && sameArtistAs(other)
                && ((isInvalid(mAlbum)) || (sameAlbumAs(other)));
    }

    public boolean sameAlbumAs(final SiTrackComparer other) {

        boolean sameAlbum = false;
        // Both albums must be present, so two missing albums give false.
        if (!isInvalid(mAlbum) && !isInvalid(other.getAlbum())) {
            sameAlbum = mAlbum.equalsIgnoreCase(other.getAlbum());
        }

        return sameAlbum;
    }

    public boolean sameArtistAs(final SiTrackComparer other) {

        boolean sameArtist = false;
        if (!isInvalid(mArtist) && !isInvalid(other.getArtist())) {
            sameArtist = mArtist.equalsIgnoreCase(other.getArtist());
        }

        return sameArtist;
    }

    public boolean isCompilationAlbum() {

        if (mAlbumArtist == null) {
            return false;
        }

        return mAlbumArtist.toLowerCase(Locale.ENGLISH).matches(VARIOUS_ARTISTS_REGEX);

    }

    public boolean usingArtistField() {

        // True when the album artist is missing or matches the compilation pattern.
        return (isInvalid(mAlbumArtist)) || (isCompilationAlbum());

    }

    public boolean isSameMetadata(final String field1, final String field2) {

        boolean sameName = false;
        // Same rule as the same* methods for any two values; two missing values are not the same.
        if (!isInvalid(field1) && !isInvalid(field2)) {
            sameName = field1.equalsIgnoreCase(field2);
        }

        return sameName;

    }

    public boolean sameNameAs(final SiTrackComparer other) {

        boolean sameName = false;
        if (!isInvalid(mName) && !isInvalid(other.getName())) {
            sameName = mName.equalsIgnoreCase(other.getName());
        }

        return sameName;

    }

    public void setIgnoreArtwork(final boolean b) {
        mIgnoreArtwork = b;
    }

    public boolean ignoreArtwork() {
        return mIgnoreArtwork;
    }

    /**
     * Fields are tried in the order name, artist, album, artwork, composer, genre, album artist
     * and year, and the first nonzero result is returned. Text fields only order missing before
     * present, so "Song A" and "Song B" compare as 0.
     */
    @Override
    public int compareTo(final SiTrackComparer other) {


        if (other == null) {
            throw new NullPointerException("comparer cannot be null!");
        }

        int result = 0;

        result = compare(mName, other.getName());

        if (result != 0) {
            return result;
        }

        result = compare(mArtist, other.getArtist());

        if (result != 0) {
            return result;
        }

        result = compare(mAlbum, other.getAlbum());

        if (result != 0) {
            return result;
        }

        // Only the receiver's flag is consulted here.
        if (!mIgnoreArtwork) {
            result = compare(mHasArtwork, other.hasArtwork());

            if (result != 0) {
                return result;
            }
        }

        result = compare(mComposer, other.getComposer());

        if (result != 0) {
            return result;
        }

        result = compare(mGenre, other.getGenre());

        if (result != 0) {
            return result;
        }

        result = compare(mAlbumArtist, other.getAlbumArtist());

        if (result != 0) {
            return result;
        }

        result = compareUnsigned(mYear, other.getYear());

        if (result != 0) {
            return result;
        }

        return result;
    }

    public void set(final String name,
                    final String artist,
                    final String album,
                    final boolean hasArtwork,
                    final String composer,
                    final String genre,
                    final String albumArtist,
                    final int year) {
        init(name, artist, album, hasArtwork, composer, genre, albumArtist, year);
    }

    private void init(final String name,
                      final String artist,
                      final String album,
                      final boolean hasArtwork,
                      final String composer,
                      final String genre,
                      final String albumArtist,
                      final int year) {
        mName = name;
        mArtist = artist;
        mAlbum = album;
        mHasArtwork = hasArtwork;
        mComposer = composer;
        mGenre = genre;
        mAlbumArtist = albumArtist;
        mYear = year;
    }

    private int compare(boolean thisMetaData, boolean otherMetaData) {
        return Boolean.compare(thisMetaData, otherMetaData);

    }

    /**
     * Orders by presence only: missing against missing gives 0, present against missing gives 1,
     * missing against present gives -1, and present against present gives 0 whatever the text.
     */
    private int compare(String thisMetaData, String otherMetaData) {

        if (isInvalid(otherMetaData)) {

            return isInvalid(thisMetaData) ? 0 : 1;

        }

        return isInvalid(thisMetaData) ? -1 : 0;
    }

    private boolean isInvalid(String metaData) {

        return metaData == null || metaData.length() == 0 || "Unknown".equalsIgnoreCase(metaData);

    }

    /**
     * Plain subtraction: 2001 against 1999 gives 2.
     */
    private int compare(int thisInt, int otherInt) {
        return thisInt - otherInt;
    }

    /**
     * Years of 0 or less count as unknown. If the other year is unknown, the result is 0 or 1
     * depending on whether this one is known; otherwise the difference is returned, so 0 against
     * 1999 gives -1999.
     */
    private int compareUnsigned(int thisInt, int otherInt) {

        if (otherInt <= 0) {
            return thisInt <= 0 ? 0 : 1;
        }

        return compare(thisInt, otherInt);

    }

    public String getComposer() {
        return mComposer;
    }

    public void setComposer(String composer) {
        this.mComposer = composer;
    }

    public String getGenre() {
        return mGenre;
    }

    public void setGenre(String genre) {
        this.mGenre = genre;
    }

    public String getAlbumArtist() {
        return mAlbumArtist;
    }

    public void setAlbumArtist(String albumArtist) {
        this.mAlbumArtist = albumArtist;
    }

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        this.mYear = year;
    }

    public String getName() {
        return mName;
    }

    public void setName(final String track) {
        mName = track;
    }

    public String getArtist() {
        return mArtist;
    }

    public void setArtist(final String artist) {
        mArtist = artist;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public void setAlbum(final String album) {
        mAlbum = album;
    }

    public boolean hasArtwork() {
        return mHasArtwork;
    }

    public void setHasArtwork(boolean b) {
        mHasArtwork = b;
    }

    public IwTrackType getTrackType() {
        return mTrackType;
    }

    public void setTrackType(final IwTrackType trackType) {
        mTrackType = trackType;
    }

    @Override
    public String toString() {

        return new StringBuilder(TO_STRING_STRINGBUILDER_LEN).append("name: ").append(mName).append(", artist: ").append(mArtist).append(", album: ").append(mAlbum).append(", hasArtwork: ").append(mHasArtwork).append(", composer: ").append(mComposer).append(", genre: ")
                .append(mGenre).append(", albumArtist: ").append(mAlbumArtist)
                .append(", year: ").append(mYear).toString();

    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        final SiTrackComparer other = (SiTrackComparer) obj;
        // Equality follows compareTo, so it uses the receiver's ignore flag and the presence, not
        // the text, of the string fields.
        return this.compareTo(other) == 0;

    }

    @Override
    public int hashCode() {

        // Built from presence bits of the text fields, both artwork flags and the raw year. The
        // fields follow compareTo's order, with the ignore flag added after artwork.
        int hash = INITIAL_HASH_CODE;
        hash = HASH_CODE_PRIME * hash + (isInvalid(this.mName) ? 0 : 1);
        hash = HASH_CODE_PRIME * hash + (isInvalid(this.mArtist) ? 0 : 1);
        hash = HASH_CODE_PRIME * hash + (isInvalid(this.mAlbum) ? 0 : 1);
        hash = HASH_CODE_PRIME * hash + (this.mHasArtwork ? 1 : 0);
        hash = HASH_CODE_PRIME * hash + (this.mIgnoreArtwork ? 1 : 0);
        hash = HASH_CODE_PRIME * hash + (isInvalid(this.mComposer) ? 0 : 1);
        hash = HASH_CODE_PRIME * hash + (isInvalid(this.mGenre) ? 0 : 1);
        hash = HASH_CODE_PRIME * hash + (isInvalid(this.mAlbumArtist) ? 0 : 1);
        hash = HASH_CODE_PRIME * hash + this.mYear;

        return hash;

    }

}
