package uk.co.valrodor.muse.manager.propertywrapper;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.ReadOnlyDoubleWrapper;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.util.Duration;

import uk.co.valrodor.muse.framework.protocol.SiRadioStatus;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioStatus;

/**
 * Singleton mirroring radio status broadcasts, with a local one-second timer advancing elapsed
 * time between status messages.
 */
public final class RadioPlayerStatusWrapper {
    private final ReadOnlyBooleanWrapper mBuffering = new ReadOnlyBooleanWrapper();
    private final ReadOnlyBooleanWrapper mReconnecting = new ReadOnlyBooleanWrapper();
    private final RadioTrackWrapper mTrack = new RadioTrackWrapper();
    private final RadioStationWrapper mStation = new RadioStationWrapper();
    private final DoubleProperty mElapsed = new SimpleDoubleProperty();
    private final ReadOnlyDoubleWrapper mRemaining = new ReadOnlyDoubleWrapper();

    /**
     * Timer advancing the elapsed time once a second.
     */
    private final Timeline timer = new Timeline(new KeyFrame(Duration.seconds(1), new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
            // The first tick after a (re)start is ignored, otherwise a higher than expected time is shown
            if (firstTick) {
                firstTick = false;
            } else {
                // Unlike the library timer there is no clamp at the track end, so elapsed keeps
                // rising past the duration while playing.
                mElapsed.set(mElapsed.get() + 1);
            }
        }
    }));

    /**
     * Whether the next timer tick should be ignored, otherwise a higher than expected time is shown.
     */
    private boolean firstTick;


    /**
     * Singleton Constructor.
     */
    private RadioPlayerStatusWrapper() {
        // Bindings
        mRemaining.bind(mTrack.durationProperty().subtract(mElapsed));

        // Playback controls
        BasicPlayerStatusWrapper.getInstance().playingProperty().addListener((obs, old, isPlaying) -> runTimer(isPlaying));
        timer.setCycleCount(Animation.INDEFINITE);
    }

    /**
     * Singleton bill pugh lazy holder method.
     *
     * @return RadioPlayerStatusWrapper instance.
     */
    public static RadioPlayerStatusWrapper getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Private inner class for lazy holder.
     */
    private static class LazyHolder {
        private static final RadioPlayerStatusWrapper INSTANCE = new RadioPlayerStatusWrapper();
    }

    /**
     * Restart or stop the timer.
     * @param start Whether the timer should run.
     */
    private void runTimer(boolean start) {
        if (start) {
            timer.stop();
            firstTick = true;
            timer.playFromStart();
        } else {
            timer.stop();
        }
    }

    /**
     * Get the elapsed property.
     *
     * @return Elapsed property as a JavaFX DoubleProperty.
     */
    public DoubleProperty elapsedProperty() { return mElapsed; }

    /**
     * Get the remaining property.
     *
     * @return Remaining property as a JavaFX DoubleProperty.
     */
    public DoubleProperty remainingProperty() { return mRemaining; }

    /**
     * Get the track.
     *
     * @return Track as a RadioTrackWrapper.
     */
    public RadioTrackWrapper track() { return mTrack; }

    /**
     * Get the station.
     *
     * @return Station as a RadioStationWrapper.
     */
    public RadioStationWrapper station() { return mStation; }

    /**
     * Get the bufferingProperty.
     *
     * @return the bufferingProperty as a JavaFX ReadOnlyBooleanProperty.
     */
    public ReadOnlyBooleanProperty bufferingProperty() {
        return mBuffering.getReadOnlyProperty();
    }

    /**
     * Get the reconnectingProperty.
     *
     * @return the reconnectingProperty as a JavaFX ReadOnlyBooleanProperty.
     */
    public ReadOnlyBooleanProperty reconnectingProperty() {
        return mReconnecting.getReadOnlyProperty();
    }

    /**
     * Set all public wrapped properties to those in the supplied status.
     *
     * @param status The playerstatus to set all wrapped properties to.
     */
    public void set(SiRadioStatus status) {
        if (status == null) return;
        // Skip the next timer tick, then update the track and elapsed time
        firstTick = true;
        mTrack.set(status.getTrack());
        mStation.set(status.getStation());
        mElapsed.set(status.getCurrentTime());
        mBuffering.set(status.isBuffering());
        mReconnecting.set(status.isReconnecting());

        // The timer runs only when playing is true and paused is false.
        boolean shouldRun = BasicPlayerStatusWrapper.getInstance().pausedProperty().get() ? false : BasicPlayerStatusWrapper.getInstance().playingProperty().get();
        runTimer(shouldRun);
    }

    /**
     * Set all deezer-specific wrapped properties to those in the supplied status.
     *
     * @param status The playerstatus to set all wrapped properties to.
     */
    public void set(IwDeezerRadioStatus status) {
        // Deezer statuses update only track and elapsed; station, buffering and reconnecting keep
        // their last values.
        if (status == null) return;
        // Skip the next timer tick, then update the track and elapsed time
        firstTick = true;
        mTrack.set(status.getTrack());
        mElapsed.set(status.getCurrentTime());

        boolean shouldRun = BasicPlayerStatusWrapper.getInstance().pausedProperty().get() ? false : BasicPlayerStatusWrapper.getInstance().playingProperty().get();
        runTimer(shouldRun);
    }


    /**
     * Set all wrapped properties to their defaults/empty values.
     */
    public void clear() {
        mTrack.clear();
        mStation.clear();
        mElapsed.set(0);
        mBuffering.set(false);
        mReconnecting.set(false);
    }

}
