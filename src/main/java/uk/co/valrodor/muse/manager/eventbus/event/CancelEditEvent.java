/*
 * Carries no data; the nested Subscriber interface fixes the @Subscribe method signature for
 * receiving it.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import com.google.common.eventbus.Subscribe;

/**
 * Dispatched when editing is cancelled.
 */
public interface CancelEditEvent {

    public interface Subscriber {
        @Subscribe void handleEvent(CancelEditEvent event);
    }

}
