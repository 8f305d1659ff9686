package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.clearSearch;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.focusMainWindow;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.onFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.openContextMenu;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistCell;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistIndex;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistName;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistTrackNames;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistsList;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.robot;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.trackIds;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.trackNames;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.trackRow;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.manager.library.DownloadTracksTask;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.StandInState;
import uk.co.valrodor.muse.utils.ThreadPool;

/**
 * Playlist jobs: each test uses its own playlists, made on the stand-in and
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

    /** A click on a playlist shows its tracks: select waits for the server's tracks in the table. */
    @Test
    public void clickingAPlaylistShowsItsTracks() throws Exception {
        seed("PJ View", false, NIGHT, MORNING);
        select("PJ View");
    }

    @Test
    public void newPlaylistFromFileMenuShortcutAndListMenu() throws Exception {
        // Each of the three ways of making a playlist leaves a new row in name editing; name types
        // into it and waits for the row to be listed before the next way is tried.
        robot().clickOn("File").clickOn("New Playlist");
        name("PJ New Menu");
        robot().push(KeyCode.CONTROL, KeyCode.N);
        name("PJ New Key");
        // The context menu is opened on the playlist just made, so that cell is sure to exist.
        openContextMenu(playlistCell("PJ New Key")).clickOn("New Playlist");
        name("PJ New Context");
        for (String n : Arrays.asList("PJ New Menu", "PJ New Key", "PJ New Context")) {
            // Naming reaches the server later than the page, so each name is awaited before its
            // readOnly flag is read; a playlist made through the program must come back writable.
            waitUntil(() -> sStandIn.state().findPlaylistByName(n) != null, "playlist " + n + " on the server");
            assertFalse(sStandIn.state().findPlaylistByName(n).readOnly);
        }
    }

    @Test
    public void renameInPlace() throws Exception {
        final String id = seed("PJ Rename", false, BLUE).id;
        select("PJ Rename");
        // A further click on the already selected cell starts editing its name; the wait keeps the
        // typed text from going anywhere else.
        robot().clickOn(playlistCell("PJ Rename"));
        waitUntil(() -> playlistsList().getEditingIndex() >= 0, "name editing");
        robot().write("PJ Renamed").push(KeyCode.ENTER);
        // Both the server's record and the list are awaited, since the rename reaches them at
        // different times.
        waitUntil(() -> "PJ Renamed".equals(playlistName(id)), "renamed on the server");
        waitUntil(() -> playlistIndex("PJ Renamed") >= 0, "renamed in the list");
    }

    @Test
    public void escapeCancelsARenameInPlace() throws Exception {
        final String id = seed("PJ Kept", false, BLUE).id;
        select("PJ Kept");
        robot().clickOn(playlistCell("PJ Kept"));
        waitUntil(() -> playlistsList().getEditingIndex() >= 0, "name editing");
        robot().write("PJ Escaped").push(KeyCode.ESCAPE);
        waitUntil(() -> playlistsList().getEditingIndex() < 0, "editing ended");
        // Refresh goes after anything the cancel sent, so the reloaded list shows the server's name.
        robot().clickOn("Edit").clickOn("Refresh");
        // Either name being listed shows the reload has finished; only then are the server's name
        // and the absence of "PJ Escaped" checked.
        waitUntil(() -> playlistIndex("PJ Kept") >= 0 || playlistIndex("PJ Escaped") >= 0, "playlists reloaded");
        assertEquals("PJ Kept", playlistName(id));
        assertEquals(-1, playlistIndex("PJ Escaped"));
    }

    @Test
    public void deleteAfterTheConfirmation() throws Exception {
        final String id = seed("PJ Delete", false, BLUE).id;
        select("PJ Delete");
        // No in the confirmation must leave the playlist; focusMainWindow then puts key focus back
        // on the main window so later clicks and keys reach it.
        robot().push(KeyCode.DELETE).clickOn("No");
        focusMainWindow();
        assertNotNull(playlistName(id), "No keeps the playlist");
        // Selected again so the playlist and its tracks are shown before its context menu is
        // opened.
        select("PJ Delete");
        openContextMenu(playlistCell("PJ Delete")).clickOn("Delete").clickOn("Yes");
        focusMainWindow();
        // Deletion is checked on the server by id and in the list by name.
        waitUntil(() -> playlistName(id) == null, "playlist deleted on the server");
        waitUntil(() -> playlistIndex("PJ Delete") < 0, "playlist gone from the list");
    }

    @Test
    public void convertReadOnlyPlaylistToMusePlaylist() throws Exception {
        // the stand-in's read-only list
        final StandInState.Playlist original = sStandIn.state().findPlaylistByName("Shared Mix");
        // The track ids are taken before converting, so the copy can be checked to hold the same
        // tracks in the same order.
        final List<String> tracks = sStandIn.state().getPlaylistTrackIds(original.id);
        select("Shared Mix");
        openContextMenu(playlistCell("Shared Mix")).clickOn("Convert to Muse Playlist");
        // Converting must remove the original id and leave a new playlist under the same name, so
        // the name lookup after this finds the copy, which must be writable.
        waitUntil(() -> playlistName(original.id) == null, "original deleted");
        final StandInState.Playlist copy = sStandIn.state().findPlaylistByName("Shared Mix");
        assertNotNull(copy);
        assertFalse(copy.readOnly);
        assertEquals(tracks, sStandIn.state().getPlaylistTrackIds(copy.id));
    }

    @Test
    public void doubleClickPlaysThePlaylistAsTheQueue() throws Exception {
        final StandInState.Playlist p = seed("PJ Play", false, BLUE, NIGHT);
        select("PJ Play");
        // Double-clicking the second row must make the whole playlist the queue: Night Bus plays,
        // the queue is Blue Static then Night Bus, and the queue is tied to this playlist's id.
        robot().doubleClickOn(trackRow("#playlistContent", NIGHT));
        waitUntil(() -> trackIds(NIGHT).get(0).equals(sStandIn.player().getCurrentTrackId()), "Night Bus playing");
        assertEquals(trackIds(BLUE, NIGHT), sStandIn.player().getQueue());
        assertEquals(p.id, sStandIn.player().getQueuePlaylistId());
    }

    @Test
    public void addToQueueAppendsTheSelectedTracks() throws Exception {
        seed("PJ Queue", false, MORNING, BLUE);
        select("PJ Queue");
        // The player's queue is shared by all tests, so its size is taken now and the check is on
        // growth by one and on the last entry, not on the whole queue.
        final int before = sStandIn.player().getQueue().size();
        // The row is clicked first so it is selected before its context menu is opened.
        robot().clickOn(trackRow("#playlistContent", BLUE));
        openContextMenu(trackRow("#playlistContent", BLUE)).clickOn("Add to Queue");
        waitUntil(() -> sStandIn.player().getQueue().size() == before + 1, "track appended to the queue");
        final List<String> queue = sStandIn.player().getQueue();
        assertEquals(trackIds(BLUE).get(0), queue.get(queue.size() - 1));
    }

    @Test
    public void deleteKeyRemovesTheSelectedTrack() throws Exception {
        final String id = seed("PJ Remove", false, MORNING, BLUE, NIGHT).id;
        select("PJ Remove");
        // The middle of three tracks is removed: the server must end with Morning Light and Night
        // Bus, and the page with the same names and a status of "2 songs".
        robot().clickOn(trackRow("#playlistContent", BLUE)).push(KeyCode.DELETE);
        waitUntil(() -> trackIds(MORNING, NIGHT).equals(sStandIn.state().getPlaylistTrackIds(id)), "track removed on the server");
        // onFx reads the table on the JavaFX application thread, which owns the nodes.
        assertEquals(Arrays.asList(MORNING, NIGHT), onFx(MuseManagerTestSupport::playlistTrackNames));
        assertEquals("2 songs", onFx(() -> MuseManagerTestSupport.<Label>lookup("#statusLabel").getText()));
    }

    @Test
    public void deleteKeyLeavesTheTracksOfAReadOnlyPlaylist() throws Exception {
        seed("PJ Read Only", true, MORNING, BLUE);
        select("PJ Read Only");
        // A read-only playlist must keep both tracks; the page is checked right after the key,
        // with no wait for the server.
        robot().clickOn(trackRow("#playlistContent", BLUE)).push(KeyCode.DELETE);
        assertEquals(Arrays.asList(MORNING, BLUE), onFx(MuseManagerTestSupport::playlistTrackNames));
    }

    @Test
    public void deleteKeyWhileSearchingRemovesTheShownTrack() throws Exception {
        final String id = seed("PJ Remove Found", false, MORNING, BLUE, NIGHT).id;
        select("PJ Remove Found");
        robot().clickOn("#searchInput").write("tern");
        // The filter must leave only Night Bus, the third of three tracks, shown in the table.
        waitUntil(() -> playlistTrackNames().equals(Arrays.asList(NIGHT)), "playlist filtered");
        robot().clickOn(trackRow("#playlistContent", NIGHT)).push(KeyCode.DELETE);
        // Delete must remove the shown track from the server, leaving Morning Light and Blue
        // Static, and not the track at that row's position in the unfiltered list.
        waitUntil(() -> trackIds(MORNING, BLUE).equals(sStandIn.state().getPlaylistTrackIds(id)), "shown track removed on the server");
        clearSearch();
        // Clearing the search shows the whole playlist again, which must still hold the two other
        // tracks.
        waitUntil(() -> Arrays.asList(MORNING, BLUE).equals(playlistTrackNames()), "other tracks kept on the page");
    }

    @Test
    public void dragReordersTracks() throws Exception {
        final String id = seed("PJ Move", false, MORNING, BLUE, NIGHT).id;
        select("PJ Move");
        // Morning Light is selected and dropped onto Night Bus's row; the expected Blue Static,
        // Night Bus, Morning Light puts the dragged track after the target.
        robot().clickOn(trackRow("#playlistContent", MORNING)).drag(trackRow("#playlistContent", MORNING), MouseButton.PRIMARY).dropTo(trackRow("#playlistContent", NIGHT));
        waitUntil(() -> trackIds(BLUE, NIGHT, MORNING).equals(sStandIn.state().getPlaylistTrackIds(id)), "track moved on the server");
        assertEquals(Arrays.asList(BLUE, NIGHT, MORNING), onFx(MuseManagerTestSupport::playlistTrackNames));
    }

    @Test
    public void exportPlaylistDownloadsItsTracksIntoANamedFolder(@TempDir final Path dir) throws Exception {
        seed("PJ Export", false, MORNING, NIGHT);
        select("PJ Export");
        // The folder chooser can't be driven headless: hand on what it would, as DownloadPlaylistAction does.
        final List<SiTrack> tracks = onFx(() -> tracks().getItems().stream().map(i -> (SiTrack) i.getItem())
                .collect(Collectors.<SiTrack>toList()));
        // A folder named after the playlist is made beforehand and the task is expected to write
        // into "PJ Export1" instead, so an existing folder must not be reused.
        Files.createDirectories(dir.resolve("PJ Export"));
        ThreadPool.executeSerial(new DownloadTracksTask(tracks, dir, "PJ Export"));
        final Path folder = dir.resolve("PJ Export1");
        // countFiles gives -1 while the folder can't be walked, such as before the task makes it,
        // so the wait goes on until exactly the two seeded tracks are there as files.
        waitUntil(() -> countFiles(folder) == 2, "two tracks in " + folder);
    }

    @Test
    public void exportingAPlaylistWithNothingDownloadableToasts() throws Exception {
        // seed with no track names gives an empty playlist, so Export finds nothing to download.
        seed("PJ Export Empty", false);
        select("PJ Export Empty");
        openContextMenu(playlistCell("PJ Export Empty")).clickOn("Export…");
        // Only a toast label in a showing window counts, so a toast left in a closed window
        // doesn't pass the check.
        waitUntil(() -> robot().lookup(".toast .label").queryAll().stream()
                .anyMatch(l -> "No downloadable tracks".equals(((Label) l).getText()) && l.getScene().getWindow().isShowing()),
                "the no-downloadable-tracks toast");
    }

    // ------------------------------------------------------------------ helpers

    /** Makes a playlist on the stand-in and fetches the list through Edit &gt; Refresh. */
    static StandInState.Playlist seed(final String name, final boolean readOnly, final String... tracks) {
        final StandInState.Playlist p = sStandIn.state().addPlaylist(name, readOnly, trackIds(tracks));
        robot().clickOn("Edit").clickOn("Refresh");
        waitUntil(() -> playlistIndex(name) >= 0, name + " listed");
        return p;
    }

    /**
     * Clicks the named playlist and returns once it is selected, the track table is visible and it
     * shows the server's tracks for that playlist.
     */
    static void select(final String name) {
        robot().clickOn(playlistCell(name));
        waitUntil(() -> playlistsList().getSelectionModel().getSelectedItem() != null
                && name.equals(playlistsList().getSelectionModel().getSelectedItem().getName())
                && tracks().isVisible(), name + " selected");
        final String id = playlistsList().getSelectionModel().getSelectedItem().getID();
        waitUntil(() -> {
            try {
                return playlistTrackNames().equals(trackNames(sStandIn.state().getPlaylistTrackIds(id)));
            } catch (Exception ex) {
                // Any exception while comparing counts as not yet shown, and the wait tries again.
                return false;
            }
        }, name + " tracks shown");
    }

    /** Types the name into the new placeholder row and ends naming with Enter. */
    private static void name(final String name) {
        // The row must be editing before typing, or the typed name would go elsewhere.
        waitUntil(() -> playlistsList().getEditingIndex() >= 0, "new playlist row editing");
        robot().write(name).push(KeyCode.ENTER);
        waitUntil(() -> playlistIndex(name) >= 0, name + " listed");
    }

    @SuppressWarnings("unchecked")
    private static TableView<SiTrackListItem> tracks() {
        // The playlist page's track table; the cast matches the SiTrackListItem items read in the
        // export test.
        return (TableView<SiTrackListItem>) MuseManagerTestSupport.lookup("#playlistContent");
    }

    private static long countFiles(final Path folder) {
        // Files.walk counts regular files in subfolders too, and try-with-resources closes the
        // stream.
        try (java.util.stream.Stream<Path> s = Files.walk(folder)) {
            return s.filter(Files::isRegularFile).count();
        } catch (Exception ex) {
            return -1;
        }
    }
}
