package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.SiPlayerStatus;

/**
 * Dispatched when library status changes.
 */
public interface LibraryStatusEvent {

    /**
     * Library status reuses the player status type.
     */
    public SiPlayerStatus getStatus();	

}
