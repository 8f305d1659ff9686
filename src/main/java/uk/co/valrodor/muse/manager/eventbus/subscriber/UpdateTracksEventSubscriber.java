/*
 * Lets a registered implementor receive each UpdateTracksEvent posted on a Guava EventBus through
 * this method.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.UpdateTracksEvent;

public interface UpdateTracksEventSubscriber {

    @Subscribe
    void handleUpdateTracksEvent(UpdateTracksEvent updateTracksEvent);
}
