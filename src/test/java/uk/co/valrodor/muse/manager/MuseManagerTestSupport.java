package uk.co.valrodor.muse.manager;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.layout.StackPane;
import javafx.stage.Window;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.framework.protocol.deezer.IwSetDeezerUserAccountRequest;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.manager.settings.DeezerLoginController;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.SampleLibrary;

/**
 * Starts the server stand-in and then the program, once for the whole test run, the way its users
 * start it: the stand-in on 127.0.0.1 and the program's own settings in ~/.musemanager pointing at
 * it. Surefire sets user.home to a folder under target.
 */
public final class MuseManagerTestSupport {

    /** Tracks the stand-in is seeded with: title, artist, album, genre, year. */
    public static final String[][] TRACKS = {
        { "Morning Light", "Ada Lane", "First Hours", "Pop", "2019" },
        { "Blue Static", "The Relays", "Signal Path", "Rock", "2021" },
        { "Night Bus", "Milo Tern", "City Suite", "Jazz", "2023" },
    };

    private static MuseStandIn sStandIn;
    private static final FxRobot ROBOT = new FxRobot();

    private MuseManagerTestSupport() {
    }

    /**
     * @return The running stand-in; the program is started and connected to it on first call
     */
    public static synchronized MuseStandIn start() throws Exception {
        return start(new MuseStandIn.Options());
    }

    /**
     * @return The running stand-in, started with these options on first call (see {@link #start()})
     */
    public static synchronized MuseStandIn start(final MuseStandIn.Options options) throws Exception {
        if (sStandIn != null) {
            return sStandIn;
        }
        final Path home = Paths.get(System.getProperty("user.home"));
        FileUtils.deleteQuietly(home.toFile());
        final Path library = Files.createDirectories(home.resolve("library"));
        for (int i = 0; i < TRACKS.length; i++) {
            final String[] t = TRACKS[i];
            SampleLibrary.writeTrack(library.resolve(t[0] + ".wav"), t[0], t[1], t[2], t[1], t[3], t[1],
                    Integer.parseInt(t[4]), 1, 2, i == 0 ? Color.RED : null);
        }
        sStandIn = MuseStandIn.start(options.library(library).sshPort(0)
                .data(home.resolve("stand-in")).versions("0.9.0"));

        final Path settings = Files.createDirectories(home.resolve(".musemanager"));
        write(settings.resolve("config.properties"), "ipAddress=127.0.0.1\n");
        write(settings.resolve("ssh.properties"),
                "port=" + sStandIn.getSshPort() + "\nuser=musesync\npassword=muse\n");
        write(settings.resolve("updates.properties"),
                "host=127.0.0.1\nport=" + sStandIn.getSshPort() + "\n");

        FxToolkit.registerPrimaryStage();
        FxToolkit.setupApplication(IwMuseManager.class);
        waitUntil(() -> libraryTable().getItems().size() == TRACKS.length, "library loaded");
        return sStandIn;
    }

    /** The robot every test drives the program with. */
    public static FxRobot robot() {
        return ROBOT;
    }

    /** Waits up to 15 seconds for the condition, checked on the FX thread. */
    public static void waitUntil(final BooleanSupplier condition, final String what) {
        try {
            WaitForAsyncUtils.waitFor(15, TimeUnit.SECONDS, () -> onFx(condition::getAsBoolean));
        } catch (Exception ex) {
            throw new AssertionError("Timed out waiting for: " + what, ex);
        }
    }

    /** Runs the call on the FX thread and returns its result. */
    public static <T> T onFx(final Callable<T> call) throws Exception {
        return WaitForAsyncUtils.waitForAsyncFx(10000, call);
    }

    /** Runs the action on the FX thread and waits for it. */
    public static void runFx(final Runnable action) {
        WaitForAsyncUtils.waitForAsyncFx(10000, action);
        WaitForAsyncUtils.waitForFxEvents();
    }

    /** The first node matching the query in any window. */
    public static <T extends Node> T lookup(final String query) {
        return ROBOT.lookup(query).query();
    }

    /** The library page's table. */
    @SuppressWarnings("unchecked")
    public static TableView<Object> libraryTable() {
        return (TableView<Object>) lookup("#libraryContent");
    }

    // ------------------------------------------------------------------ shared helpers of the job tests

    /** Closes the windows a job test left open after each test (registered for all tests in src/test/resources). */
    public static final class CloseWindowsAfterEach implements AfterEachCallback {
        @Override
        public void afterEach(final ExtensionContext context) {
            if (sStandIn != null) {
                closeDialogs();
            }
        }
    }

    /** The test run's home folder (surefire sets user.home under the build folder). */
    public static Path home() {
        return Paths.get(System.getProperty("user.home"));
    }

    /** How many requests of that name the stand-in has had. */
    public static long requestCount(final String name) {
        return sStandIn.requestLog().stream().filter(l -> l.endsWith(" " + name)).count();
    }

    /** The names of the requests the stand-in has had since the mark (a size of its request log). */
    public static List<String> requestsSince(final int mark) {
        final List<String> log = sStandIn.requestLog();
        final List<String> names = new ArrayList<>();
        for (String entry : log.subList(Math.min(mark, log.size()), log.size())) {
            names.add(entry.substring(entry.indexOf(' ') + 1));
        }
        return names;
    }

    /** Waits until the program has sent nothing for half a second: a list refresh drops clicks and selections. */
    public static void waitUntilProgramQuiet() {
        int before;
        do {
            before = sStandIn.requestLog().size();
            ROBOT.sleep(500);
        } while (sStandIn.requestLog().size() != before);
    }

    /** Gives the main window the keyboard focus back, as a desktop does when a dialog closes (headless Monocle does not). */
    public static void focusMainWindow() {
        runFx(() -> lookup("#rootPane").getScene().getWindow().requestFocus());
    }

    /** Hides every window but the main one (dialogs, settings, menus a test or a failed step left open) and refocuses. */
    public static void closeDialogs() {
        final Window main = lookup("#rootPane").getScene().getWindow();
        runFx(() -> Window.getWindows().stream().filter(w -> w != main && w.isShowing()).collect(Collectors.toList())
                .forEach(Window::hide));
        focusMainWindow();
    }

    /** The dialog pane of a showing alert or confirmation, null when none. */
    public static DialogPane showingDialogPane() {
        return Window.getWindows().stream().filter(w -> w.isShowing() && w.getScene() != null
                && w.getScene().getRoot() instanceof DialogPane).map(w -> (DialogPane) w.getScene().getRoot())
                .findFirst().orElse(null);
    }

    /** Right-clicks the node and fires the context-menu request a desktop would send (headless Monocle sends none). */
    public static FxRobot openContextMenu(final Node node) {
        ROBOT.rightClickOn(node);
        runFx(() -> {
            final Bounds b = node.localToScreen(node.getBoundsInLocal());
            final Point2D local = node.screenToLocal(b.getCenterX(), b.getCenterY());
            node.fireEvent(new ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED, local.getX(), local.getY(),
                    b.getCenterX(), b.getCenterY(), false, null));
        });
        return ROBOT;
    }

    /** A visible label of a showing menu (context menu, submenu or menu bar popup), once it is there. */
    public static Node menuItem(final String text) {
        waitUntil(() -> menuLabels().contains(text), "menu item " + text);
        return ROBOT.lookup(".context-menu .label")
                .match(l -> l.getScene() != null && l.isVisible() && text.equals(((Labeled) l).getText())).query();
    }

    /** The texts of the visible labels of the showing menus. */
    public static List<String> menuLabels() {
        return ROBOT.lookup(".context-menu .label").queryAll().stream().filter(Node::isVisible)
                .map(l -> ((Labeled) l).getText()).collect(Collectors.toList());
    }

    /** Clicks an item of the topmost showing popup menu (context menu or choice box list). */
    public static void clickPopupItem(final String text) {
        waitUntil(() -> Window.getWindows().stream().anyMatch(w -> w instanceof ContextMenu && w.isShowing()),
                "menu shown");
        final Window popup = Window.getWindows().stream().filter(w -> w instanceof ContextMenu && w.isShowing())
                .reduce((a, b) -> b).get();
        ROBOT.clickOn(ROBOT.from(popup.getScene().getRoot())
                .lookup((Labeled l) -> text.equals(l.getText()) && l.isVisible()).<Node>query());
    }

    /** Clicks an item of a showing context menu, found again if the menu is rebuilt under the pointer. */
    public static void clickContextMenuItem(final String text) {
        final Predicate<Node> item = n -> n instanceof Labeled && text.equals(((Labeled) n).getText())
                && n.getScene() != null && n.getScene().getWindow() instanceof ContextMenu
                && n.getScene().getWindow().isShowing();
        for (int attempt = 0;; attempt++) {
            waitUntil(() -> ROBOT.lookup(item).tryQuery().isPresent(), "menu item " + text);
            try {
                ROBOT.clickOn(ROBOT.lookup(item).<Node>query());
                return;
            } catch (RuntimeException ex) {
                // e.g. the Add to Playlist submenu is rebuilt on a selection change
                if (attempt > 3) {
                    throw ex;
                }
            }
        }
    }

    /** The main tree's cell showing that text, once it is laid out. */
    public static Node treeCell(final String text) {
        final Predicate<Node> match = c -> c instanceof TreeCell && !((TreeCell<?>) c).isEmpty()
                && text.equals(((TreeCell<?>) c).getText());
        waitUntil(() -> ROBOT.lookup("#mainTree .tree-cell").match(match).tryQuery().isPresent(), "tree entry " + text);
        return ROBOT.lookup("#mainTree .tree-cell").match(match).query();
    }

    /** Expands the whole main tree and clicks its entry with that text. */
    public static void clickTreeItem(final String text) {
        final TreeView<?> tree = lookup("#mainTree");
        runFx(() -> expandAll(tree.getRoot()));
        ROBOT.clickOn(treeCell(text));
    }

    private static void expandAll(final TreeItem<?> item) {
        if (item != null) {
            item.setExpanded(true);
            item.getChildren().forEach(MuseManagerTestSupport::expandAll);
        }
    }

    /** The playlists list in the left pane. */
    @SuppressWarnings("unchecked")
    public static ListView<SiPlaylist> playlistsList() {
        return (ListView<SiPlaylist>) lookup("#playlistsList");
    }

    /** The names the playlists list holds, in its order. */
    public static List<String> playlistNames() {
        return playlistsList().getItems().stream().map(SiPlaylist::getName).collect(Collectors.toList());
    }

    /** The playlist's position in the playlists list, -1 when not listed. */
    public static int playlistIndex(final String name) {
        return playlistNames().indexOf(name);
    }

    /** The playlists list cell showing the playlist, scrolled into view once listed. */
    public static ListCell<?> playlistCell(final String name) {
        waitUntil(() -> playlistIndex(name) >= 0, "playlist " + name + " listed");
        final Predicate<ListCell<?>> match = c -> !c.isEmpty() && c.getScene() != null && c.getItem() instanceof SiPlaylist
                && name.equals(((SiPlaylist) c.getItem()).getName());
        runFx(() -> {
            playlistsList().scrollTo(playlistIndex(name));
            playlistsList().layout();
        });
        waitUntil(() -> ROBOT.lookup("#playlistsList .list-cell").match(match).tryQuery().isPresent(), "cell " + name);
        return ROBOT.lookup("#playlistsList .list-cell").match(match).query();
    }

    /** The names of the tracks the playlist page shows. */
    @SuppressWarnings("unchecked")
    public static List<String> playlistTrackNames() {
        return ((TableView<SiTrackListItem>) lookup("#playlistContent")).getItems().stream()
                .map(MuseManagerTestSupport::trackName).collect(Collectors.toList());
    }

    /** The library table's track with that name, null when not listed. */
    public static SiTrack libraryTrack(final String name) {
        return (SiTrack) libraryTable().getItems().stream().filter(t -> name.equals(((SiTrack) t).getName()))
                .findFirst().orElse(null);
    }

    /** The name of a track table item (a track, or a playlist entry holding one). */
    private static String trackName(final Object item) {
        final Object track = item instanceof SiTrackListItem ? ((SiTrackListItem) item).getItem() : item;
        return track instanceof SiTrack ? ((SiTrack) track).getName() : null;
    }

    /** The row of a track table (library, queue or playlist page) showing the named track, scrolled into view. */
    public static TableRow<?> trackRow(final String table, final String trackName) {
        final Predicate<TableRow<?>> match = r -> !r.isEmpty() && trackName.equals(trackName(r.getItem()));
        if (!ROBOT.lookup(table + " .table-row-cell").match(match).tryQuery().isPresent()) {
            final TableView<?> view = lookup(table);
            runFx(() -> view.getItems().stream().filter(i -> trackName.equals(trackName(i))).findFirst()
                    .ifPresent(i -> view.scrollTo(view.getItems().indexOf(i))));
        }
        waitUntil(() -> ROBOT.lookup(table + " .table-row-cell").match(match).tryQuery().isPresent(), "row " + trackName);
        return ROBOT.lookup(table + " .table-row-cell").match(match).query();
    }

    /** A track table's cell of the track with that id, in the column with that id (or header text), scrolled into view. */
    public static Node trackCell(final String table, final String trackId, final String column) {
        final TableView<?> view = lookup(table);
        runFx(() -> view.getItems().stream().filter(i -> i instanceof SiTrack && trackId.equals(((SiTrack) i).getID()))
                .findFirst().ifPresent(i -> view.scrollTo(view.getItems().indexOf(i))));
        final Predicate<Node> match = c -> {
            final TableCell<?, ?> cell = (TableCell<?, ?>) c;
            final TableColumn<?, ?> col = cell.getTableColumn();
            return cell.getTableRow() != null && cell.getTableRow().getItem() instanceof SiTrack
                    && trackId.equals(((SiTrack) cell.getTableRow().getItem()).getID()) && col != null
                    && (column.equals(col.getId()) || col.getId() == null && column.equals(col.getText()));
        };
        waitUntil(() -> ROBOT.lookup(table + " .table-cell").match(match).tryQuery().isPresent(),
                "cell " + column + " of " + trackId);
        return ROBOT.lookup(table + " .table-cell").match(match).query();
    }

    /** The stand-in's ids of the tracks with those names. */
    public static List<String> trackIds(final String... names) {
        final List<String> ids = new ArrayList<>();
        for (String n : names) {
            ids.add(sStandIn.state().findTrackByName(n).id);
        }
        return ids;
    }

    /** The names of the stand-in's tracks with those ids. */
    public static List<String> trackNames(final List<String> ids) {
        return ids.stream().map(i -> sStandIn.state().getTrack(i).name).collect(Collectors.toList());
    }

    /** The name of the stand-in's playlist with that id, null when it is gone. */
    public static String playlistName(final String id) {
        return sStandIn.state().getPlaylists().stream().filter(p -> p.id.equals(id)).map(p -> p.name).findFirst()
                .orElse(null);
    }

    /** Whether the node and all its parents are visible in a scene (pages and panes are stacked). */
    public static boolean isShown(final Node node) {
        if (node == null || node.getScene() == null) {
            return false;
        }
        for (Node n = node; n != null; n = n.getParent()) {
            if (!n.isVisible()) {
                return false;
            }
        }
        return true;
    }

    /** A shown node matching the query (some ids repeat in stacked panes), null when none. */
    public static Node shownNode(final String query) {
        return ROBOT.lookup(query).match(MuseManagerTestSupport::isShown).tryQuery().orElse(null);
    }

    /** The first node matching the query inside the scope (ids repeat across windows and panes). */
    public static <T extends Node> T lookupIn(final Node scope, final String query) {
        return ROBOT.from(scope).lookup(query).query();
    }

    /** Whether the now-playing pane shows the view for this context (views told apart by their labels). */
    public static boolean showsViewFor(final SiPlayerContextType context) {
        final StackPane flipper = lookup("#nowPlayingViewFlipper");
        if (flipper.getChildren().size() != 1) {
            return false;
        }
        final Node view = flipper.getChildren().get(0);
        switch (context) {
            case AUDIOFILE:
                return view.lookup("#nowPlayingShuffle") != null;
            case RADIO:
                return view.lookup("#nowPlayingStationName") != null;
            case DEEZERRADIO:
                return view.lookup("#nowPlayingSlider") != null && view.lookup("#nowPlayingShuffle") == null;
            case AIRPLAY:
            case TIDALCONNECT:
                return view.lookup("#nowPlayingDeviceName") != null;
            default:
                return view.lookup("#nowPlayingTrack") == null && view.lookup("#nowPlayingTitle") == null;
        }
    }

    /** Waits until the now-playing pane shows the view for this context. */
    public static void waitForView(final SiPlayerContextType context) {
        waitUntil(() -> showsViewFor(context), "now-playing view for " + context);
    }

    /** Double-clicks the library row of the seeded track with that title (not a TIDAL copy) and waits until it plays. */
    public static void playFromLibrary(final String title) {
        ROBOT.clickOn(treeCell("Library"));
        waitUntil(() -> libraryTable().isVisible(), "library page");
        focusMainWindow();
        final String id = sStandIn.state().findTrackByName(title).id;
        ROBOT.doubleClickOn(trackCell("#libraryContent", id, "Name"));
        waitUntil(() -> id.equals(sStandIn.player().getCurrentTrackId()) && sStandIn.player().isPlaying(),
                "stand-in plays " + title);
        waitForView(SiPlayerContextType.AUDIOFILE);
        waitUntil(() -> lookup("#playButton").isMouseTransparent(), "program shows playing");
    }

    /** Pauses by the pause button and waits for the stand-in: the sample tracks last two seconds, then the next plays. */
    public static void pausePlayback() {
        ROBOT.clickOn("#pauseButton");
        waitUntil(() -> sStandIn.player().isPaused(), "paused");
    }

    /** Clicks the search box's clear icon. */
    public static void clearSearch() {
        ROBOT.clickOn((Node) lookupIn(lookup("#searchInput"), ".clear-icon"));
    }

    /** Sets a Deezer account on the server through the program's own request and waits until the program has it. */
    public static void signInToDeezer(final String email) {
        if (!StreamingAccount.getInstance().hasDeezerAccount()) {
            final IwSetDeezerUserAccountRequest req = new IwSetDeezerUserAccountRequest();
            req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
            req.setUserID("0");
            req.setEmail(email);
            req.setPassword(DeezerLoginController.md5("secret"));
            MuseManagerProxy.sendCommand(new Command(new MuseRequest(req), null));
            waitUntil(() -> !sStandIn.state().getAccounts().isEmpty(), "account on the server");
            StreamingAccount.getInstance().update();
        }
        waitUntil(() -> StreamingAccount.getInstance().hasDeezerAccount() && !StreamingAccount.getInstance().isUpdating(),
                "program signed in to Deezer");
    }

    private static void write(final Path file, final String text) throws IOException {
        Files.write(file, text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
