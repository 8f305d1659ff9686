/*
 * Supplies cell values for track rows. The "playing" property gets a string binding that yields
 * "1" for the row to mark and null for the others. Every other property gets a fixed string. Blank
 * names become "Unknown", duration is shown as minutes and seconds, and audio-file bitrate is
 * shown in kbps. mNowNext switches the playing rule to mark only the first row of the list.
 */
package uk.co.valrodor.muse.manager.library.model;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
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

public class QueueTrackPropertyValueFactory extends PropertyValueFactory<SiTrack, String> {
    private static final Logger LOGGER = LoggerFactory.getLogger(QueueTrackPropertyValueFactory.class);

    private static final String UNKNOWN = "Unknown";

    /**
     * Used to find a track's position; it is null with the one-argument constructor, and then the
     * playing binding always yields null.
     */
    private final ObservableList<SiTrack> mData;

    /**
     * Read only when a playing binding recomputes, which happens just when the player's track ID
     * or queue index changes, so setting it does not by itself refresh existing cells.
     */
    private boolean mNowNext;

    public QueueTrackPropertyValueFactory(String property, ObservableList<SiTrack> rawData) {
        super(property);
        this.mData = rawData;
    }

    public QueueTrackPropertyValueFactory(String property) {
        super(property);
        this.mData = null;
    }

    @Override
    public ObservableValue<String> call(TableColumn.CellDataFeatures<SiTrack, String> param) {

        final String property = this.getProperty();
        if (property == null || property.isEmpty()) {
            return null;
        }

        final SiTrack track = param.getValue();

        if ("playing".equals(property)) {
            // The binding depends on the player's current track ID and queue index. indexOf
            // returns the first equal element, so a track listed twice is always compared by its
            // first position.
            return Bindings.createStringBinding(new Callable<String>() {
                @Override
                public String call() {
                    // In now-next mode the first list item is marked whatever the player state.
                    if (QueueTrackPropertyValueFactory.this.mNowNext) {
                        return (QueueTrackPropertyValueFactory.this.mData != null
                                && QueueTrackPropertyValueFactory.this.mData.indexOf(track) == 0) ? "1" : null;
                    }
                    // With no current track, no row is marked.
                    if (PlayerStatus.library().track().getBaseSiTrack() == null) {
                        return null;
                    }
                    // For any other position in the queue, show the play icon iff the queue track is the one that is
                    // now playing.
                    return (QueueTrackPropertyValueFactory.this.mData != null
                            && QueueTrackPropertyValueFactory.this.mData.indexOf(track)
                                    == PlayerStatus.library().queueIndex().get()) ? "1" : null;
                }
            }, new Observable[]{PlayerStatus.library().track().idProperty(), PlayerStatus.library().queueIndex()});
        } else {
            String value = getTrackPropertyValue(property, track);
            if (value == null) {
                return null;
            }

            // A fixed value: later changes to the track do not reach this cell.
            return new ReadOnlyObjectWrapper(value);
        }
    }

    private String getTrackPropertyValue(String property, SiTrack track) {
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
                // The track type is shown as its numeric code.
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

    private static String replaceNullWithUnknown(String value) {
        // Both null and empty names become "Unknown".
        return (value == null || value.isEmpty()) ? UNKNOWN : value;
    }

    private static String formatTrackTime(int trackTime) {
        // trackTime is treated as seconds; multiplying by 1000L does the arithmetic in long. For
        // example, 245 gives 245000 ms, 4 minutes and 245 - 240 = 5 seconds, shown as " 4:05"
        // because %2d pads the minutes with a space.
        long trackTimeMillis = trackTime * 1000L;

        return String.format("%2d:%02d", TimeUnit.MILLISECONDS.toMinutes(trackTimeMillis), TimeUnit.MILLISECONDS
                .toSeconds(trackTimeMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(trackTimeMillis)));
    }

    private static String formatBitrate(SiTrack track) {
        // Only audio-file tracks show a bitrate; every other type shows "n/a".
        if (track.getTrackType() == IwTrackType.AUDIOFILE) {
            IwAbstractBitrate bitrate = track.getBitrate();

            SiStdMeasurementUnit unit = bitrate.getUnit();

            if (SiStdBitrateUnit.KBITS_PER_SEC.equals(unit)) {
                // The int cast drops any fraction, so a value of 320 shows as "320kbps".
                return String.format("%dkbps", (int)bitrate.getValue());
            }

            // Any other unit is logged and falls back to the bitrate's own toString.
            LOGGER.warn("unexpected bitrate measurement unit: " + unit.toString());

            return bitrate.toString();
        }

        return "n/a";
    }

	public boolean isNowNext() {
		return mNowNext;
	}

	public void setNowNext(boolean nowNext) {
		this.mNowNext = nowNext;
	}
}
