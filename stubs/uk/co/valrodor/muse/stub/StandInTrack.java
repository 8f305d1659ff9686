/*
 * STAND-IN for the Muse server device (not the product): development and test double only.
 * One library track as the stand-in keeps it in memory.
 */
package uk.co.valrodor.muse.stub;

import java.io.File;

import uk.co.valrodor.muse.framework.media.IwTrackType;

/** A track of the stand-in's library (mutable; guarded by the {@link StandInState} lock). */
public final class StandInTrack {
    public final String id;
    public String name;
    public String artist = "";
    public String album = "";
    public String albumArtist = "";
    public String genre = "";
    public String composer = "";
    public int year;
    public int trackNumber;
    public int bpm;
    /** Length in whole seconds. */
    public int length;
    /** e.g. "320 kbps"; null = unknown. */
    public String bitrate;
    /** e.g. "44.1 kHz"; null = unknown. */
    public String frequency;
    /** Embedded or set artwork; null = none. */
    public byte[] art;
    public String artMime;
    /** The stored audio file (null for synthetic/streaming tracks). */
    public File file;
    public IwTrackType type = IwTrackType.AUDIOFILE;
    public String sourceId = "";
    public final long added;

    StandInTrack(String id, String name, long added) {
        this.id = id;
        this.name = name;
        this.added = added;
    }

    /** Copies the tags, length, format and artwork of another track (not its id, file or type). */
    void copyFrom(StandInTrack from) {
        name = from.name;
        artist = from.artist;
        album = from.album;
        albumArtist = from.albumArtist;
        genre = from.genre;
        composer = from.composer;
        year = from.year;
        trackNumber = from.trackNumber;
        bpm = from.bpm;
        length = from.length;
        bitrate = from.bitrate;
        frequency = from.frequency;
        art = from.art;
        artMime = from.artMime;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getArtist() { return artist; }
    public String getAlbum() { return album; }
    public String getAlbumArtist() { return albumArtist; }
    public String getGenre() { return genre; }
    public String getComposer() { return composer; }
    public int getYear() { return year; }
    public int getLength() { return length; }
    public boolean hasArt() { return art != null && art.length > 0; }

    @Override
    public String toString() {
        return id + ":" + name + " / " + artist + " / " + album;
    }
}
