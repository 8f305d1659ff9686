/*
 * Receives PlayerContextChangedEvent posts; Guava routes by the parameter type, so the handler
 * name does not affect delivery.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.PlayerContextChangedEvent;

public interface PlayerContextChangeSubscriber {

    @Subscribe
    void handlePlayerContextChangeEvent(PlayerContextChangedEvent playerContextChangedEvent);
}
