package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.clickContextMenuItem;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.clickTreeItem;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.focusMainWindow;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.lookup;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.onFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.openContextMenu;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.pausePlayback;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playFromLibrary;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistCell;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistIndex;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistTrackNames;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistsList;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.robot;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.runFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.trackRow;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.StackPane;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.matcher.control.LabeledMatchers;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.StandInState;
import uk.co.valrodor.muse.stub.StandInTidal;

/**
 * TIDAL account playlists (create, rename, add to, remove from, reorder, convert,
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

    @AfterAll
    public static void restore() throws Exception {
        // Removes the TIDAL account and tracks and returns to the library context and page, so
        // later classes start without TIDAL.
        TidalJobsTest.restore();
    }

    @Test
    public void tidalPlaylistCreateRenameAddRemoveReorderConvertDelete() throws Exception {
        // Signs in only when the program holds no TIDAL account yet.
        TidalJobsTest.signIn();

        // create: File > New Playlist > TIDAL (Ctrl+Shift+N once the File menu has been opened)
        robot().clickOn("File").push(KeyCode.ESCAPE);
        robot().push(KeyCode.CONTROL, KeyCode.SHIFT, KeyCode.N);
        // An editing index of 0 or more means the new row is in edit mode and takes the typed
        // name.
        waitUntil(() -> playlistsList().getEditingIndex() >= 0, "new playlist row editing");
        robot().write("SP Tidal").push(KeyCode.ENTER);
        waitUntil(() -> sStandIn.state().findPlaylistByName("SP Tidal") != null, "created on the server");
        // The server id is the key from here on, since the name changes below.
        final String id = sStandIn.state().findPlaylistByName("SP Tidal").id;
        assertEquals(SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST, playlist(id).smartType);

        // rename in place
        waitUntil(() -> playlistIndex("SP Tidal") >= 0, "listed");
        // Two single clicks rather than a double-click; the wait below shows the second one starts
        // editing.
        robot().clickOn(playlistCell("SP Tidal"));
        robot().clickOn(playlistCell("SP Tidal"));
        waitUntil(() -> playlistsList().getEditingIndex() >= 0, "name editing");
        robot().write("SP Renamed").push(KeyCode.ENTER);
        waitUntil(() -> "SP Renamed".equals(playlist(id).name), "renamed on the server");
        waitUntil(() -> playlistIndex("SP Renamed") >= 0, "renamed in the list");

        // add TIDAL tracks: Top 20, all rows, Add to Playlist > SP Renamed
        clickTreeItem("Top 20");
        final TableView<SiTrack> top = lookup("#tidalContent");
        waitUntil(() -> top.isVisible() && top.getItems().size() >= 3, "Top 20 table");
        // Ids are read on the FX thread in table order; the server playlist is expected to hold
        // them in that same order.
        final List<String> added = onFx(() -> top.getItems().stream().map(SiTrack::getID).collect(Collectors.toList()));
        // Every row is selected, so Add to Playlist takes all tracks even though the menu is
        // opened on the BLUE cell.
        runFx(() -> top.getSelectionModel().selectAll());
        openContextMenu(robot().from(top).lookup(".table-cell").match(LabeledMatchers.hasText(BLUE)).<Node>query());
        clickContextMenuItem("Add to Playlist");
        fireMenu("SP Renamed");
        waitUntil(() -> added.equals(sStandIn.state().getPlaylistTrackIds(id)), "tracks added on the server");

        // remove one (Delete key), reorder (drag)
        robot().clickOn(playlistCell("SP Renamed"));
        waitUntil(() -> playlistTrackNames().size() == added.size(), "playlist tracks shown");
        robot().clickOn(trackRow("#playlistContent", MORNING)).push(KeyCode.DELETE);
        // Expected list after the Delete key: a copy of the added ids without MORNING's catalogue
        // id.
        final List<String> left = new ArrayList<>(added);
        left.remove(tidal(MORNING));
        waitUntil(() -> left.equals(sStandIn.state().getPlaylistTrackIds(id)), "track removed on the server");
        waitUntil(() -> playlistTrackNames().size() == left.size() && !playlistTrackNames().contains(MORNING), "removal shown");
        robot().clickOn(trackRow("#playlistContent", BLUE)).drag(trackRow("#playlistContent", BLUE), MouseButton.PRIMARY).dropTo(trackRow("#playlistContent", NIGHT));
        // Expected order after the drag: NIGHT's index is taken before BLUE is removed, then BLUE
        // goes in at it. E.g. [N, B, X]: to = 0, remove B gives [N, X], insert gives [B, N, X].
        // From [B, X, N]: to = 2, remove gives [X, N], insert gives [X, N, B].
        final List<String> moved = new ArrayList<>(left);
        final int to = moved.indexOf(tidal(NIGHT));
        moved.remove(tidal(BLUE));
        moved.add(to, tidal(BLUE));
        waitUntil(() -> moved.equals(sStandIn.state().getPlaylistTrackIds(id)), "track moved on the server");

        // convert to a Muse playlist and back to a TIDAL one
        openContextMenu(playlistCell("SP Renamed"));
        fireMenu("Convert to Muse Playlist");
        clickYes();
        focusMainWindow();
        // Both the server's type and the program's list item are awaited, so the next context menu
        // opens on the refreshed item.
        waitUntil(() -> playlist(id).smartType == SiSmartPlaylistType.NONE, "converted to Muse");
        waitUntil(() -> (playlistsList().getItems().stream()
                .anyMatch(p -> p.getID().equals(id) && p.getSmartType() == SiSmartPlaylistType.NONE)), "list refreshed");
        openContextMenu(playlistCell("SP Renamed"));
        fireMenu("Convert to TIDAL Playlist");
        clickYes();
        focusMainWindow();
        waitUntil(() -> playlist(id).smartType == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST, "converted to TIDAL");
        waitUntil(() -> (playlistsList().getItems().stream()
                .anyMatch(p -> p.getID().equals(id) && p.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST)),
                "list refreshed");

        // delete after the confirmation
        openContextMenu(playlistCell("SP Renamed"));
        fireMenu("Delete");
        clickYes();
        focusMainWindow();
        // playlist(id) returns null once the server no longer lists the id.
        waitUntil(() -> playlist(id) == null, "deleted on the server");
        waitUntil(() -> playlistIndex("SP Renamed") < 0, "gone from the list");
    }

    @Test
    public void airPlayAndTidalConnectNowPlayingViews() throws Exception {
        // play the seeded track with cover art from the library, then let the outside sources take over
        playFromLibrary(MORNING);
        pausePlayback();
        // The library track's id is expected inside both artwork URLs below.
        final String morning = sStandIn.state().findTrackByName(MORNING).id;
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
        // The library view carries no device name label, so deviceName() gives null there.
        waitUntil(() -> deviceName() == null, "library view again");
    }

    // ------------------------------------------------------------------ helpers

    private static StandInState.Playlist playlist(final String id) {
        // Null when no playlist has the id, which the delete step relies on.
        return sStandIn.state().getPlaylists().stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    private static String tidal(final String name) {
        return StandInTidal.catalogueId(sStandIn.state().getTracks().stream()
                .filter(t -> name.equals(t.name) && t.file != null).findFirst().get());
    }

    /** Fires the item of a showing context menu's submenu, as a click on it does (headless lookups miss submenus). */
    private static void fireMenu(final String text) {
        // Searches every showing context menu and one level of its submenus for a visible item
        // with this exact text.
        final java.util.function.Supplier<MenuItem> find = () -> Window.getWindows().stream()
                .filter(w -> w instanceof ContextMenu && w.isShowing())
                .flatMap(w -> ((ContextMenu) w).getItems().stream())
                .flatMap(i -> i instanceof Menu ? ((Menu) i).getItems().stream() : java.util.stream.Stream.of(i))
                .filter(i -> text.equals(i.getText()) && i.isVisible()).findFirst().orElse(null);
        // The menu may still be opening, so the item is waited for before firing.
        waitUntil(() -> find.get() != null, "menu item " + text);
        runFx(() -> {
            final MenuItem item = find.get();
            // Every context menu is hidden before the item is fired.
            Window.getWindows().stream().filter(w -> w instanceof ContextMenu).collect(Collectors.toList())
                    .forEach(Window::hide);
            // later: the action may wait in a confirmation dialog
            javafx.application.Platform.runLater(item::fire);
        });
    }

    private static void clickYes() {
        // The confirmation dialog is awaited before its Yes button is clicked.
        waitUntil(() -> robot().lookup("Yes").tryQuery().isPresent(), "confirmation");
        robot().clickOn("Yes");
    }

    /** The device name of the now-playing view shown, null for views without one. */
    private static String deviceName() {
        // The flipper's first child is taken as the view shown; null when it has no children or
        // that view has no device label.
        final StackPane flipper = lookup("#nowPlayingViewFlipper");
        final Node l = flipper.getChildren().isEmpty() ? null : flipper.getChildren().get(0).lookup("#nowPlayingDeviceName");
        return l == null ? null : ((Label) l).getText();
    }
}
