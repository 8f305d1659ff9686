/*
 * Supplies column values for playlist content rows, each a SiTrackListItem whose wrapped item is
 * cast to SiTrack. call() maps the column's property name to a string through
 * getTrackPropertyValue and wraps it in a fixed ReadOnlyObjectWrapper, so a cell does not refresh
 * if the track changes afterwards. Null names are passed through as null rather than replaced with
 * "Unknown" as TrackPropertyValueFactory does.
 */
package uk.co.valrodor.muse.manager.library.model;

import java.util.concurrent.TimeUnit;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.scene.control.cell.PropertyValueFactory;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;

/**
 * A SiTrackListItem (from playlist content) is just a wrapper around SiTrack,
 * but we need access to its embedded SiTrack object to extract property values.
 * 
 *
 */
public class TrackListItemPropertyValueFactory extends PropertyValueFactory<SiTrackListItem, String> {

	public TrackListItemPropertyValueFactory(String property) {
		super(property);
	}

	@Override
	public ObservableValue<String> call(TableColumn.CellDataFeatures<SiTrackListItem, String> param) {
		final String property = getProperty();
        // A missing property name, an unmatched name or a null field all yield null, which leaves
        // the cell empty.
        if (property == null || property.isEmpty()) return null;
        
        SiTrackListItem trackListItem = param.getValue();
        String value = getTrackPropertyValue(property, trackListItem);
        if (value == null) return null;
        
        return new ReadOnlyObjectWrapper<>(value);
	}
	
	
	private String getTrackPropertyValue(final String property, final SiTrackListItem trackListItem) {
        final SiTrack track = (SiTrack) trackListItem.getItem();
        switch (property) {
        case "index":
        	// The stored index is zero-based, so the first item shows "1".
        	return Integer.toString(trackListItem.getIndex() + 1);
        case "name":
            return track.getName();
        case "artist":
            return track.getArtist().getName();
        case "album":
            return track.getAlbum().getName();
        case "album_artist":
            return track.getAlbumArtist().getName();
        case "genre":
            return track.getGenre().getName();
        case "composer":
            return track.getComposer().getName();
        case "type":
            // The type column receives the numeric track-type code as text, not a name.
            return Integer.toString(track.getTrackType().getCode());
        case "duration":
            return formatTrackTime(track.getTrackTime());
        case "year":
            return Integer.toString(track.getYear());
        }
        return null;
    }
	
    private static String formatTrackTime(int trackTime) {
        // Track time is in seconds: 245 becomes 245000 ms, 4 minutes and 245 − 240 = 5 seconds,
        // printed as " 4:05" with minutes padded to two characters.
        long trackTimeMillis = trackTime * 1000L;
        return String.format("%2d:%02d", TimeUnit.MILLISECONDS.toMinutes(trackTimeMillis),
                TimeUnit.MILLISECONDS.toSeconds(trackTimeMillis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(trackTimeMillis)));
    }
}
