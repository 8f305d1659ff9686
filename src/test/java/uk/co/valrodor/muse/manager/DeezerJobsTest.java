package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.lookup;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.onFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.runFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntil;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListCell;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.ContextMenuEvent;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.deezer.IwSetDeezerUserAccountRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQualityDescriptor;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.controller.ContentTreeItem;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.manager.settings.DeezerLoginController;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.view.IwPlayItemView;
import uk.co.valrodor.muse.manager.view.IwSvgIcon;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.StandInDeezer;
import uk.co.valrodor.muse.stub.StandInState;
import uk.co.valrodor.muse.stub.StandInTrack;

/**
 * Deezer jobs (issue 9 items 1-4, jobs.md 49-54) against the stand-in's Deezer sign-in service:
 * sign-in, quality and log-out; the explorer; the Top Tracks, Recommendations and search tables
 * with their menu and drags; mixes and the Deezer radio now-playing view.
 */
public class DeezerJobsTest {

    private static final FxRobot ROBOT = MuseManagerTestSupport.robot();
    private static final String EMAIL = "j9d@example.com";

    private static MuseStandIn sStandIn;
    private static StandInDeezer sDeezer;
    private static SiPlayerContextType sContextBefore;

    @BeforeAll
    public static void start() throws Exception {
        sStandIn = MuseManagerTestSupport.start();
        sDeezer = StandInDeezer.of(sStandIn);
        sContextBefore = sStandIn.player().getContext();
    }

    @AfterEach
    public void closeSettings() {
        runFx(() -> Window.getWindows().stream().filter(w -> w.getScene() != null
                && w.getScene().lookup("#settingsTabPane") != null).collect(Collectors.toList())
                .forEach(Window::hide));
    }

    /** Logs out, drops the Deezer tracks again and leaves the program on the Library page. */
    @AfterAll
    public static void restore() {
        sDeezer.reset();
        if (onFxQuiet(() -> StreamingAccount.getInstance().hasDeezerAccount())) {
            StreamingAccount.getInstance().update();
            waitUntil(() -> !StreamingAccount.getInstance().hasDeezerAccount() && !treeNames().contains("Deezer"),
                    "program logged out of Deezer");
        }
        sStandIn.switchContext(sContextBefore == SiPlayerContextType.DEEZERRADIO ? SiPlayerContextType.NONE : sContextBefore);
        showPage("Library");
        waitUntil(() -> MuseManagerTestSupport.libraryTable().isVisible()
                && MuseManagerTestSupport.libraryTable().getItems().size() == sStandIn.state().getTracks().size(),
                "library page shown");
    }

    // ------------------------------------------------------------------ job 1 (53, 54)

    /** Settings > Streaming > Deezer: empty email and password are refused; sign in, quality, log out. */
    @Test
    public void signInChooseQualityAndLogOut() throws Exception {
        signOut();
        ROBOT.clickOn("File").clickOn("Settings...");
        waitUntil(() -> lookup("#settingsTabPane") != null, "settings shown");
        ROBOT.clickOn("Streaming");
        waitUntil(() -> visible("#deezerButton") != null, "service chooser");
        ROBOT.clickOn(visible("#deezerButton"));
        waitUntil(() -> visible("#emailField") != null, "Deezer sign-in page");

        final long before = requests("setDeezerAccount");
        ROBOT.clickOn(visible("#loginButton"));
        waitUntil(() -> "Email address required".equals(((Label) lookup("#errorMessage")).getText()), "email needed");
        ROBOT.clickOn(visible("#emailField")).write(EMAIL);
        ROBOT.clickOn(visible("#loginButton"));
        waitUntil(() -> "Password required".equals(((Label) lookup("#errorMessage")).getText()), "password needed");
        assertEquals(before, requests("setDeezerAccount"));

        ROBOT.clickOn(visible("#passwordField")).write("secret");
        ROBOT.clickOn(visible("#loginButton"));
        waitUntil(() -> sStandIn.state().getAccounts().stream()
                .anyMatch(a -> a.getAccountType() == IwAccountType.DEEZER && EMAIL.equals(a.getUsername())), "account on the server");
        waitUntil(() -> StreamingAccount.getInstance().hasDeezerAccount() && treeNames().contains("Deezer")
                && visible("#deezerAccountName") != null && EMAIL.equals(((Label) visible("#deezerAccountName")).getText()),
                "program signed in");

        @SuppressWarnings("unchecked")
        final ChoiceBox<IwUserAccountStreamingQualityDescriptor> quality =
                (ChoiceBox<IwUserAccountStreamingQualityDescriptor>) visible("#streamingQuality");
        waitUntil(() -> quality.getItems().size() == 3, "qualities offered");
        runFx(() -> quality.getSelectionModel().select(quality.getItems().stream()
                .filter(d -> d.getQuality() == IwUserAccountStreamingQuality.LOSSLESS).findFirst().get()));
        ROBOT.clickOn(ROBOT.from(lookup("#settingsTabPane").getParent()).lookup("#applyButton").<Node>query());
        waitUntil(() -> sDeezer.quality() == IwUserAccountStreamingQuality.LOSSLESS, "quality set on the server");

        waitUntil(() -> visible("#logoutButton") != null, "account page");
        ROBOT.clickOn(visible("#logoutButton"));
        waitUntil(() -> sStandIn.state().getAccounts().stream().noneMatch(a -> a.getAccountType() == IwAccountType.DEEZER),
                "account removed on the server");
        waitUntil(() -> !StreamingAccount.getInstance().hasDeezerAccount() && !treeNames().contains("Deezer"),
                "program logged out");
    }

    // ------------------------------------------------------------------ job 2 (49)

    /** The explorer lists the catalogue; a track plays, an artist starts its radio, "+" adds an album to the library. */
    @Test
    public void explorerPlaysStartsArtistRadioAndAddsToLibrary() throws Exception {
        signIn();
        showPage("Deezer");
        final StandInTrack track = sDeezer.catalogue().get(0);
        waitUntil(() -> item("#topTracks", track.getName()) != null && item("#topAlbums", track.getAlbum()) != null
                && item("#topArtists", track.getArtist()) != null && item("#newReleases", track.getAlbum()) != null
                && item("#topPlaylists", "Top " + track.getGenre()) != null
                && item("#mixes", track.getGenre() + " Mix") != null, "explorer lists filled");

        ROBOT.clickOn(icon(item("#topTracks", track.getName()), 0));
        waitUntil(() -> track.getId().equals(sStandIn.player().getCurrentTrackId()) && sStandIn.player().isPlaying()
                && sStandIn.player().getContext() == SiPlayerContextType.AUDIOFILE, "Deezer track playing");

        ROBOT.clickOn(icon(item("#topArtists", track.getArtist()), 0));
        waitUntil(() -> sStandIn.player().getContext() == SiPlayerContextType.DEEZERRADIO && sDeezer.isRadioPlaying("1")
                && track.getArtist().equals(catalogueTrack(sDeezer.radioTrackId("1")).getArtist()), "artist radio playing");

        ROBOT.clickOn(icon(item("#topAlbums", track.getAlbum()), 1));
        waitUntil(() -> sStandIn.state().getTracks().stream().anyMatch(t -> t.type == IwTrackType.DEEZERTRACK
                && track.getAlbum().equals(t.getAlbum())), "album added to the library");
    }

    // ------------------------------------------------------------------ job 3 (50, 52)

    /** Top Tracks, Recommendations and search tables: play, the menu (Play Now too) and drags. */
    @Test
    public void tracksTablesPlayMenuAndDrag() throws Exception {
        signIn();
        expandDeezer();
        assertTrue(treeNames().contains("Recommendations"));
        final List<StandInTrack> catalogue = sDeezer.catalogue();
        final StandInTrack first = catalogue.get(0);
        final StandInTrack last = catalogue.get(catalogue.size() - 1);

        showPage("Top Tracks");
        waitUntil(() -> deezerTable().getItems().size() == catalogue.size(), "top tracks listed");
        ROBOT.doubleClickOn(cell(last));
        waitUntil(() -> sStandIn.player().getQueue().size() == catalogue.size()
                && last.getId().equals(sStandIn.player().getCurrentTrackId()) && sStandIn.player().isPlaying(),
                "chart queued and the track playing");

        ROBOT.clickOn(cell(first));
        contextMenu(cell(first)).clickOn(menuItem("Play Now"));
        waitUntil(() -> sStandIn.player().getQueue().equals(java.util.Collections.singletonList(first.getId()))
                && sStandIn.player().isPlaying(), "Play Now replaces the queue and plays");

        ROBOT.clickOn(cell(last));
        contextMenu(cell(last)).clickOn(menuItem("Add to Queue"));
        waitUntil(() -> sStandIn.player().getQueue().size() == 2 && last.getId().equals(sStandIn.player().getQueue().get(1)),
                "Add to Queue appends");

        contextMenu(cell(last)).clickOn(menuItem("Add to Library"));
        waitUntil(() -> inLibrary(last), "Add to Library");

        ROBOT.drag(cell(first)).dropTo(treeCell("Queue"));
        waitUntil(() -> sStandIn.player().getQueue().size() == 3 && first.getId().equals(sStandIn.player().getQueue().get(2)),
                "drop on Queue appends");

        final StandInState.Playlist list = sStandIn.state().addPlaylist("J9d Deezer List", false, java.util.Collections.emptyList());
        showPage("Top Tracks");
        ROBOT.clickOn("Edit").clickOn(menuItem("Refresh"));
        waitUntil(() -> playlistCell("J9d Deezer List") != null && deezerTable().getItems().size() == catalogue.size(),
                "playlist listed");
        ROBOT.clickOn(cell(first));
        ROBOT.drag(cell(first)).dropTo(playlistCell("J9d Deezer List"));
        waitUntil(() -> sStandIn.state().getPlaylistTrackIds(list.id).contains(first.getId()), "drop on a playlist adds");

        showPage("Recommendations");
        waitUntil(() -> !deezerTable().getItems().isEmpty()
                && deezerTable().getItems().stream().noneMatch(t -> t.getID().equals(last.getId())),
                "recommendations leave out what the library holds");
        final SiTrack rec = deezerTable().getItems().get(0);
        ROBOT.doubleClickOn(cell(rec.getID()));
        waitUntil(() -> rec.getID().equals(sStandIn.player().getCurrentTrackId())
                && sStandIn.player().getQueue().size() == deezerTable().getItems().size(), "recommendations queued and playing");
        ROBOT.drag(cell(rec.getID())).dropTo(treeCell("Library"));
        waitUntil(() -> sStandIn.state().getTracks().stream()
                .anyMatch(t -> t.type == IwTrackType.DEEZERTRACK && rec.getID().equals(sourceId(t))), "drop on Library adds");

        showPage("Deezer");
        final String word = first.getName().split(" ")[0];
        final TextField search = ROBOT.from((Node) lookup("#searchInput")).lookup(".text-field").query();
        ROBOT.clickOn(search).write(word);
        waitUntil(() -> !deezerTable().getItems().isEmpty() && deezerTable().isVisible() && deezerTable().getItems().stream()
                .allMatch(t -> (t.getName() + " " + name(t.getArtist()) + " " + name(t.getAlbum()) + " " + name(t.getGenre()))
                        .toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT))), "search results");
        ROBOT.doubleClickOn(cell(first.getId()));
        waitUntil(() -> first.getId().equals(sStandIn.player().getCurrentTrackId())
                && sStandIn.player().getQueue().size() == deezerTable().getItems().size(), "search result playing");
        runFx(() -> search.clear());
    }

    // ------------------------------------------------------------------ job 4 (51)

    /** Mixes page: start a mix, the Deezer radio now-playing view, pause/play, skip and seek. */
    @Test
    public void mixesStartTheRadioAndTheTransportDrivesIt() throws Exception {
        signIn();
        expandDeezer();
        showPage("Mixes");
        final TableView<SiRadioStation> mixes = radioTable();
        waitUntil(() -> !mixes.getItems().isEmpty() && mixes.getItems().stream().allMatch(m -> m.getName().endsWith(" Mix")),
                "mixes listed");
        final SiRadioStation mix = mixes.getItems().get(0);
        final String genre = mix.getName().substring(0, mix.getName().length() - " Mix".length());
        ROBOT.doubleClickOn(ROBOT.from((Node) mixes).lookup((TableCell<?, ?> c) -> mix.getName().equals(c.getText())).<Node>query());
        waitUntil(() -> sStandIn.player().getContext() == SiPlayerContextType.DEEZERRADIO && sDeezer.isRadioPlaying("1")
                && mix.getID().equals(sDeezer.radio("1").radioId), "mix playing");
        final String firstId = sDeezer.radioTrackId("1");
        assertEquals(genre, catalogueTrack(firstId).getGenre());

        final String title = catalogueTrack(firstId).getName();
        waitUntil(() -> PlayerStatus.getInstance().getType() == SiPlayerContextType.DEEZERRADIO
                && visible("#nowPlayingTitle") != null && title.equals(((Label) visible("#nowPlayingTitle")).getText()),
                "Deezer radio now-playing view");

        waitUntil(() -> PlayerStatus.basic().isPlaying(), "shown playing");
        ROBOT.clickOn("#pauseButton");
        waitUntil(() -> sDeezer.radio("1") != null && !sDeezer.isRadioPlaying("1"), "radio paused");
        waitUntil(() -> PlayerStatus.basic().isPaused() || !PlayerStatus.basic().isPlaying(), "shown paused");
        ROBOT.clickOn("#playButton");
        waitUntil(() -> sDeezer.isRadioPlaying("1"), "radio playing again");

        ROBOT.clickOn("#forwardButton");
        waitUntil(() -> !firstId.equals(sDeezer.radioTrackId("1")), "skipped to the next track");
        final String nextTitle = catalogueTrack(sDeezer.radioTrackId("1")).getName();
        waitUntil(() -> nextTitle.equals(((Label) visible("#nowPlayingTitle")).getText()), "view shows the next track");

        final Slider slider = (Slider) visible("#nowPlayingSlider");
        waitUntil(() -> slider.getMax() >= 30, "slider spans the track");
        final Point2D at = onFx(() -> {
            final Bounds b = slider.localToScreen(slider.getBoundsInLocal());
            return new Point2D(b.getMinX() + b.getWidth() * 0.8, b.getCenterY());
        });
        ROBOT.clickOn(at);
        waitUntil(() -> sDeezer.radioElapsed("1") > 12, "seek sent to the radio");
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in through the program's own request and account refresh (setup for jobs 2-4). */
    private static void signIn() throws Exception {
        if (!StreamingAccount.getInstance().hasDeezerAccount()) {
            final IwSetDeezerUserAccountRequest req = new IwSetDeezerUserAccountRequest();
            req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
            req.setUserID("0");
            req.setEmail(EMAIL);
            req.setPassword(DeezerLoginController.md5("secret"));
            MuseManagerProxy.sendCommand(new Command(new MuseRequest(req), null));
            waitUntil(() -> !sStandIn.state().getAccounts().isEmpty(), "account on the server");
            StreamingAccount.getInstance().update();
        }
        waitUntil(() -> StreamingAccount.getInstance().hasDeezerAccount() && !StreamingAccount.getInstance().isUpdating()
                && treeNames().contains("Deezer"), "program signed in to Deezer");
    }

    private static void signOut() {
        if (StreamingAccount.getInstance().hasDeezerAccount()) {
            sDeezer.logout();
            StreamingAccount.getInstance().update();
        }
        waitUntil(() -> !StreamingAccount.getInstance().hasDeezerAccount() && !StreamingAccount.getInstance().isUpdating(),
                "program signed out");
    }

    private static boolean onFxQuiet(final java.util.concurrent.Callable<Boolean> call) {
        try {
            return onFx(call);
        } catch (Exception ex) {
            return false;
        }
    }

    private static long requests(final String name) {
        return sStandIn.requestLog().stream().filter(r -> r.endsWith(" " + name)).count();
    }

    /** A showing node with that id (the TIDAL pages reuse some ids). */
    private static Node visible(final String id) {
        return ROBOT.lookup(id).match(n -> n.getScene() != null && n.isVisible() && parentsVisible(n)).query();
    }

    private static boolean parentsVisible(final Node n) {
        for (Node p = n; p != null; p = p.getParent()) {
            if (!p.isVisible()) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static TreeView<ContentTreeItem> tree() {
        return (TreeView<ContentTreeItem>) lookup("#mainTree");
    }

    private static List<String> treeNames() {
        final java.util.ArrayList<String> out = new java.util.ArrayList<>();
        final TreeItem<ContentTreeItem> root = tree().getRoot();
        if (root != null) {
            for (TreeItem<ContentTreeItem> i : root.getChildren()) {
                out.add(i.getValue().getName());
                i.getChildren().forEach(c -> out.add(c.getValue().getName()));
            }
        }
        return out;
    }

    private static void expandDeezer() {
        runFx(() -> tree().getRoot().getChildren().stream().filter(i -> "Deezer".equals(i.getValue().getName()))
                .forEach(i -> i.setExpanded(true)));
        waitUntil(() -> treeCellQuiet("Top Tracks") != null, "Deezer entries shown");
    }

    private static Node treeCell(final String text) {
        return ROBOT.lookup("#mainTree .tree-cell").match(c -> text.equals(((TreeCell<?>) c).getText())).query();
    }

    private static Node treeCellQuiet(final String text) {
        return ROBOT.lookup("#mainTree .tree-cell").match(c -> text.equals(((TreeCell<?>) c).getText())).tryQuery().orElse(null);
    }

    /** Goes through the Library page to the tree entry, so the page is fetched again. */
    private static void showPage(final String name) {
        runFx(() -> lookup("#mainTree").getScene().getWindow().requestFocus());
        if (!"Library".equals(name)) {
            ROBOT.clickOn(treeCell("Library"));
        }
        ROBOT.clickOn(treeCell(name));
    }

    private static Node playlistCell(final String name) {
        return ROBOT.lookup("#playlistsList .list-cell")
                .match(c -> c.getScene() != null && ((ListCell<?>) c).getItem() instanceof SiPlaylist
                        && name.equals(((SiPlaylist) ((ListCell<?>) c).getItem()).getName()))
                .tryQuery().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private static TableView<SiTrack> deezerTable() {
        return (TableView<SiTrack>) lookup("#deezerContent");
    }

    @SuppressWarnings("unchecked")
    private static TableView<SiRadioStation> radioTable() {
        return (TableView<SiRadioStation>) lookup("#radioContent");
    }

    private static Node cell(final StandInTrack track) {
        return cell(track.getId());
    }

    /** The name cell of a Deezer table row. */
    private static Node cell(final String id) {
        final int row = deezerTable().getItems().stream().map(SiTrack::getID).collect(Collectors.toList()).indexOf(id);
        runFx(() -> deezerTable().scrollTo(row));
        return ROBOT.lookup("#deezerContent .table-cell").match(c -> {
            final TableCell<?, ?> cell = (TableCell<?, ?>) c;
            return cell.getTableRow() != null && cell.getTableRow().getItem() instanceof SiTrack
                    && id.equals(((SiTrack) cell.getTableRow().getItem()).getID())
                    && cell.getTableColumn() == deezerTable().getColumns().get(1);
        }).query();
    }

    private static StandInTrack catalogueTrack(final String id) {
        return sDeezer.catalogue().stream().filter(t -> t.getId().equals(id)).findFirst().orElse(null);
    }

    private static String name(final uk.co.valrodor.muse.framework.media.IwAbstractMediaItem item) {
        return item == null || item.getName() == null ? "" : item.getName();
    }

    private static String sourceId(final StandInTrack t) {
        return t.sourceId;
    }

    private static boolean inLibrary(final StandInTrack deezerTrack) {
        return sStandIn.state().getTracks().stream()
                .anyMatch(t -> t.type == IwTrackType.DEEZERTRACK && deezerTrack.getId().equals(t.sourceId));
    }

    /** The explorer item with that title in a list, scrolled into view; null while not there. */
    private static IwPlayItemView item(final String list, final String title) {
        final IwPlayItemView view = ROBOT.from((Node) lookup(list)).lookup((IwPlayItemView v) -> ROBOT.from(v)
                .lookup((Label l) -> title.equals(l.getText())).tryQuery().isPresent()).<IwPlayItemView>tryQuery().orElse(null);
        if (view != null) {
            runFx(() -> {
                ScrollPane sp = null;
                for (Node p = view; p != null; p = p.getParent()) {
                    if (p instanceof ScrollPane) {
                        sp = (ScrollPane) p;
                        break;
                    }
                }
                if (sp != null) {
                    final Bounds content = sp.getContent().getLayoutBounds();
                    final Bounds at = sp.getContent().sceneToLocal(view.localToScene(view.getBoundsInLocal()));
                    final double room = content.getHeight() - sp.getViewportBounds().getHeight();
                    sp.setVvalue(room <= 0 ? 0 : Math.min(1, Math.max(0, at.getMinY() - 10) / room));
                }
            });
        }
        return view;
    }

    /** The play (0) or add (1) icon of an explorer item. */
    private static Node icon(final IwPlayItemView view, final int which) {
        return ROBOT.from(view).lookup((IwSvgIcon i) -> i.getContent() != null).<IwSvgIcon>queryAll().stream()
                .collect(Collectors.toList()).get(which);
    }

    /** Right-clicks and fires the context-menu request a desktop would send (headless Monocle sends none). */
    private static FxRobot contextMenu(final Node node) {
        ROBOT.rightClickOn(node);
        runFx(() -> {
            final Bounds b = node.localToScreen(node.getBoundsInLocal());
            final Point2D local = node.screenToLocal(b.getCenterX(), b.getCenterY());
            node.fireEvent(new ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED, local.getX(), local.getY(),
                    b.getCenterX(), b.getCenterY(), false, null));
        });
        return ROBOT;
    }

    private static Node menuItem(final String text) {
        waitUntil(() -> menuLabels().contains(text), "menu item " + text);
        return ROBOT.lookup(".context-menu .label").match(l -> l.isVisible() && text.equals(((Labeled) l).getText())).query();
    }

    private static List<String> menuLabels() {
        return ROBOT.lookup(".context-menu .label").queryAll().stream().filter(Node::isVisible)
                .map(l -> ((Labeled) l).getText()).collect(Collectors.toList());
    }
}
