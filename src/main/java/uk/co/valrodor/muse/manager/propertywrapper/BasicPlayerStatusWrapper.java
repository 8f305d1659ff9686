/*
 * Holds the shared playback state (player id, paused, playing, stoppable, back/forward
 * availability) as JavaFX properties in one lazily created instance. Three kinds of status event
 * feed the set overloads, each overwriting id and play state, while set(SiPlayerContextType) alone
 * drives back/forward. The library, radio and service wrappers listen to playing to start or stop
 * their elapsed-time timers, and some also read paused when a status arrives.
 */
package uk.co.valrodor.muse.manager.propertywrapper;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.property.SimpleBooleanProperty;

import uk.co.valrodor.muse.framework.protocol.IwBasePlayerStatus;
import uk.co.valrodor.muse.framework.protocol.IwServicePlayerStatusEvent;
import uk.co.valrodor.muse.framework.protocol.IwTidalConnectPlayerStatusEvent;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;

/**
 * BasicPlayerStatus & ServicePlayerStatus events provide a playerID,
 * the playing/paused state and whether the player can be stopped.
 * The player context type sets the hasBack/Forward booleans that indicate
 * whether to disable the buttons.
 */
public final class BasicPlayerStatusWrapper {
    private final ReadOnlyStringWrapper playerId = new ReadOnlyStringWrapper();
    private final BooleanProperty paused = new SimpleBooleanProperty();
    private final BooleanProperty playing = new SimpleBooleanProperty();
    private final BooleanProperty canStop = new SimpleBooleanProperty();
    /**
     * hasBack and hasFwd start false and are exposed read-only; only set(SiPlayerContextType)
     * changes them.
     */
    private final ReadOnlyBooleanWrapper hasBack = new ReadOnlyBooleanWrapper();
    private final ReadOnlyBooleanWrapper hasFwd = new ReadOnlyBooleanWrapper();

    // Singleton lazy holder
    private BasicPlayerStatusWrapper() {
    }

    public static BasicPlayerStatusWrapper getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        /**
         * Class initialisation runs once, so INSTANCE is built on the first getInstance call and
         * reused after that.
         */
        private static final BasicPlayerStatusWrapper INSTANCE = new BasicPlayerStatusWrapper();
    }

    // Getters

    public ReadOnlyStringProperty playerIdProperty() {
        return playerId.getReadOnlyProperty();
    }

    public BooleanProperty pausedProperty() {
        return paused;
    }

    public BooleanProperty canStopProperty() {
        return canStop;
    }

    public BooleanProperty playingProperty() {
        return playing;
    }

    public ReadOnlyBooleanProperty hasBackProperty() {
        return hasBack.getReadOnlyProperty();
    }

    public ReadOnlyBooleanProperty hasForwardProperty() {
        return hasFwd.getReadOnlyProperty();
    }

    // Setters

    public void set(IwBasePlayerStatus status) {
        // A null event leaves every property unchanged.
        if (status == null) return;
        playerId.set(status.getID());
        paused.set(status.isPaused());
        playing.set(status.isPlaying());
        canStop.set(true); // Base players can always be stopped
    }

    public void set(IwServicePlayerStatusEvent status) {
        if (status == null) return;
        playerId.set(status.getPlayerId());
        playing.set(status.isPlaying());
        // Paused is derived as the negation of playing, so for example playing=true gives
        // paused=false; unlike the base event, these events never report both as false.
        paused.set(!status.isPlaying());
        canStop.set(false);
    }

    public void set(IwTidalConnectPlayerStatusEvent status) {
        if (status == null) return;
        playerId.set(status.getPlayerId());
        playing.set(status.isPlaying());
        paused.set(!status.isPlaying());
        canStop.set(false);
    }


    /**
     * Only paused and playing are reset; playerId, canStop and back/forward keep their values.
     * Dropping playing to false fires the listeners that stop the other wrappers' timers.
     */
    public void clear() {
        paused.set(false);
        playing.set(false);
    }

    public boolean isPaused() {
        return paused.get();
    }

    public boolean isPlaying() {
        return playing.get();
    }

    /**
     * Only paused changes, so listeners on playing are not notified and running timers keep going
     * until the next status event.
     */
    public void setPaused(boolean paused) {
        this.paused.set(paused);
    }

    public void set(SiPlayerContextType type) {
        if (type == null) return;
        switch (type) {
            case AUDIOFILE:
            case DEEZERRADIO:
            case AIRPLAY:
            case TIDALCONNECT:
                hasFwd.set(true);
                hasBack.set(true);
                break;
            case RADIO:
            case NONE:
                hasFwd.set(false);
                hasBack.set(false);
                break;
            // Context types not listed leave hasBack and hasFwd at their previous values.
            default:
        }
    }
}
