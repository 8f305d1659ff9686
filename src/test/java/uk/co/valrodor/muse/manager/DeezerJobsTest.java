/*
 * Drives the program's Deezer features against a StandInDeezer attached to the shared MuseStandIn
 * server. Each test signs in, either through the settings UI or through the signIn helper. It
 * opens pages with showPage, which goes through Library so the page is fetched again. It then
 * checks both the server side (accounts, queue, current track, radio on player "1") and the
 * program's nodes. start() records the player's context before any test. restore() logs out, puts
 * that context back and shows the full library. The helpers find explorer items by title, scroll
 * them into view and pick their icons.
 */
package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.focusMainWindow;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.lookup;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.lookupIn;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.menuItem;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.onFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.openContextMenu;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistCell;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistIndex;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.requestCount;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.runFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.shownNode;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.signInToDeezer;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.trackCell;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.treeCell;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntil;

import java.util.List;
import java.util.stream.Collectors;

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQualityDescriptor;
import uk.co.valrodor.muse.manager.controller.ContentTreeItem;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.view.IwPlayItemView;
import uk.co.valrodor.muse.manager.view.IwSvgIcon;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.StandInDeezer;
import uk.co.valrodor.muse.stub.StandInState;
import uk.co.valrodor.muse.stub.StandInTrack;

/**
 * Deezer jobs against the stand-in's Deezer sign-in service:
 * sign-in, quality and log-out; the explorer; the Top Tracks, Recommendations and search tables
 * with their menu and drags; mixes and the Deezer radio now-playing view.
 */
public class DeezerJobsTest {

    /**
     * One robot is shared by the tests and the static helpers.
     */
    private static final FxRobot ROBOT = MuseManagerTestSupport.robot();
    /**
     * The account email used for both sign-in paths and checked on the server and on the account
     * page.
     */
    private static final String EMAIL = "deezer.listener@example.com";

    private static MuseStandIn sStandIn;
    private static StandInDeezer sDeezer;
    /**
     * The player's context before any test. restore() switches back to it, using NONE if it was
     * DEEZERRADIO.
     */
    private static SiPlayerContextType sContextBefore;

    @BeforeAll
    public static void start() throws Exception {
        sStandIn = MuseManagerTestSupport.start();
        sDeezer = StandInDeezer.of(sStandIn);
        sContextBefore = sStandIn.player().getContext();
    }

    /** Logs out, drops the Deezer tracks again and leaves the program on the Library page. */
    @AfterAll
    public static void restore() {
        // Resetting sDeezer drops the Deezer state on the server. The program is then updated only
        // if it still holds an account.
        sDeezer.reset();
        // onFxQuiet turns a failed FX call into false, so restore skips the logout wait instead of
        // throwing.
        if (onFxQuiet(() -> StreamingAccount.getInstance().hasDeezerAccount())) {
            StreamingAccount.getInstance().update();
            waitUntil(() -> !StreamingAccount.getInstance().hasDeezerAccount() && !treeNames().contains("Deezer"),
                    "program logged out of Deezer");
        }
        // Switching back from DEEZERRADIO to NONE instead stops the cleanup from restarting a
        // radio context.
        sStandIn.switchContext(sContextBefore == SiPlayerContextType.DEEZERRADIO ? SiPlayerContextType.NONE : sContextBefore);
        showPage("Library");
        // The cleanup passes only when the library is visible and shows every server track.
        waitUntil(() -> MuseManagerTestSupport.libraryTable().isVisible()
                && MuseManagerTestSupport.libraryTable().getItems().size() == sStandIn.state().getTracks().size(),
                "library page shown");
    }

    // ------------------------------------------------------------------ sign-in and settings

    /** Settings > Streaming > Deezer: empty email and password are refused; sign in, quality, log out. */
    @Test
    public void signInChooseQualityAndLogOut() throws Exception {
        // Signing out first makes the Streaming tab open the sign-in page rather than the account
        // page.
        signOut();
        ROBOT.clickOn("File").clickOn("Settings...");
        waitUntil(() -> lookup("#settingsTabPane") != null, "settings shown");
        ROBOT.clickOn("Streaming");
        waitUntil(() -> shownNode("#deezerButton") != null, "service chooser");
        // Each settings node is reached through shownNode, and the waits keep retrying until it
        // returns a node.
        ROBOT.clickOn(shownNode("#deezerButton"));
        waitUntil(() -> shownNode("#emailField") != null, "Deezer sign-in page");

        // The setDeezerAccount count is noted first, so the test can prove that neither refused
        // attempt reached the server.
        final long before = requestCount("setDeezerAccount");
        ROBOT.clickOn(shownNode("#loginButton"));
        waitUntil(() -> "Email address required".equals(((Label) lookup("#errorMessage")).getText()), "email needed");
        ROBOT.clickOn(shownNode("#emailField")).write(EMAIL);
        ROBOT.clickOn(shownNode("#loginButton"));
        waitUntil(() -> "Password required".equals(((Label) lookup("#errorMessage")).getText()), "password needed");
        // An unchanged count means both the missing email and the missing password were refused
        // before any request was sent.
        assertEquals(before, requestCount("setDeezerAccount"));

        ROBOT.clickOn(shownNode("#passwordField")).write("secret");
        ROBOT.clickOn(shownNode("#loginButton"));
        // The server must hold a DEEZER account with this email.
        waitUntil(() -> sStandIn.state().getAccounts().stream()
                .anyMatch(a -> a.getAccountType() == IwAccountType.DEEZER && EMAIL.equals(a.getUsername())), "account on the server");
        // The program must show the same email and a "Deezer" tree entry.
        waitUntil(() -> StreamingAccount.getInstance().hasDeezerAccount() && treeNames().contains("Deezer")
                && shownNode("#deezerAccountName") != null && EMAIL.equals(((Label) shownNode("#deezerAccountName")).getText()),
                "program signed in");

        @SuppressWarnings("unchecked")
        final ChoiceBox<IwUserAccountStreamingQualityDescriptor> quality =
                (ChoiceBox<IwUserAccountStreamingQualityDescriptor>) shownNode("#streamingQuality");
        // Three quality choices must be offered before one is picked.
        waitUntil(() -> quality.getItems().size() == 3, "qualities offered");
        // LOSSLESS is selected on the FX thread. get() throws if that quality is not among the
        // choices.
        runFx(() -> quality.getSelectionModel().select(quality.getItems().stream()
                .filter(d -> d.getQuality() == IwUserAccountStreamingQuality.LOSSLESS).findFirst().get()));
        // The Apply button is searched for under the tab pane's parent, and Apply sends the
        // quality to the server.
        ROBOT.clickOn((Node) lookupIn(lookup("#settingsTabPane").getParent(), "#applyButton"));
        // sDeezer.quality() reads the quality the server received.
        waitUntil(() -> sDeezer.quality() == IwUserAccountStreamingQuality.LOSSLESS, "quality set on the server");

        waitUntil(() -> shownNode("#logoutButton") != null, "account page");
        ROBOT.clickOn(shownNode("#logoutButton"));
        // Logging out must remove every DEEZER account on the server and drop the "Deezer" tree
        // entry.
        waitUntil(() -> sStandIn.state().getAccounts().stream().noneMatch(a -> a.getAccountType() == IwAccountType.DEEZER),
                "account removed on the server");
        waitUntil(() -> !StreamingAccount.getInstance().hasDeezerAccount() && !treeNames().contains("Deezer"),
                "program logged out");
    }

    // ------------------------------------------------------------------ explorer

    /** The explorer lists the catalogue; a track plays, an artist starts its radio, "+" adds an album to the library. */
    @Test
    public void explorerPlaysStartsArtistRadioAndAddsToLibrary() throws Exception {
        signIn();
        showPage("Deezer");
        // The first catalogue track supplies the title, album, artist and genre that the explorer
        // lists are expected to show.
        final StandInTrack track = sDeezer.catalogue().get(0);
        // The playlist and mix titles are built from the genre. For a genre of "Rock", that gives
        // "Top Rock" and "Rock Mix".
        waitUntil(() -> item("#topTracks", track.getName()) != null && item("#topAlbums", track.getAlbum()) != null
                && item("#topArtists", track.getArtist()) != null && item("#newReleases", track.getAlbum()) != null
                && item("#topPlaylists", "Top " + track.getGenre()) != null
                && item("#mixes", track.getGenre() + " Mix") != null, "explorer lists filled");

        // Icon 0 is the play icon. Playing one track is expected to leave the player in the
        // AUDIOFILE context.
        ROBOT.clickOn(icon(item("#topTracks", track.getName()), 0));
        waitUntil(() -> track.getId().equals(sStandIn.player().getCurrentTrackId()) && sStandIn.player().isPlaying()
                && sStandIn.player().getContext() == SiPlayerContextType.AUDIOFILE, "Deezer track playing");

        ROBOT.clickOn(icon(item("#topArtists", track.getArtist()), 0));
        // The artist radio runs on player "1", and its current track must be by the same artist.
        waitUntil(() -> sStandIn.player().getContext() == SiPlayerContextType.DEEZERRADIO && sDeezer.isRadioPlaying("1")
                && track.getArtist().equals(catalogueTrack(sDeezer.radioTrackId("1")).getArtist()), "artist radio playing");

        // Icon 1 is the add icon, which on an album item adds it to the server's library as
        // DEEZERTRACK tracks.
        ROBOT.clickOn(icon(item("#topAlbums", track.getAlbum()), 1));
        waitUntil(() -> sStandIn.state().getTracks().stream().anyMatch(t -> t.type == IwTrackType.DEEZERTRACK
                && track.getAlbum().equals(t.getAlbum())), "album added to the library");
    }

    // ------------------------------------------------------------------ track tables and menu

    /** Top Tracks, Recommendations and search tables: play, the menu (Play Now too) and drags. */
    @Test
    public void tracksTablesPlayMenuAndDrag() throws Exception {
        signIn();
        // The Deezer tree entry is expanded so that its child pages, such as Recommendations, are
        // in treeNames.
        expandDeezer();
        assertTrue(treeNames().contains("Recommendations"));
        final List<StandInTrack> catalogue = sDeezer.catalogue();
        final StandInTrack first = catalogue.get(0);
        // The last catalogue track is used so that a double-click queues the whole chart but
        // starts partway through it.
        final StandInTrack last = catalogue.get(catalogue.size() - 1);

        showPage("Top Tracks");
        waitUntil(() -> deezerTable().getItems().size() == catalogue.size(), "top tracks listed");
        // A double-click queues every chart row and plays the clicked one.
        ROBOT.doubleClickOn(trackCell("#deezerContent", last.getId(), "Name"));
        waitUntil(() -> sStandIn.player().getQueue().size() == catalogue.size()
                && last.getId().equals(sStandIn.player().getCurrentTrackId()) && sStandIn.player().isPlaying(),
                "chart queued and the track playing");

        // The row is selected before its context menu is opened, so the menu acts on that row.
        ROBOT.clickOn(trackCell("#deezerContent", first.getId(), "Name"));
        openContextMenu(trackCell("#deezerContent", first.getId(), "Name")).clickOn(menuItem("Play Now"));
        // Play Now must leave a queue of exactly one track.
        waitUntil(() -> sStandIn.player().getQueue().equals(java.util.Collections.singletonList(first.getId()))
                && sStandIn.player().isPlaying(), "Play Now replaces the queue and plays");

        ROBOT.clickOn(trackCell("#deezerContent", last.getId(), "Name"));
        openContextMenu(trackCell("#deezerContent", last.getId(), "Name")).clickOn(menuItem("Add to Queue"));
        // Add to Queue appends, so the queue grows from 1 to 2 with this track at index 1.
        waitUntil(() -> sStandIn.player().getQueue().size() == 2 && last.getId().equals(sStandIn.player().getQueue().get(1)),
                "Add to Queue appends");

        openContextMenu(trackCell("#deezerContent", last.getId(), "Name")).clickOn(menuItem("Add to Library"));
        waitUntil(() -> inLibrary(last), "Add to Library");

        // Dropping onto the Queue tree cell appends, so the queue grows from 2 to 3 with this
        // track at index 2.
        ROBOT.drag(trackCell("#deezerContent", first.getId(), "Name")).dropTo(treeCell("Queue"));
        waitUntil(() -> sStandIn.player().getQueue().size() == 3 && first.getId().equals(sStandIn.player().getQueue().get(2)),
                "drop on Queue appends");

        final StandInState.Playlist list = sStandIn.state().addPlaylist("Deezer Drop List", false, java.util.Collections.emptyList());
        final StandInState.Playlist stream = sStandIn.state().addPlaylist("Deezer Stream List", false, java.util.Collections.emptyList());
        // The second playlist is marked as a streaming-account playlist, so the test also covers
        // dropping onto that kind of playlist.
        stream.smartType = SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST;
        showPage("Top Tracks");
        // Refresh loads the two new playlists into the program's list.
        ROBOT.clickOn("Edit").clickOn(menuItem("Refresh"));
        waitUntil(() -> playlistIndex("Deezer Drop List") >= 0 && deezerTable().getItems().size() == catalogue.size(),
                "playlist listed");
        // The row is selected before it is dragged onto each playlist.
        ROBOT.clickOn(trackCell("#deezerContent", first.getId(), "Name"));
        ROBOT.drag(trackCell("#deezerContent", first.getId(), "Name")).dropTo(playlistCell("Deezer Drop List"));
        waitUntil(() -> sStandIn.state().getPlaylistTrackIds(list.id).contains(first.getId()), "drop on a playlist adds");
        ROBOT.drag(trackCell("#deezerContent", first.getId(), "Name")).dropTo(playlistCell("Deezer Stream List"));
        waitUntil(() -> sStandIn.state().getPlaylistTrackIds(stream.id).contains(first.getId()), "drop on a Deezer playlist adds");

        // The request count is noted first, so the wait proves that Recommendations was fetched
        // again.
        final long recommendations = requestCount("getDeezerRecommendedTracks");
        showPage("Recommendations");
        waitUntil(() -> requestCount("getDeezerRecommendedTracks") > recommendations && !deezerTable().getItems().isEmpty(),
                "recommendations listed");
        final SiTrack rec = deezerTable().getItems().get(0);
        // A double-click queues every recommendation row, so the queue size must equal the table's
        // row count.
        ROBOT.doubleClickOn(trackCell("#deezerContent", rec.getID(), "Name"));
        waitUntil(() -> rec.getID().equals(sStandIn.player().getCurrentTrackId())
                && sStandIn.player().getQueue().size() == deezerTable().getItems().size(), "recommendations queued and playing");
        ROBOT.drag(trackCell("#deezerContent", rec.getID(), "Name")).dropTo(treeCell("Library"));
        // The new library track is linked to the recommendation through its sourceId.
        waitUntil(() -> sStandIn.state().getTracks().stream()
                .anyMatch(t -> t.type == IwTrackType.DEEZERTRACK && rec.getID().equals(sourceId(t))), "drop on Library adds");

        showPage("Deezer");
        // The first word of the track's name is used as the search term.
        final String word = first.getName().split(" ")[0];
        final TextField search = ROBOT.from((Node) lookup("#searchInput")).lookup(".text-field").query();
        final long searches = requestCount("searchDeezerTracks");
        ROBOT.clickOn(search).write(word);
        // The search must send a new searchDeezerTracks request and show a visible, non-empty
        // result table.
        waitUntil(() -> requestCount("searchDeezerTracks") > searches && !deezerTable().getItems().isEmpty()
                && deezerTable().isVisible(), "search results");
        ROBOT.doubleClickOn(trackCell("#deezerContent", first.getId(), "Name"));
        waitUntil(() -> first.getId().equals(sStandIn.player().getCurrentTrackId())
                && sStandIn.player().getQueue().size() == deezerTable().getItems().size(), "search result playing");
        // The search box is cleared so that later pages open without a filter.
        runFx(() -> search.clear());
    }

    // ------------------------------------------------------------------ mixes

    /** Mixes page: start a mix, the Deezer radio now-playing view, pause/play, skip and seek. */
    @Test
    public void mixesStartTheRadioAndTheTransportDrivesIt() throws Exception {
        signIn();
        expandDeezer();
        showPage("Mixes");
        final TableView<SiRadioStation> mixes = radioTable();
        // Every mix is expected to have a name ending in " Mix".
        waitUntil(() -> !mixes.getItems().isEmpty() && mixes.getItems().stream().allMatch(m -> m.getName().endsWith(" Mix")),
                "mixes listed");
        final SiRadioStation mix = mixes.getItems().get(0);
        // The cell whose text equals the mix name is double-clicked to start it.
        ROBOT.doubleClickOn(ROBOT.from((Node) mixes).lookup((TableCell<?, ?> c) -> mix.getName().equals(c.getText())).<Node>query());
        // The mix must play as a DEEZERRADIO on player "1", with its radioId equal to the mix's
        // id.
        waitUntil(() -> sStandIn.player().getContext() == SiPlayerContextType.DEEZERRADIO && sDeezer.isRadioPlaying("1")
                && mix.getID().equals(sDeezer.radio("1").radioId), "mix playing");
        // The radio's current track id is kept, so a later skip can be detected by a change of id.
        final String firstId = sDeezer.radioTrackId("1");

        final String title = catalogueTrack(firstId).getName();
        // The program's status must report DEEZERRADIO and show the catalogue title of the radio's
        // track.
        waitUntil(() -> PlayerStatus.getInstance().getType() == SiPlayerContextType.DEEZERRADIO
                && shownNode("#nowPlayingTitle") != null && title.equals(((Label) shownNode("#nowPlayingTitle")).getText()),
                "Deezer radio now-playing view");

        waitUntil(() -> PlayerStatus.basic().isPlaying(), "shown playing");
        ROBOT.clickOn("#pauseButton");
        // The first wait checks the radio on the server. The second checks that the program's
        // status shows it no longer playing.
        waitUntil(() -> sDeezer.radio("1") != null && !sDeezer.isRadioPlaying("1"), "radio paused");
        waitUntil(() -> PlayerStatus.basic().isPaused() || !PlayerStatus.basic().isPlaying(), "shown paused");
        ROBOT.clickOn("#playButton");
        waitUntil(() -> sDeezer.isRadioPlaying("1"), "radio playing again");

        ROBOT.clickOn("#forwardButton");
        // The forward button must change the radio's current track id.
        waitUntil(() -> !firstId.equals(sDeezer.radioTrackId("1")), "skipped to the next track");
        final String nextTitle = catalogueTrack(sDeezer.radioTrackId("1")).getName();
        waitUntil(() -> shownNode("#nowPlayingTitle") != null
                && nextTitle.equals(((Label) shownNode("#nowPlayingTitle")).getText()), "view shows the next track");

        final Slider slider = (Slider) shownNode("#nowPlayingSlider");
        // The slider's max has to be at least 30 before the seek click means anything.
        waitUntil(() -> slider.getMax() >= 30, "slider spans the track");
        // The point is 80% along the slider. With a max of at least 30 it lands well past the 12
        // checked next (0.8 × 30 = 24 for a slider that starts at 0).
        final Point2D at = onFx(() -> {
            final Bounds b = slider.localToScreen(slider.getBoundsInLocal());
            return new Point2D(b.getMinX() + b.getWidth() * 0.8, b.getCenterY());
        });
        ROBOT.clickOn(at);
        // radioElapsed above 12 shows that the seek reached the radio on the server.
        waitUntil(() -> sDeezer.radioElapsed("1") > 12, "seek sent to the radio");
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in through the program's own request and account refresh (setup for the explorer, track table and mixes tests). */
    private static void signIn() throws Exception {
        // signInToDeezer signs in through the program's own request. The wait then confirms that
        // the tree lists Deezer.
        signInToDeezer(EMAIL);
        waitUntil(() -> treeNames().contains("Deezer"), "Deezer in the tree");
    }

    private static void signOut() {
        // A logout on sDeezer is followed by an account refresh only while the program still holds
        // an account.
        if (StreamingAccount.getInstance().hasDeezerAccount()) {
            sDeezer.logout();
            StreamingAccount.getInstance().update();
        }
        // The wait also requires the account refresh to finish, so the next test sees a settled
        // state.
        waitUntil(() -> !StreamingAccount.getInstance().hasDeezerAccount() && !StreamingAccount.getInstance().isUpdating(),
                "program signed out");
    }

    private static boolean onFxQuiet(final java.util.concurrent.Callable<Boolean> call) {
        try {
            return onFx(call);
        } catch (Exception ex) {
            // Any failure of the FX call counts as false.
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static TreeView<ContentTreeItem> tree() {
        return (TreeView<ContentTreeItem>) lookup("#mainTree");
    }

    /**
     * Names are collected from the root's children and their direct children only, two levels
     * deep.
     */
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
        // The "Deezer" item is expanded on the FX thread so that its children have cells.
        runFx(() -> tree().getRoot().getChildren().stream().filter(i -> "Deezer".equals(i.getValue().getName()))
                .forEach(i -> i.setExpanded(true)));
        // The Top Tracks cell is looked up after the expansion, and the result is not used.
        treeCell("Top Tracks");
    }

    /** Goes through the Library page to the tree entry, so the page is fetched again. */
    private static void showPage(final String name) {
        // The main window is focused first, so the tree clicks do not go to another window.
        focusMainWindow();
        if (!"Library".equals(name)) {
            // Passing through Library means a second click on the same page still loads it again.
            ROBOT.clickOn(treeCell("Library"));
        }
        ROBOT.clickOn(treeCell(name));
    }

    @SuppressWarnings("unchecked")
    private static TableView<SiTrack> deezerTable() {
        return (TableView<SiTrack>) lookup("#deezerContent");
    }

    @SuppressWarnings("unchecked")
    private static TableView<SiRadioStation> radioTable() {
        return (TableView<SiRadioStation>) lookup("#radioContent");
    }

    private static StandInTrack catalogueTrack(final String id) {
        // Returns null when no catalogue track has that id.
        return sDeezer.catalogue().stream().filter(t -> t.getId().equals(id)).findFirst().orElse(null);
    }

    private static String sourceId(final StandInTrack t) {
        return t.sourceId;
    }

    private static boolean inLibrary(final StandInTrack deezerTrack) {
        // A library track matches when it is a DEEZERTRACK whose sourceId equals the catalogue
        // track's id.
        return sStandIn.state().getTracks().stream()
                .anyMatch(t -> t.type == IwTrackType.DEEZERTRACK && deezerTrack.getId().equals(t.sourceId));
    }

    /** The explorer item with that title in a list, scrolled into view; null while not there. */
    private static IwPlayItemView item(final String list, final String title) {
        // An IwPlayItemView matches when it holds a Label whose text is exactly the title.
        // tryQuery lets the method return null while the item is missing.
        final IwPlayItemView view = ROBOT.from((Node) lookup(list)).lookup((IwPlayItemView v) -> ROBOT.from(v)
                .lookup((Label l) -> title.equals(l.getText())).tryQuery().isPresent()).<IwPlayItemView>tryQuery().orElse(null);
        if (view != null) {
            runFx(() -> {
                ScrollPane sp = null;
                // The loop walks up the parents to the nearest ScrollPane holding the item.
                for (Node p = view; p != null; p = p.getParent()) {
                    if (p instanceof ScrollPane) {
                        sp = (ScrollPane) p;
                        break;
                    }
                }
                if (sp != null) {
                    final Bounds content = sp.getContent().getLayoutBounds();
                    final Bounds at = sp.getContent().sceneToLocal(view.localToScene(view.getBoundsInLocal()));
                    // room is the content height that cannot fit in the viewport. When it is 0 or
                    // less, everything fits and the scroll stays at the top.
                    final double room = content.getHeight() - sp.getViewportBounds().getHeight();
                    // For example, content 1000 high in a 400 viewport gives a room of 600. An
                    // item at y 310 gives (310 − 10) / 600 = 0.5. The value is kept between 0 and
                    // 1.
                    sp.setVvalue(room <= 0 ? 0 : Math.min(1, Math.max(0, at.getMinY() - 10) / room));
                }
            });
        }
        return view;
    }

    /** The play (0) or add (1) icon of an explorer item. */
    private static Node icon(final IwPlayItemView view, final int which) {
        // Only IwSvgIcon nodes with content count, in query order. get throws if the item has
        // fewer icons than the index asks for.
        return ROBOT.from(view).lookup((IwSvgIcon i) -> i.getContent() != null).<IwSvgIcon>queryAll().stream()
                .collect(Collectors.toList()).get(which);
    }
}
