/*
 * Lets a registered implementor receive each TextEditEvent posted on a Guava EventBus.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.TextEditEvent;

public interface TextEditEventSubscriber {

    @Subscribe
    void handleTextEditEvent(TextEditEvent textEditEvent);
}
