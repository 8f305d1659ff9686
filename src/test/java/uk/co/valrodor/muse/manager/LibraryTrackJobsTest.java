package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.focusMainWindow;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.home;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.libraryTable;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.lookup;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.menuItem;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.menuLabels;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.onFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.openContextMenu;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistCell;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistNames;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.requestCount;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.runFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.trackCell;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.treeCell;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Clipboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.VBox;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.robot.Motion;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ChangeSelectedLibraryTracksArtworkEventImpl;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.SampleLibrary;
import uk.co.valrodor.muse.stub.StandInPlayer;
import uk.co.valrodor.muse.stub.StandInState;
import uk.co.valrodor.muse.stub.StandInTrack;

/**
 * Jobs on library tracks: play, add to queue, play now, add to playlist, edit,
 * artwork and delete, driven from the library page. Each test adds its own tracks to the stand-in
 * and acts only on those.
 */
public class LibraryTrackJobsTest {

    /**
     * One robot for the whole class; every helper and test drives the same window through it.
     */
    private static final FxRobot ROBOT = MuseManagerTestSupport.robot();
    /**
     * Set only in start and read by every test and helper, so it must be assigned before any of
     * them runs.
     */
    private static MuseStandIn sStandIn;

    @BeforeAll
    public static void start() throws Exception {
        sStandIn = MuseManagerTestSupport.start();
    }

    /** Play a library track: double-click or Enter puts the whole library on the queue in the table's order and plays that track. */
    @Test
    public void playingALibraryTrackQueuesTheLibraryAndPlaysIt() throws Exception {
        // Titles must differ, because addTrack names the WAV file after the title and a repeated
        // title would write over another test's file.
        final StandInTrack zed = addTrack("Library Play One", "Library Zed", 2001);
        final StandInTrack amy = addTrack("Library Play Two", "Library Amy", 2002);
        showLibrary(zed, amy);

        // The Time cell only serves as a place to click on the track's row.
        ROBOT.doubleClickOn(cell(zed, "Time"));
        waitUntil(() -> zed.id.equals(player().getCurrentTrackId()) && player().isPlaying(), "double-clicked track plays");
        // Matching sets together with matching sizes means the queue holds each library track
        // exactly once: with 12 library tracks, the queue must hold those 12 and no more.
        assertEquals(new HashSet<>(libraryIds()), new HashSet<>(player().getQueue()));
        assertEquals(libraryIds().size(), player().getQueue().size());
        // The library also holds tracks from other tests, so the order check is limited to this
        // test's two ids: their relative order in the table must match their order in the queue.
        final List<String> mine = Arrays.asList(zed.id, amy.id);
        assertEquals(tableIds().stream().filter(mine::contains).collect(Collectors.toList()),
                player().getQueue().stream().filter(mine::contains).collect(Collectors.toList()));

        // The click selects the row so that Enter acts on this track.
        ROBOT.clickOn(cell(amy, "Time")).push(KeyCode.ENTER);
        waitUntil(() -> amy.id.equals(player().getCurrentTrackId()) && player().isPlaying(), "Enter plays the selected track");
    }

    /** Add to Queue: dragging onto "Queue" or "Add to Queue" appends; outside the library context the queue then plays. */
    @Test
    public void addToQueueAppendsAndSwitchesPlaybackToTheQueue() throws Exception {
        final StandInTrack dragged = addTrack("Library Queue Drag", "Library Queuer", 2003);
        final StandInTrack menu = addTrack("Library Queue Menu", "Library Queuer", 2004);
        showLibrary(dragged, menu);

        // Snapshot taken because earlier tests may have left tracks on the queue; the expected
        // queue is this list with the dragged id appended.
        final List<String> before = player().getQueue();
        ROBOT.drag(cell(dragged, "Time")).dropTo(treeCell("Queue"));
        waitUntil(() -> player().getQueue().equals(plus(before, dragged.id)), "dragged track appended to the queue");

        // Moving to AirPlay puts playback outside the library context, so the wait below can check
        // that Add to Queue switches to AUDIOFILE and plays from index 0.
        sStandIn.switchContext(SiPlayerContextType.AIRPLAY);
        waitUntil(() -> PlayerStatus.getInstance().getCurrentContext() == SiPlayerContextType.AIRPLAY, "AirPlay context");
        // Second snapshot, taken after the drag, so the menu append is checked on its own.
        final List<String> queued = player().getQueue();
        ROBOT.clickOn(cell(menu, "Time"));
        openContextMenu(cell(menu, "Time")).clickOn(menuItem("Add to Queue"));
        waitUntil(() -> player().getQueue().equals(plus(queued, menu.id))
                && player().getContext() == SiPlayerContextType.AUDIOFILE && player().isPlaying()
                && player().getIndex() == 0, "track appended and the queue plays from the start");
    }

    /** Play Now: "Play Now" in the library and queue menus replaces the queue with the selection and plays it. */
    @Test
    public void playNowReplacesTheQueueWithTheSelection() throws Exception {
        final StandInTrack first = addTrack("Library Now One", "Library Nower", 2005);
        final StandInTrack second = addTrack("Library Now Two", "Library Nower", 2006);
        showLibrary(first, second);

        // Ctrl-click adds the second row to the selection instead of replacing it.
        ROBOT.clickOn(cell(first, "Time")).press(KeyCode.CONTROL).clickOn(cell(second, "Time")).release(KeyCode.CONTROL);
        openContextMenu(cell(second, "Time")).clickOn(menuItem("Play Now"));
        // The queue's order is not fixed here, so it is compared as a set with size 2, and
        // whichever track comes first must be the one playing.
        waitUntil(() -> new HashSet<>(player().getQueue()).equals(new HashSet<>(Arrays.asList(first.id, second.id)))
                && player().getQueue().size() == 2 && player().isPlaying()
                && player().getQueue().get(0).equals(player().getCurrentTrackId()), "selection replaces the queue and plays");

        // On the queue page the same menu acts on the queue table, which must show exactly the two
        // tracks just queued.
        ROBOT.clickOn(treeCell("Queue"));
        waitUntil(() -> queueTable().getItems().size() == 2, "queue page shows the tracks");
        ROBOT.clickOn(trackCell("#queueContent", second.id, "Time"));
        openContextMenu(trackCell("#queueContent", second.id, "Time")).clickOn(menuItem("Play Now"));
        waitUntil(() -> player().getQueue().equals(Collections.singletonList(second.id)) && player().isPlaying(),
                "queue selection replaces the queue and plays");
    }

    /** Add to Playlist: the "Add to Playlist" submenu (read-only lists not offered) and a drop on a playlist add the tracks. */
    @Test
    public void addToPlaylistFromMenuAndByDrag() throws Exception {
        final StandInTrack menu = addTrack("Library List Menu", "Library Lister", 2007);
        final StandInTrack dragged = addTrack("Library List Drag", "Library Lister", 2008);
        // Of these two lists, only the one created with true must be missing from the submenu, as
        // the assertion below checks.
        final StandInState.Playlist list = sStandIn.state().addPlaylist("Library Target", false, Collections.emptyList());
        sStandIn.state().addPlaylist("Library Locked", true, Collections.emptyList());
        showLibrary(menu, dragged);
        // Waiting for the playlist names first means the submenu is built from the fetched lists.
        waitUntil(() -> playlistNames().contains("Library Target"), "playlists fetched");

        ROBOT.clickOn(cell(menu, "Time"));
        openContextMenu(cell(menu, "Time")).clickOn(menuItem("Add to Playlist"));
        waitUntil(() -> menuLabels().contains("Library Target"), "playlist submenu");
        assertFalse(menuLabels().contains("Library Locked"));
        // Moving horizontally first keeps the pointer inside the open submenu instead of sliding
        // over other items of the parent menu on the way.
        ROBOT.clickOn(menuItem("Library Target"), Motion.HORIZONTAL_FIRST);
        waitUntil(() -> sStandIn.state().getPlaylistTrackIds(list.id).equals(Collections.singletonList(menu.id)),
                "track added from the menu");

        // A short pause between closing the menu and starting the drag.
        ROBOT.sleep(500);
        // The expected list keeps the menu-added id first, so a drop must append to the playlist
        // rather than replace it.
        ROBOT.drag(cell(dragged, "Time")).dropTo(playlistCell("Library Target"));
        waitUntil(() -> sStandIn.state().getPlaylistTrackIds(list.id).equals(Arrays.asList(menu.id, dragged.id)),
                "dropped track added to the playlist");
    }

    /** Edit track details: the Edit dialog for one track (Previous/Next) and for several ("Mixed"). */
    @Test
    public void editDialogChangesOneOrSeveralTracks() throws Exception {
        final StandInTrack one = addTrack("Library Edit One", "Library Editor", 2009);
        final StandInTrack two = addTrack("Library Edit Two", "Library Editor", 2010);
        showLibrary(one, two);

        ROBOT.clickOn(cell(one, "Time"));
        openContextMenu(cell(one, "Time")).clickOn(menuItem("Edit"));
        waitUntil(() -> "Library Edit One".equals(((Label) lookup("#nameInfo")).getText()), "dialog shows the track");
        // Next is expected to wrap to the table's first row from its last row: with 5 rows and the
        // track at row 4, index (4 + 1) % 5 is 0.
        final int row = tableIds().indexOf(one.id);
        final String next = ((SiTrack) libraryTable().getItems().get((row + 1) % tableIds().size())).getName();
        ROBOT.clickOn("#nextButton");
        // onFx reads the label on the FX thread, where the dialog updates it.
        assertEquals(next, onFx(() -> ((Label) lookup("#nameInfo")).getText()));
        ROBOT.clickOn("#previousButton");
        assertEquals("Library Edit One", onFx(() -> ((Label) lookup("#nameInfo")).getText()));
        type("#artistField", "Library Edited Artist");
        ROBOT.clickOn("#okButton");
        waitUntil(() -> "Library Edited Artist".equals(one.getArtist()), "artist edited");
        // Only the track shown in the dialog changes; the other keeps its artist.
        assertEquals("Library Editor", two.getArtist());

        // Called again to give focus back to the main window after the dialog closes and to reload
        // the table before the next selection.
        showLibrary(one, two);
        ROBOT.clickOn(cell(one, "Time")).press(KeyCode.CONTROL).clickOn(cell(two, "Time")).release(KeyCode.CONTROL);
        openContextMenu(cell(two, "Time")).clickOn(menuItem("Edit"));
        // With two tracks selected, the dialog reports the count rather than a single name.
        waitUntil(() -> "2 songs".equals(((Label) lookup("#songsLabel")).getText()), "dialog for two tracks");
        // Name and year differ between the two tracks, so these fields show "Mixed" rather than
        // either value.
        assertEquals("Mixed", onFx(() -> ((TextField) lookup("#nameField")).getText()));
        assertEquals("Mixed", onFx(() -> ((TextField) lookup("#yearField")).getText()));
        type("#genreField", "Library New Genre");
        ROBOT.clickOn("#okButton");
        waitUntil(() -> "Library New Genre".equals(one.getGenre()) && "Library New Genre".equals(two.getGenre()), "genre of both edited");
        // Fields left showing "Mixed" are not sent, so each track keeps its own name and year
        // while only the genre changes.
        assertEquals("Library Edit One", one.getName());
        assertEquals("Library Edit Two", two.getName());
        assertEquals(2009, one.getYear());
    }

    /** Edit track details: a year of five digits, or an emptied year, is not sent while the other edits are. */
    @Test
    public void editDialogDoesNotSendAnInvalidYear() throws Exception {
        final StandInTrack track = addTrack("Library Year", "Library Yearly", 2011);
        showLibrary(track);

        // "20201" has five digits and must be dropped, while the rename in the same dialog still
        // goes through.
        editYearAndName(track, "Library Year", () -> type("#yearField", "20201"), "Library Year Renamed");
        assertEquals(2011, track.getYear());
        // Ctrl+A and Backspace leave the year field empty; the dialog is matched on the name from
        // the first edit.
        editYearAndName(track, "Library Year Renamed",
                () -> ROBOT.clickOn("#yearField").push(KeyCode.CONTROL, KeyCode.A).push(KeyCode.BACK_SPACE), "Library Year Emptied");
        assertEquals(2011, track.getYear());
    }

    /** Opens the Edit dialog on the track, changes the year by the given step and the name, and presses OK. */
    private static void editYearAndName(final StandInTrack track, final String name, final Runnable yearEdit, final String newName) {
        ROBOT.clickOn(cell(track, "Time"));
        openContextMenu(cell(track, "Time")).clickOn(menuItem("Edit"));
        // The wait matches the name the track has now, which is why the second call passes the
        // renamed title.
        waitUntil(() -> name.equals(((Label) lookup("#nameInfo")).getText()), "dialog shows the track");
        yearEdit.run();
        type("#nameField", newName);
        ROBOT.clickOn("#okButton");
        // Waiting for the new name shows that OK was handled, so the caller's year check runs
        // after the request has been processed.
        waitUntil(() -> newName.equals(track.getName()), "name edited");
    }

    /** Edit a value in place: a click on a selected cell edits the value in place; Enter sends it. */
    @Test
    public void editingACellInPlaceSendsTheValue() throws Exception {
        final StandInTrack track = addTrack("Library In Place", "Library Placer", 2012);
        showLibrary(track);

        // The first click selects the row, so the click on the Composer cell below lands on a
        // selected row.
        ROBOT.clickOn(cell(track, "Time"));
        final TableCell<?, ?> composer = (TableCell<?, ?>) cell(track, "Composer");
        // The 700 ms gap stops the two clicks from counting as a double-click, which would play
        // the track instead of editing the cell.
        ROBOT.clickOn(composer).sleep(700).clickOn(composer);
        waitUntil(composer::isEditing, "cell editing");
        // Ctrl+A selects the cell's current text so that the typed value replaces it.
        ROBOT.push(KeyCode.CONTROL, KeyCode.A).write("Library Composer").push(KeyCode.ENTER);
        waitUntil(() -> "Library Composer".equals(track.getComposer()), "composer edited in place");
    }

    /** Artwork: new artwork for the selected tracks from a chosen file, a paste and a drop on the cover. */
    @Test
    public void artworkOfTheSelectedTracksChanges() throws Exception {
        // Gray artwork gives both tracks an image, so the cover has something to show once they
        // are selected.
        final StandInTrack one = addTrack("Library Art One", "Library Painter", 2013, Color.GRAY);
        final StandInTrack two = addTrack("Library Art Two", "Library Painter", 2014, Color.GRAY);
        showLibrary(one, two);
        ROBOT.clickOn(cell(one, "Time")).press(KeyCode.CONTROL).clickOn(cell(two, "Time")).release(KeyCode.CONTROL);
        waitUntil(() -> ((ImageView) lookup("#coverart")).getImage() != null, "cover of the selected track shown");

        // The chooser cannot be shown headless; after it the cover hands the file's bytes to the
        // left pane, which posts this event.
        final byte[] chosen = png(Color.RED, "library-chosen.png");
        // The event carries the file's bytes as Base64 and is posted on the FX thread, as the
        // cover's handler would post it.
        runFx(() -> EventBusSingleton.getInstance().post(
                new ChangeSelectedLibraryTracksArtworkEventImpl(Base64.getEncoder().encodeToString(chosen))));
        // Both selected tracks must end up with exactly the chosen bytes, not just one of them.
        waitUntil(() -> Arrays.equals(chosen, one.art) && Arrays.equals(chosen, two.art), "chosen artwork set");

        final byte[] pasted = png(Color.GREEN, "library-pasted.png");
        // The clipboard is filled on the FX thread with a file list naming the green PNG.
        runFx(() -> {
            final ClipboardContent content = new ClipboardContent();
            content.putFiles(Collections.singletonList(artFile("library-pasted.png").toFile()));
            Clipboard.getSystemClipboard().setContent(content);
        });
        // The cover's own context menu offers Paste, which reads the file from the clipboard.
        ROBOT.rightClickOn("#coverart").clickOn(menuItem("Paste"));
        waitUntil(() -> Arrays.equals(pasted, one.art) && Arrays.equals(pasted, two.art), "pasted artwork set");

        final byte[] dropped = png(Color.BLUE, "library-dropped.png");
        dropOnCover("library-dropped.png");
        waitUntil(() -> Arrays.equals(dropped, one.art) && Arrays.equals(dropped, two.art), "dropped artwork set");
    }

    /** Artwork: the cover of the Library itself is read-only, so a file dropped on it changes nothing. */
    @Test
    public void dropOnTheReadOnlyLibraryCoverChangesNothing() throws Exception {
        focusMainWindow();
        // Switching to Queue and back shows the Library page again, so the cover belongs to the
        // Library itself.
        ROBOT.clickOn(treeCell("Queue")).clickOn(treeCell("Library"));
        // Only the file written to disk is needed here; the returned bytes are not used.
        png(Color.YELLOW, "library-locked.png");
        // Snapshot of the setArt requests sent so far, because earlier tests also sent some.
        final long sent = requestCount("setArt");
        dropOnCover("library-locked.png");
        final Image shown = ((ImageView) lookup("#coverart")).getImage();
        // The test fails only if the cover now shows this exact file; a null image or any other
        // image passes.
        assertFalse(shown != null && String.valueOf(shown.getUrl()).endsWith("library-locked.png"),
                "dropped file shown as the cover");
        // The pause lets any late setArt request arrive before the counts are compared.
        ROBOT.sleep(500);
        assertEquals(sent, requestCount("setArt"), "artwork sent after the drop");
    }

    /**
     * Drops an art file on the cover as a file dragged in from elsewhere: headless Monocle only drags
     * within one window, so the source is put into the main window for the drag.
     */
    private static void dropOnCover(final String fileName) {
        // A throwaway label serves as the drag source; on drag detection it puts the file list on
        // the dragboard as a copy.
        final Label source = new Label(fileName);
        source.setOnDragDetected(e -> {
            final ClipboardContent content = new ClipboardContent();
            content.putFiles(Collections.singletonList(artFile(fileName).toFile()));
            source.startDragAndDrop(TransferMode.COPY).setContent(content);
            e.consume();
        });
        final VBox root = (VBox) lookup("#rootPane");
        // The label is added on the FX thread to the root pane, so it lies in the same window as
        // the cover.
        runFx(() -> root.getChildren().add(source));
        try {
            // The 30-pixel move starts the drag gesture on the label before the pointer travels to
            // the cover.
            ROBOT.drag(source).moveBy(30, 0).moveTo("#coverart").drop();
        } finally {
            // Removal in finally takes the label out of the window even if the drag throws.
            runFx(() -> root.getChildren().remove(source));
        }
    }

    /** Delete tracks: the Delete key and "Delete" ask first; "No" keeps the track, "Yes" deletes it from the server. */
    @Test
    public void deleteAsksAndRemovesTheTrack() throws Exception {
        final StandInTrack track = addTrack("Library Delete", "Library Deleter", 2015);
        showLibrary(track);
        // Snapshot of the deleteTracks requests sent so far, so only this test's request is
        // counted.
        final long deletes = requestCount("deleteTracks");

        // Delete opens the same question as the menu item; "No" must leave the track on the server
        // and in the table.
        ROBOT.clickOn(cell(track, "Time")).push(KeyCode.DELETE).clickOn("No");
        assertNotNull(sStandIn.state().getTrack(track.id));
        assertTrue(tableIds().contains(track.id));

        openContextMenu(cell(track, "Time")).clickOn(menuItem("Delete")).clickOn("Yes");
        waitUntil(() -> sStandIn.state().getTrack(track.id) == null && !tableIds().contains(track.id), "track deleted");
        // Exactly one delete request is sent, and only for the "Yes" answer.
        assertEquals(deletes + 1, requestCount("deleteTracks"));
    }

    // ------------------------------------------------------------------ helpers

    private static StandInTrack addTrack(final String title, final String artist, final int year) throws IOException {
        // A null colour writes the track with no artwork.
        return addTrack(title, artist, year, null);
    }

    private static StandInTrack addTrack(final String title, final String artist, final int year, final Color art)
            throws IOException {
        // createDirectories does nothing if the folder already exists, so repeated calls are fine.
        final Path dir = Files.createDirectories(home().resolve("library-tracks"));
        final Path file = dir.resolve(title + ".wav");
        // The album is built from the year, for example 2001 gives "Library Album 2001"; the
        // artist also fills the argument after the album.
        SampleLibrary.writeTrack(file, title, artist, "Library Album " + year, artist, "Library Genre", "Library Writer", year, 1, 60, art);
        return sStandIn.addTrack(file);
    }

    /** Shows the library page, reloads it through Edit > Refresh and waits for the tracks. */
    private static void showLibrary(final StandInTrack... tracks) {
        // Headless Monocle gives the focus back to no window when a dialog closes; a desktop
        // gives it to the main window.
        focusMainWindow();
        // Edit > Refresh reloads the table, so tracks added since the last load appear.
        ROBOT.clickOn(treeCell("Library"));
        ROBOT.clickOn("Edit").clickOn(menuItem("Refresh"));
        // Waits until every given track is in the table; calling it with no tracks returns at
        // once.
        waitUntil(() -> Arrays.stream(tracks).allMatch(t -> tableIds().contains(t.id)), "library shows the tracks");
    }

    private static StandInPlayer player() {
        return sStandIn.player();
    }

    private static List<String> libraryIds() {
        // Ids from the server's state, including tracks added by other tests.
        return sStandIn.state().getTracks().stream().map(t -> t.id).collect(Collectors.toList());
    }

    private static List<String> tableIds() {
        // Ids in the order the table shows them, which the play test compares with the queue's
        // order.
        return libraryTable().getItems().stream().map(t -> ((SiTrack) t).getID()).collect(Collectors.toList());
    }

    private static List<String> plus(final List<String> list, final String id) {
        // Works on a copy, so the snapshot passed in stays as it was.
        final List<String> out = new ArrayList<>(list);
        out.add(id);
        return out;
    }

    /** The library cell of a track in the column with that id, scrolled into view. */
    private static Node cell(final StandInTrack track, final String columnId) {
        // Rows are found by track id in the library table, so the same helper works however the
        // table is sorted.
        return trackCell("#libraryContent", track.id, columnId);
    }

    @SuppressWarnings("unchecked")
    private static TableView<SiTrack> queueTable() {
        return (TableView<SiTrack>) lookup("#queueContent");
    }

    /** Replaces the text of a dialog field by typing, as a user would. */
    private static void type(final String field, final String text) {
        // Ctrl+A then typing replaces the whole field, not just the text at the caret.
        ROBOT.clickOn(field).push(KeyCode.CONTROL, KeyCode.A).write(text);
    }

    private static Path artFile(final String name) {
        return home().resolve("library-tracks").resolve(name);
    }

    private static byte[] png(final Color color, final String name) throws IOException {
        // An 8 by 8 image filled with a single colour, so each colour gives different PNG bytes.
        final BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        final Path file = artFile(name);
        Files.createDirectories(file.getParent());
        // The PNG is written under library-tracks so that artFile finds it for pasting and
        // dropping.
        ImageIO.write(image, "png", file.toFile());
        // The bytes are read back from the file, so they match exactly what the upload sends and
        // what the tests compare with a track's art.
        return Files.readAllBytes(file);
    }
}
