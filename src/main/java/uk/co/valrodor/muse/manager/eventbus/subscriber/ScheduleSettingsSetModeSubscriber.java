/*
 * Receives ScheduleSettingsSetModeEvent posts on a Guava EventBus once an object implementing this
 * method is registered.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.ScheduleSettingsSetModeEvent;

public interface ScheduleSettingsSetModeSubscriber {

    @Subscribe
    void handleScheduleSettingsSetModeEvent(ScheduleSettingsSetModeEvent scheduleSettingsSetModeEvent);
}
