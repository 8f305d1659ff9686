/*
 * Wraps one artwork status for delivery on the event bus, set once at construction and read back
 * through getStatus.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.IwServiceArtworkStatus;

public class ServiceArtworkEventImpl implements ServiceArtworkEvent {

    private final IwServiceArtworkStatus mStatus;

    public ServiceArtworkEventImpl(IwServiceArtworkStatus status) {
        mStatus = status;
    }

    @Override
    public IwServiceArtworkStatus getStatus() {
        return mStatus;
    }
}
