package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.robot;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntil;
import static uk.co.valrodor.muse.manager.PlaylistJobsTest.cell;
import static uk.co.valrodor.muse.manager.PlaylistJobsTest.contextMenu;
import static uk.co.valrodor.muse.manager.PlaylistJobsTest.refocus;
import static uk.co.valrodor.muse.manager.PlaylistJobsTest.seed;
import static uk.co.valrodor.muse.manager.PlaylistJobsTest.select;

import javafx.scene.Node;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.deezer.IwSetDeezerUserAccountRequest;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.manager.settings.DeezerLoginController;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.StandInDeezer;
import uk.co.valrodor.muse.stub.StandInState;

/**
 * Job 38: converting a playlist between Muse and the streaming account (a Deezer account here),
 * in its own class because the account changes the playlist menus for the other tests.
 */
public class PlaylistStreamingJobsTest {

    private static MuseStandIn sStandIn;

    @BeforeAll
    public static void start() throws Exception {
        PlaylistJobsTest.start();
        sStandIn = PlaylistJobsTest.sStandIn;
    }

    /** Leaves no Deezer account. */
    @AfterAll
    public static void restore() {
        StandInDeezer.of(sStandIn).logout();
        StreamingAccount.getInstance().update();
        waitUntil(() -> !StreamingAccount.getInstance().hasAccount() && !StreamingAccount.getInstance().isUpdating(),
                "program signed out");
    }

    @Test
    public void convertMusePlaylistToStreamingAndBack() throws Exception {
        signIn();
        final StandInState.Playlist p = seed("PJ Stream", false, "Night Bus");
        select("PJ Stream");
        contextMenu(cell("PJ Stream")).clickOn("Convert to Deezer Playlist").clickOn("Yes");
        refocus();
        waitUntil(() -> type(p) == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST, "Deezer playlist on the server");
        waitUntil(() -> PlaylistJobsTest.playlists().getItems().stream().anyMatch(s -> "PJ Stream".equals(s.getName())
                && s.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST), "Deezer playlist listed");
        select("PJ Stream");
        contextMenu(cell("PJ Stream"));
        // The menu also holds the hidden read-only "Convert to Muse Playlist" item: click the shown one.
        robot().clickOn(robot().lookup("Convert to Muse Playlist").match(PlaylistStreamingJobsTest::shown).queryLabeled())
                .clickOn("Yes");
        refocus();
        waitUntil(() -> type(p) == SiSmartPlaylistType.NONE, "Muse playlist on the server");
        assertEquals("PJ Stream", PlaylistJobsTest.playlistName(p.id));
    }

    private static SiSmartPlaylistType type(final StandInState.Playlist p) {
        synchronized (sStandIn.state()) {
            return p.smartType;
        }
    }

    private static boolean shown(final Node node) {
        for (Node n = node; n != null; n = n.getParent()) {
            if (!n.isVisible()) {
                return false;
            }
        }
        return true;
    }

    /** A Deezer account set on the server (the sign-in is the streaming jobs' part), then fetched. */
    private static void signIn() {
        final IwSetDeezerUserAccountRequest req = new IwSetDeezerUserAccountRequest();
        req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
        req.setUserID("0");
        req.setEmail("pj38@example.com");
        req.setPassword(DeezerLoginController.md5("secret"));
        MuseManagerProxy.sendCommand(new Command(new MuseRequest(req), null));
        waitUntil(() -> !sStandIn.state().getAccounts().isEmpty(), "account on the server");
        StreamingAccount.getInstance().update();
        waitUntil(() -> StreamingAccount.getInstance().hasDeezerAccount() && !StreamingAccount.getInstance().isUpdating(),
                "program signed in to Deezer");
    }
}
