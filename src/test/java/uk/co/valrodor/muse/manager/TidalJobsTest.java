package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.clickContextMenuItem;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.clickTreeItem;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.closeDialogs;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.lookup;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.lookupIn;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.onFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.openContextMenu;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.requestsSince;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.robot;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.runFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.showingDialogPane;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.shownNode;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.matcher.control.LabeledMatchers;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQualityDescriptor;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.StandInTidal;
import uk.co.valrodor.muse.stub.StandInTrack;

/**
 * TIDAL jobs: sign-in through Settings &gt; Streaming &gt; TIDAL, quality and
 * log-out; the TIDAL explorer, lists, search and track menu; an expired streaming session.
 */
public class TidalJobsTest {

    private static final String MORNING = "Morning Light";
    private static final String BLUE = "Blue Static";
    private static final String NIGHT = "Night Bus";

    private static MuseStandIn sStandIn;

    @BeforeAll
    public static void start() throws Exception {
        sStandIn = MuseManagerTestSupport.start();
    }

    /** Leaves no TIDAL account, no TIDAL tracks, the library context and the Library page. */
    @AfterAll
    public static void restore() throws Exception {
        // Set here too, since restore is also run after StreamingPlaylistJobsTest.
        sStandIn = MuseManagerTestSupport.start();
        StandInTidal.logout(sStandIn);
        StandInTidal.forgetTracks(sStandIn);
        // The program is asked to reread the account; the wait needs both no account and no update
        // in progress.
        StreamingAccount.getInstance().update();
        waitUntil(() -> !StreamingAccount.getInstance().hasAccount() && !StreamingAccount.getInstance().isUpdating(),
                "program logged out");
        sStandIn.switchContext(SiPlayerContextType.AUDIOFILE);
        clickTreeItem("Library");
        waitUntil(() -> MuseManagerTestSupport.libraryTable().isVisible(), "library page");
    }

    // ------------------------------------------------------------------ sign-in

    /** TIDAL sign-in: Settings &gt; Streaming &gt; TIDAL: log-in link, quality, log out. */
    @Test
    public void tidalSignInQualityAndLogOut() throws Exception {
        // Starts logged out on the server and in the program, so the login pane is the one shown.
        StandInTidal.logout(sStandIn);
        StreamingAccount.getInstance().update();
        waitUntil(() -> !StreamingAccount.getInstance().hasAccount() && !StreamingAccount.getInstance().isUpdating(),
                "no account");
        // The settings window is kept open for the account pane checks below.
        signIn(false);
        waitUntil(() -> tree("TIDAL") != null && tree("Top 20") != null, "TIDAL tree entries");
        waitUntil(() -> shownNode("#tidalAccountName") != null
                && !((Label) lookup("#tidalAccountName")).getText().isEmpty(), "account pane");
        // Looked up under the account pane's parent, so no other #streamingQuality box is picked.
        final ChoiceBox<IwUserAccountStreamingQualityDescriptor> quality =
                lookupIn(lookup("#tidalAccountName").getParent(), "#streamingQuality");
        waitUntil(() -> quality.getItems().size() == 4, "qualities listed");
        runFx(() -> quality.getSelectionModel().select(quality.getItems().stream()
                .filter(d -> d.getQuality() == IwUserAccountStreamingQuality.LOSSLESS).findFirst().get()));
        // Apply sends the quality; it is checked first on the server, then as the program reads it
        // back.
        robot().clickOn("#applyButton");
        waitUntil(() -> StandInTidal.getQuality(sStandIn) == IwUserAccountStreamingQuality.LOSSLESS, "quality set");
        waitUntil(() -> StreamingAccount.getInstance().getStreamingQuality() == IwUserAccountStreamingQuality.LOSSLESS,
                "program shows the quality");

        robot().clickOn((Node) lookupIn(lookup("#tidalAccountName").getParent(), "#logoutButton"));
        waitUntil(() -> sStandIn.state().getAccounts().isEmpty(), "account removed on the server");
        // Log-out must also remove the TIDAL entry from the main tree.
        waitUntil(() -> !StreamingAccount.getInstance().hasAccount() && tree("TIDAL") == null, "program logged out");
    }

    // ------------------------------------------------------------------ explorer

    /** TIDAL explorer: explorer lists, Top 20 / What's New / Rising / search tables and the track menu. */
    @Test
    public void tidalExplorerListsSearchAndTrackMenu() throws Exception {
        signIn();
        clickTreeItem("TIDAL");
        // seeded() counts only the three seeded tracks in the top tracks list; the album and
        // playlist lists need at least three titles each.
        waitUntil(() -> seeded(titles("#topTracks")).size() == 3 && titles("#topAlbums").size() >= 3
                && titles("#risingAlbums").size() >= 3 && titles("#newPlaylists").size() >= 3, "explorer lists filled");

        // each list page fetches its own tracks into the table
        for (String page : Arrays.asList("Top 20", "What's New", "TIDAL Rising")) {
            // The request log size marks where this page's requests start, so only those are
            // searched for a "getTidal" call.
            final int mark = sStandIn.requestLog().size();
            clickTreeItem(page);
            waitUntil(() -> requestsSince(mark).stream().anyMatch(r -> r.startsWith("getTidal"))
                    && seeded(names()).size() == 3, page + " table");
        }

        // search from the explorer: the reply's tracks in the table
        clickTreeItem("TIDAL");
        // No Enter is pressed; the wait below expects the result from typing alone.
        robot().clickOn("#searchInput").write("night");
        waitUntil(() -> tidalTable().isVisible() && names().contains(NIGHT), "search result");

        // track menu: Add to Library, Add to Queue
        openContextMenu(cell(NIGHT));
        clickContextMenuItem("Add to Library");
        final StandInTrack night = sStandIn.state().findTrackByName(NIGHT);
        // The catalogue id is the TIDAL id; the library is expected to gain a TIDALTRACK under it.
        final String tidalId = StandInTidal.catalogueId(night);
        waitUntil(() -> sStandIn.state().getTrack(tidalId) != null
                && sStandIn.state().getTrack(tidalId).type == IwTrackType.TIDALTRACK, "TIDAL track in the library");
        openContextMenu(cell(NIGHT));
        clickContextMenuItem("Add to Queue");
        waitUntil(() -> sStandIn.player().getQueue().contains(tidalId), "TIDAL track queued");

        // double-click plays the search results
        robot().doubleClickOn(cell(NIGHT));
        waitUntil(() -> tidalId.equals(sStandIn.player().getCurrentTrackId()), "TIDAL track playing");
        // The inner text field of #searchInput is cleared so later tests do not start with a
        // search.
        runFx(() -> ((TextField) lookup("#searchInput").lookup(".text-field")).clear());
    }

    // ------------------------------------------------------------------ expired session

    /** TIDAL session: an expired session: the alert, then OK logs out. */
    @Test
    public void expiredSessionAlertsThenLogsOut() throws Exception {
        signIn();
        sStandIn.command("expire", System.out);
        clickTreeItem("Top 20");
        waitUntil(() -> showingDialogPane() != null, "session alert");
        // The dialog text is passed as the message, so a failure shows what was displayed.
        assertTrue(dialogText().contains("The TIDAL session has expired."), dialogText());
        robot().clickOn(onFx(() -> showingDialogPane().lookupButton(ButtonType.OK)));
        waitUntil(() -> sStandIn.state().getAccounts().isEmpty(), "logged out on the server");
        waitUntil(() -> !StreamingAccount.getInstance().hasAccount() && tree("TIDAL") == null, "program logged out");
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in through Settings &gt; Streaming &gt; TIDAL and the link the reply carries. */
    static void signIn() throws Exception {
        // Signs in only when the program lacks a TIDAL account; otherwise the existing account is
        // reused.
        sStandIn = MuseManagerTestSupport.start();
        if (!StreamingAccount.getInstance().hasTidalAccount()) {
            signIn(true);
        }
    }

    private static void signIn(final boolean close) throws Exception {
        openTidalSettings();
        waitUntil(() -> shownNode("#loginCode") != null, "TIDAL login pane");
        // The login button is looked up under the login code's parent, away from other buttons
        // with the same id.
        robot().clickOn((Node) lookupIn(lookup("#loginCode").getParent(), "#loginButton"));
        waitUntil(() -> !((TextField) lookup("#loginLink")).getText().isEmpty(), "login link shown");
        final String link = onFx(() -> ((TextField) lookup("#loginLink")).getText());
        // Fetching the login link over HTTP completes the sign-in, and a 200 reply is asserted;
        // try-with-resources closes the stream.
        final HttpURLConnection http = (HttpURLConnection) new URL(link).openConnection();
        try (InputStream in = http.getInputStream()) {
            assertEquals(200, http.getResponseCode());
        }
        waitUntil(() -> sStandIn.state().getAccounts().stream().anyMatch(a -> a.getAccountType() == IwAccountType.TIDAL),
                "account on the server");
        // The program must have the account, have finished updating and show the account pane
        // before signing in is treated as done.
        waitUntil(() -> StreamingAccount.getInstance().hasTidalAccount() && !StreamingAccount.getInstance().isUpdating()
                && shownNode("#tidalAccountName") != null, "program signed in");
        // With close set, the dialogs are closed and the TIDAL tree entry is awaited; with it
        // false, settings stay open.
        if (close) {
            closeDialogs();
            waitUntil(() -> tree("TIDAL") != null, "TIDAL tree entry");
        }
    }

    private static void openTidalSettings() {
        robot().clickOn("File").clickOn("Settings...");
        waitUntil(() -> lookup("#settingsTabPane") != null, "settings shown");
        waitUntil(() -> robot().lookup("Streaming").tryQuery().isPresent(), "streaming tab");
        robot().clickOn("Streaming");
        // The Streaming page may show the TIDAL button, the login pane or the account pane; only
        // the first needs a click to go on.
        waitUntil(() -> shownNode("#tidalButton") != null || shownNode("#loginCode") != null
                || shownNode("#tidalAccountName") != null,
                "streaming page");
        if (shownNode("#tidalButton") != null) {
            robot().clickOn("#tidalButton");
        }
    }

    @SuppressWarnings("unchecked")
    static TreeItem<?> tree(final String name) {
        final TreeView<Object> tree = (TreeView<Object>) lookup("#mainTree");
        // Depth-first search from the tree root by each value's toString; null when nothing
        // matches.
        return find(tree.getRoot(), name);
    }

    private static TreeItem<?> find(final TreeItem<?> item, final String name) {
        if (item == null) {
            return null;
        }
        // The first match in pre-order wins; items with a null value are skipped but their
        // children are still searched.
        if (item.getValue() != null && name.equals(item.getValue().toString())) {
            return item;
        }
        for (TreeItem<?> c : item.getChildren()) {
            final TreeItem<?> f = find(c, name);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static List<String> titles(final String list) {
        final Node n = lookup(list);
        // Texts of every #titleLabel under the given list node, in lookup order.
        return robot().from(n).lookup("#titleLabel").queryAllAs(Label.class).stream().map(Label::getText)
                .collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static TableView<SiTrack> tidalTable() {
        return (TableView<SiTrack>) lookup("#tidalContent");
    }

    private static List<String> names() {
        final TableView<SiTrack> t = tidalTable();
        // Gives an empty list while the table is hidden, so waits never read a hidden table's
        // items.
        return t.isVisible() ? t.getItems().stream().map(SiTrack::getName).collect(Collectors.toList()) : List.of();
    }

    /** Only the seeded tracks (other test classes may add tracks to the catalogue). */
    private static List<String> seeded(final List<String> names) {
        // Keeps the order and any repeats of the given names, dropping all but the three seeded
        // ones.
        return names.stream().filter(Arrays.asList(MORNING, BLUE, NIGHT)::contains).collect(Collectors.toList());
    }

    private static Node cell(final String text) {
        // Waits for a cell with this exact text, then queries it again to return it.
        waitUntil(() -> robot().from(tidalTable()).lookup(".table-cell").match(LabeledMatchers.hasText(text)).tryQuery()
                .isPresent(), "row " + text);
        return robot().from(tidalTable()).lookup(".table-cell").match(LabeledMatchers.hasText(text)).query();
    }

    private static String dialogText() throws Exception {
        // Read on the FX thread; null when no dialog is showing.
        return onFx(() -> showingDialogPane() == null ? null : showingDialogPane().getContentText());
    }
}
