package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.focusMainWindow;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.openContextMenu;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistCell;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistName;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playlistsList;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.robot;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.signInToDeezer;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntil;
import static uk.co.valrodor.muse.manager.PlaylistJobsTest.seed;
import static uk.co.valrodor.muse.manager.PlaylistJobsTest.select;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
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
        signInToDeezer("pj38@example.com");
        final StandInState.Playlist p = seed("PJ Stream", false, "Night Bus");
        select("PJ Stream");
        openContextMenu(playlistCell("PJ Stream")).clickOn("Convert to Deezer Playlist").clickOn("Yes");
        focusMainWindow();
        waitUntil(() -> type(p) == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST, "Deezer playlist on the server");
        waitUntil(() -> playlistsList().getItems().stream().anyMatch(s -> "PJ Stream".equals(s.getName())
                && s.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST), "Deezer playlist listed");
        select("PJ Stream");
        openContextMenu(playlistCell("PJ Stream"));
        // The menu also holds the hidden read-only "Convert to Muse Playlist" item: click the shown one.
        robot().clickOn(robot().lookup("Convert to Muse Playlist").match(MuseManagerTestSupport::isShown).queryLabeled())
                .clickOn("Yes");
        focusMainWindow();
        waitUntil(() -> type(p) == SiSmartPlaylistType.NONE, "Muse playlist on the server");
        assertEquals("PJ Stream", playlistName(p.id));
    }

    private static SiSmartPlaylistType type(final StandInState.Playlist p) {
        synchronized (sStandIn.state()) {
            return p.smartType;
        }
    }
}
