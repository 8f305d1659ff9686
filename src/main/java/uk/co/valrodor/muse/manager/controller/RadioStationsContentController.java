/*
 * Drives a table of radio stations that serves two content modes, local RADIO and DEEZER_MIXES,
 * picked by content selection events. Station lists from update events or the Deezer mixes task
 * replace mData. mData is wrapped by filteredData, which the table shows, and each replacement is
 * followed by a status recount and a re-sort. Selection changes post item-selected and status
 * events, and searches set the filter predicate. The stored mode decides which play request a
 * double-click sends and which placeholder clear() shows. initialize() must run before any
 * handler, because it creates the lists they use.
 */
package uk.co.valrodor.muse.manager.controller;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

import uk.co.valrodor.muse.framework.media.IwAbstractArtworkItem;
import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.deezer.user.IwGetDeezerRadioMixesResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.deezer.DeezerMixesTask;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.SearchLibraryEvent;
import uk.co.valrodor.muse.manager.eventbus.event.StatusEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.UpdateRadioStationsEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.UpdateRadioStationsEventSubscriber;
import uk.co.valrodor.muse.manager.library.RadioStationListSearchFilter;
import uk.co.valrodor.muse.manager.radio.DeleteRadioStationAction;
import uk.co.valrodor.muse.manager.radio.RadioContextMenu;
import uk.co.valrodor.muse.manager.radio.RadioStationsTableSortPolicy;
import uk.co.valrodor.muse.manager.radio.RadioStationsUpdater;
import uk.co.valrodor.muse.manager.radio.model.RadioStationPropertyValueFactory;
import uk.co.valrodor.muse.manager.radio.model.StationPlayingTableCellFactory;
import uk.co.valrodor.muse.manager.request.DeezerStartRadioRequestFactory;
import uk.co.valrodor.muse.manager.request.RadioPlayStationRequestFactory;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.manager.state.SelectionState;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.status.StatusUtil;
import uk.co.valrodor.muse.manager.view.TableViewUtils;
import uk.co.valrodor.muse.utils.KeyPressUtils;
import uk.co.valrodor.muse.utils.ThreadPool;

public class RadioStationsContentController implements Initializable, UpdateRadioStationsEventSubscriber, ContentSelectionEventSubscriber {

   /**
    * MouseEvent click count that starts playback; single clicks are left to the table's normal
    * selection.
    */
   private static final int DOUBLE_CLICK = 2;

   /**
    * Columns are looked up by position, so these indices must match the column order declared in
    * the FXML.
    */
   private static final int NOW_PLAYING_COLUMN_INDEX = 0;
   private static final int NAME_COLUMN_INDEX = 1;
   private static final int GENRE_COLUMN = 2;

   private static final String MIXES_TEXT = "Fetching Deezer mixes…";
   private static final String LOGGED_OUT_TEXT = "Not logged in to Deezer. Please log in via the Settings menu.";
   private static final String RADIO_TEXT = "Loading…";

   private final Label mixesPlaceholder = new Label(MIXES_TEXT);
   private final Label loggedOutPlaceholder = new Label(LOGGED_OUT_TEXT);
   private final Label radioPlaceholder = new Label(RADIO_TEXT);

   private boolean isDeezer;
   private ObservableList<SiRadioStation> mData;
   private FilteredList<SiRadioStation> filteredData;
   private String mSearchString;

   @FXML
   private TableView radioContent;

   private int selectedCount;

   private ContentSelection mContentSelection;

   @Override
   public void initialize(URL location, ResourceBundle resources) {

      // Register content selection event subscriber:
      EventBusSingleton.getInstance().register(this);

      // Create a new observable list for the table view:
      mData = FXCollections.observableArrayList();

      // The table shows this filtered view rather than mData, so searches hide rows without
      // changing the backing list.
      filteredData = new FilteredList<>(mData);

      ContextMenu cmenu = new RadioContextMenu(radioContent);
      radioContent.setContextMenu(cmenu);

      // Set the initial data for the table view:
      radioContent.setItems(filteredData);

      // Disable table column reorder:
      TableViewUtils.disableTableColumnReorder(radioContent);

      TableColumn playingColumn = (TableColumn) radioContent.getColumns().get(NOW_PLAYING_COLUMN_INDEX);
      playingColumn.setCellValueFactory(new RadioStationPropertyValueFactory("playing"));
      playingColumn.setCellFactory(new StationPlayingTableCellFactory());

      TableColumn nameColumn = (TableColumn) radioContent.getColumns().get(NAME_COLUMN_INDEX);
      nameColumn.setCellValueFactory(new RadioStationPropertyValueFactory("name"));

      TableColumn genreColumn = (TableColumn) radioContent.getColumns().get(GENRE_COLUMN);
      genreColumn.setCellValueFactory(new RadioStationPropertyValueFactory("genre"));

      // Set the empty placeholder:
      radioContent.setPlaceholder(new Label(""));

      // c.getList() is the whole list of selected indices after the change, so selectedCount is
      // the current total selected, not the number just changed.
      radioContent.getSelectionModel().getSelectedIndices().addListener(new ListChangeListener() {
         @Override
         public void onChanged(ListChangeListener.Change c) {
            selectedCount = c.getList().size();
            updateStatus();
            SelectionState.setSelection(selectedCount > 0);
         }
      });

      radioContent.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
         @Override
         public void changed(ObservableValue observable, Object oldValue, Object newValue) {
            // A cleared selection gives a null item, so subscribers get a blank SiRadioStation
            // instead of null.
            if (newValue == null) {
               EventBusSingleton.getInstance().post(new ItemSelectedEventImpl(new SiRadioStation()));
            } else {
               EventBusSingleton.getInstance().post(new ItemSelectedEventImpl((IwAbstractArtworkItem) newValue));
            }
         }
      });

      setUpTableInteractions();

      // The policy is given mData, the source list behind the filtered view, together with the
      // name column; name ascending becomes the starting sort order.
      radioContent.setSortPolicy(new RadioStationsTableSortPolicy(mData, nameColumn));
      nameColumn.setSortType(TableColumn.SortType.ASCENDING);
      radioContent.getSortOrder().add(nameColumn);

      // Disable select all:
      TableViewUtils.disableSelectAllHotkey(radioContent);
   }

   private void setUpTableInteractions() {

      // Handle double clicks by starting the selected radio station:
      radioContent.setOnMouseClicked(new EventHandler<MouseEvent>() {
         @Override
         public void handle(MouseEvent event) {
            if (event.getClickCount() == DOUBLE_CLICK) {
               SiRadioStation station = (SiRadioStation) radioContent.getSelectionModel().getSelectedItem();
               // A double-click on empty space can arrive with nothing selected.
               if (station == null) {
                  return;
               }
               MuseRequest req;
               // Any mode other than RADIO, including null before the first content selection
               // event, takes the Deezer path; the player type is set before the request is built
               // from the player id.
               if (mContentSelection == ContentSelection.RADIO) {
                  PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.RADIO);
                  req = RadioPlayStationRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), station.getID());
               } else {
                  PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.DEEZERRADIO);
                  req = DeezerStartRadioRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), station.getID());
               }
               MuseManagerProxy.sendCommand(new Command(req, null));
            }
         }
      });

      radioContent.setOnKeyPressed(new EventHandler<KeyEvent>() {
         @Override
         public void handle(KeyEvent event) {
            // The Delete key reuses the context menu's delete action with a synthetic ActionEvent.
            if (KeyPressUtils.isDelete(event)) {
               new DeleteRadioStationAction(radioContent).handle(new ActionEvent());
            }
         }
      });
   }

   @Override
   public void handleUpdateRadioStationsEvent(UpdateRadioStationsEvent event) {

      // Clearing first means a null station list leaves the table empty, and the return then skips
      // the status update and sort.
      mData.clear();

      // Get the list of radio stations:
      List<SiRadioStation> radioStations = event.getRadioStations();

      // If there are no radio stations then return:
      if (radioStations == null) {
         return;
      }

      mData.setAll(radioStations);

      updateStatus();

      // Re-sorting after setAll applies the current sort order to the new rows.
      radioContent.sort();
   }

   private void updateStatus() {

      final boolean selection = selectedCount > 0;
      // A search counts as active only for a non-null, non-empty string.
      final boolean search = mSearchString != null && mSearchString.isEmpty() == false;
      String status;

      if (selection) {
         if (search) {
            // With a search active, the selected count is shown against the matching rows; e.g. 2
            // selected of 5 matches out of 40 stations calls getSelectedStatus(2, 5, "stations").
            status = StatusUtil.getSelectedStatus(selectedCount, filteredData.size(), "stations");
         } else {
            status = StatusUtil.getSelectedStatus(selectedCount, mData.size(), "stations");
         }
      } else {
         // With nothing selected, the total is the full list size, even while a search is active.
         status = StatusUtil.getTotalStatus(mData.size(), "station", "stations", "stations");
      }

      // Post status update:
      EventBusSingleton.getInstance().post(new StatusEventImpl(status, mContentSelection));
   }

   public void performDeezerMixesRequest() {

      // clear current data
      clear();

      // launch Deezer mixes task
      ThreadPool.execute(new DeezerMixesTask(new DeezerMixesTask.TaskCompleteListener() {
         @Override
         public void onComplete(IwGetDeezerRadioMixesResponse response) {
            mData.setAll(response.getRadioStations());
            updateStatus();
            radioContent.sort();
         }
      }));
   }

   /**
    * Clear table view data.
    */
   public void clear() {
      mData.clear();

      // Placeholder choice: local radio shows "Loading…"; Deezer shows the fetching text if an
      // account exists, otherwise the log-in prompt.
      if (!isDeezer) {
         radioContent.setPlaceholder(radioPlaceholder);
      } else {
         boolean loggedIn = StreamingAccount.getInstance().hasDeezerAccount();
         if (loggedIn) {
            radioContent.setPlaceholder(mixesPlaceholder);
         } else {
            radioContent.setPlaceholder(loggedOutPlaceholder);
         }
      }
   }

   public void update() {
      clear();
      // Clears the table and resets the global selection flags while RadioStationsUpdater is asked
      // to refresh the stations.
      RadioStationsUpdater.update();
      SelectionState.setSelection(false);
      SelectionState.setMultiSelection(false);
   }

   public void selectAll() {
      radioContent.getSelectionModel().selectAll();
   }

   public void selectNone() {
      radioContent.getSelectionModel().clearSelection();
   }

   @Override
   public void handleContentSelectionEvent(ContentSelectionEvent event) {
      mContentSelection = event.getContentSelection();
      // Switching modes resets the search to the empty string, which also clears the selection and
      // posts a status under the new mode.
      handleSearch("");

      ContentSelection selection = event.getContentSelection();
      TableColumn genreCol = (TableColumn) radioContent.getColumns().get(GENRE_COLUMN);

      // Genre is hidden for Deezer mixes; any other selection leaves isDeezer and column
      // visibility unchanged.
      switch (selection) {
         case DEEZER_MIXES:
            isDeezer = true;
            genreCol.setVisible(false);
            break;
         case RADIO:
            isDeezer = false;
            genreCol.setVisible(true);
            break;
         default:
            break;
      }
   }

   // *************************************** SEARCH ***********************************************

   public void handleSearchLibraryEvent(SearchLibraryEvent event) {
      // Null until the first content selection event arrives.
      if (mContentSelection == null) {
         return;
      }
      boolean isRelevant = mContentSelection == ContentSelection.DEEZER_MIXES || mContentSelection == ContentSelection.RADIO;
      if (isRelevant) {
         handleSearch(event.getSearchString());
      }
   }

   private void handleSearch(String searchString) {
      radioContent.getSelectionModel().clearSelection();
      mSearchString = searchString;
      // The lambda reads the field mSearchString when it runs, and setting a new predicate makes
      // the list re-filter every row.
      filteredData.setPredicate(radio -> RadioStationListSearchFilter.isRadioStationMatch(radio, mSearchString));
      updateStatus();
   }

}
