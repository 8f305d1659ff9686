package uk.co.valrodor.muse.manager.propertywrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.util.Duration;

import uk.co.valrodor.muse.framework.protocol.IwServiceArtworkStatus;
import uk.co.valrodor.muse.framework.protocol.IwServicePlayerStatusEvent;

/**
 * Wraps service player status events as JavaFX properties.
 * Title, artist and album are joined into one display string.
 * A local timer advances the elapsed time between status events while playing,
 * started and stopped through the playing state of BasicPlayerStatusWrapper.
 */
public final class ServicePlayerStatusWrapper {
    private final StringProperty mTitle = new SimpleStringProperty();
    private final StringProperty mDevice = new SimpleStringProperty();
    private final IntegerProperty mElapsed = new SimpleIntegerProperty();
    private final ReadOnlyIntegerWrapper mTotalTime = new ReadOnlyIntegerWrapper();
    private final ReadOnlyIntegerWrapper mRemaining = new ReadOnlyIntegerWrapper();
    private final StringProperty mRelativeArtworkUrl = new SimpleStringProperty();

    /**
     * There is no first-tick skip here. When remaining hits exactly 0, elapsed is pinned to the
     * total length.
     */
    private final Timeline timer = new Timeline(new KeyFrame(Duration.seconds(1), new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
            if (mRemaining.getValue() == 0) {
                mElapsed.set(durationProperty().getValue());
            } else {
                mElapsed.set(mElapsed.get() + 1);
            }
        }
    }));

    //region Singleton stuff
    private ServicePlayerStatusWrapper() {
        // Bindings to the various time properties
        mRemaining.bind(mTotalTime.subtract(mElapsed));

        // Start or stop the timer whenever the playing state changes
        BasicPlayerStatusWrapper.getInstance().playingProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> ov, Boolean t, Boolean t1) {
                runTimer(t1);
            }
        });

        // Set it to run indefinitely
        timer.setCycleCount(Animation.INDEFINITE);
    }

    public static ServicePlayerStatusWrapper getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final ServicePlayerStatusWrapper INSTANCE = new ServicePlayerStatusWrapper();
    }
    //endregion

    public IntegerProperty elapsedProperty() {
        return mElapsed;
    }

    public IntegerProperty remainingProperty() {
        return mRemaining;
    }

    public IntegerProperty durationProperty() {
        return mTotalTime;
    }

    public StringProperty title() {
        return mTitle;
    }

    public StringProperty relativeArtworkUrl() {
        return mRelativeArtworkUrl;
    }

    public StringProperty device() {
        return mDevice;
    }

    public double getProgress() {
        // Division is done in double, so a total of 0 yields NaN or Infinity rather than an
        // exception. E.g. 45 / 180 = 0.25.
        return mElapsed.get() / (double)mTotalTime.get();
    }

    public void set(IwServicePlayerStatusEvent status) {
        if (status == null) return;

        // Non-empty parts are joined in title, artist, album order, e.g. "Song — Artist — Album".
        // With only artist and album the result is "Artist — Album".
        String dash = " — ";
        String title = status.getTitle();
        String artist = status.getArtistName();
        String album = status.getAlbumName();

        List<String> toDisplay = new ArrayList<>();
        if (title != null && !title.isEmpty()) toDisplay.add(title);
        if (artist != null && !artist.isEmpty()) toDisplay.add(artist);
        if (album != null && !album.isEmpty()) toDisplay.add(album);

        Optional<String> toSet = toDisplay.stream()
                .reduce((a, b) -> a + dash + b)
                ;

        // With no non-empty parts the reduce yields an empty Optional, so the title becomes "".
        mTitle.set(toSet.orElse(""));
        mDevice.set(status.getDeviceName());
        mElapsed.set(status.getProgress());
        mTotalTime.set(status.getLength());

        // Restart the timer from the new progress if playing, otherwise stop it
        boolean timerShouldRun = BasicPlayerStatusWrapper.getInstance().playingProperty().get();
        runTimer(timerShouldRun);
    }

    public void set(IwServiceArtworkStatus status) {
        if (status == null) return;
        // Append a random value so the image is not served from cache
        mRelativeArtworkUrl.set(status.getArtUrl() + "&cachebreak=" + UUID.randomUUID().toString());
    }

    /**
     * Resets the status to empty/default values
     */
    public void clear() {
        mTitle.set("");
        mDevice.set("");
        mElapsed.set(0);
        mTotalTime.set(0);
        mRelativeArtworkUrl.set("");
    }

    private void runTimer(boolean start) {
        // Stopping first makes playFromStart restart the one-second period from the new progress
        // value.
        if (start) {
            timer.stop();
            timer.playFromStart();
        }else{
            timer.stop();
        }
    }
}
