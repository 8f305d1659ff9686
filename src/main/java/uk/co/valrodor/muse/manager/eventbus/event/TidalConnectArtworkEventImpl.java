/*
 * Wraps the artwork status given at construction; getStatus returns that same reference, and null
 * is neither rejected nor replaced.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.IwTidalConnectArtworkStatus;

public class TidalConnectArtworkEventImpl implements TidalConnectArtworkEvent {

    private final IwTidalConnectArtworkStatus mStatus;

    public TidalConnectArtworkEventImpl(IwTidalConnectArtworkStatus status) {
        mStatus = status;
    }

    @Override
    public IwTidalConnectArtworkStatus getStatus() {
        return mStatus;
    }
}
