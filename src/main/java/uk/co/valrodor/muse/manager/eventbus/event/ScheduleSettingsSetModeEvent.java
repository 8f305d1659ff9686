package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.manager.settings.ScheduleSettingsMainController;

/**
 * Dispatched when the schedule settings mode should change.
 */
public interface ScheduleSettingsSetModeEvent {

    /**
     * The mode that the schedule settings should switch to.
     */
    public ScheduleSettingsMainController.Mode getMode();

}
