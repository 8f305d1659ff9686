/*
 * Lets a registered implementor receive each ChangePlayerIdEvent posted on a Guava EventBus
 * through the annotated interface method.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.ChangePlayerIdEvent;

public interface ChangePlayerIdEventSubscriber {

    @Subscribe
    void handleChangePlayerIdEvent(ChangePlayerIdEvent changePlayerIdEvent);
}
