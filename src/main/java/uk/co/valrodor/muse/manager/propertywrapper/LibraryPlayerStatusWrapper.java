package uk.co.valrodor.muse.manager.propertywrapper;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyDoubleWrapper;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.util.Duration;

import uk.co.valrodor.muse.framework.protocol.SiPlayerStatus;
import uk.co.valrodor.muse.framework.protocol.SiRepeatState;

/**
 * Wraps data being broadcast by the server instances of the library player.
 * Mirrors the protocol objects - certain data is stored as JavaFX property
 * instances. The wrapper also owns its own timer to update the elapsed time
 * between status messages; the status messages include the current time
 * from the server to keep it synced up.
 */
public final class LibraryPlayerStatusWrapper {
    /**
     * Cached once so getRepeatState can map the stored ordinal back to the enum without calling
     * values() each time.
     */
    private static final SiRepeatState[] REPEAT_OPTIONS = SiRepeatState.values();
    private final BooleanProperty mShuffle = new SimpleBooleanProperty();
    private final DoubleProperty mElapsed = new SimpleDoubleProperty();
    private final ReadOnlyDoubleWrapper mRemaining = new ReadOnlyDoubleWrapper();
    /**
     * Stores the ordinal rather than the enum and starts at OFF, so getRepeatState is valid before
     * any status arrives.
     */
    private final ReadOnlyIntegerWrapper mRepeat = new ReadOnlyIntegerWrapper(SiRepeatState.OFF.ordinal());
    private final ReadOnlyIntegerWrapper mQueueIndex = new ReadOnlyIntegerWrapper();
    private final TrackWrapper mTrack = new TrackWrapper();
    private final Timeline timer = new Timeline(new KeyFrame(Duration.seconds(1), new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
            // The first tick after a (re)start is ignored, otherwise a higher than expected time is shown
            if (firstTick) {
                firstTick = false;
            } else if (mRemaining.getValue().intValue() == 0) {
                // When finished, elapsed can be set directly to the track length
                mElapsed.set(mTrack.durationProperty().doubleValue());
            } else {
                mElapsed.set(mElapsed.get() + 1);
            }
        }
    }));
    private boolean firstTick;

    //region Singleton stuff
    private LibraryPlayerStatusWrapper() {
        // Bindings to the various time properties
        mRemaining.bind(mTrack.durationProperty().subtract(mElapsed));

        // Playback controls - start or stop the timer whenever the playing state changes
        BasicPlayerStatusWrapper.getInstance().playingProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> ov, Boolean t, Boolean t1) {
                runTimer(t1);
            }
        });
        // Set it to run indefinitely
        timer.setCycleCount(Animation.INDEFINITE);
    }

    public static LibraryPlayerStatusWrapper getInstance() {
        return LazyHolder.INSTANCE;
    }


    /**
     * Stops the timer and, if requested, calls playFromStart.
     * The elapsed value is reloaded with the latest value within each new status event.
     * Doesn't reset remaining time but this is just relative to elapsed.
     * @param start whether the timer should run
     */
    private void runTimer(boolean start) {
        // Stopping before playFromStart restarts the one-second period, so the next counted tick
        // is a full second after the latest value.
        if (start) {
            timer.stop();
            firstTick = true;
            timer.playFromStart();
        } else {
            timer.stop();
        }
    }

    private static class LazyHolder {
        private static final LibraryPlayerStatusWrapper INSTANCE = new LibraryPlayerStatusWrapper();
    }
    //endregion

    //region Getters
    public BooleanProperty shuffle() {
        return mShuffle;
    }

    public DoubleProperty elapsed() {
        return mElapsed;
    }

    public ReadOnlyIntegerProperty repeat() {
        return mRepeat.getReadOnlyProperty();
    }

    public SiRepeatState getRepeatState() {
        return REPEAT_OPTIONS[mRepeat.get()];
    }

    public ReadOnlyIntegerProperty queueIndex() {
        return mQueueIndex.getReadOnlyProperty();
    }

    public TrackWrapper track() {
        return mTrack;
    }

    public ReadOnlyDoubleProperty remaining() {
        return mRemaining.getReadOnlyProperty();
    }
    //endregion

    /**
     * Updates all wrapper properties with data from the status
     * @param status
     */
    public void set(SiPlayerStatus status) {
        if (status == null) return;

        // Init other properties
        mShuffle.set(status.isShuffled());
        mRepeat.set(status.getRepeatState().ordinal());
        mQueueIndex.set(status.getQueueIndex());

        // Skip the next timer tick, then update the track and elapsed time
        firstTick = true;

        mTrack.set(status.getTrack());
        mElapsed.set(status.getCurrentTime());

        // Paused overrides playing: the timer runs only when playing is true and paused is false.
        boolean shouldRun = BasicPlayerStatusWrapper.getInstance().pausedProperty().get() ? false : BasicPlayerStatusWrapper.getInstance().playingProperty().get();
        runTimer(shouldRun);
    }

    /**
     * Resets the queue index, track and elapsed time back to defaults/empty
     */
    public void clear() {
        mQueueIndex.set(0);
        mTrack.clear();
        mElapsed.set(0);
    }

}
