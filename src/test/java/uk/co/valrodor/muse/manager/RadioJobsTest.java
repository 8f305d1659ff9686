package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.clickPopupItem;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.focusMainWindow;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.lookup;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.lookupIn;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.openContextMenu;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.requestCount;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.robot;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.showingDialogPane;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.treeCell;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntil;

import java.net.URL;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.service.query.NodeQuery;

import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.request.AddRadioStationRequestFactory;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.StandInState;

/**
 * Radio jobs: list the stations, play one, new and edit in the dialog, delete
 * after the confirmation.
 */
public class RadioJobsTest {

    private static MuseStandIn sStandIn;

    @BeforeAll
    public static void start() throws Exception {
        sStandIn = MuseManagerTestSupport.start();
    }

    @Test
    public void radioPageListsStationsSortedByName() throws Exception {
        addStation("aardvark Station Radio", "http://127.0.0.1:1/station-list");
        showRadioPage();
        final List<String> expected = sStandIn.state().getStations().stream().map(s -> s.name)
                .sorted(Comparator.comparing(n -> n.toLowerCase(Locale.ENGLISH))).collect(Collectors.toList());
        // Whole lists are compared, so the table must hold every station in exactly this order.
        waitUntil(() -> names().equals(expected), "radio table shows " + expected);
    }

    @Test
    public void doubleClickPlaysTheStation() throws Exception {
        final StandInState.Station station = addStation("Station Play Radio", "http://127.0.0.1:1/station-play");
        final SiPlayerContextType before = sStandIn.player().getContext();
        showRadioPage();
        robot().doubleClickOn(cell("Station Play Radio"));
        try {
            // Playing must both select this station's id and switch the player into the RADIO
            // context.
            waitUntil(() -> station.id.equals(sStandIn.player().getStationId())
                    && sStandIn.player().getContext() == SiPlayerContextType.RADIO, "station playing");
        } finally {
            sStandIn.switchContext(before);
        }
    }

    @Test
    public void newStationFromTheFileMenuIsAdded() throws Exception {
        robot().clickOn("File").clickOn("New Radio Station");
        fillDialog("Station New Radio", "Ambient", "http://127.0.0.1:1/station-new");
        robot().clickOn("#okButton");
        waitUntil(() -> station("Station New Radio") != null, "station added");
        final StandInState.Station added = station("Station New Radio");
        assertEquals("Ambient", added.genre);
        assertEquals("http://127.0.0.1:1/station-new", added.stream);
        waitUntil(() -> !dialogShowing(), "dialog closed");
    }

    @Test
    public void urlWithoutSchemeShowsFailLabelAndSendsNothing() throws Exception {
        robot().clickOn("File").clickOn("New Radio Station");
        // The count is taken after the dialog opens and before OK, so an unchanged count after
        // Cancel shows no addRadioStation request was sent.
        final long before = requestCount("addRadioStation");
        fillDialog("Station Bad Radio", "Pop", "example.com/stream");
        robot().clickOn("#okButton");
        // The URL lacks a scheme, and the dialog must show its fail label and stay open.
        waitUntil(() -> lookup("#failLabel").isVisible(), "fail label shown");
        robot().clickOn("#cancelButton");
        waitUntil(() -> !dialogShowing(), "dialog closed");
        assertEquals(before, requestCount("addRadioStation"));
        assertEquals(null, station("Station Bad Radio"));
    }

    @Test
    public void editStationReplacesItWithTheEditedOne() throws Exception {
        final StandInState.Station old = addStation("Station Edit Radio", "http://127.0.0.1:1/station-edit");
        showRadioPage();
        openContextMenu(cell("Station Edit Radio"));
        clickPopupItem("Edit");
        // The dialog must open holding the selected station's name, showing the fields were filled
        // from it.
        waitUntil(() -> dialogShowing() && "Station Edit Radio".equals(((TextField) lookup("#nameField")).getText()),
                "dialog filled in");
        // Double-clicking the genre field selects its one word, "Test" as set by addStation, so
        // typing "Folk" replaces it.
        robot().doubleClickOn("#genreField").write("Folk");
        robot().clickOn("#okButton");
        // An edit must replace the station: the old id must be gone while a station of the same
        // name exists, and it must carry the new genre.
        waitUntil(() -> !sStandIn.state().getStations().stream().anyMatch(s -> s.id.equals(old.id))
                && station("Station Edit Radio") != null, "old station replaced");
        assertEquals("Folk", station("Station Edit Radio").genre);
        waitUntil(() -> !dialogShowing(), "dialog closed");
    }

    @Test
    public void deleteKeyAsksAndDeletesTheStation() throws Exception {
        addStation("Station Delete Radio", "http://127.0.0.1:1/station-delete");
        showRadioPage();
        robot().clickOn(cell("Station Delete Radio"));
        // The wait makes sure the clicked row is the selection before Delete is pressed.
        waitUntil(() -> radioTable().getSelectionModel().getSelectedItem() != null
                && "Station Delete Radio".equals(radioTable().getSelectionModel().getSelectedItem().getName()), "selected");
        // headless Monocle may leave key focus on a window closed earlier
        focusMainWindow();
        robot().push(KeyCode.DELETE);
        waitUntil(() -> showingDialogPane() != null, "confirmation shown");
        // Yes is looked up inside the showing dialog pane, so a Yes button in another window isn't
        // clicked.
        robot().clickOn((Node) lookupIn(showingDialogPane(), "Yes"));
        waitUntil(() -> station("Station Delete Radio") == null, "station deleted");
        waitUntil(() -> !names().contains("Station Delete Radio"), "table refreshed");
    }

    // ------------------------------------------------------------------ helpers

    /** Adds a station through the program's own request (setup only). */
    private static StandInState.Station addStation(final String name, final String url) throws Exception {
        // The genre is always "Test", a single word that the edit test replaces; new URL throws on
        // a malformed address, which the throws clause passes on.
        MuseManagerProxy.sendCommand(new Command(AddRadioStationRequestFactory.createRequest(name, "Test", new URL(url)), null));
        waitUntil(() -> station(name) != null, "station " + name + " added");
        return station(name);
    }

    private static StandInState.Station station(final String name) {
        // The first station with exactly that name, or null when there is none; the tests use it
        // to check both adding and deleting.
        return sStandIn.state().getStations().stream().filter(s -> s.name.equals(name)).findFirst().orElse(null);
    }

    /** Goes to the Library and then to the Radio page, so the stations are fetched again. */
    private static void showRadioPage() {
        // Library first, so the Radio click is a change of page that fetches the stations again.
        robot().clickOn(treeCell("Library"));
        robot().clickOn(treeCell("Radio"));
        waitUntil(() -> radioTable().isVisible() && names().size() == sStandIn.state().getStations().size(),
                "radio page loaded");
    }

    /** The name cell of the station, once the table has laid it out in its row. */
    private static Node cell(final String text) {
        // The cell may not exist until its row is laid out, so the query is retried until it finds
        // one and then run again for the node.
        waitUntil(() -> cellQuery(text).tryQuery().isPresent(), "cell " + text);
        return cellQuery(text).query();
    }

    private static NodeQuery cellQuery(final String text) {
        // A cell matches only if its text is the name and its row's item is a station of that
        // name, so a cell whose row holds a different item, or no station, isn't taken.
        return robot().from((Node) radioTable()).lookup((TableCell<?, ?> c) -> text.equals(c.getText())
                && c.getTableRow() != null && c.getTableRow().getItem() instanceof SiRadioStation
                && text.equals(((SiRadioStation) c.getTableRow().getItem()).getName()));
    }

    @SuppressWarnings("unchecked")
    private static TableView<SiRadioStation> radioTable() {
        return (TableView<SiRadioStation>) lookup("#radioContent");
    }

    private static List<String> names() {
        // Names in the table's item order, which radioPageListsStationsSortedByName compares with
        // the sorted list.
        return radioTable().getItems().stream().map(SiRadioStation::getName).collect(Collectors.toList());
    }

    private static void fillDialog(final String name, final String genre, final String url) {
        // Each field is clicked before writing so the typed text goes into that field.
        waitUntil(RadioJobsTest::dialogShowing, "dialog shown");
        robot().clickOn("#nameField").write(name);
        robot().clickOn("#genreField").write(genre);
        robot().clickOn("#urlField").write(url);
    }

    private static boolean dialogShowing() {
        // Any showing window whose scene holds #urlField is taken as the station dialog, whether
        // opened for a new station or for an edit.
        return Window.getWindows().stream().anyMatch(w -> w.isShowing() && w.getScene() != null
                && w.getScene().lookup("#urlField") != null);
    }
}
