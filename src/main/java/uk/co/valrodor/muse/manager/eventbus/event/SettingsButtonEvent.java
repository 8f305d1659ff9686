/*
 * Describes how one settings button should appear and act: which button, its visibility, enabled
 * state, optional label and click handler.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

public interface SettingsButtonEvent {

    EventHandler<ActionEvent> getAction();
    boolean isVisible();
    boolean isEnabled();
    String getCustomLabel();
    SettingsButton getButton();

    /**
     * Each constant carries a fixed display name, returned unchanged by getDefaultName.
     */
    public enum SettingsButton {
        BACK("Back"),
        CANCEL("Cancel"),
        APPLY("Apply");

        private final String mDefaultName;

        SettingsButton(String defaultName) {
            mDefaultName = defaultName;
        }

        public String getDefaultName() {
            return mDefaultName;
        }
    }
}
