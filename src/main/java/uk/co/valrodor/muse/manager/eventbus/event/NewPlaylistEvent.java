package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;

/**
 * Dispatched asking for a new playlist to be created, of given type.
 */
public interface NewPlaylistEvent {

    /**
     * The smart playlist type that the new playlist should have.
     */
    SiSmartPlaylistType getType();

}
