package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.clickTreeItem;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.home;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.libraryTrack;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistCell;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistIndex;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistTrackNames;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.robot;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.trackRow;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntilProgramQuiet;

import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.TKClipboard;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.AccessControlContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javafx.event.Event;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.util.Pair;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.library.DownloadTracksTask;
import uk.co.valrodor.muse.manager.library.TracksInserter;
import uk.co.valrodor.muse.manager.playlist.PlaylistsUpdater;
import uk.co.valrodor.muse.manager.request.CreatePlaylistRequestFactory;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.SampleLibrary;
import uk.co.valrodor.muse.stub.StandInState;
import uk.co.valrodor.muse.stub.StandInTrack;
import uk.co.valrodor.muse.utils.ThreadPool;

/**
 * Adding and exporting music: export tracks to a folder, add music files (dropped on the content area)
 * and import an iTunes playlist.
 */
public class AddMusicJobsTest {

    /**
     * Shared by all tests and set once in start, which is why it is static.
     */
    private static MuseStandIn standIn;

    @BeforeAll
    public static void start() throws Exception {
        // JUnit needs a @BeforeAll method to be static, so the server and program are started once
        // for the whole class.
        standIn = MuseManagerTestSupport.start();
    }

    /** Leaves the program on the Library page, where it starts. */
    @AfterAll
    public static void showLibrary() {
        clickTreeItem("Library");
    }

    /** Export: the selected library track is downloaded into the chosen folder with its contents. */
    @Test
    public void exportWritesTheSelectedTracksIntoTheFolder() throws Exception {
        clickTreeItem("Library");
        // The track has to reach the library table before it can be selected, hence the wait that
        // follows.
        TracksInserter.insertTracks(audioFile(Files.createTempDirectory(home(), "source"), "Add Music Export Song"));
        MuseManagerTestSupport.waitUntil(() -> libraryTrack("Add Music Export Song") != null, "track to export");
        // Clicking the row makes it the table's only selection, which is read back on the next
        // lines.
        robot().clickOn(trackRow("#libraryContent", "Add Music Export Song"));
        // The folder chooser cannot be shown headless: from here on as DownloadTrackAction.perform()
        final List<SiTrack> selected = MuseManagerTestSupport.onFx(() -> {
            final List<SiTrack> tracks = new ArrayList<>();
            for (Object o : MuseManagerTestSupport.libraryTable().getSelectionModel().getSelectedItems()) {
                tracks.add((SiTrack) o);
            }
            return tracks;
        });
        assertEquals(1, selected.size());
        final Path folder = Files.createTempDirectory(home(), "export");
        // The same task the export action would start, run on the serial pool with the selected
        // tracks and the chosen folder.
        ThreadPool.executeSerial(new DownloadTracksTask(selected, folder));

        // The folders come from the artist and album tags that audioFile writes, and the extension
        // comes from its .wav file.
        final Path expected = folder.resolve("Add Music Artist/Add Music Album/Add Music Export Song.wav");
        // Waiting also for DOWNLOADING to clear means the bytes are compared only after the task
        // reports it has finished.
        MuseManagerTestSupport.waitUntil(() -> Files.isRegularFile(expected) && !DownloadTracksTask.DOWNLOADING.get(),
                "exported file");
        assertArrayEquals(Files.readAllBytes(standIn.state().findTrackByName("Add Music Export Song").file.toPath()),
                Files.readAllBytes(expected));
    }

    /** Add music files: a folder dropped on the library page: its audio file is uploaded, inserted and shown. */
    @Test
    public void droppedFolderAddsItsAudioFilesToTheLibrary() throws Exception {
        clickTreeItem("Library");
        final Path folder = Files.createTempDirectory(home(), "add");
        final File audio = audioFile(folder, "Add Music Dropped Song");
        Files.write(folder.resolve("notes.txt"), "not music".getBytes(StandardCharsets.UTF_8));
        final byte[] content = Files.readAllBytes(audio.toPath());

        // The folder itself is dropped, not the files in it, so the program has to look inside it.
        dropFiles(MuseManagerTestSupport.libraryTable(), folder.toFile());

        MuseManagerTestSupport.waitUntil(() -> libraryTrack("Add Music Dropped Song") != null, "new track in the library table");
        final StandInTrack track = standIn.state().findTrackByName("Add Music Dropped Song");
        assertEquals("Add Music Artist", track.getArtist());
        // The uploaded bytes must equal those of the local file read before the drop.
        assertArrayEquals(content, Files.readAllBytes(track.file.toPath()));
        assertNull(standIn.state().findTrackByName("notes"));
        assertFalse(Files.exists(standIn.dropboxDir().resolve("notes.txt")));
    }

    /**
     * Add music files: a file dropped on the Queue page is appended to the queue; on an empty playlist's page, to it,
     * and shown there.
     */
    @Test
    public void droppedFileGoesToTheQueueOrPlaylistShown() throws Exception {
        final Path folder = Files.createTempDirectory(home(), "target");

        // The Queue page has to be showing, because the same drop on another page goes elsewhere.
        clickTreeItem("Queue");
        dropFiles(MuseManagerTestSupport.lookup("#queueContent"), audioFile(folder, "Add Music Queue Song"));
        MuseManagerTestSupport.waitUntil(() -> {
            final StandInTrack t = standIn.state().findTrackByName("Add Music Queue Song");
            // The track is null until inserted, and the queue holds track ids, so membership is
            // checked by id.
            return t != null && standIn.player().getQueue().contains(t.getId());
        }, "track appended to the queue");

        MuseManagerProxy.sendCommand(new Command(CreatePlaylistRequestFactory.createRequest("Add Music Drop List",
                SiSmartPlaylistType.NONE), null));
        MuseManagerTestSupport.waitUntil(() -> standIn.state().findPlaylistByName("Add Music Drop List") != null,
                "playlist created");
        PlaylistsUpdater.update();
        MuseManagerTestSupport.waitUntil(() -> playlistIndex("Add Music Drop List") >= 0, "playlist listed");
        waitUntilProgramQuiet();
        robot().clickOn(playlistCell("Add Music Drop List"));
        // The drop must land on a visible playlist page, so the test waits for #playlistContent to
        // show before dropping.
        MuseManagerTestSupport.waitUntil(() -> MuseManagerTestSupport.robot().lookup("#playlistContent").tryQuery()
                .map(Node::isVisible).orElse(false), "playlist page");
        dropFiles(MuseManagerTestSupport.lookup("#playlistContent"), audioFile(folder, "Add Music Playlist Song"));
        // The playlist is looked up once, and its id is reused in the poll below.
        final StandInState.Playlist playlist = standIn.state().findPlaylistByName("Add Music Drop List");
        MuseManagerTestSupport.waitUntil(() -> {
            final StandInTrack t = standIn.state().findTrackByName("Add Music Playlist Song");
            return t != null && standIn.state().getPlaylistTrackIds(playlist.id).contains(t.getId());
        }, "track added to the playlist");
        MuseManagerTestSupport.waitUntil(() -> playlistTrackNames().contains("Add Music Playlist Song"),
                "track shown on the playlist's page");
        // On a playlist page the dropped track goes only to that playlist, so it must not also be
        // queued.
        assertFalse(standIn.player().getQueue().contains(standIn.state().findTrackByName("Add Music Playlist Song").getId()));
    }

    /** iTunes import: an iTunes playlist dropped on the window becomes a playlist with its tracks. */
    @Test
    public void droppedItunesPlaylistIsImportedWithItsTracks() throws Exception {
        clickTreeItem("Library");
        final Path folder = Files.createTempDirectory(home(), "itunes");
        // Their file URIs become the Location entries of the XML, which the import resolves to
        // these files.
        final File one = audioFile(folder, "Add Music Itunes One");
        final File two = audioFile(folder, "Add Music Itunes Two");
        final Path xml = folder.resolve("Add Music Import.xml");
        Files.write(xml, itunesXml("Add Music Imported", one, two).getBytes(StandardCharsets.UTF_8));

        // The root pane is the whole window, so the import does not depend on which page is shown.
        dropFiles(MuseManagerTestSupport.lookup("#rootPane"), xml.toFile());

        // Tracks are added one at a time, so the wait is for both of them, not just for the
        // playlist to exist.
        MuseManagerTestSupport.waitUntil(() -> {
            final StandInState.Playlist p = standIn.state().findPlaylistByName("Add Music Imported");
            return p != null && standIn.state().getPlaylistTrackIds(p.id).size() == 2;
        }, "imported playlist with two tracks");
        final StandInState.Playlist p = standIn.state().findPlaylistByName("Add Music Imported");
        final List<String> names = new ArrayList<>();
        for (String id : standIn.state().getPlaylistTrackIds(p.id)) {
            names.add(standIn.state().getTrack(id).getName());
        }
        // containsAll ignores order, and the names are printed if the check fails.
        assertTrue(names.containsAll(Arrays.asList("Add Music Itunes One", "Add Music Itunes Two")), names.toString());
        MuseManagerTestSupport.waitUntil(() -> playlistIndex("Add Music Imported") >= 0, "playlist listed");
    }

    // ------------------------------------------------------------------ helpers

    private static File audioFile(final Path dir, final String title) throws Exception {
        final Path file = dir.resolve(title + ".wav");
        // Artist, album, genre and year are the same for every file, so only the title tells
        // tracks apart, and artist and album give the export folders checked above.
        SampleLibrary.writeTrack(file, title, "Add Music Artist", "Add Music Album", null, "Pop", null, 2020, 1, 1, null);
        return file.toFile();
    }

    /** An iTunes library export with one playlist: each key and its value on one line, as iTunes writes them. */
    private static String itunesXml(final String name, final File... files) {
        final StringBuilder tracks = new StringBuilder();
        final StringBuilder items = new StringBuilder();
        for (int i = 0; i < files.length; i++) {
            // Ids start at 700, one per file, so two files get 700 and 701. Each id keys its entry
            // under Tracks and is referred to again from Playlist Items.
            final int id = 700 + i;
            tracks.append("\t\t<key>").append(id).append("</key>\n\t\t<dict>\n\t\t\t<key>Track ID</key><integer>")
                    .append(id).append("</integer>\n\t\t\t<key>Location</key><string>")
                    .append(files[i].toURI()).append("</string>\n\t\t</dict>\n");
            items.append("\t\t\t\t<dict>\n\t\t\t\t\t<key>Track ID</key><integer>").append(id)
                    .append("</integer>\n\t\t\t\t</dict>\n");
        }
        // A plist with a Tracks dictionary and a single playlist whose Name is the given name and
        // whose items refer to the ids above.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n\t<key>Tracks</key>\n"
                + "\t<dict>\n" + tracks + "\t</dict>\n\t<key>Playlists</key>\n\t<array>\n\t\t<dict>\n"
                + "\t\t\t<key>Name</key><string>" + name + "</string>\n"
                + "\t\t\t<key>Playlist Items</key>\n\t\t\t<array>\n" + items + "\t\t\t</array>\n\t\t</dict>\n"
                + "\t</array>\n</dict>\n</plist>\n";
    }

    /** Drags the files over the node and drops them there, as a drop from the desktop arrives. */
    private static void dropFiles(final Node target, final File... files) {
        // Scene nodes have to be touched on the FX thread, so the whole drop runs through runFx.
        MuseManagerTestSupport.runFx(() -> {
            // DragboardHelper is an internal JavaFX class that builds a Dragboard over any
            // TKClipboard, here one that only offers the file list.
            final Dragboard board = DragboardHelper.createDragboard(new DropClipboard(Arrays.asList(files)));
            // The node's centre is used in local coordinates for x and y and converted to screen
            // coordinates for screenX and screenY.
            final Bounds b = target.getBoundsInLocal();
            final Point2D screen = target.localToScreen(b.getCenterX(), b.getCenterY());
            // DRAG_OVER comes first, as in a real drag, where handlers accept the transfer mode
            // before the drop.
            Event.fireEvent(target, new DragEvent(DragEvent.DRAG_OVER, board, b.getCenterX(), b.getCenterY(),
                    screen.getX(), screen.getY(), TransferMode.COPY, null, null, null));
            Event.fireEvent(target, new DragEvent(DragEvent.DRAG_DROPPED, board, b.getCenterX(), b.getCenterY(),
                    screen.getX(), screen.getY(), TransferMode.COPY, null, null, null));
        });
    }

    /** What a drop from the desktop carries: a file list, offered for copying. */
    private static final class DropClipboard implements TKClipboard {
        /**
         * Returned as the FILES content. It is the list made from the dropFiles arguments.
         */
        private final List<File> files;

        DropClipboard(final List<File> files) {
            this.files = files;
        }

        @Override public void setSecurityContext(final AccessControlContext context) { }
        /**
         * FILES is the only format offered, as for files dragged from the desktop.
         */
        @Override public Set<DataFormat> getContentTypes() { return Collections.singleton(DataFormat.FILES); }
        /**
         * Nothing can be written to this clipboard, so putting content always fails.
         */
        @Override @SafeVarargs public final boolean putContent(final Pair<DataFormat, Object>... content) { return false; }
        /**
         * Any format other than FILES yields null.
         */
        @Override public Object getContent(final DataFormat format) { return DataFormat.FILES.equals(format) ? files : null; }
        @Override public boolean hasContent(final DataFormat format) { return DataFormat.FILES.equals(format); }
        /**
         * Only COPY is offered, which matches the mode given in both drag events.
         */
        @Override public Set<TransferMode> getTransferModes() { return EnumSet.of(TransferMode.COPY); }
        @Override public void setDragView(final Image image) { }
        @Override public void setDragViewOffsetX(final double offset) { }
        @Override public void setDragViewOffsetY(final double offset) { }
        /**
         * No drag image exists, so the image is null and its offsets are zero.
         */
        @Override public Image getDragView() { return null; }
        @Override public double getDragViewOffsetX() { return 0; }
        @Override public double getDragViewOffsetY() { return 0; }
    }
}
