package uk.co.valrodor.muse.manager;

import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.pausePlayback;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.playFromLibrary;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitForView;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.layout.StackPane;
import javafx.stage.Popup;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;

import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.stub.MuseStandIn;

/**
 * Now playing: the views follow the player's context and status events; the artwork popup and
 * its Copy.
 */
public class NowPlayingJobsTest {

    private static MuseStandIn sStandIn;
    private final FxRobot robot = MuseManagerTestSupport.robot();

    @BeforeAll
    public static void start() throws Exception {
        sStandIn = MuseManagerTestSupport.start();
    }

    @Test
    public void nowPlayingViewFollowsContextAndStatus() throws Exception {
        try {
            playFromLibrary("Night Bus");
            // Pausing keeps the title steady: the two-second sample would otherwise end and the
            // next track would take over.
            pausePlayback();
            waitForText("#nowPlayingTitle", "Night Bus");

            sStandIn.switchContext(SiPlayerContextType.RADIO);
            waitForView(SiPlayerContextType.RADIO);
            sStandIn.switchContext(SiPlayerContextType.DEEZERRADIO);
            waitForView(SiPlayerContextType.DEEZERRADIO);
        } finally {
            // Restores the audio-file context even when a wait fails, so playFromLibrary in later
            // tests can find the audio-file view.
            sStandIn.switchContext(SiPlayerContextType.AUDIOFILE);
        }
        waitForView(SiPlayerContextType.AUDIOFILE);
    }

    @Test
    public void artworkPopupShowsTheArtAndCopiesIt() throws Exception {
        // Emptying the clipboard first means the later hasImage check can only pass on this test's
        // Copy.
        MuseManagerTestSupport.runFx(() -> Clipboard.getSystemClipboard().clear());
        try {
            // the seeded track with cover art
            playFromLibrary("Morning Light");
            pausePlayback();
            final ImageView art = MuseManagerTestSupport.lookup("#nowPlayingArt");
            // Waits for a fully loaded image (progress 1, no error) so the click opens a popup
            // with real art.
            MuseManagerTestSupport.waitUntil(() -> art.getImage() != null && !art.getImage().isError()
                    && art.getImage().getProgress() == 1, "now playing artwork");
            robot.clickOn(art);
            MuseManagerTestSupport.waitUntil(() -> popupImage() != null, "artwork popup");
            robot.rightClickOn(MuseManagerTestSupport.onFx(NowPlayingJobsTest::popupImage));
            robot.clickOn("Copy");
            MuseManagerTestSupport.waitUntil(() -> Clipboard.getSystemClipboard().hasImage(), "image copied");
            robot.clickOn(art);
        } finally {
            // Passes through NONE before AUDIOFILE, so the pane leaves the audio-file context and
            // then enters it again.
            sStandIn.switchContext(SiPlayerContextType.NONE);
            sStandIn.switchContext(SiPlayerContextType.AUDIOFILE);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static void waitForText(final String id, final String text) {
        MuseManagerTestSupport.waitUntil(() -> {
            // Searches only the current view, because ids repeat across the flipper's views.
            final Label l = (Label) currentViewUnchecked().lookup(id);
            return l != null && text.equals(l.getText());
        }, id + " shows " + text);
    }

    /**
     * Takes the first child without checking the count, unlike showsViewFor, which requires
     * exactly one child.
     */
    private static Node currentViewUnchecked() {
        final StackPane flipper = MuseManagerTestSupport.lookup("#nowPlayingViewFlipper");
        return flipper.getChildren().get(0);
    }

    /**
     * Gives null until a showing popup's first content is an ImageView with an image set, so
     * waitUntil keeps polling.
     */
    private static ImageView popupImage() {
        for (Window w : Window.getWindows()) {
            if (w instanceof Popup && w.isShowing() && !((Popup) w).getContent().isEmpty()
                    && ((Popup) w).getContent().get(0) instanceof ImageView) {
                final ImageView image = (ImageView) ((Popup) w).getContent().get(0);
                return image.getImage() != null ? image : null;
            }
        }
        return null;
    }
}
