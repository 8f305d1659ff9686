/*
 * Callbacks for when a settings change is confirmed or cancelled.
 */
package uk.co.valrodor.muse.manager.settings;

public interface SettingsConfirmedListener {
   void onSettingsChangeConfirmed();

   void onCancel();
}
