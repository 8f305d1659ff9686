package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.SiRadioStatus;

/**
 * Dispatched when radio status changes.
 */
public interface RadioStatusEvent {

    /**
     * Carries the latest radio status; null is not rejected.
     */
    SiRadioStatus getStatus();

}
