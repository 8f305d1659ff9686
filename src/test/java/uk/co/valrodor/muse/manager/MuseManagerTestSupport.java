package uk.co.valrodor.muse.manager;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.scene.Node;
import javafx.scene.control.TableView;

import org.apache.commons.io.FileUtils;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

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
        { "Night Bus", "Milo Tern", "City Suite", "Jazz", "2015" },
    };

    private static MuseStandIn sStandIn;
    private static final FxRobot ROBOT = new FxRobot();

    private MuseManagerTestSupport() {
    }

    /**
     * @return The running stand-in; the program is started and connected to it on first call
     */
    public static synchronized MuseStandIn start() throws Exception {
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
        sStandIn = MuseStandIn.start(new MuseStandIn.Options().library(library).sshPort(0)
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

    public static <T extends Node> T lookup(final String query) {
        return ROBOT.lookup(query).query();
    }

    @SuppressWarnings("unchecked")
    public static TableView<Object> libraryTable() {
        return (TableView<Object>) lookup("#libraryContent");
    }

    private static void write(final Path file, final String text) throws IOException {
        Files.write(file, text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
