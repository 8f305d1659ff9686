/*
 * Lets a registered implementor receive each SettingsButtonEvent posted on a Guava EventBus
 * through this method.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.SettingsButtonEvent;

public interface SettingsButtonEventSubscriber {

    @Subscribe
    void handleSettingsButtonEvent(SettingsButtonEvent settingsButtonEvent);
}
