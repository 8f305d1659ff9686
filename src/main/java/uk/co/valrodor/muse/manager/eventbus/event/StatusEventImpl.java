/*
 * Pairs a status string with its content selection source, rejecting null for either at
 * construction so subscribers can read both without null checks.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.manager.controller.ContentSelection;

public class StatusEventImpl implements StatusEvent {

    private final String mStatus;
    private final ContentSelection mSource;

    public StatusEventImpl(String status, ContentSelection source) {

        // All status events must specify a source and have non-null status text.
        if (status == null) {
            throw new IllegalArgumentException("status cannot be null");
        }
        // Status is checked first, so if both are null the message names status; only null is
        // rejected, so an empty status string passes.
        if (source == null) {
            throw new IllegalArgumentException("source cannot be null");
        }

        mStatus = status;
        mSource = source;
    }

    @Override
    public String getStatus() {
        return mStatus;
    }

    @Override
    public ContentSelection getSource() {
        return mSource;
    }
}
