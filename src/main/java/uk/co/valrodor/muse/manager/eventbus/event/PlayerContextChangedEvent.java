package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;

/**
 * Dispatched when player context changes.
 */
public interface PlayerContextChangedEvent {

    /**
     * Returns the context type after the change.
     */
    SiPlayerContextType getContextType();

}
