package uk.co.valrodor.muse.manager.propertywrapper;

import java.net.InetSocketAddress;

import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.ReadOnlyStringWrapper;

import uk.co.valrodor.muse.framework.media.SiRadioTrack;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.config.MuseConfig;

/**
 * Wraps a SiRadioTrack or SiTrack to provide JavaFX properties. Uses read only
 * properties to only allow updates to the data to occur when a status-type
 * broadcast is received.
 */
public class RadioTrackWrapper {
    private final ReadOnlyStringWrapper title = new ReadOnlyStringWrapper();
    private final ReadOnlyStringWrapper artistName = new ReadOnlyStringWrapper();
    private final ReadOnlyStringWrapper albumTitle = new ReadOnlyStringWrapper();
    private final ReadOnlyStringWrapper artworkUrl = new ReadOnlyStringWrapper();
    private final ReadOnlyIntegerWrapper duration = new ReadOnlyIntegerWrapper();

    /**
     * Get the title of the track.
     *
     * @return The title of the track.
     */
    public String getTitle() {
        return title.get();
    }

    /**
     * Get the title property.
     *
     * @return The title of the track as a JavaFX ReadOnlyStringProperty.
     */
    public ReadOnlyStringProperty titleProperty() {
        return title.getReadOnlyProperty();
    }

    /**
     * Get the artist name from the track.
     *
     * @return The name of the artist on the track.
     */
    public String getArtistName() {
        return artistName.get();
    }

    /**
     * Get the artist name from the track.
     *
     * @return The name of the artist on the track as a JavaFX ReadOnlyStringProperty.
     */
    public ReadOnlyStringProperty artistNameProperty() {
        return artistName.getReadOnlyProperty();
    }

    /**
     * Get the album title of the track.
     *
     * @return The album title of the track.
     */
    public String getAlbumTitle() {
        return albumTitle.get();
    }

    /**
     * Get the album title property.
     *
     * @return The album title of the track as a JavaFX ReadOnlyStringProperty.
     */
    public ReadOnlyStringProperty albumTitleProperty() {
        return albumTitle.getReadOnlyProperty();
    }

    /**
     * Get the URL to the track's artwork.
     *
     * @return URL to the track's artwork as a JavaFX ReadOnlyStringProperty.
     */
    public ReadOnlyStringProperty artworkUrlProperty() {
        return artworkUrl.getReadOnlyProperty();
    }

    /**
     * Get the duration of the track.
     *
     * @return Duration of the track as a JavaFX ReadOnlyIntegerProperty.
     */
    public ReadOnlyIntegerProperty durationProperty() {
        return duration.getReadOnlyProperty();
    }

    /**
     * Set the state of this RadioTrackWrapper to that of the given SiRadioTrack.
     * @param track SiRadioTrack to supply data and set this wrapper to.
     */
    public void set(SiRadioTrack track) {
        // A null track leaves all properties at their previous values.
        if (track == null) return;
        // Sets the server socket on the track itself before getArtUrl, so the artwork link uses
        // the configured IP on port 60000.
        track.setWebServerSettings(new InetSocketAddress(MuseConfig.getIPAddress(), MuseConfig.ARTWORK_SERVICE_PORT));
        title.set(track.getName());
        artistName.set(track.getArtistName());
        // A SiRadioTrack carries no duration, so it is reset to the wrapper's initial value
        // rather than keeping the previous track's length.
        duration.set(0);
        albumTitle.set(track.getAlbumName());
        artworkUrl.set(track.getArtUrl().toString());
    }

    /**
     * Set the state of this RadioTrackWrapper to that of the given SiTrack.
     * @param track SiTrack to supply data and set this wrapper to.
     */
    public void set(SiTrack track) {
        if (track == null) return;
        track.setWebServerSettings(new InetSocketAddress(MuseConfig.getIPAddress(), MuseConfig.ARTWORK_SERVICE_PORT));
        title.set(track.getName());
        // Artist and album are read through nested objects rather than plain name fields as in the
        // radio track.
        artistName.set(track.getArtist().getName());
        albumTitle.set(track.getAlbum().getName());
        artworkUrl.set(track.getArtUrl().toString());
        // This duration feeds the remaining-time bindings in the status wrappers.
        duration.set(track.getTrackTime());
    }

    /**
     * Reset all String properties of the wrapper to 'null'.
     */
    public void clear() {
        title.set(null);
        artistName.set(null);
        albumTitle.set(null);
        artworkUrl.set(null);
    }
}
