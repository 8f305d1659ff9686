/*
 * Lets a registered implementor receive each RefreshContentEvent posted on a Guava EventBus
 * through this method.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.RefreshContentEvent;

public interface RefreshContentEventSubscriber {

    @Subscribe
    void handleRefreshContentEvent(RefreshContentEvent refreshContentEvent);
}
