/*
 * Holds the player status passed in at construction in a final field, so the reference cannot
 * change after the event is built; getStatus returns it.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.IwTidalConnectPlayerStatusEvent;

public class TidalConnectStatusEventImpl implements TidalConnectStatusEvent {

    private final IwTidalConnectPlayerStatusEvent mStatus;

    public TidalConnectStatusEventImpl(IwTidalConnectPlayerStatusEvent status) {
        mStatus = status;
    }

    @Override
    public IwTidalConnectPlayerStatusEvent getStatus() {
        return mStatus;
    }
}
