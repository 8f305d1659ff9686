/*
 * Hosts the schedule list and edit views stacked in one pane and shows one of them at a time.
 * Switching to the settings panel shows the list and reloads its data. Bus events flip between the
 * views without reloading, so returning from the editor keeps the list's unapplied edits. Each
 * switch calls the target child controller's onSwitchTo before making its view visible.
 */
package uk.co.valrodor.muse.manager.settings;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.EditPlaybackTaskEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ScheduleSettingsSetModeEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.EditPlaybackTaskEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ScheduleSettingsSetModeSubscriber;

public class ScheduleSettingsMainController implements Initializable, SettingsController,
      ScheduleSettingsSetModeSubscriber, EditPlaybackTaskEventSubscriber {

   public enum Mode {
      LIST, EDIT
   }

   @FXML private StackPane flipper;
   @FXML private Node list;
   @FXML private Node edit;
   @FXML private ScheduleSettingsListController listController;
   @FXML private ScheduleSettingsEditController editController;

   @Override
   public void initialize(URL location, ResourceBundle resources) {
      EventBusSingleton.getInstance().register(this);
      initViews();
   }

   private void initViews() {
      flipper.getChildren().forEach(item -> item.setVisible(false));
      list.setVisible(true);
   }

   @Override
   public void onSwitchTo() {
      // Entering the panel is the only path that passes true, so it is the only switch that
      // reloads list data from the remote side.
      setMode(Mode.LIST, true);
   }

   private void setMode(Mode mode, boolean loadData) {
      // Hides every child before showing the chosen one, so only one view is visible after each
      // switch.
      flipper.getChildren().forEach(item -> item.setVisible(false));
      switch (mode) {
         case LIST: {
            listController.onSwitchTo();
            if (loadData) {
               listController.loadData();
            }
            list.setVisible(true);
            break;
         }
         case EDIT: {
            editController.onSwitchTo();
            edit.setVisible(true);
            break;
         }
         default: {
            throw new AssertionError(mode.name());
         }
      }
   }

   @Override
   public void handleScheduleSettingsSetModeEvent(ScheduleSettingsSetModeEvent event) {
      setMode(event.getMode(), false);
   }

   @Override
   public void handleEditPlaybackTaskEvent(EditPlaybackTaskEvent event) {
      // Any edit event switches to the edit view, whether it carries a null task for a new entry
      // or an existing task.
      setMode(Mode.EDIT, false);
   }
}
