/*
 * Posts the standard settings button states on the event bus in a fixed order: Back, Cancel, then
 * Apply. The two methods differ only in the Apply event: one sets its third flag true and carries
 * the caller's action handler, the other sets the flag false and has no handler.
 */
package uk.co.valrodor.muse.manager.settings;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.SettingsButtonEvent;
import uk.co.valrodor.muse.manager.eventbus.event.SettingsButtonEventImpl;

public final class SettingsButtonsUtils {

   private SettingsButtonsUtils() {
   }

   public static void setDefaultButtonsWithApply(EventHandler<ActionEvent> applyAction) {
      EventBusSingleton.getInstance().post(new SettingsButtonEventImpl(
            SettingsButtonEvent.SettingsButton.BACK, false, false, null, null
      ));
      EventBusSingleton.getInstance().post(new SettingsButtonEventImpl(
            SettingsButtonEvent.SettingsButton.CANCEL, true, true, null, null
      ));
      EventBusSingleton.getInstance().post(new SettingsButtonEventImpl(
            SettingsButtonEvent.SettingsButton.APPLY, true, true, null, applyAction
      ));
   }

   /**
    * The schedule list uses this on entry, then reposts Apply from its own change state.
    */
   public static void setDefaultButtonsDisabledApply() {
      EventBusSingleton.getInstance().post(new SettingsButtonEventImpl(
            SettingsButtonEvent.SettingsButton.BACK, false, false, null, null
      ));
      EventBusSingleton.getInstance().post(new SettingsButtonEventImpl(
            SettingsButtonEvent.SettingsButton.CANCEL, true, true, null, null
      ));
      EventBusSingleton.getInstance().post(new SettingsButtonEventImpl(
            SettingsButtonEvent.SettingsButton.APPLY, true, false, null, null
      ));
   }
}
