package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.clickPopupItem;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.isShown;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.lookup;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.lookupIn;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.onFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.openContextMenu;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.robot;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntil;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.taskschedule.PlaybackTask;
import uk.co.valrodor.muse.framework.protocol.taskschedule.ScheduledPlaybackTask;
import uk.co.valrodor.muse.framework.protocol.taskschedule.StartupPlaybackTask;
import uk.co.valrodor.muse.manager.taskschedule.PlaybackTaskWrapper;
import uk.co.valrodor.muse.stub.MuseStandIn;

/**
 * Scheduled playback: File &gt; Settings &gt; Schedule lists the startup and
 * scheduled tasks; new, edit, delete and the active box change the local list, and Apply sends
 * the removals and additions and fetches the list again.
 */
public class ScheduleJobsTest {

    /**
     * Started once for the class; its state() is read as the server's view after every Apply.
     */
    private static MuseStandIn sStandIn;

    @BeforeAll
    public static void start() throws Exception {
        // The added stream "2" named "Zone 2" gives the editor's stream box a second choice, which
        // the Back test picks.
        sStandIn = MuseManagerTestSupport.start(new MuseStandIn.Options().stream("2", "Zone 2"));
    }

    @Test
    public void scheduleTabAddsEditsActivatesAndDeletesTasks() throws Exception {
        // Recorded ids let the new task be found as the one id missing from this list, whatever
        // tasks earlier tests left behind.
        final List<String> startupBefore = ids(sStandIn.state().getStartupTasks());
        final List<String> scheduledBefore = ids(sStandIn.state().getScheduledTasks());
        openScheduleTab();

        // new continuous (startup) task
        openContextMenu(table());
        // The first Apply on the editor page only adds a local row and returns to the list; the
        // second Apply, on the list page, sends it to the server.
        clickPopupItem("New");
        final String playlist = chooseStreamAndPlaylist();
        robot().clickOn(settingsButton("#applyButton"));
        // Expected rows are the existing startup and scheduled tasks plus the local one, e.g. 2
        // startup + 1 scheduled + 1 new = 4.
        waitUntil(() -> table().getItems().size() == startupBefore.size() + scheduledBefore.size() + 1, "new row");
        robot().clickOn(settingsButton("#applyButton"));
        waitUntil(() -> sStandIn.state().getStartupTasks().size() == startupBefore.size() + 1, "startup task added");
        final StartupPlaybackTask added = sStandIn.state().getStartupTasks().stream()
                .filter(t -> !startupBefore.contains(t.getId())).findFirst().get();
        // The "Main" stream chosen in the editor is expected on the server as player id "1".
        assertEquals(Collections.singletonList("1"), added.getPlayerIds());
        assertEquals(playlist, added.getMediaitem().getID());
        // A disabled Apply with the row present shows the list was fetched again and holds no
        // pending changes; editing before this could act on the stale local row.
        waitUntil(() -> rowOf(added.getId()) != null && settingsButton("#applyButton").isDisabled(), "list fetched again");

        // edit it into a scheduled task on Mondays at 07:30, then set it active
        robot().doubleClickOn(rowOf(added.getId()));
        waitUntil(() -> isShown(lookup("#typeSelector")), "edit page");
        choose("#typeSelector", "Scheduled");
        // HOME puts the caret at the start of the time field before "0730" is typed; the asserts
        // below read it back as hour 7, minute 30.
        robot().clickOn("#scheduledTime").push(KeyCode.HOME).write("0730");
        robot().clickOn("#monday");
        robot().clickOn(settingsButton("#applyButton"));
        waitUntil(() -> table().isVisible(), "list page");
        // The lookup is scoped to this task's row, so only its active check box is clicked.
        robot().clickOn(robot().from(rowOf(added.getId())).lookup(".check-box").<Node>query());
        robot().clickOn(settingsButton("#applyButton"));
        // The type change moves the task from the startup list to the scheduled list, so both
        // counts are awaited together: startup back to its recorded size, scheduled one larger.
        waitUntil(() -> sStandIn.state().getStartupTasks().size() == startupBefore.size()
                && sStandIn.state().getScheduledTasks().size() == scheduledBefore.size() + 1, "task now scheduled");
        // Found by the difference from the recorded scheduled ids rather than by the startup id,
        // since the task is now held in the other list.
        final ScheduledPlaybackTask scheduled = sStandIn.state().getScheduledTasks().stream()
                .filter(t -> !scheduledBefore.contains(t.getId())).findFirst().get();
        assertTrue(scheduled.getSchedule().isRunOnMonday());
        assertFalse(scheduled.getSchedule().isRunOnTuesday());
        assertEquals(7, scheduled.getSchedule().getHourToRun());
        assertEquals(30, scheduled.getSchedule().getMinuteToRun());
        assertTrue(scheduled.isEnabled());

        // delete it
        waitUntil(() -> rowOf(scheduled.getId()) != null && settingsButton("#applyButton").isDisabled(), "list fetched again");
        openContextMenu(rowOf(scheduled.getId()));
        clickPopupItem("Delete");
        robot().clickOn(settingsButton("#applyButton"));
        // The list must equal the recorded ids in the same order, not just have the same size.
        waitUntil(() -> ids(sStandIn.state().getScheduledTasks()).equals(scheduledBefore), "task removed");
    }

    /**
     * Checks that a stream picked in the editor and then abandoned with Back changes neither the
     * local row nor the task a later Apply sends; the test creates its own startup task and
     * deletes it at the end.
     */
    @Test
    public void streamChangedInTheEditorAndLeftWithBackIsNotSaved() throws Exception {
        final List<String> startupBefore = ids(sStandIn.state().getStartupTasks());
        openScheduleTab();
        openContextMenu(table());
        clickPopupItem("New");
        chooseStreamAndPlaylist();
        robot().clickOn(settingsButton("#applyButton"));
        waitUntil(() -> table().isVisible(), "list page");
        robot().clickOn(settingsButton("#applyButton"));
        waitUntil(() -> sStandIn.state().getStartupTasks().size() == startupBefore.size() + 1, "startup task added");
        final String id = sStandIn.state().getStartupTasks().stream()
                .filter(t -> !startupBefore.contains(t.getId())).findFirst().get().getId();
        waitUntil(() -> rowOf(id) != null && settingsButton("#applyButton").isDisabled(), "list fetched again");

        // pick another stream in the editor, then leave it with Back
        robot().doubleClickOn(rowOf(id));
        waitUntil(() -> isShown(lookup("#typeSelector")), "edit page");
        choose("#streamSelector", "Zone 2");
        robot().clickOn(settingsButton("#backButton"));
        waitUntil(() -> table().isVisible(), "list page");
        // The row's property is read on the FX thread; a value still of ["1"] shows Back dropped
        // the stream change.
        assertEquals(Collections.singletonList("1"), onFx(() -> rowOf(id).getItem().getPlayerIdsProperty().getValue()));

        // a later Apply (after setting it active) keeps the stream too
        robot().clickOn(robot().from(rowOf(id)).lookup(".check-box").<Node>query());
        robot().clickOn(settingsButton("#applyButton"));
        waitUntil(() -> sStandIn.state().getStartupTasks().stream()
                .anyMatch(t -> t.getId().equals(id) && t.isEnabled()), "task set active");
        assertEquals(Collections.singletonList("1"), sStandIn.state().getStartupTasks().stream()
                .filter(t -> t.getId().equals(id)).findFirst().get().getPlayerIds());

        waitUntil(() -> rowOf(id) != null && settingsButton("#applyButton").isDisabled(), "list fetched again");
        openContextMenu(rowOf(id));
        clickPopupItem("Delete");
        robot().clickOn(settingsButton("#applyButton"));
        waitUntil(() -> ids(sStandIn.state().getStartupTasks()).equals(startupBefore), "task removed");
    }

    /**
     * A scheduled task with no weekday ticked is refused: Apply keeps the editor open and marks
     * the schedule grid with the "error" style class, and Back discards the new task.
     */
    @Test
    public void scheduledTaskWithNoWeekdayIsMarkedAndNotSaved() throws Exception {
        final int scheduledBefore = sStandIn.state().getScheduledTasks().size();
        final int rowsBefore;
        openScheduleTab();
        // Row count taken once the list is loaded, to compare after Back.
        rowsBefore = onFx(() -> table().getItems().size());
        openContextMenu(table());
        clickPopupItem("New");
        chooseStreamAndPlaylist();
        choose("#typeSelector", "Scheduled");
        robot().clickOn(settingsButton("#applyButton"));
        // No weekday was ticked, so the checks run straight after the click with no wait.
        assertTrue(onFx(() -> lookup("#scheduleGridPane").getStyleClass().contains("error")
                && isShown(lookup("#typeSelector"))));
        robot().clickOn(settingsButton("#backButton"));
        waitUntil(() -> table().isVisible(), "list page");
        // An unchanged row count shows the refused task was not added even locally, and the next
        // line shows nothing reached the server.
        assertEquals(rowsBefore, (int) onFx(() -> table().getItems().size()));
        assertEquals(scheduledBefore, sStandIn.state().getScheduledTasks().size());
    }

    // ------------------------------------------------------------------ helpers

    private static void openScheduleTab() {
        robot().clickOn("File").clickOn("Settings...");
        waitUntil(() -> lookup("#settingsTabPane") != null, "settings shown");
        robot().clickOn("Schedule");
        // The list counts as loaded when its rows equal the server's startup plus scheduled tasks.
        final int expected = sStandIn.state().getStartupTasks().size() + sStandIn.state().getScheduledTasks().size();
        waitUntil(() -> table().isVisible() && table().getItems().size() == expected, "schedule list loaded");
    }

    /** Chooses the stand-in's stream and the first playlist offered; returns that playlist's id. */
    @SuppressWarnings("unchecked")
    private static String chooseStreamAndPlaylist() throws Exception {
        waitUntil(() -> isShown(lookup("#streamSelector")), "edit page");
        choose("#streamSelector", "Main");
        // Items are read on the FX thread; the first playlist's name picks it in the popup and its
        // id is returned for comparison with the server's media item.
        final SiPlaylist first = onFx(() -> ((ChoiceBox<SiPlaylist>) lookup("#playlistSelector")).getItems().get(0));
        choose("#playlistSelector", first.getName());
        return first.getID();
    }

    /** The settings window's own buttons (the transport controls have a #backButton too). */
    private static Node settingsButton(final String id) {
        // The lookup searches only under the parent of the settings tab pane.
        return lookupIn(lookup("#settingsTabPane").getParent(), id);
    }

    private static void choose(final String choiceBox, final String item) {
        // Opens the choice box, then picks the entry from its popup by text.
        robot().clickOn(choiceBox);
        clickPopupItem(item);
    }

    @SuppressWarnings("unchecked")
    private static TableView<PlaybackTaskWrapper> table() {
        return (TableView<PlaybackTaskWrapper>) lookup("#playlistsTable");
    }

    @SuppressWarnings("unchecked")
    private static TableRow<PlaybackTaskWrapper> rowOf(final String id) {
        // Rows with a null item are skipped; returns null when no row holds the id, which the
        // waits above treat as not yet listed.
        return robot().from((Node) table()).lookup((TableRow<PlaybackTaskWrapper> r) -> r.getItem() != null
                && id.equals(r.getItem().getIdProperty().getValue())).<TableRow<PlaybackTaskWrapper>>tryQuery().orElse(null);
    }

    private static List<String> ids(final List<? extends PlaybackTask> tasks) {
        // Keeps the list's order, so the equals checks in the tests compare order as well as
        // contents.
        return tasks.stream().map(PlaybackTask::getId).collect(Collectors.toList());
    }
}
