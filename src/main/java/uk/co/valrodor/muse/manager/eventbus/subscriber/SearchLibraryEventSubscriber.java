/*
 * Lets a registered implementor receive each SearchLibraryEvent posted on a Guava EventBus through
 * this method.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.SearchLibraryEvent;

public interface SearchLibraryEventSubscriber {

    @Subscribe
    void handleSearchLibraryEvent(SearchLibraryEvent searchLibraryEvent);
}
