/*
 * Delivers ContentSelectionEvent posts to registered implementors, as Guava also scans interfaces
 * for @Subscribe methods.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;

public interface ContentSelectionEventSubscriber {

    @Subscribe
    void handleContentSelectionEvent(ContentSelectionEvent contentSelectionEvent);
}
