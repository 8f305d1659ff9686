package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.IwServiceArtworkStatus;

/**
 * Dispatched when service artwork is in progress.
 */
public interface ServiceArtworkEvent {

    /**
     * Returns the current status of the service artwork that is in progress.
     */
    public IwServiceArtworkStatus getStatus();

}
