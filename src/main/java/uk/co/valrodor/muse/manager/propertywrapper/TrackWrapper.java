/*
 * Mirrors an SiTrack into read-only JavaFX properties, so views can bind to them while only set
 * and clear change them. set copies each field and remembers the track. It replaces the artwork
 * URL only when the album ID differs from the previously wrapped track's. clear resets every
 * property and forgets the track, so the next set always refreshes the artwork.
 */
package uk.co.valrodor.muse.manager.propertywrapper;

import java.net.InetSocketAddress;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.ReadOnlyStringWrapper;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.config.MuseConfig;

public class TrackWrapper {
	/**
	 * The last track given to set, or null before any set or after clear; used only to compare
	 * album IDs.
	 */
	private SiTrack wrapped;

	private final ReadOnlyStringWrapper id = new ReadOnlyStringWrapper();
	private final ReadOnlyStringWrapper title = new ReadOnlyStringWrapper();
	private final ReadOnlyStringWrapper artistName = new ReadOnlyStringWrapper();
	private final ReadOnlyStringWrapper albumTitle = new ReadOnlyStringWrapper();
	private final ReadOnlyIntegerWrapper duration = new ReadOnlyIntegerWrapper();
	private final ReadOnlyStringWrapper genre = new ReadOnlyStringWrapper();
	private final ReadOnlyBooleanWrapper hasArtwork = new ReadOnlyBooleanWrapper();
	private final ReadOnlyStringWrapper artworkUrl = new ReadOnlyStringWrapper();

	public SiTrack getBaseSiTrack() {
		return wrapped;
	}

	public String getId() {
		return id.get();
	}

	/**
	 * The writable wrappers stay private, so callers get read-only views of each value.
	 */
	public ReadOnlyStringProperty idProperty() {
		return id.getReadOnlyProperty();
	}

	public String getTitle() {
		return title.get();
	}

	public ReadOnlyStringProperty titleProperty() {
		return title.getReadOnlyProperty();
	}

	public String getArtistName() {
		return artistName.get();
	}

	public ReadOnlyStringProperty artistNameProperty() {
		return artistName.getReadOnlyProperty();
	}

	public String getAlbumTitle() {
		return albumTitle.get();
	}

	public ReadOnlyStringProperty albumTitleProperty() {
		return albumTitle.getReadOnlyProperty();
	}

	public ReadOnlyIntegerProperty durationProperty() {
		return duration.getReadOnlyProperty();
	}

	public ReadOnlyStringProperty genreProperty() {
		return genre.getReadOnlyProperty();
	}

	public ReadOnlyBooleanProperty hasArtworkProperty() {
		return hasArtwork.getReadOnlyProperty();
	}

	public ReadOnlyStringProperty artworkUrlProperty() {
		return artworkUrl.getReadOnlyProperty();
	}

	/**
	 * A null track behaves exactly like clear.
	 */
	public void set(SiTrack track) {
		if (track == null) {
			clear();
			return;
		}

		// The artwork service address (local IP and port) is given to the track before its art URL
		// is read further down.
		track.setWebServerSettings(new InetSocketAddress(MuseConfig.getIPAddress(), MuseConfig.ARTWORK_SERVICE_PORT));

		id.set(track.getID());
		title.set(track.getName());
		artistName.set(track.getArtist().getName());
		albumTitle.set(track.getAlbum().getName());
		duration.set(track.getTrackTime());
		genre.set(track.getGenre().getName());
		hasArtwork.set(track.hasArtwork());

		// Only refresh the artwork when the album changes.
		if (wrapped == null || !track.getAlbum().getID().equals(wrapped.getAlbum().getID())) {
			artworkUrl.set(track.getArtUrl().toString());
		}

		// Updated last so the album comparison above sees the previous track, not this one.
		wrapped = track;
	}

	public void clear() {
		id.set("");
		title.set("");
		artistName.set("");
		albumTitle.set("");
		duration.set(0);
		genre.set("");
		hasArtwork.set(false);
		// Unlike the other string values, the artwork URL is reset to null rather than the empty
		// string.
		artworkUrl.set(null);

		wrapped = null;
	}

}
