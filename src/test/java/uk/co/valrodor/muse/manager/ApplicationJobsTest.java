package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.focusMainWindow;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.home;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.lookup;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.onFx;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.robot;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.showingDialogPane;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.waitUntil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxToolkit;

import uk.co.valrodor.muse.manager.config.AppVersion;
import uk.co.valrodor.muse.manager.library.TracksInserter;
import uk.co.valrodor.muse.stub.MuseStandIn;

/**
 * Application jobs: check for updates, About, Exit.
 */
public class ApplicationJobsTest {

    /**
     * Set once in start and shared by all tests.
     */
    private static MuseStandIn sStandIn;

    @BeforeAll
    public static void start() throws Exception {
        sStandIn = MuseManagerTestSupport.start();
    }

    /** Check for updates: Help → Check for updates… shows the newer version with its notes and downloads its .jar. */
    @Test
    public void checkForUpdatesShowsTheNewerVersionAndDownloadsIt() throws Exception {
        // The version folder v9.8.7 holds a jar and release notes named after the same version,
        // which the window is expected to report as the newest.
        final Path version = sStandIn.getSshRoot().resolve(MuseStandIn.UPDATES_DIR.substring(1)).resolve("v9.8.7");
        final byte[] jar = "stand-in distribution 9.8.7".getBytes(StandardCharsets.UTF_8);
        Files.createDirectories(version);
        Files.write(version.resolve("musemanager-9.8.7.jar"), jar);
        Files.write(version.resolve("release_notes_9.8.7.txt"), "Release notes for 9.8.7".getBytes(StandardCharsets.UTF_8));
        // The download is expected in home() under the jar's own name.
        final Path downloaded = home().resolve("musemanager-9.8.7.jar");
        try {
            robot().clickOn("Help").clickOn("Check for updates…");
            // The status and the notes may be filled at different moments, so the wait covers
            // both.
            waitUntil(() -> "Version 9.8.7 is available.".equals(updatesStatus())
                    && ((TextArea) lookup("#releaseNotes")).getText().contains("Release notes for 9.8.7"),
                    "newest version and its release notes shown");
            robot().clickOn("#downloadButton");
            waitUntil(() -> updatesStatus().startsWith("Downloaded to "), "downloaded");
            assertArrayEquals(jar, Files.readAllBytes(downloaded));
            robot().clickOn("#closeButton");
        } finally {
            // deleteQuietly removes the folder and its contents without throwing, so cleanup
            // finishes even after a failure midway.
            FileUtils.deleteQuietly(version.toFile());
            Files.deleteIfExists(downloaded);
        }
    }

    /** Check for updates: when the update server gives no listing, the window says the check failed. */
    @Test
    public void checkForUpdatesReportsAFailedCheck() throws Exception {
        final Path versions = sStandIn.getSshRoot().resolve(MuseStandIn.UPDATES_DIR.substring(1));
        // Moving the versions folder aside leaves the update server with nothing to list, and the
        // finally block moves it back.
        final Path away = versions.resolveSibling("versions-away");
        Files.move(versions, away);
        try {
            robot().clickOn("Help").clickOn("Check for updates…");
            waitUntil(() -> "Failed to check for updates.".equals(updatesStatus()), "failed check reported");
            robot().clickOn("#closeButton");
        } finally {
            Files.move(away, versions);
        }
    }

    /** The status line of the Updates window (the main window's status bar has a #statusLabel too). */
    private static String updatesStatus() {
        // Searching from the parent of #releaseNotes finds the Updates window's label rather than
        // the main window's.
        return ((Label) lookup("#releaseNotes").getParent().lookup("#statusLabel")).getText();
    }

    /** About: Help → About… shows the name and the version; Escape closes it. */
    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        robot().clickOn("Help").clickOn("About...");
        waitUntil(() -> robot().lookup("#appName").tryQuery().isPresent(), "About shown");
        // The version text is built from AppVersion, so the check follows whatever version the
        // build reports.
        assertEquals("Muse Manager", ((Label) lookup("#appName")).getText());
        assertEquals("Version " + AppVersion.getVersion(), ((Label) lookup("#version")).getText());
        robot().push(KeyCode.ESCAPE);
        waitUntil(() -> !robot().lookup("#appName").tryQuery().isPresent(), "About closed");
    }

    /** Exit: closing the window while tracks are being added asks first; Cancel keeps the program running. */
    @Test
    public void exitWhileAddingTracksAsksAndCancelKeepsRunning() throws Exception {
        // The main stage that TestFX registered, read now to check afterwards that it is still
        // showing.
        final Stage stage = FxToolkit.toolkitContext().getRegisteredStage();
        // The count is taken before, so the check at the end shows that cancelling closed no
        // connection.
        final int connections = sStandIn.connectionCount();
        // Raising the flag makes the program believe tracks are being added, and finally lowers it
        // so other tests are not asked too.
        TracksInserter.INSERTING.set(true);
        try {
            // Ctrl+Q is File > Exit, which hands on to the window's close request
            focusMainWindow();
            robot().push(KeyCode.CONTROL, KeyCode.Q);
            waitUntil(() -> showingDialogPane() != null
                    && showingDialogPane().getContentText().contains("Songs are currently being added"), "asked first");
            // Clicking Cancel closes the question, and the next line waits until no dialog is
            // showing.
            robot().clickOn("Cancel");
            waitUntil(() -> showingDialogPane() == null, "question closed");
        } finally {
            TracksInserter.INSERTING.set(false);
        }
        // isShowing is read on the FX thread through onFx.
        assertTrue(onFx(stage::isShowing), "window still open: the close request was consumed");
        assertEquals(connections, sStandIn.connectionCount(), "connections left open");
    }
}
