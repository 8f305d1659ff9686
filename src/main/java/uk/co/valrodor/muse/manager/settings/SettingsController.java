package uk.co.valrodor.muse.manager.settings;

/**
 * Implemented by listeners which respond to panel switches.
 */
public interface SettingsController {
   /**
    * Called each time this panel is shown, so it may run many times.
    */
   void onSwitchTo();
}
