/*
 * Supplies column values for library track tables. The "playing" column gets a live string binding
 * on the player's current track. Every other column gets a fixed string from
 * getTrackPropertyValue, with blank names shown as "Unknown", durations as minutes and seconds,
 * and bitrates in kbps where the unit allows. An unmatched property name produces null and an
 * empty cell.
 */
package uk.co.valrodor.muse.manager.library.model;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.scene.control.cell.PropertyValueFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.IwAbstractBitrate;
import uk.co.valrodor.muse.framework.utils.SiStdBitrateUnit;
import uk.co.valrodor.muse.framework.utils.SiStdMeasurementUnit;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

public class TrackPropertyValueFactory extends PropertyValueFactory<SiTrack, String> {

    private static final Logger LOGGER = LoggerFactory.getLogger(TrackPropertyValueFactory.class);

	private static final String UNKNOWN = "Unknown";

	public TrackPropertyValueFactory(String property) {
		super(property);
	}

	@Override
	public ObservableValue<String> call(TableColumn.CellDataFeatures<SiTrack, String> param) {
		final String property = getProperty();
        if (property == null || property.isEmpty()) return null;

		final SiTrack track = param.getValue();

        if ("playing".equals(property)) {
        	// Recomputed whenever the current track's id or the queue index changes, giving "1"
        	// when this row's track has the same ID as the player's base track and null otherwise,
        	// including when no base track is set.
        	return Bindings.createStringBinding(new Callable<String>() {
    			@Override
    			public String call() {
                    if (PlayerStatus.library().track().getBaseSiTrack() == null) {
                        return null;
                    }
    				return track.getID().equals(PlayerStatus.library().track().getBaseSiTrack().getID()) ? "1" : null;
    			}
    		}, new Observable[]{PlayerStatus.library().track().idProperty(), PlayerStatus.library().queueIndex()});
		}

		String value = getTrackPropertyValue(property, track);
        if (value == null) return null;
        
        return new ReadOnlyObjectWrapper<>(value);
	}

	private String getTrackPropertyValue(final String property, final SiTrack track) {
		switch (property) {
		case "name":
			return replaceNullWithUnknown(track.getName());
		case "artist":
			return replaceNullWithUnknown(track.getArtist().getName());
		case "album":
			return replaceNullWithUnknown(track.getAlbum().getName());
		case "album_artist":
			return replaceNullWithUnknown(track.getAlbumArtist().getName());
		case "genre":
			return replaceNullWithUnknown(track.getGenre().getName());
		case "composer":
			return replaceNullWithUnknown(track.getComposer().getName());
		case "type":
			// Type and year are plain integers turned into text and never replaced with "Unknown".
			return Integer.toString(track.getTrackType().getCode());
		case "duration":
			return formatTrackTime(track.getTrackTime());
		case "year":
		    
			return Integer.toString(track.getYear());
        case "bitrate":
        	return formatBitrate(track);
		}
		return null;
	}

	private static String replaceNullWithUnknown(final String value) {
		// Both null and empty names become "Unknown", so name columns never show a blank.
		return value == null || value.isEmpty() ? UNKNOWN : value;
	}

	private static String formatTrackTime(int trackTime) {
		// Seconds to minutes and seconds: 65 gives 65000 ms, 1 minute and 65 − 60 = 5 seconds,
		// shown as " 1:05".
		long trackTimeMillis = trackTime * 1000L;
		return String.format("%2d:%02d", TimeUnit.MILLISECONDS.toMinutes(trackTimeMillis),
				TimeUnit.MILLISECONDS.toSeconds(trackTimeMillis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(trackTimeMillis)));
	}

	/**
	 * @return the display value for the bitrate, in kbps where the unit allows it.
	 */
	private static String formatBitrate(SiTrack track) {
        // Only audio-file tracks show a bitrate; every other track type reads "n/a".
        if  (track.getTrackType() == IwTrackType.AUDIOFILE) {
			final IwAbstractBitrate bitrate = track.getBitrate();
			final SiStdMeasurementUnit unit = bitrate.getUnit();
			if (SiStdBitrateUnit.KBITS_PER_SEC.equals(unit)) {
				// The value is cast to int, so 320.7 shows as "320kbps"; any other unit is logged
				// as a warning and shown through the bitrate's own toString.
				return String.format("%dkbps", (int)bitrate.getValue());
			} else {
			    LOGGER.warn("unexpected bitrate measurement unit: " + unit.toString());
			    return bitrate.toString();
            }
		} else {
			return "n/a";
		}
	}
}
