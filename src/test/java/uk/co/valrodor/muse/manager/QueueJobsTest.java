package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.clickTreeItem;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.home;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.trackCell;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.trackRow;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntilProgramQuiet;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.library.TracksInserter;
import uk.co.valrodor.muse.manager.request.AddTracksToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.SampleLibrary;

/**
 * The Queue page: view it with its title, play an entry, remove
 * entries, reorder by drag.
 */
public class QueueJobsTest {

    private static final List<String> NAMES = Arrays.asList("Queue One", "Queue Two", "Queue Three");

    private static MuseStandIn standIn;
    /**
     * Filled once in start() and reused by every showQueue to rebuild the queue.
     */
    private static final List<String> TRACK_IDS = new ArrayList<>();

    @BeforeAll
    public static void start() throws Exception {
        standIn = MuseManagerTestSupport.start();
        final Path folder = Files.createTempDirectory(home(), "queue");
        final List<File> files = new ArrayList<>();
        for (String name : NAMES) {
            final Path file = folder.resolve(name + ".wav");
            SampleLibrary.writeTrack(file, name, "Queue Artist", "Queue Album", null, "Pop", null, 2020, 1, 120, null);
            files.add(file.toFile());
        }
        TracksInserter.insertTracks(files);
        MuseManagerTestSupport.waitUntil(() -> NAMES.stream().allMatch(n -> standIn.state().findTrackByName(n) != null),
                "queue test tracks inserted");
        for (String name : NAMES) {
            // Ids are read in NAMES order, keeping TRACK_IDS aligned with NAMES.
            TRACK_IDS.add(standIn.state().findTrackByName(name).getId());
        }
    }

    /** Leaves the program on the Library page, where it starts. */
    @AfterAll
    public static void showLibrary() {
        clickTreeItem("Library");
    }

    /** Each test starts from the queue One, Two, Three playing from the library, shown on the Queue page. */
    @BeforeEach
    public void showQueue() throws Exception {
        final String pid = PlayerStatus.getInstance().getPlayerId();
        // The wait below requires the queue to be exactly these three ids, so anything a previous
        // test removed or moved must be undone by this setup.
        MuseManagerProxy.sendCommand(new Command(AddTracksToPlayerRequestFactory.createRequest(false, pid,
                TRACK_IDS.toArray(new String[0])), null));
        // Playing index 0 makes Queue One the playing entry, which queuePageMarksThePlayingEntry
        // relies on.
        MuseManagerProxy.sendCommand(new Command(PlayRequestFactory.createRequest(pid, 0), null));
        MuseManagerTestSupport.waitUntil(() -> standIn.player().getQueue().equals(TRACK_IDS) && standIn.player().isPlaying(),
                "queue set up in the stand-in");
        clickTreeItem("Queue");
        MuseManagerTestSupport.waitUntil(() -> shownNames().equals(NAMES), "queue shown");
        // Each test starts only once the setup's traffic has settled.
        waitUntilProgramQuiet();
    }

    /** View the queue: the Queue page lists the queue in order under its title. */
    @Test
    public void queuePageShowsTheQueueWithItsTitle() throws Exception {
        final Label title = MuseManagerTestSupport.lookup("#queueTitle");
        // Setup played the queue from the library, so the title must mention "Library".
        MuseManagerTestSupport.waitUntil(() -> title.isVisible() && title.getText().contains("Library"), "queue title");
    }

    /** View the queue: the playing entry carries the now-playing icon. */
    @Test
    public void queuePageMarksThePlayingEntry() {
        final Node cell = trackCell("#queueContent", TRACK_IDS.get(0), "");
        // The cell is found once; the wait checks for an .svg-path node inside it, which marks the
        // playing entry.
        MuseManagerTestSupport.waitUntil(() -> cell.lookup(".svg-path") != null, "playing entry marked");
    }

    /** Play a queue entry: double-clicking an entry plays that entry. */
    @Test
    public void doubleClickPlaysTheEntry() {
        MuseManagerTestSupport.robot().doubleClickOn(trackRow("#queueContent", "Queue Three"));
        // Index 2 is the third entry, Queue Three.
        MuseManagerTestSupport.waitUntil(() -> standIn.player().getIndex() == 2 && standIn.player().isPlaying(),
                "third entry playing");
        assertEquals(TRACK_IDS.get(2), standIn.player().getCurrentTrackId());
    }

    /** Remove from the queue: Delete removes the selected entries from the player's queue and the page. */
    @Test
    public void deleteKeyRemovesTheSelectedEntries() {
        MuseManagerTestSupport.robot().clickOn(trackRow("#queueContent", "Queue One"));
        // Ctrl-click adds Queue Three to the selection, leaving Queue One and Queue Three selected
        // with Queue Two between them.
        MuseManagerTestSupport.robot().press(KeyCode.CONTROL).clickOn(trackRow("#queueContent", "Queue Three")).release(KeyCode.CONTROL);
        MuseManagerTestSupport.robot().type(KeyCode.DELETE);
        // With entries 0 and 2 removed, only TRACK_IDS index 1, Queue Two, may remain, and
        // playback must go on.
        MuseManagerTestSupport.waitUntil(() -> standIn.player().getQueue().equals(TRACK_IDS.subList(1, 2)),
                "entries removed in the stand-in");
        MuseManagerTestSupport.waitUntil(() -> shownNames().equals(NAMES.subList(1, 2)), "entries removed on the page");
        assertTrue(standIn.player().isPlaying());
    }

    /** Remove from the queue: while a search hides entries, Delete removes the shown entry, not the one at its row number. */
    @Test
    public void deleteKeyWhileSearchingRemovesTheShownEntry() {
        MuseManagerTestSupport.robot().clickOn("#searchInput").write("Three");
        // "Three" leaves only Queue Three shown, at row 0 of the filtered table but index 2 in the
        // queue; removing by row number would take Queue One instead.
        MuseManagerTestSupport.waitUntil(() -> shownNames().equals(NAMES.subList(2, 3)), "queue filtered");
        MuseManagerTestSupport.robot().clickOn(trackRow("#queueContent", "Queue Three"));
        MuseManagerTestSupport.robot().type(KeyCode.DELETE);
        // subList(0, 2) is Queue One and Queue Two, so the entry at index 2 is the one removed.
        MuseManagerTestSupport.waitUntil(() -> standIn.player().getQueue().equals(TRACK_IDS.subList(0, 2)),
                "shown entry removed in the stand-in");
        MuseManagerTestSupport.clearSearch();
        MuseManagerTestSupport.waitUntil(() -> shownNames().equals(NAMES.subList(0, 2)), "other entries kept on the page");
    }

    /** Reorder the queue: dragging one entry onto another row moves it there in the player's queue. */
    @Test
    public void dragMovesAnEntry() {
        MuseManagerTestSupport.robot().clickOn(trackRow("#queueContent", "Queue One"));
        MuseManagerTestSupport.robot().drag(trackRow("#queueContent", "Queue One")).dropTo(trackRow("#queueContent", "Queue Three"));
        MuseManagerTestSupport.waitUntil(() -> standIn.player().getQueue().equals(
                Arrays.asList(TRACK_IDS.get(1), TRACK_IDS.get(2), TRACK_IDS.get(0))), "entry moved in the stand-in");
        MuseManagerTestSupport.waitUntil(() -> shownNames().equals(Arrays.asList("Queue Two", "Queue Three", "Queue One")),
                "entry moved on the page");
    }

    // ------------------------------------------------------------------ helpers

    @SuppressWarnings("unchecked")
    private static List<String> shownNames() {
        // tryQuery yields null when the table isn't in the scene, and a hidden table is treated
        // the same; both give an empty list, so waits for a given list keep trying until the page
        // is really shown.
        final TableView<SiTrack> table = (TableView<SiTrack>) MuseManagerTestSupport.robot().lookup("#queueContent")
                .tryQuery().orElse(null);
        final List<String> names = new ArrayList<>();
        if (table != null && table.isVisible()) {
            for (SiTrack t : table.getItems()) {
                names.add(t.getName());
            }
        }
        return names;
    }
}
