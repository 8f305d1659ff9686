package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.onFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.robot;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.runFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.event.Event;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.api.FxRobot;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.manager.library.DownloadTracksTask;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.StandInState;
import uk.co.valrodor.muse.utils.ThreadPool;

/**
 * Playlist jobs (issue 8 item 1): each test uses its own playlists, made on the stand-in and
 * fetched through Edit &gt; Refresh, or made through the program.
 */
public class PlaylistJobsTest {

    private static final String MORNING = "Morning Light";
    private static final String BLUE = "Blue Static";
    private static final String NIGHT = "Night Bus";

    static MuseStandIn sStandIn;

    @BeforeAll
    public static void start() throws Exception {
        sStandIn = MuseManagerTestSupport.start();
    }

    @Test
    public void clickingAPlaylistShowsItsTracks() throws Exception {
        seed("PJ View", false, NIGHT, MORNING);
        select("PJ View");
        assertEquals(Arrays.asList(NIGHT, MORNING), onFx(PlaylistJobsTest::shownTracks));
    }

    @Test
    public void newPlaylistFromFileMenuShortcutAndListMenu() throws Exception {
        robot().clickOn("File").clickOn("New Playlist");
        name("PJ New Menu");
        robot().push(KeyCode.CONTROL, KeyCode.N);
        name("PJ New Key");
        contextMenu(cell("PJ New Key")).clickOn("New Playlist");
        name("PJ New Context");
        for (String n : Arrays.asList("PJ New Menu", "PJ New Key", "PJ New Context")) {
            waitUntil(() -> sStandIn.state().findPlaylistByName(n) != null, "playlist " + n + " on the server");
            assertFalse(sStandIn.state().findPlaylistByName(n).readOnly);
        }
    }

    @Test
    public void renameInPlace() throws Exception {
        final String id = seed("PJ Rename", false, BLUE).id;
        select("PJ Rename");
        robot().clickOn(cell("PJ Rename"));
        waitUntil(() -> playlists().getEditingIndex() >= 0, "name editing");
        robot().write("PJ Renamed").push(KeyCode.ENTER);
        waitUntil(() -> "PJ Renamed".equals(playlistName(id)), "renamed on the server");
        waitUntil(() -> index("PJ Renamed") >= 0, "renamed in the list");
    }

    @Test
    public void deleteAfterTheConfirmation() throws Exception {
        final String id = seed("PJ Delete", false, BLUE).id;
        select("PJ Delete");
        robot().push(KeyCode.DELETE).clickOn("No");
        refocus();
        assertNotNull(playlistName(id), "No keeps the playlist");
        select("PJ Delete");
        contextMenu(cell("PJ Delete")).clickOn("Delete").clickOn("Yes");
        refocus();
        waitUntil(() -> playlistName(id) == null, "playlist deleted on the server");
        waitUntil(() -> index("PJ Delete") < 0, "playlist gone from the list");
    }

    @Test
    public void convertReadOnlyPlaylistToMusePlaylist() throws Exception {
        final StandInState.Playlist original = seed("PJ Read Only", true, NIGHT, BLUE);
        select("PJ Read Only");
        contextMenu(cell("PJ Read Only")).clickOn("Convert to Muse Playlist");
        waitUntil(() -> playlistName(original.id) == null, "original deleted");
        final StandInState.Playlist copy = sStandIn.state().findPlaylistByName("PJ Read Only");
        assertNotNull(copy);
        assertFalse(copy.readOnly);
        assertEquals(ids(NIGHT, BLUE), sStandIn.state().getPlaylistTrackIds(copy.id));
    }

    @Test
    public void doubleClickPlaysThePlaylistAsTheQueue() throws Exception {
        final StandInState.Playlist p = seed("PJ Play", false, BLUE, NIGHT);
        select("PJ Play");
        robot().doubleClickOn(row(NIGHT));
        waitUntil(() -> ids(NIGHT).get(0).equals(sStandIn.player().getCurrentTrackId()), "Night Bus playing");
        assertEquals(ids(BLUE, NIGHT), sStandIn.player().getQueue());
        assertEquals(p.id, sStandIn.player().getQueuePlaylistId());
    }

    @Test
    public void addToQueueAppendsTheSelectedTracks() throws Exception {
        seed("PJ Queue", false, MORNING, BLUE);
        select("PJ Queue");
        final int before = sStandIn.player().getQueue().size();
        robot().clickOn(row(BLUE));
        contextMenu(row(BLUE)).clickOn("Add to Queue");
        waitUntil(() -> sStandIn.player().getQueue().size() == before + 1, "track appended to the queue");
        final List<String> queue = sStandIn.player().getQueue();
        assertEquals(ids(BLUE).get(0), queue.get(queue.size() - 1));
    }

    @Test
    public void deleteKeyRemovesTheSelectedTrack() throws Exception {
        final String id = seed("PJ Remove", false, MORNING, BLUE, NIGHT).id;
        select("PJ Remove");
        robot().clickOn(row(BLUE)).push(KeyCode.DELETE);
        waitUntil(() -> ids(MORNING, NIGHT).equals(sStandIn.state().getPlaylistTrackIds(id)), "track removed on the server");
        assertEquals(Arrays.asList(MORNING, NIGHT), onFx(PlaylistJobsTest::shownTracks));
    }

    @Test
    public void dragReordersTracks() throws Exception {
        final String id = seed("PJ Move", false, MORNING, BLUE, NIGHT).id;
        select("PJ Move");
        robot().clickOn(row(MORNING)).drag(row(MORNING), MouseButton.PRIMARY).dropTo(row(NIGHT));
        waitUntil(() -> ids(BLUE, NIGHT, MORNING).equals(sStandIn.state().getPlaylistTrackIds(id)), "track moved on the server");
        assertEquals(Arrays.asList(BLUE, NIGHT, MORNING), onFx(PlaylistJobsTest::shownTracks));
    }

    @Test
    public void exportPlaylistDownloadsItsTracksIntoANamedFolder(@TempDir final Path dir) throws Exception {
        seed("PJ Export", false, MORNING, NIGHT);
        select("PJ Export");
        // The folder chooser can't be driven headless: hand on what it would, as DownloadPlaylistAction does.
        final List<SiTrack> tracks = onFx(() -> tracks().getItems().stream().map(i -> (SiTrack) i.getItem())
                .collect(Collectors.<SiTrack>toList()));
        Files.createDirectories(dir.resolve("PJ Export"));
        ThreadPool.executeSerial(new DownloadTracksTask(tracks, dir, "PJ Export"));
        final Path folder = dir.resolve("PJ Export1");
        waitUntil(() -> countFiles(folder) == 2, "two tracks in " + folder);
    }

    @Test
    public void exportingAPlaylistWithNothingDownloadableToasts() throws Exception {
        seed("PJ Export Empty", false);
        select("PJ Export Empty");
        contextMenu(cell("PJ Export Empty")).clickOn("Export…");
        waitUntil(() -> robot().lookup(".toast .label").queryAll().stream()
                .anyMatch(l -> "No downloadable tracks".equals(((Label) l).getText()) && l.getScene().getWindow().isShowing()),
                "the no-downloadable-tracks toast");
    }

    // ------------------------------------------------------------------ helpers

    /** Makes a playlist on the stand-in and fetches the list through Edit &gt; Refresh. */
    static StandInState.Playlist seed(final String name, final boolean readOnly, final String... tracks) {
        final StandInState.Playlist p = sStandIn.state().addPlaylist(name, readOnly, ids(tracks));
        robot().clickOn("Edit").clickOn("Refresh");
        waitUntil(() -> index(name) >= 0, name + " listed");
        return p;
    }

    static void select(final String name) {
        robot().clickOn(cell(name));
        waitUntil(() -> playlists().getSelectionModel().getSelectedItem() != null
                && name.equals(playlists().getSelectionModel().getSelectedItem().getName())
                && tracks().isVisible(), name + " selected");
        final String id = playlists().getSelectionModel().getSelectedItem().getID();
        waitUntil(() -> {
            try {
                return shownTracks().equals(names(sStandIn.state().getPlaylistTrackIds(id)));
            } catch (Exception ex) {
                return false;
            }
        }, name + " tracks shown");
    }

    /**
     * Right-clicks the node and asks for its context menu: headless Monocle sends no context-menu
     * request for a right click, so it is fired as the platform would.
     */
    static FxRobot contextMenu(final Node node) {
        robot().clickOn(node, MouseButton.SECONDARY);
        runFx(() -> {
            final Bounds b = node.localToScreen(node.getBoundsInLocal());
            Event.fireEvent(node, new ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED, b.getWidth() / 2,
                    b.getHeight() / 2, b.getCenterX(), b.getCenterY(), false, null));
        });
        return robot();
    }

    /**
     * Gives the main window the keyboard back after a dialog closes, as the desktop does; headless
     * Monocle leaves key presses going to the closed dialog.
     */
    static void refocus() {
        runFx(() -> playlists().getScene().getWindow().requestFocus());
    }

    /** Types the name into the new placeholder row and ends naming with Enter. */
    private static void name(final String name) {
        waitUntil(() -> playlists().getEditingIndex() >= 0, "new playlist row editing");
        robot().write(name).push(KeyCode.ENTER);
        waitUntil(() -> index(name) >= 0, name + " listed");
    }

    @SuppressWarnings("unchecked")
    static ListView<SiPlaylist> playlists() {
        return (ListView<SiPlaylist>) MuseManagerTestSupport.lookup("#playlistsList");
    }

    @SuppressWarnings("unchecked")
    private static TableView<SiTrackListItem> tracks() {
        return (TableView<SiTrackListItem>) MuseManagerTestSupport.lookup("#playlistContent");
    }

    /** The playlist's position in the list, -1 when not listed (FX thread). */
    private static int index(final String name) {
        final List<SiPlaylist> items = playlists().getItems();
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** The list cell showing the playlist, scrolled into view. */
    static ListCell<?> cell(final String name) {
        runFx(() -> {
            playlists().scrollTo(index(name));
            playlists().layout();
        });
        return robot().lookup("#playlistsList .list-cell").match((ListCell<?> c) -> !c.isEmpty()
                && name.equals(c.getItem() == null ? null : ((SiPlaylist) c.getItem()).getName())).query();
    }

    @SuppressWarnings("unchecked")
    private static TableRow<SiTrackListItem> row(final String track) {
        return (TableRow<SiTrackListItem>) robot().lookup("#playlistContent .table-row-cell").match((TableRow<?> r) -> r.getItem() != null
                && track.equals(((SiTrack) ((SiTrackListItem) r.getItem()).getItem()).getName())).query();
    }

    private static List<String> shownTracks() {
        return tracks().getItems().stream().map(i -> ((SiTrack) i.getItem()).getName()).collect(Collectors.<String>toList());
    }

    private static List<String> ids(final String... names) {
        final List<String> ids = new ArrayList<>();
        for (String n : names) {
            ids.add(sStandIn.state().findTrackByName(n).id);
        }
        return ids;
    }

    private static List<String> names(final List<String> ids) {
        return ids.stream().map(i -> sStandIn.state().getTrack(i).name).collect(Collectors.toList());
    }

    static String playlistName(final String id) {
        return sStandIn.state().getPlaylists().stream().filter(p -> p.id.equals(id)).map(p -> p.name).findFirst()
                .orElse(null);
    }

    private static long countFiles(final Path folder) {
        try (java.util.stream.Stream<Path> s = Files.walk(folder)) {
            return s.filter(Files::isRegularFile).count();
        } catch (Exception ex) {
            return -1;
        }
    }
}
