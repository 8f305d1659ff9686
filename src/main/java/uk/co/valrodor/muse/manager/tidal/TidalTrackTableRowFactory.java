/*
 * Builds the rows of a Tidal track table and attaches three behaviours to each one: a shared
 * context menu, dragging of the selected tracks' IDs, and double-click playback. The factory
 * registers itself on the event bus and records the latest content selection. The double-click
 * handler reads that selection to choose which add-tracks request to send before the play request,
 * so a ContentSelectionEvent must arrive before the first double-click. On Mac, primary-button
 * clicks with Control held are consumed before they reach the row's handlers.
 */
package uk.co.valrodor.muse.manager.tidal;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.util.Callback;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.platform.SiPlatform;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.controller.ContentSelection;
import uk.co.valrodor.muse.manager.deezer.SearchSubject;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.request.PlayTrackRequestFactory;
import uk.co.valrodor.muse.manager.request.TidalAddCategoryTracksToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.TidalAddRisingTracksToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.TidalAddSearchTracksToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.view.IwMuseManagerDragViewImage;
import uk.co.valrodor.muse.utils.ClipboardUtils;

/**
 * Tidal track table row factory
 * <p/>
 * Provides the context menu, dragging of the selected tracks and
 * double-click playback for rows of a Tidal track table.
 */

public class TidalTrackTableRowFactory
        implements ContentSelectionEventSubscriber, Callback<TableView<SiTrack>, TableRow<SiTrack>> {

    /**
     * Click count that counts as a double-click; any other count is ignored by the row's click
     * handler.
     */
    private static final int DOUBLE_CLICK = 2;
    /**
     * One menu instance shared by every non-empty row this factory creates; it stays null when the
     * no-argument constructor is used.
     */
    private ContextMenu mContextMenu;
    /**
     * Supplies the query for the TIDAL_SEARCH case; only the two-argument constructor sets it.
     */
    private SearchSubject mSearchSubject;
    /**
     * Last content selection received from the event bus; null until the first
     * ContentSelectionEvent, and the switch in getAddTrackRequest cannot handle null.
     */
    private ContentSelection contentSelection;

    /**
     * Registers with the event bus so handleContentSelectionEvent keeps contentSelection current;
     * the two-argument constructor reaches this through this().
     */
    public TidalTrackTableRowFactory() {
        EventBusSingleton.getInstance().register(this);
    }

    public TidalTrackTableRowFactory(ContextMenu contextMenu, SearchSubject searchSubject) {
        this();
        if (contextMenu == null) {
            throw new IllegalArgumentException("context menu cannot be null");
        }
        if (searchSubject == null) {
            throw new IllegalArgumentException("search subject cannot be null");
        }
        mContextMenu = contextMenu;
        mSearchSubject = searchSubject;
    }

    /**
     * Called by the TableView for each row it creates; every row gets the same context menu and
     * the same drag, click and filter handlers.
     */
    @Override
    public TableRow<SiTrack> call(TableView<SiTrack> tableView) {
        final TableRow<SiTrack> row = new TableRow<SiTrack>() {
            @Override
            protected void updateItem(SiTrack item, boolean empty) {
                super.updateItem(item, empty);
                // Rows are reused as the table scrolls, so an empty row must drop the menu it may
                // have had while it showed a track.
                if (item == null) {
                    setContextMenu(null);
                    return;
                }

                if (mContextMenu != null) {
                    setContextMenu(mContextMenu);
                }
            }
        };

        // The handlers get the table as well as the row because both act on the table's whole
        // selection rather than on the row's own item.
        setDragDetectedEventHandler(tableView, row);
        setDoubleClickListener(tableView, row);

        // On Mac, swallow control-clicks made with the primary button
        row.addEventFilter(MouseEvent.ANY, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // An event filter runs before the row's own handlers, so consuming the click here
                // stops it from reaching the selection and double-click handling.
                boolean isMacControlClick = ((SiPlatform.getPlatform() == SiPlatform.Type.MAC) && (event.getButton()
                        == MouseButton.PRIMARY) && event.isControlDown());

                if (isMacControlClick) {
                    event.consume();
                }
            }
        });

        return row;
    }

    private void setDoubleClickListener(TableView<SiTrack> tableView, TableRow<SiTrack> row) {
        row.setOnMouseClicked(event -> {
            // The play request uses the selected item, not the clicked row's item; the player type
            // is set to AUDIOFILE even when one of the early returns below ends the handler.
            if (event.getClickCount() == DOUBLE_CLICK) {
                PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.AUDIOFILE);
                // Null when the current content selection is not one of the four Tidal track
                // views, and in that case nothing is sent.
                MuseRequest req1 = getAddTrackRequest();
                if (req1 == null) {
                    return;
                }
                SiTrack selectedTrack = tableView.getSelectionModel().getSelectedItem();
                if (selectedTrack == null) {
                    return;
                }
                // The add request is sent before the play request, so the player is given the
                // view's track list before it is asked to play the selected track's ID.
                MuseRequest req2 = PlayTrackRequestFactory
                        .createRequest(PlayerStatus.getInstance().getPlayerId(), selectedTrack.getID(), null);
                MuseManagerProxy.sendCommand(new Command(req1, null));
                MuseManagerProxy.sendCommand(new Command(req2, null));
            }
        });
    }

    /**
     * Maps the current view to the request that loads its tracks into the player. For example,
     * TIDAL_NEW_TRACKS gives a category request for "new" with 99 as its last argument.
     */
    private MuseRequest getAddTrackRequest() {
        switch (contentSelection) {
            case TIDAL_SEARCH:
                return TidalAddSearchTracksToPlayerRequestFactory
                        .createRequest(false, PlayerStatus.getInstance().getPlayerId(), mSearchSubject.getSearchQuery());
            case TIDAL_TOP_TRACKS:
                return TidalAddCategoryTracksToPlayerRequestFactory.createRequest(false,
                        PlayerStatus.getInstance().getPlayerId(), "top", 19);
            case TIDAL_NEW_TRACKS:
                return TidalAddCategoryTracksToPlayerRequestFactory.createRequest(false,
                        PlayerStatus.getInstance().getPlayerId(), "new", 99);
            case TIDAL_RISING_TRACKS:
                return TidalAddRisingTracksToPlayerRequestFactory.createRequest(false,
                        PlayerStatus.getInstance().getPlayerId());
            // Any other selection yields null, which the double-click handler treats as "do
            // nothing".
            default:
                return null;
        }
    }

    private void setDragDetectedEventHandler(TableView<SiTrack> tableView, TableRow<SiTrack> row) {
        row.setOnDragDetected(event -> {
            // Empty rows start no drag, and consuming the event only on non-empty rows lets other
            // handlers see drags from empty space.
            if (!row.isEmpty()) {
                // Every selected track is dragged, not only the row under the cursor; selecting
                // three rows and dragging any of them puts three IDs on the dragboard.
                ObservableList<SiTrack> selectedCells = tableView.getSelectionModel().getSelectedItems();
                ArrayList<String> trackIDs = new ArrayList<>(selectedCells.size());
                for (SiTrack track : selectedCells) {
                    trackIDs.add(track.getID());
                }

                // COPY is the only mode offered, so a drop target cannot move the tracks out of
                // the table.
                Dragboard db = row.startDragAndDrop(TransferMode.COPY);
                db.setDragView(new IwMuseManagerDragViewImage());
                ClipboardContent cc = new ClipboardContent();

                // The IDs are stored under the Tidal track MIME type, which drop targets must look
                // up to read the list.
                cc.put(ClipboardUtils.TIDAL_TRACK_IDS_MIME_TYPE, trackIDs);
                db.setContent(cc);
                event.consume();
            }
        });
    }

    /**
     * Called by the event bus; it only records the selection, which takes effect at the next
     * double-click.
     */
    @Override
    public void handleContentSelectionEvent(ContentSelectionEvent event) {
        contentSelection = event.getContentSelection();
    }
}
