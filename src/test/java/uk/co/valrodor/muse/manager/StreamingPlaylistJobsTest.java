package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.lookup;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.onFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.robot;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.runFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.StackPane;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.matcher.control.LabeledMatchers;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.StandInState;
import uk.co.valrodor.muse.stub.StandInTidal;

/**
 * Issue 9 item 8: TIDAL account playlists (create, rename, add to, remove from, reorder, convert,
 * delete) and the now-playing views for AirPlay and TIDAL Connect.
 */
public class StreamingPlaylistJobsTest {

    private static final String MORNING = "Morning Light";
    private static final String BLUE = "Blue Static";
    private static final String NIGHT = "Night Bus";

    private static MuseStandIn sStandIn;

    @BeforeAll
    public static void start() throws Exception {
        sStandIn = MuseManagerTestSupport.start();
    }

    @AfterEach
    public void closeWindows() {
        TidalJobsTest.closeDialogs();
    }

    @AfterAll
    public static void restore() throws Exception {
        TidalJobsTest.restore();
    }

    @Test
    public void tidalPlaylistCreateRenameAddRemoveReorderConvertDelete() throws Exception {
        TidalJobsTest.signIn();

        // create: File > New Playlist > TIDAL (Ctrl+Shift+N once the File menu has been opened)
        robot().clickOn("File").push(KeyCode.ESCAPE);
        robot().push(KeyCode.CONTROL, KeyCode.SHIFT, KeyCode.N);
        waitUntil(() -> PlaylistJobsTest.playlists().getEditingIndex() >= 0, "new playlist row editing");
        robot().write("SP Tidal").push(KeyCode.ENTER);
        waitUntil(() -> sStandIn.state().findPlaylistByName("SP Tidal") != null, "created on the server");
        final String id = sStandIn.state().findPlaylistByName("SP Tidal").id;
        assertEquals(SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST, playlist(id).smartType);

        // rename in place
        waitUntil(() -> index("SP Tidal") >= 0, "listed");
        robot().clickOn(PlaylistJobsTest.cell("SP Tidal"));
        robot().clickOn(PlaylistJobsTest.cell("SP Tidal"));
        waitUntil(() -> PlaylistJobsTest.playlists().getEditingIndex() >= 0, "name editing");
        robot().write("SP Renamed").push(KeyCode.ENTER);
        waitUntil(() -> "SP Renamed".equals(playlist(id).name), "renamed on the server");
        waitUntil(() -> index("SP Renamed") >= 0, "renamed in the list");

        // add TIDAL tracks: Top 20, all rows, Add to Playlist > SP Renamed
        TidalJobsTest.clickTree("Top 20");
        final TableView<SiTrack> top = lookup("#tidalContent");
        waitUntil(() -> top.isVisible() && top.getItems().size() >= 3, "Top 20 table");
        final List<String> added = onFx(() -> top.getItems().stream().map(SiTrack::getID).collect(Collectors.toList()));
        runFx(() -> top.getSelectionModel().selectAll());
        PlaylistJobsTest.contextMenu(robot().from(top).lookup(".table-cell").match(LabeledMatchers.hasText(BLUE)).<Node>query());
        clickMenu("Add to Playlist");
        fireMenu("SP Renamed");
        waitUntil(() -> added.equals(sStandIn.state().getPlaylistTrackIds(id)), "tracks added on the server");

        // remove one (Delete key), reorder (drag)
        robot().clickOn(PlaylistJobsTest.cell("SP Renamed"));
        waitUntil(() -> shown().size() == added.size(), "playlist tracks shown");
        robot().clickOn(row(MORNING)).push(KeyCode.DELETE);
        final List<String> left = new ArrayList<>(added);
        left.remove(tidal(MORNING));
        waitUntil(() -> left.equals(sStandIn.state().getPlaylistTrackIds(id)), "track removed on the server");
        waitUntil(() -> shown().equals(names(left)), "removal shown");
        robot().clickOn(row(BLUE)).drag(row(BLUE), MouseButton.PRIMARY).dropTo(row(NIGHT));
        final List<String> moved = new ArrayList<>(left);
        final int to = moved.indexOf(tidal(NIGHT));
        moved.remove(tidal(BLUE));
        moved.add(to, tidal(BLUE));
        waitUntil(() -> moved.equals(sStandIn.state().getPlaylistTrackIds(id)), "track moved on the server");

        // convert to a Muse playlist and back to a TIDAL one
        PlaylistJobsTest.contextMenu(PlaylistJobsTest.cell("SP Renamed"));
        fireMenu("Convert to Muse Playlist");
        clickYes();
        PlaylistJobsTest.refocus();
        waitUntil(() -> playlist(id).smartType == SiSmartPlaylistType.NONE, "converted to Muse");
        waitUntil(() -> (PlaylistJobsTest.playlists().getItems().stream()
                .anyMatch(p -> p.getID().equals(id) && p.getSmartType() == SiSmartPlaylistType.NONE)), "list refreshed");
        PlaylistJobsTest.contextMenu(PlaylistJobsTest.cell("SP Renamed"));
        fireMenu("Convert to TIDAL Playlist");
        clickYes();
        PlaylistJobsTest.refocus();
        waitUntil(() -> playlist(id).smartType == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST, "converted to TIDAL");
        waitUntil(() -> (PlaylistJobsTest.playlists().getItems().stream()
                .anyMatch(p -> p.getID().equals(id) && p.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST)),
                "list refreshed");

        // delete after the confirmation
        PlaylistJobsTest.contextMenu(PlaylistJobsTest.cell("SP Renamed"));
        fireMenu("Delete");
        clickYes();
        PlaylistJobsTest.refocus();
        waitUntil(() -> playlist(id) == null, "deleted on the server");
        waitUntil(() -> index("SP Renamed") < 0, "gone from the list");
    }

    @Test
    public void airPlayAndTidalConnectNowPlayingViews() throws Exception {
        // play the seeded track with cover art from the library, then let the outside sources take over
        TidalJobsTest.clickTree("Library");
        final TableView<Object> table = MuseManagerTestSupport.libraryTable();
        waitUntil(table::isVisible, "library page");
        robot().doubleClickOn(robot().from(table).lookup(".table-cell").match(LabeledMatchers.hasText(MORNING)).<Node>query());
        final String morning = sStandIn.state().findTrackByName(MORNING).id;
        waitUntil(() -> morning.equals(sStandIn.player().getCurrentTrackId()), "playing " + MORNING);
        try {
            sStandIn.switchContext(SiPlayerContextType.AIRPLAY);
            waitUntil(() -> "Stand-in AirPlay 1".equals(deviceName()), "AirPlay view");
            // (the program adds a cache breaker to the path)
            waitUntil(() -> String.valueOf(PlayerStatus.service().relativeArtworkUrl().get())
                    .startsWith("/getTrackArt.cgi?fm=jpg&w=300&h=300&id=" + morning + "&df=true&cp=95"), "AirPlay artwork event");

            sStandIn.switchContext(SiPlayerContextType.TIDALCONNECT);
            // the TIDAL Connect view names the source "TIDAL Connect" whatever the sender's device
            waitUntil(() -> "TIDAL Connect".equals(deviceName())
                    && PlayerStatus.tidalConnect().title().get().startsWith(MORNING), "TIDAL Connect view");
            waitUntil(() -> ("https://127.0.0.1:" + sStandIn.getHttpPort() + "/getTrackArt.cgi?fm=jpg&w=300&h=300&id="
                    + morning + "&df=true&cp=95").equals(PlayerStatus.tidalConnect().artworkUrl().get()),
                    "TIDAL Connect artwork event");
        } finally {
            sStandIn.switchContext(SiPlayerContextType.AUDIOFILE);
        }
        waitUntil(() -> deviceName() == null, "library view again");
    }

    // ------------------------------------------------------------------ helpers

    private static StandInState.Playlist playlist(final String id) {
        return sStandIn.state().getPlaylists().stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    private static int index(final String name) {
        return (int) PlaylistJobsTest.playlists().getItems().stream().map(p -> p.getName()).collect(Collectors.toList())
                .indexOf(name);
    }

    private static String tidal(final String name) {
        return StandInTidal.catalogueId(sStandIn.state().getTracks().stream()
                .filter(t -> name.equals(t.name) && t.file != null).findFirst().get());
    }

    private static List<String> names(final List<String> ids) {
        return ids.stream().map(i -> sStandIn.state().getTrack(i).name).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static List<String> shown() {
        final TableView<SiTrackListItem> t = (TableView<SiTrackListItem>) lookup("#playlistContent");
        return t.getItems().stream().map(i -> ((SiTrack) i.getItem()).getName()).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static TableRow<SiTrackListItem> row(final String track) {
        return (TableRow<SiTrackListItem>) robot().lookup("#playlistContent .table-row-cell").match((TableRow<?> r) -> r.getItem() != null
                && track.equals(((SiTrack) ((SiTrackListItem) r.getItem()).getItem()).getName())).query();
    }

    /** Clicks the item of a showing context menu (the list cells carry the same names). */
    private static void clickMenu(final String text) {
        final java.util.function.Predicate<Node> item = n -> n instanceof Labeled && text.equals(((Labeled) n).getText())
                && n.getScene() != null && n.getScene().getWindow() instanceof ContextMenu
                && n.getScene().getWindow().isShowing();
        for (int attempt = 0;; attempt++) {
            waitUntil(() -> robot().lookup(item).tryQuery().isPresent(), "menu item " + text);
            try {
                robot().clickOn(robot().lookup(item).<Node>query());
                return;
            } catch (RuntimeException ex) {
                // the Add to Playlist submenu is rebuilt on a selection change: query it again
                if (attempt > 3) {
                    throw ex;
                }
            }
        }
    }

    /** Fires the item of a showing context menu's submenu, as a click on it does (headless lookups miss submenus). */
    private static void fireMenu(final String text) {
        final java.util.function.Supplier<MenuItem> find = () -> Window.getWindows().stream()
                .filter(w -> w instanceof ContextMenu && w.isShowing())
                .flatMap(w -> ((ContextMenu) w).getItems().stream())
                .flatMap(i -> i instanceof Menu ? ((Menu) i).getItems().stream() : java.util.stream.Stream.of(i))
                .filter(i -> text.equals(i.getText()) && i.isVisible()).findFirst().orElse(null);
        waitUntil(() -> find.get() != null, "menu item " + text);
        runFx(() -> {
            final MenuItem item = find.get();
            Window.getWindows().stream().filter(w -> w instanceof ContextMenu).collect(Collectors.toList())
                    .forEach(Window::hide);
            // later: the action may wait in a confirmation dialog
            javafx.application.Platform.runLater(item::fire);
        });
    }

    private static void clickYes() {
        waitUntil(() -> robot().lookup("Yes").tryQuery().isPresent(), "confirmation");
        robot().clickOn("Yes");
    }

    /** The device name of the now-playing view shown, null for views without one. */
    private static String deviceName() {
        final StackPane flipper = lookup("#nowPlayingViewFlipper");
        final Node l = flipper.getChildren().isEmpty() ? null : flipper.getChildren().get(0).lookup("#nowPlayingDeviceName");
        return l == null ? null : ((Label) l).getText();
    }
}
