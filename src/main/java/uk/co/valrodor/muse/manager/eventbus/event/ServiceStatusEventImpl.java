/*
 * Holds the player status passed to the constructor in a final field; getStatus returns that same
 * reference, with no null check.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.IwServicePlayerStatusEvent;

public class ServiceStatusEventImpl implements ServiceStatusEvent {

    private final IwServicePlayerStatusEvent mStatus;

    public ServiceStatusEventImpl(IwServicePlayerStatusEvent status) {
        mStatus = status;
    }

    @Override
    public IwServicePlayerStatusEvent getStatus() {
        return mStatus;
    }
}
