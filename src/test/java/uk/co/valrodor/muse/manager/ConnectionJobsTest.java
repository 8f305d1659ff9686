/*
 * Tests the program's connection to a MuseStandIn server started with an extra player stream "2"
 * called "Zone 2". To check which requests reach the server, each test notes the request log's
 * size first and then reads requestsSince of that mark. The tests also watch open windows, the
 * player chooser, saved server configurations, the preference store, config.properties and the
 * status label. Where a test sets the server version to 5.1.9 to raise the out-of-date warning, a
 * finally block sets it back to 5.2.0 before the test goes on.
 */
package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.clearSearch;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.home;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.requestsSince;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.showsViewFor;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.trackRow;
import static uk.co.valrodor.muse.manager.MuseManagerTestSupport.treeCell;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.IwAudioStream;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.SiServerVersion;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.library.DownloadTracksTask;
import uk.co.valrodor.muse.manager.db.ServerConfigDao;
import uk.co.valrodor.muse.manager.server.ServerVersion;
import uk.co.valrodor.muse.manager.settings.ServerConfiguration;
import uk.co.valrodor.muse.manager.settings.SystemSettingsController;
import uk.co.valrodor.muse.stub.MuseStandIn;
import uk.co.valrodor.muse.utils.ThreadPool;

/**
 * Connection jobs: connecting at start, choosing the server, choosing the player and the
 * status bar.
 */
public class ConnectionJobsTest {

    /**
     * The server shared by all tests in the class, set once in start().
     */
    private static MuseStandIn sStandIn;
    private final FxRobot robot = MuseManagerTestSupport.robot();

    @BeforeAll
    public static void start() throws Exception {
        // The extra stream gives the player chooser a second entry, "Zone 2" with id "2", which
        // the player test switches to.
        sStandIn = MuseManagerTestSupport.start(new MuseStandIn.Options().stream("2", "Zone 2"));
    }

    /** Connect: a (re)connect asks the version, warns about an old server, registers and loads. */
    @Test
    public void connectChecksVersionRegistersQueriesAndLoadsThePage() throws Exception {
        // The log size taken before reconnecting is the mark. requestsSince(mark) returns only
        // requests made after it.
        final int mark = sStandIn.requestLog().size();
        // Version 5.1.9 brings up the "Muse server out of date" warning during connect.
        sStandIn.setServerVersion(new SiServerVersion(5, 1, 9));
        try {
            // What IwMuseManager.init() runs
            MuseManagerProxy.startMuseProxy();
            MuseManagerTestSupport.waitUntil(() -> windowWithTitle("Muse server out of date") != null,
                    "old server warning");
            // Continue dismisses the warning, and the connect sequence goes on.
            robot.clickOn("Continue");
        } finally {
            // The version is set back to 5.2.0 even if the warning never appeared.
            sStandIn.setServerVersion(new SiServerVersion(5, 2, 0));
        }
        // containsAll checks that each connect request was sent after the mark. Their order is not
        // checked here.
        MuseManagerTestSupport.waitUntil(() -> requestsSince(mark).containsAll(List.of("getVersion",
                "regForEvents", "getPlayerContext", "getStreams", "getTracks2")), "connect requests");
        MuseManagerTestSupport.waitUntil(() -> windowWithTitle("Muse server out of date") == null, "warning closed");

        final ChoiceBox<IwAudioStream> chooser = MuseManagerTestSupport.lookup("#playerChoice");
        // After the connect, the chooser must hold a player named "Main".
        MuseManagerTestSupport.waitUntil(() -> chooser.getValue() != null
                && "Main".equals(chooser.getValue().getName()), "player chooser filled");
        // The library table must hold exactly as many rows as the server has tracks.
        MuseManagerTestSupport.waitUntil(() -> MuseManagerTestSupport.libraryTable().getItems().size()
                == sStandIn.state().getTracks().size(), "library page reloaded");
        // the now-playing view is the one for the player's context
        final SiPlayerContextType context = sStandIn.player().getContext();
        // showsViewFor checks the program's now-playing view for the player's current context.
        MuseManagerTestSupport.waitUntil(() -> showsViewFor(context), "now-playing view for " + context);
    }

    /** Connect: Esc on the old server warning closes it and the program keeps running. */
    @Test
    public void escOnOldServerWarningKeepsTheProgramRunning() throws Exception {
        sStandIn.setServerVersion(new SiServerVersion(5, 1, 9));
        try {
            // ServerVersion.update() only asks for the version again, which is enough to raise the
            // warning without a full reconnect.
            ServerVersion.update();
            MuseManagerTestSupport.waitUntil(() -> windowWithTitle("Muse server out of date") != null,
                    "old server warning");
            // Escape is the dismissal under test here, instead of the Continue button.
            robot.push(KeyCode.ESCAPE);
        } finally {
            sStandIn.setServerVersion(new SiServerVersion(5, 2, 0));
        }
        MuseManagerTestSupport.waitUntil(() -> windowWithTitle("Muse server out of date") == null, "warning closed");
        // The main "Muse Manager" stage must still be showing after the warning closes.
        assertTrue(MuseManagerTestSupport.onFx(() -> windowWithTitle("Muse Manager") != null), "program still running");
    }

    /** Choose the server: File > Settings > System saves a new configuration and reconnects; mistakes are refused. */
    @Test
    public void settingsSystemSavesConfigurationAndReconnects() throws Exception {
        final String name = "stand-in-local";
        final Path config = home().resolve(".musemanager/config.properties");
        // The file is overwritten with a single key, so finding dropboxPath later shows that the
        // program rewrote the whole file.
        Files.write(config, "ipAddress=127.0.0.1\n".getBytes("UTF-8"));

        robot.clickOn("File").clickOn("Settings...");
        MuseManagerTestSupport.waitUntil(() -> windowWithTitle("Settings") != null, "settings window");
        // New configuration gives an empty form, so the name field starts empty for the first
        // refusal.
        robot.clickOn("#serverSelector").clickOn("New configuration");
        final Label error = MuseManagerTestSupport.lookup("#ipErrorMessage");

        // harmless mistakes
        robot.clickOn("#ipAddressField").write("127.0.0.1");
        // Applying with an IP address but no name must show the name error.
        robot.clickOn("#applyButton");
        MuseManagerTestSupport.waitUntil(() -> "Config name required".equals(error.getText()), "empty name refused");
        robot.clickOn("#serverNameField").write(name);
        robot.doubleClickOn("#ipAddressField").eraseText(12).write("300.1.1.1");
        robot.clickOn("#applyButton");
        // 300 is above 255, so the address is refused as invalid.
        MuseManagerTestSupport.waitUntil(() -> "Invalid IP address".equals(error.getText()), "bad IP refused");
        // Neither refused attempt may leave a saved configuration.
        assertFalse(configNames().contains(name));

        // This mark is taken just before the valid Apply, so the reconnect requests are counted
        // only from that point.
        final int mark = sStandIn.requestLog().size();
        robot.doubleClickOn("#ipAddressField").eraseText(12).write("127.0.0.1");
        robot.clickOn("#applyButton");
        // configNames reads every configuration the DAO returns, and the new name must be among
        // them.
        MuseManagerTestSupport.waitUntil(() -> configNames().contains(name), "configuration saved to SQLite");
        // The chosen configuration's name is stored in user preferences under the "serverconfig"
        // key.
        assertEquals(name, Preferences.userNodeForPackage(SystemSettingsController.class).get("serverconfig", null));
        final Properties saved = new Properties();
        try (Reader in = Files.newBufferedReader(config)) {
            // The rewritten config.properties is read back with Properties.load.
            saved.load(in);
        }
        assertEquals("127.0.0.1", saved.getProperty("ipAddress"));
        assertTrue(saved.containsKey("dropboxPath"), "config.properties rewritten by the program");
        // Saving a valid configuration must make the program reconnect, as seen from the connect
        // requests that follow it.
        MuseManagerTestSupport.waitUntil(() -> requestsSince(mark).containsAll(List.of("getVersion",
                "regForEvents", "getTracks2")), "reconnected");

        // the saved entry can be deleted again
        robot.clickOn("Delete");
        // After Delete, the DAO must no longer return the name.
        MuseManagerTestSupport.waitUntil(() -> !configNames().contains(name), "configuration deleted");
        // Cancel closes the Settings window, so later tests start from the main window.
        robot.clickOn("#cancelButton");
        MuseManagerTestSupport.waitUntil(() -> windowWithTitle("Settings") == null, "settings closed");
    }

    /** Choose the player: choosing another player unregisters the old one, registers and queries the new one. */
    @Test
    public void choosingAPlayerRegistersAndQueriesIt() throws Exception {
        final ChoiceBox<IwAudioStream> chooser = MuseManagerTestSupport.lookup("#playerChoice");
        final int mark = sStandIn.requestLog().size();
        // Choosing "Zone 2" switches the program to player "2".
        robot.clickOn(chooser).clickOn("Zone 2");
        // inOrder accepts other requests in between, but unregForEvents must come before
        // regForEvents, and regForEvents before getPlayerContext.
        MuseManagerTestSupport.waitUntil(() -> inOrder(requestsSince(mark), "unregForEvents", "regForEvents",
                "getPlayerContext"), "unregister, register, query in that order");
        // the program now hears the new player's events
        sStandIn.switchContext("2", SiPlayerContextType.AIRPLAY);
        // An AIRPLAY context on player "2" can change the view only if the program is registered
        // for that player's events.
        MuseManagerTestSupport.waitUntil(() -> showsViewFor(SiPlayerContextType.AIRPLAY), "player 2 event heard");

        robot.clickOn(chooser).clickOn("Main");
        // Player "2" is set back to NONE before the view is checked for player 1's context.
        sStandIn.switchContext("2", SiPlayerContextType.NONE);
        final SiPlayerContextType context = sStandIn.player().getContext();
        MuseManagerTestSupport.waitUntil(() -> showsViewFor(context), "back on player 1");
    }

    /** Status bar: song count, selection and search counts, download progress. */
    @Test
    public void statusBarCountsSongsSelectionSearchAndProgress() throws Exception {
        // openLibrary waits until the library table is visible before the status label is read.
        openLibrary();
        final Label status = MuseManagerTestSupport.lookup("#statusLabel");
        final TableView<Object> table = MuseManagerTestSupport.libraryTable();
        final int total = sStandIn.state().getTracks().size();
        // With nothing selected, the label reads, for example, "3 songs" for 3 tracks.
        MuseManagerTestSupport.waitUntil(() -> (total + " songs").equals(status.getText()), "song count");

        // Selecting one row changes the label to "1 of N songs".
        robot.clickOn(trackRow("#libraryContent", "Night Bus"));
        MuseManagerTestSupport.waitUntil(() -> ("1 of " + total + " songs").equals(status.getText()), "selection count");

        robot.clickOn("#searchInput").write("Blue Static");
        // The search leaves one row, and the label is expected in the same "1 of N songs" form.
        MuseManagerTestSupport.waitUntil(() -> ("1 of " + total + " songs").equals(status.getText())
                && table.getItems().size() == 1, "search count");
        clearSearch();
        MuseManagerTestSupport.waitUntil(() -> (total + " songs").equals(status.getText()), "search cleared");
        // the clear button leaves the search box focused (Space would type there): move focus off it
        robot.clickOn(table);

        // what Download runs once a folder is chosen
        final List<String> seen = new CopyOnWriteArrayList<>();
        // The listener records every text the label takes, so a short-lived progress message is
        // caught even if it changes between polls.
        MuseManagerTestSupport.runFx(() -> status.textProperty().addListener((o, a, b) -> seen.add(b)));
        // The first library row is read on the FX thread as the track to download.
        final SiTrack track = (SiTrack) MuseManagerTestSupport.onFx(() -> table.getItems().get(0));
        // The download folder is a new temporary directory under the test home.
        final Path folder = Files.createTempDirectory(home(), "status-download");
        // DownloadTracksTask runs on ThreadPool's serial executor with the chosen track and
        // folder.
        ThreadPool.executeSerial(new DownloadTracksTask(List.of(track), folder));
        // With 3 tracks, for example, the expected text is "3 songs - Downloading 1 of 1".
        MuseManagerTestSupport.waitUntil(() -> seen.contains(total + " songs - Downloading 1 of 1"), "download progress");
    }

    // ------------------------------------------------------------------ helpers

    /** Whether the names occur in this order (others may come between). */
    private static boolean inOrder(final List<String> log, final String... names) {
        // at counts how many of the names have been matched so far, in order.
        int at = 0;
        for (String entry : log) {
            // A log entry advances at only when it equals the next expected name. For example, the
            // log [regForEvents, unregForEvents, regForEvents, getPlayerContext] advances at to 1,
            // 2 and then 3.
            if (at < names.length && entry.equals(names[at])) {
                at++;
            }
        }
        // The method returns true only if every name was matched in order.
        return at == names.length;
    }

    private static Window windowWithTitle(final String title) {
        for (Window w : Window.getWindows()) {
            // Only showing Stages whose title matches exactly are returned. If none match, the
            // method returns null.
            if (w instanceof javafx.stage.Stage && w.isShowing() && title.equals(((javafx.stage.Stage) w).getTitle())) {
                return w;
            }
        }
        return null;
    }

    private static List<String> configNames() {
        final List<String> names = new ArrayList<>();
        // The DAO's saved configurations are reduced to their names, in the order the DAO returns
        // them.
        for (ServerConfiguration c : ServerConfigDao.getInstance().getAllConfigs()) {
            names.add(c.getName());
        }
        return names;
    }

    private void openLibrary() {
        robot.clickOn(treeCell("Library"));
        // The wait passes once the library table is visible, not when its rows are loaded.
        MuseManagerTestSupport.waitUntil(() -> MuseManagerTestSupport.libraryTable().isVisible(), "library page");
    }
}
