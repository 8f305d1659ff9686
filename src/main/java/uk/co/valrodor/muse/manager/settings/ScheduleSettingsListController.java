/*
 * Shows the playback schedule as a table and keeps a local working copy of the tasks until the
 * user applies it. Event bus handlers fill the stream and playlist lookups and add, replace or
 * remove local tasks. Each change reposts the Apply button state, worked out by comparing the
 * local list with the task manager's remote copy, plus a flag set when any enabled checkbox flips.
 * loadData and applyAction both end with an asynchronous fetch that replaces the local list with
 * the remote tasks. The FXML table and columns must be injected before initialize runs.
 */
package uk.co.valrodor.muse.manager.settings;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.UUID;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.util.Callback;

import org.apache.commons.lang3.mutable.MutableBoolean;

import uk.co.valrodor.muse.framework.config.audiodevice.IwChannelPairImpl;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.IwAudioStream;
import uk.co.valrodor.muse.framework.protocol.IwAudioStreamImpl;
import uk.co.valrodor.muse.framework.protocol.taskschedule.ScheduledPlaybackTask;
import uk.co.valrodor.muse.framework.protocol.taskschedule.StartupPlaybackTask;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.AvailableStreamsEvent;
import uk.co.valrodor.muse.manager.eventbus.event.DeletePlaybackTaskEvent;
import uk.co.valrodor.muse.manager.eventbus.event.EditPlaybackTaskEvent;
import uk.co.valrodor.muse.manager.eventbus.event.PlaybackTaskUpdatedEvent;
import uk.co.valrodor.muse.manager.eventbus.event.SettingsButtonEvent;
import uk.co.valrodor.muse.manager.eventbus.event.SettingsButtonEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.UpdatePlaylistsEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.AvailableStreamsEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.DeletePlaybackTaskEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.PlaybackTaskUpdatedEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.UpdatePlaylistsEventSubscriber;
import uk.co.valrodor.muse.manager.taskschedule.PlaybackTaskManager;
import uk.co.valrodor.muse.manager.taskschedule.PlaybackTaskManagerImpl;
import uk.co.valrodor.muse.manager.taskschedule.PlaybackTaskType;
import uk.co.valrodor.muse.manager.taskschedule.PlaybackTaskWrapper;
import uk.co.valrodor.muse.manager.taskschedule.ScheduleTaskIdGenerator;
import uk.co.valrodor.muse.manager.view.IwAudioStreamTableCell;
import uk.co.valrodor.muse.manager.view.PlaybackTaskScheduleTableCell;
import uk.co.valrodor.muse.manager.view.PlaybackTaskTableRowContextMenuFactory;
import uk.co.valrodor.muse.manager.view.SiPlaylistTableCell;
import uk.co.valrodor.muse.manager.view.TableViewUtils;
import uk.co.valrodor.muse.manager.view.TickTableCell;
import uk.co.valrodor.muse.utils.IwAudioStreamUtils;

public class ScheduleSettingsListController implements Initializable, SettingsController,
      AvailableStreamsEventSubscriber, UpdatePlaylistsEventSubscriber,
      DeletePlaybackTaskEventSubscriber, PlaybackTaskUpdatedEventSubscriber {

   /**
    * Working copy shown in the table; the event handlers edit it, and only applyAction pushes it
    * to the task manager.
    */
   private final ObservableList<PlaybackTaskWrapper> mLocalItems = FXCollections.observableArrayList();
   /**
    * Lookup lists handed to the stream and playlist cells; the bus handlers replace their contents
    * wholesale.
    */
   private final ObservableList<IwAudioStream> mStreams = FXCollections.observableArrayList();
   private final ObservableList<SiPlaylist> mPlaylists = FXCollections.observableArrayList();
   /**
    * Set when the enabled property of any listed task changes; loadData and applyAction clear it,
    * and while set it makes hasChanges true whether or not the lists compare equal.
    */
   private final MutableBoolean activeChange = new MutableBoolean();

   @FXML private TableView<PlaybackTaskWrapper> playlistsTable;
   @FXML private TableColumn<PlaybackTaskWrapper, PlaybackTaskWrapper> triggerColumn;
   @FXML private TableColumn<PlaybackTaskWrapper, Boolean> repeatColumn;
   @FXML private TableColumn<PlaybackTaskWrapper, IwAudioStream> streamColumn;
   @FXML private TableColumn<PlaybackTaskWrapper, SiPlaylist> playlistColumn;
   @FXML private TableColumn<PlaybackTaskWrapper, Boolean> activeColumn;

   private ScheduleTaskIdGenerator idGenerator;
   private PlaybackTaskManager taskManager;

   @Override
   public void initialize(URL location, ResourceBundle resources) {

      // Registration comes first, so this controller receives stream, playlist and task events
      // from here on.
      EventBusSingleton.getInstance().register(this);

      TableViewUtils.disableTableColumnReorder(playlistsTable);

      // flag a change whenever the active state of an added task changes
      mLocalItems.addListener((ListChangeListener<PlaybackTaskWrapper>) (c) -> {
         // Every added sublist gets an enabled listener, so toggles are tracked on tasks from any
         // source: items arriving through setAll in loadData, and replacements made by set, which
         // report as added.
         while (c.next()) {
            if (c.wasAdded()) {
               c.getAddedSubList().forEach(i -> {
                  i
                  .getEnabledProperty()
                  .addListener((observable, oldValue, newValue) -> {
                     activeChange.setTrue();
                     showHideApplyButton();
                  });
               });
            }
         }
      });

      playlistsTable.setItems(mLocalItems);
      playlistsTable.setContextMenu(createTableContextMenu());
      playlistsTable.setRowFactory(createTableRowFactory());
      // An empty label replaces the default placeholder text shown when there are no tasks.
      playlistsTable.setPlaceholder(new Label(""));
      initTriggerColumn();
      initRepeatColumn();
      initStreamColumn();
      initPlaylistColumn();
      initActiveColumn();

      // Ids are random UUID strings, used only when an updated task has no local match.
      idGenerator = () -> UUID.randomUUID().toString();
      taskManager = new PlaybackTaskManagerImpl();
   }

   private ContextMenu createTableContextMenu() {
      MenuItem newMenuItemTable = new MenuItem("New");
      newMenuItemTable.setOnAction(event -> {
         // A null task in the edit event stands for a new task; the main controller flips to the
         // edit view on any such event.
         EventBusSingleton.getInstance().post((EditPlaybackTaskEvent)() -> null);
      });
      return new ContextMenu(newMenuItemTable);
   }

   private Callback<TableView<PlaybackTaskWrapper>, TableRow<PlaybackTaskWrapper>> createTableRowFactory() {
      return table -> {
         TableRow<PlaybackTaskWrapper> row = new TableRow<>();
         row.setOnMouseClicked(event -> {
            // Only double clicks on rows holding a task open the editor; empty filler rows are
            // ignored.
            if (event.getClickCount() == 2 && !row.isEmpty()) {
               EventBusSingleton.getInstance().post((EditPlaybackTaskEvent) () -> row.getItem());
               row.getTableView().getSelectionModel().clearSelection();
            }
         });
         new PlaybackTaskTableRowContextMenuFactory().call(row);
         return row;
      };
   }

   private void initTriggerColumn() {
      triggerColumn.setCellFactory(column -> {
         return new PlaybackTaskScheduleTableCell();
      });
      triggerColumn.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));
   }

   private void initRepeatColumn() {
      repeatColumn.setCellFactory(column -> new TickTableCell<>());
      repeatColumn.setCellValueFactory(cellData -> {
         PlaybackTaskWrapper data = cellData.getValue();
         // Startup tasks count as repeating, and scheduled tasks take the flag from their
         // schedule; any other type and empty rows show false.
         boolean value;
         if (data == null) {
            value = false;
         } else {
            if (data.getTypeProperty().getValue() == PlaybackTaskType.STARTUP) {
               value = true;
            } else if (data.getTypeProperty().getValue() == PlaybackTaskType.SCHEDULED) {
               value = data.getTaskScheduleProperty().getValue().isRepeating();
            } else {
               value = false;
            }
         }
         return new ReadOnlyObjectWrapper<>(value);
      });
   }

   private void initStreamColumn() {
      streamColumn.setCellFactory(column -> new IwAudioStreamTableCell<>(mStreams));
      streamColumn.setCellValueFactory(cellData -> {
         PlaybackTaskWrapper data = cellData.getValue();
         IwAudioStream value;
         if (data == null) {
            value = null;
         } else {
            // Only the first player id is shown, and with no ids the cell gets null. An id missing
            // from mStreams still yields a stream: ids ["p2"] with no "p2" in mStreams give a new
            // IwAudioStreamImpl for "p2" with a fresh channel pair.
            if (data.getPlayerIdsProperty().getValue().isEmpty()) {
               value = null;
            } else {
               String playerId = data.getPlayerIdsProperty().getValue().get(0);
               IwAudioStream match = IwAudioStreamUtils.findById(mStreams, playerId);
               value = (match == null) ? new IwAudioStreamImpl(playerId, new IwChannelPairImpl()) : match;
            }
         }
         return new ReadOnlyObjectWrapper<>(value);
      });
   }

   private void initPlaylistColumn() {
      playlistColumn.setCellFactory(column -> new SiPlaylistTableCell<>(mPlaylists));
      playlistColumn.setCellValueFactory(cellData -> {
         PlaybackTaskWrapper data = cellData.getValue();
         SiPlaylist value;
         if (data == null) {
            value = null;
         } else {
            // The media item must be an SiPlaylist or null, since it is cast without a check.
            value = (SiPlaylist) data.getMediaItemProperty().getValue();
         }
         return new ReadOnlyObjectWrapper<>(value);
      });
   }

   private void initActiveColumn() {
      activeColumn.setCellFactory(column -> new CheckBoxTableCell());
      activeColumn.setCellValueFactory(cellData -> {
         PlaybackTaskWrapper data = cellData.getValue();
         if (data == null) {
            return new SimpleBooleanProperty();
         }
         // Returns the task's own enabled property, so the checkbox shows the wrapper's state
         // directly, and any change to it fires the listener added in initialize; empty rows get a
         // detached property.
         return data.getEnabledProperty();
      });
   }

   @Override
   public void handleAvailableStreamsEvent(AvailableStreamsEvent event) {
      // Replaces the contents in place, so cells created with a reference to mStreams see the new
      // streams.
      mStreams.setAll(event.getStreams());
   }

   @Override
   public void handleUpdatePlaylistsEvent(UpdatePlaylistsEvent event) {
      mPlaylists.setAll(event.getPlaylists());
   }

   @Override
   public void handlePlaybackTaskUpdatedEvent(PlaybackTaskUpdatedEvent event) {

      // localise
      PlaybackTaskWrapper copy;
      // Builds a fresh local wrapper from the toTask result of the event task, cast by type; any
      // type other than STARTUP or SCHEDULED raises AssertionError.
      switch (event.getTask().getTypeProperty().getValue()) {
         case STARTUP: {
            copy = new PlaybackTaskWrapper((StartupPlaybackTask) event.getTask().toTask());
            break;
         }
         case SCHEDULED: {
            copy = new PlaybackTaskWrapper((ScheduledPlaybackTask) event.getTask().toTask());
            break;
         }
         default: {
            throw new AssertionError(event.getTask().getTypeProperty().getValue().name());
         }
      }

      // update local
      PlaybackTaskWrapper match = mLocalItems.stream()
            .filter(i -> i.getIdProperty().getValue().equals(copy.getIdProperty().getValue()))
            .findFirst()
            .orElse(null);
      // A copy with no local task of the same id counts as new: it gets a fresh generated id and
      // is appended. Otherwise it replaces the match at the same index, keeping table order.
      if (match == null) {
         copy.getIdProperty().setValue(idGenerator.get());
         mLocalItems.add(copy);
      } else {
         mLocalItems.set(mLocalItems.indexOf(match), copy);
      }

      // fire button enabled
      showHideApplyButton();
   }

   @Override
   public void handleDeletePlaybackTaskEvent(DeletePlaybackTaskEvent event) {
      // Removes by equality; a task not in the list leaves it unchanged, though the Apply state is
      // still reposted.
      mLocalItems.remove(event.getTask());
      showHideApplyButton();
   }

   @Override
   public void onSwitchTo() {
      // Resets Back, Cancel and a disabled Apply first, then reposts Apply from hasChanges.
      SettingsButtonsUtils.setDefaultButtonsDisabledApply();
      showHideApplyButton();
   }

   public void loadData() {
      // Discards unapplied edits: the flag and the list are cleared at once, and the table stays
      // empty until the fetch callback fills it with the remote tasks.
      activeChange.setFalse();
      mLocalItems.clear();
      playlistsTable.getSelectionModel().clearSelection();

      taskManager.fetchRemoteTasksAsync(tasks -> {
         mLocalItems.setAll(tasks);
         showHideApplyButton();
      });
   }

   private boolean hasChanges() {
      List<PlaybackTaskWrapper> remoteTasks = taskManager.getRemoteTasks();
      // List equality compares size and each element in order, so a reordered or edited local list
      // counts as a change. Example: remote [A, B] and local [A, B] give false until a checkbox
      // flips, then true through the flag.
      return !remoteTasks.equals(mLocalItems) || activeChange.booleanValue();
   }

   private void showHideApplyButton() {
      // The third flag carries hasChanges(), the same slot that setDefaultButtonsDisabledApply
      // sets to false, and the handler runs applyAction when the button fires.
      EventBusSingleton.getInstance().post(new SettingsButtonEventImpl(
            SettingsButtonEvent.SettingsButton.APPLY, true, hasChanges(), null, (event -> applyAction())
      ));
   }

   private void applyAction() {
      // Cleared before pushing, so the repost at the end reflects only list differences; the fetch
      // callback later replaces the local list with the remote tasks and reposts again.
      activeChange.setFalse();

      playlistsTable.getSelectionModel().clearSelection();
      taskManager.updateRemoteTasks(mLocalItems);
      taskManager.fetchRemoteTasksAsync(tasks -> {
         mLocalItems.setAll(tasks);
         showHideApplyButton();
      });

      // fire button enabled
      showHideApplyButton();
   }
}
