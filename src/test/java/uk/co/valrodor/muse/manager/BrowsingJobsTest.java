/*
 * UI tests that drive the running Muse Manager window with a TestFX robot and check it against a
 * MuseStandIn server started once in start(). Each test puts data into the server's state, such as
 * playlists or a changed track type, and makes the program load it with Ctrl+R, Edit > Refresh or
 * a tree click. It then polls with waitUntil until the JavaFX tables show that data. All tests
 * share one program and one server, so each test deletes the playlists it adds and ends on the
 * Library page. The helpers read table rows, selections and the search box by node id or style
 * class.
 */
package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.libraryTable;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.libraryTrack;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.lookup;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.onFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistCell;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistNames;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistTrackNames;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.requestCount;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.robot;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.treeCell;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.playlist.PlaylistsUpdater;
import uk.co.valrodor.muse.manager.request.AddTracksToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.DeletePlaylistRequestFactory;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.StandInTrack;

/**
 * Browsing: open a page from the tree, browse the library, search, the Edit menu.
 */
public class BrowsingJobsTest {

    /**
     * The server shared by every test in the class. It is set in start() before any test runs and
     * is read by trackId, removePlaylist and the state checks.
     */
    private static MuseStandIn sStandIn;

    @BeforeAll
    public static void start() throws Exception {
        // MuseManagerTestSupport.start() returns the server the program is connected to. Every
        // later call on sStandIn depends on this having run.
        sStandIn = MuseManagerTestSupport.start();
    }

    /** Open a page: a tree item or a playlist opens its page, loaded from the server. */
    @Test
    public void treeAndPlaylistOpenTheirPages() throws Exception {
        // the tree's selection names the page shown (Library from the start on)
        assertTrue(onFx(() -> {
            // The selected tree item's value gives the page name. If nothing is selected, the
            // check fails rather than throwing.
            final TreeItem<?> selected = ((TreeView<?>) lookup("#mainTree")).getSelectionModel().getSelectedItem();
            // The expected content id is built from the item's value in lower case, so "Library"
            // gives "#libraryContent". That node must be in the scene.
            return selected != null && shown("#" + selected.getValue().toString().toLowerCase() + "Content");
        }), "tree selection matches the page shown");
        final String playlist = "Browsing Open Page";
        // The playlist exists only on the server at this point. The program lists it only after
        // the Ctrl+R reload below.
        sStandIn.state().addPlaylist(playlist, false, Arrays.asList(trackId("Night Bus")));
        // Clicking a tree cell gives the main window focus, so the Ctrl+R shortcut reaches it.
        robot().clickOn(treeCell("Library"));
        robot().push(KeyCode.CONTROL, KeyCode.R);
        waitUntil(() -> playlistNames().contains(playlist), "playlist listed");

        robot().clickOn(treeCell("Radio"));
        // containsAll checks only that every server station appears on the page. The order of rows
        // and any extra rows are not checked.
        waitUntil(() -> shown("#radioContent") && stationNames().containsAll(
                sStandIn.state().getStations().stream().map(s -> s.name).collect(Collectors.toList())),
                "radio page shows the server's stations");

        // Queue is opened from Radio, so the content area has to swap pages before
        // shown("#queueContent") can pass.
        robot().clickOn(treeCell("Queue"));
        waitUntil(() -> shown("#queueContent"), "queue page shown (the tree must not start on Queue)");

        robot().clickOn(playlistCell(playlist));
        // The seeded playlist holds exactly one track, so its page must list exactly that one
        // name.
        waitUntil(() -> shown("#playlistContent")
                && playlistTrackNames().equals(Arrays.asList("Night Bus")), "playlist page shows its tracks");

        robot().clickOn(treeCell("Library"));
        waitUntil(() -> shown("#libraryContent"), "library page shown");
        // The playlist is deleted on the server and from the program's list, so later tests start
        // without it.
        removePlaylist(playlist);
    }

    /** Library: every column shows the track's value; a header click sorts by it, again reverses it. */
    @Test
    public void libraryShowsEveryColumnAndSortsByTheClickedHeader() throws Exception {
        // showLibrary also waits for an empty search box, so every library row is present before
        // the cells are read.
        showLibrary();
        final StandInTrack blue = sStandIn.state().findTrackByName("Blue Static");
        // The cell values are read on the FX thread. skip(1) drops the first column, so the list
        // starts at the Name column.
        final List<String> cells = onFx(() -> {
            final SiTrack track = libraryTrack("Blue Static");
            return libraryTable().getColumns().stream().skip(1)
                    .map(c -> String.valueOf(c.getCellData(track))).collect(Collectors.toList());
        });
        // The Length cell is formatted as minutes and zero-padded seconds. For example, a length
        // of 245 gives " 4:05". Only the first nine cells are compared exactly.
        assertEquals(Arrays.asList("Blue Static", "0",
                String.format("%2d:%02d", blue.length / 60, blue.length % 60),
                "The Relays", "Signal Path", "The Relays", "Rock", "2021", "The Relays"), cells.subList(0, 9));
        // The tenth cell is checked only for its shape, digits followed by "kbps", such as
        // "320kbps".
        assertTrue(cells.get(9).matches("\\d+kbps"), cells.get(9));
        // seededOrder drops any other library rows, so only the relative order of the three seeded
        // tracks is compared.
        assertEquals(Arrays.asList("Morning Light", "Night Bus", "Blue Static"), seededOrder(), "default: Artist");

        // The first click on a header sorts ascending by that column. The second click on the same
        // header reverses the order.
        robot().clickOn(header("Year"));
        waitUntil(() -> seededOrder().equals(Arrays.asList("Morning Light", "Blue Static", "Night Bus")),
                "sorted by year");
        robot().clickOn(header("Year"));
        waitUntil(() -> seededOrder().equals(Arrays.asList("Night Bus", "Blue Static", "Morning Light")),
                "sorted by year, descending");
        // Clicking a different header sorts ascending on that column.
        robot().clickOn(header("Name"));
        waitUntil(() -> seededOrder().equals(Arrays.asList("Blue Static", "Morning Light", "Night Bus")),
                "sorted by name");
        // Going back to Artist puts the seeded tracks in the same order they had at the start of
        // the test.
        robot().clickOn(header("Artist"));
        waitUntil(() -> seededOrder().equals(Arrays.asList("Morning Light", "Night Bus", "Blue Static")),
                "sorted by artist again");
    }

    /** Search: the search box filters the library, queue, radio and playlist pages; leaving a page clears it. */
    @Test
    public void searchBoxFiltersThePageItIsOn() throws Exception {
        final String playlist = "Browsing Search";
        // The playlist holds two tracks, so the later filter on its page has something to remove.
        sStandIn.state().addPlaylist(playlist, false, Arrays.asList(trackId("Morning Light"), trackId("Night Bus")));
        showLibrary();
        // Ctrl+R makes the program reload, so the new playlist appears in the list.
        robot().push(KeyCode.CONTROL, KeyCode.R);
        waitUntil(() -> playlistNames().contains(playlist), "playlist listed");

        // "relays" matches the artist "The Relays", which leaves Blue Static as the only library
        // row.
        search("relays");
        waitUntil(() -> libraryNames().equals(Arrays.asList("Blue Static")), "library filtered");
        // Clicking the table takes focus from the search box. The next wait confirms this before
        // the page changes.
        robot().clickOn(libraryTable());
        waitUntil(() -> !searchField().isFocused(), "search box left");

        robot().clickOn(treeCell("Radio"));
        // Changing page must empty the search box, and the Radio page must load.
        waitUntil(() -> searchField().getText().isEmpty() && shown("#radioContent"), "search cleared on leaving");
        // The prompt Label is checked as visible only after the box has been both cleared and
        // left.
        assertTrue(onFx(() -> searchPrompt().isVisible()), "the cleared, unfocused box shows its prompt");
        search("jazz");
        // On the Radio page the search box filters stations rather than tracks.
        waitUntil(() -> stationNames().equals(Arrays.asList("Loopback Jazz")), "radio filtered by genre");

        robot().clickOn(playlistCell(playlist));
        // A size of 2 confirms that the playlist page shows both tracks before any filter is
        // applied.
        waitUntil(() -> searchField().getText().isEmpty() && playlistTrackNames().size() == 2, "playlist shown");
        search("tern");
        // Filtering the playlist leaves only Night Bus, the same row that "tern" leaves on the
        // queue below.
        waitUntil(() -> playlistTrackNames().equals(Arrays.asList("Night Bus")), "playlist filtered");

        // queue: two tracks appended through the program's own request (setup only)
        MuseManagerProxy.sendCommand(new Command(AddTracksToPlayerRequestFactory.createRequest(true,
                sStandIn.player().getId(), trackId("Blue Static"), trackId("Night Bus")), null));
        // The wait is on the server's queue, not the UI, so the tracks are queued before the Queue
        // page is opened.
        waitUntil(() -> sStandIn.player().getQueue().contains(trackId("Night Bus")), "queued");
        robot().clickOn(treeCell("Queue"));
        // containsAll is used because the queue may still hold tracks from earlier tests.
        waitUntil(() -> searchField().getText().isEmpty() && queueNames().containsAll(
                Arrays.asList("Blue Static", "Night Bus")), "queue shown");
        search("tern");
        // A non-empty list in which every row is Night Bus passes even when Night Bus is queued
        // more than once.
        waitUntil(() -> !queueNames().isEmpty() && queueNames().stream().allMatch("Night Bus"::equals),
                "queue filtered");
        // The clear icon empties the search, so every queue row is shown again.
        robot().clickOn(".clear-icon");
        waitUntil(() -> queueNames().contains("Blue Static"), "clearing shows every row again");
        robot().clickOn(treeCell("Library"));
        // The page changes to Library before the playlist it uses is deleted.
        removePlaylist(playlist);
    }

    /** Edit menu: Edit → Select All / None / Audio Files act on the table; Refresh reloads page and playlists. */
    @Test
    public void editMenuSelectsAndRefreshes() throws Exception {
        showLibrary();
        // The table reference is taken once and read inside each waitUntil lambda.
        final TableView<Object> table = libraryTable();
        edit("Select All");
        // Select All passes when the number of selected rows equals the number of table rows.
        waitUntil(() -> table.getSelectionModel().getSelectedItems().size() == table.getItems().size(), "all");
        edit("Select None");
        waitUntil(() -> table.getSelectionModel().getSelectedItems().isEmpty(), "none");
        edit("Select Audio Files");
        // Select Audio Files must select as many rows as there are rows of type AUDIOFILE. Only
        // the counts are compared, not which rows are selected.
        waitUntil(() -> table.getSelectionModel().getSelectedItems().size() == table.getItems().stream()
                .filter(t -> ((SiTrack) t).getTrackType() == IwTrackType.AUDIOFILE).count(), "every audio file");
        // The selection is cleared so that it does not carry into the refresh step or later tests.
        edit("Select None");

        final String playlist = "Browsing Refresh";
        sStandIn.state().addPlaylist(playlist, false, Arrays.asList(trackId("Blue Static")));
        // The count of getTracks2 requests is noted first. Refresh must raise it, which shows the
        // library was fetched again rather than redrawn.
        final long tracksRequests = requestCount("getTracks2");
        edit("Refresh");
        // The playlist was added only on the server, so it can appear in the list only if Refresh
        // also reloads the playlists.
        waitUntil(() -> playlistNames().contains(playlist), "playlists reloaded");
        waitUntil(() -> requestCount("getTracks2") > tracksRequests, "library page reloaded");
        removePlaylist(playlist);
    }

    /** Edit → Select Audio Files during a search selects the audio files among the rows shown. */
    @Test
    public void selectAudioFilesDuringASearchSelectsTheShownAudioFiles() throws Exception {
        final String playlist = "Browsing Audio Files";
        // This is the server's own track object. Its type is changed directly and set back in the
        // finally block.
        final StandInTrack morning = sStandIn.state().findTrackByName("Morning Light");
        final List<String> all = Arrays.asList(trackId("Morning Light"), trackId("Night Bus"), trackId("Blue Static"));
        // After the "relays" search, each of the three pages should show and select only this
        // name.
        final List<String> blue = Arrays.asList("Blue Static");
        // setup only: a streaming track listed ahead of the searched audio file
        morning.type = IwTrackType.DEEZERTRACK;
        // The playlist lists Morning Light first, ahead of the audio file that the search leaves
        // visible.
        sStandIn.state().addPlaylist(playlist, false, all);
        // try/finally puts the track type back even if a wait fails, so later tests still see
        // three audio files.
        try {
            showLibrary();
            robot().push(KeyCode.CONTROL, KeyCode.R);
            // The wait includes the changed type, which shows the reload fetched the edited track.
            waitUntil(() -> playlistNames().contains(playlist) && libraryTrack("Morning Light") != null
                    && libraryTrack("Morning Light").getTrackType() == IwTrackType.DEEZERTRACK, "library reloaded");
            // The search hides Morning Light, so Select Audio Files has to act only on the rows
            // that are shown.
            search("relays");
            waitUntil(() -> libraryNames().equals(blue), "library filtered");
            edit("Select Audio Files");
            // selectedNames reads the selection of the table with the given id, and the same check
            // is repeated on each page.
            waitUntil(() -> selectedNames("#libraryContent").equals(blue), "library: the shown audio file selected");

            robot().clickOn(playlistCell(playlist));
            // Three rows confirm that the playlist page is unfiltered before searching again.
            waitUntil(() -> searchField().getText().isEmpty() && playlistTrackNames().size() == 3, "playlist shown");
            search("relays");
            waitUntil(() -> playlistTrackNames().equals(blue), "playlist filtered");
            edit("Select Audio Files");
            waitUntil(() -> selectedNames("#playlistContent").equals(blue), "playlist: the shown audio file selected");

            // All three tracks are queued in the order of all. The next wait requires the server's
            // queue to equal that list exactly.
            MuseManagerProxy.sendCommand(new Command(AddTracksToPlayerRequestFactory.createRequest(false,
                    sStandIn.player().getId(), all.toArray(new String[0])), null));
            waitUntil(() -> sStandIn.player().getQueue().equals(all), "queued");
            robot().clickOn(treeCell("Queue"));
            // A size of 3 means the Queue page shows the whole queue before filtering.
            waitUntil(() -> searchField().getText().isEmpty() && queueNames().size() == 3, "queue shown");
            search("relays");
            waitUntil(() -> queueNames().equals(blue), "queue filtered");
            edit("Select Audio Files");
            waitUntil(() -> selectedNames("#queueContent").equals(blue), "queue: the shown audio file selected");
        } finally {
            // The track type is put back on the server first. The reload below then makes the
            // program see it.
            morning.type = IwTrackType.AUDIOFILE;
            // leaving a page clears its search
            robot().clickOn(treeCell("Radio"));
            showLibrary();
            robot().push(KeyCode.CONTROL, KeyCode.R);
            // The wait requires the library to show Morning Light as AUDIOFILE again.
            waitUntil(() -> libraryTrack("Morning Light") != null
                    && libraryTrack("Morning Light").getTrackType() == IwTrackType.AUDIOFILE, "library reloaded");
            // The playlist is deleted only after the library has been restored.
            removePlaylist(playlist);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The names of the rows selected in a track table (library, queue or playlist page). */
    private static List<String> selectedNames(final String table) {
        // Playlist rows may be SiTrackListItem wrappers and are unwrapped with getItem to reach
        // the SiTrack. Other rows are cast to SiTrack directly.
        return ((TableView<?>) lookup(table)).getSelectionModel().getSelectedItems().stream()
                .map(i -> ((SiTrack) (i instanceof SiTrackListItem ? ((SiTrackListItem) i).getItem() : i)).getName())
                .collect(Collectors.toList());
    }

    private static void showLibrary() {
        // Leaving another page clears its search, so on arrival the library is expected to show an
        // empty box.
        robot().clickOn(treeCell("Library"));
        waitUntil(() -> shown("#libraryContent") && searchField().getText().isEmpty(), "library shown");
    }

    /** Deletes this test's playlist again through the program's own request, so the list stays short. */
    private static void removePlaylist(final String name) {
        // The playlist id comes from the server's state by name, and the request is sent through
        // the program's own proxy.
        MuseManagerProxy.sendCommand(new Command(DeletePlaylistRequestFactory.createRequest(
                sStandIn.state().findPlaylistByName(name).id, SiSmartPlaylistType.NONE), null));
        // The server is confirmed to have deleted the playlist first. Then
        // PlaylistsUpdater.update() makes the program reload its list, and the last wait confirms
        // the name is gone.
        waitUntil(() -> sStandIn.state().findPlaylistByName(name) == null, name + " deleted");
        PlaylistsUpdater.update();
        waitUntil(() -> !playlistNames().contains(name), name + " gone from the list");
    }

    private static void edit(final String item) {
        // The Edit menu is opened by its label, and then the item with the given label is clicked.
        robot().clickOn("Edit").clickOn(item);
    }

    private static void search(final String text) {
        // Clicking focuses the text field inside the search control, and the text is then typed
        // into it.
        robot().clickOn(searchField()).write(text);
    }

    private static TextField searchField() {
        // #searchInput is the container. The editable TextField is the node inside it with the
        // ".text-field" style class.
        return robot().from((Node) lookup("#searchInput")).lookup(".text-field").query();
    }

    /** The "Search" prompt drawn beneath the search box's text field. */
    private static Label searchPrompt() {
        // The prompt is found as the Label inside #searchInput whose text is exactly "Search".
        return robot().from((Node) lookup("#searchInput")).lookup((Label l) -> "Search".equals(l.getText())).query();
    }

    /** Whether the page's table is in the window (only the current page is in the content area). */
    private static boolean shown(final String id) {
        // This checks only that a node with the id is in the scene, not whether it is visible.
        return robot().lookup(id).tryQuery().isPresent();
    }

    private static String trackId(final String name) {
        // Converts a seeded track name to the server's track id, which playlists, queue requests
        // and queue checks use.
        return sStandIn.state().findTrackByName(name).getId();
    }

    private static Node header(final String columnId) {
        // The column header is matched on its node id, such as "Year" or "Name", within the
        // library table.
        return robot().from((Node) libraryTable()).lookup(".column-header")
                .match((Node n) -> columnId.equals(n.getId())).query();
    }

    /** The three seeded tracks in the order the library table shows them. */
    private static List<String> seededOrder() {
        // The first element of each MuseManagerTestSupport.TRACKS row is taken as the track name.
        final List<String> seeded = Arrays.stream(MuseManagerTestSupport.TRACKS).map(t -> t[0])
                .collect(Collectors.toList());
        // Filtering the library's names keeps the table's current sort order.
        return libraryNames().stream().filter(seeded::contains).collect(Collectors.toList());
    }

    private static List<String> libraryNames() {
        // Every library row is cast to SiTrack to read its name.
        return libraryTable().getItems().stream().map(t -> ((SiTrack) t).getName()).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static List<String> queueNames() {
        // The queue table is cast to hold SiTrack rows, which the unchecked warning suppression
        // covers.
        return ((TableView<SiTrack>) lookup("#queueContent")).getItems().stream().map(SiTrack::getName)
                .collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static List<String> stationNames() {
        // The radio table's rows are read as SiRadioStation, and the station names are returned in
        // row order.
        return ((TableView<SiRadioStation>) lookup("#radioContent")).getItems().stream()
                .map(SiRadioStation::getName).collect(Collectors.toList());
    }
}
