package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.clearSearch;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.focusMainWindow;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.pausePlayback;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playFromLibrary;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.requestsSince;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitForView;

import java.util.List;

import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;

import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.SiRepeatState;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.stub.StandInPlayer;

/**
 * Transport: the transport controls, each by the request its context needs.
 */
public class TransportJobsTest {

    private static MuseStandIn sStandIn;
    private final FxRobot robot = MuseManagerTestSupport.robot();

    @BeforeAll
    public static void start() throws Exception {
        sStandIn = MuseManagerTestSupport.start();
    }

    /** Library context: repeat, play/pause (buttons and Space), Space in a text field, stop, next, previous, shuffle. */
    @Test
    public void libraryTransportChangesThePlayer() throws Exception {
        final StandInPlayer player = sStandIn.player();
        try {
            playFromLibrary("Morning Light");
            // repeat ALL keeps the two-second tracks going
            robot.clickOn("#nowPlayingRepeat");
            MuseManagerTestSupport.waitUntil(() -> player.getRepeat() == SiRepeatState.ALL, "repeat all");

            // Pause and play are pressed in turn, and each step waits for the player's state
            // before the next click.
            robot.clickOn("#pauseButton");
            MuseManagerTestSupport.waitUntil(player::isPaused, "paused by the button");
            robot.clickOn("#playButton");
            MuseManagerTestSupport.waitUntil(player::isPlaying, "played by the button");
            // Space on a focused button would also press it: give the focus to the table
            robot.clickOn("#libraryContent");
            // With the table focused, Space toggles playback, so the second press below resumes
            // it.
            robot.push(KeyCode.SPACE);
            MuseManagerTestSupport.waitUntil(player::isPaused, "paused by Space");
            robot.push(KeyCode.SPACE);
            MuseManagerTestSupport.waitUntil(player::isPlaying, "played by Space");

            // while the search box is edited Space types a space
            final TextField search = MuseManagerTestSupport.lookup("#searchInput .text-field");
            // "x", then Space, then "y" must give "x y", which shows that the text field took the
            // Space.
            robot.clickOn(search).write("x").type(KeyCode.SPACE).write("y");
            MuseManagerTestSupport.waitUntil(() -> "x y".equals(search.getText()), "space typed");
            // Gives a wrongly sent pause time to reach the player, so that isPlaying below cannot
            // pass merely by running first.
            Thread.sleep(500);
            assertTrue(player.isPlaying(), "Space in a text field leaves playback alone");
            clearSearch();
            // Moves the focus off the search box again, so that later input goes to the table.
            robot.clickOn("#libraryContent");

            // The index is read before Next, and the Previous check below expects this same index
            // back.
            final int index = player.getIndex();
            robot.clickOn("#forwardButton");
            // The expected index wraps with the modulo: with 8 tracks queued and index 7, Next
            // must give 0, which repeat ALL allows.
            MuseManagerTestSupport.waitUntil(() -> player.getIndex() == (index + 1) % player.getQueue().size(), "next");
            robot.clickOn("#backButton");
            MuseManagerTestSupport.waitUntil(() -> player.getIndex() == index, "previous");

            robot.clickOn("#nowPlayingShuffle");
            MuseManagerTestSupport.waitUntil(player::isShuffle, "shuffle on");
            robot.clickOn("#nowPlayingShuffle");
            MuseManagerTestSupport.waitUntil(() -> !player.isShuffle(), "shuffle off");

            // A second click on the repeat control is expected to take it from ALL straight to
            // OFF.
            robot.clickOn("#nowPlayingRepeat");
            MuseManagerTestSupport.waitUntil(() -> player.getRepeat() == SiRepeatState.OFF, "repeat off");
            robot.clickOn("#stopButton");
            // Stopped means neither playing nor paused, which tells stop apart from pause.
            MuseManagerTestSupport.waitUntil(() -> !player.isPlaying() && !player.isPaused(), "stopped");
        } finally {
            // Resets player 1 through NONE back to AUDIOFILE, and this runs even when a check
            // above failed.
            sStandIn.switchContext(SiPlayerContextType.NONE);
            sStandIn.switchContext(SiPlayerContextType.AUDIOFILE);
        }
    }

    /** Seek: a click on the slider and the arrow keys on it send the slider's time (library: playTrack with ctm). */
    @Test
    public void seekSendsTheSliderTime() throws Exception {
        final StandInPlayer player = sStandIn.player();
        try {
            playFromLibrary("Blue Static");
            // Playback is paused so the player's elapsed time stays still while it is compared
            // with the slider.
            pausePlayback();
            final Slider slider = MuseManagerTestSupport.lookup("#nowPlayingSlider");
            // the right end of the slider: the track's length
            MuseManagerTestSupport.waitUntil(() -> slider.getMax() > 0 && slider.isVisible(), "slider shows the track length");
            // a click on the slider seeks to where it lands and gives the slider the keys
            robot.clickOn(slider);
            // Both values are cut to whole seconds, so a fractional difference between slider and
            // player does not fail the check.
            MuseManagerTestSupport.waitUntil(() -> slider.isFocused()
                    && (int) slider.getValue() == (int) player.elapsed(), "seek by the slider");
            // One Right press is expected to seek all the way to the track length, and one Left
            // press all the way back to 0.
            robot.push(KeyCode.RIGHT);
            MuseManagerTestSupport.waitUntil(() -> player.elapsed() == slider.getMax(), "seek to the end by the Right key");
            robot.push(KeyCode.LEFT);
            MuseManagerTestSupport.waitUntil(() -> player.elapsed() == 0, "seek to the start by the Left key");
        } finally {
            // Stops playback first, then resets the context as the other tests do.
            robot.clickOn("#stopButton");
            sStandIn.switchContext(SiPlayerContextType.NONE);
            sStandIn.switchContext(SiPlayerContextType.AUDIOFILE);
        }
    }

    /** Radio, AirPlay and TIDAL Connect: each control sends its context's request. */
    @Test
    public void otherContextsSendTheirOwnRequests() throws Exception {
        try {
            // The window must have the focus for the clicks and the Space key that follow to reach
            // it.
            focusMainWindow();
            sStandIn.switchContext(SiPlayerContextType.RADIO);
            // Waits until the window shows the radio view, so the click below hits the radio
            // controls.
            waitForView(SiPlayerContextType.RADIO);
            // Only the log entries after this mark count, so requests left over from earlier steps
            // cannot satisfy the check.
            int mark = sStandIn.requestLog().size();
            robot.clickOn("#playButton");
            waitForRequests(mark, "radioPlay");

            // the stand-in reports these outside sources as playing; once the pause shows, Play resumes
            sStandIn.switchContext(SiPlayerContextType.AIRPLAY);
            waitForView(SiPlayerContextType.AIRPLAY);
            mark = sStandIn.requestLog().size();
            // Space on the table sends the pause; the wait below holds Play back until the pause
            // toggle is selected.
            robot.clickOn("#libraryContent").push(KeyCode.SPACE);
            MuseManagerTestSupport.waitUntil(() -> MuseManagerTestSupport.<ToggleButton>lookup("#pauseButton").isSelected(),
                    "AirPlay paused");
            robot.clickOn("#playButton");
            // Both requests must appear after the mark, in either order.
            waitForRequests(mark, "pause", "play");

            sStandIn.switchContext(SiPlayerContextType.TIDALCONNECT);
            waitForView(SiPlayerContextType.TIDALCONNECT);
            mark = sStandIn.requestLog().size();
            robot.clickOn("#pauseButton");
            waitForRequests(mark, "pause");
        } finally {
            sStandIn.switchContext(SiPlayerContextType.AUDIOFILE);
        }
        // Runs only when the test body succeeded; it waits for the audio-file view before the next
        // test starts.
        waitForView(SiPlayerContextType.AUDIOFILE);
    }

    // ------------------------------------------------------------------ helpers

    private static void waitForRequests(final int mark, final String... names) {
        // Passes once every named request is among those logged since the mark, with extra
        // requests allowed and order ignored.
        MuseManagerTestSupport.waitUntil(() -> requestsSince(mark).containsAll(List.of(names)),
                "requests " + List.of(names));
    }
}
