/*
 * Drives the updates dialog through two background tasks that share the fields updatesManager,
 * latestVersion and runningTask. prepare resets the controls and starts a check that, when a newer
 * version exists, also fetches its release notes; on success it stores latestVersion and enables
 * the download button. download depends on that order: it reads the stored manager and version and
 * does nothing while either is null. Either task is kept in runningTask so that stop, called again
 * by prepare and by the close button, can cancel it.
 */
package uk.co.valrodor.muse.manager.update;

import com.jcraft.jsch.SftpProgressMonitor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ResourceBundle;

import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextArea;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.exceptions.IwException;
import uk.co.valrodor.muse.framework.platform.SiPlatform;
import uk.co.valrodor.muse.framework.protocol.SiServerVersion;
import uk.co.valrodor.muse.manager.ssh.SftpDownload;
import uk.co.valrodor.muse.utils.ThreadPool;

/**
 * Controller of the updates dialog: shows the newest version on the update server with its
 * release notes, and downloads the distribution file for this platform into the user's
 * Downloads folder.
 */
public class UpdatesController implements Initializable
{
    private static final Logger LOGGER = LoggerFactory.getLogger(UpdatesController.class);

    @FXML
    private Label statusLabel;
    @FXML
    private TextArea releaseNotes;
    @FXML
    private ProgressBar progressBar;
    @FXML
    private Button downloadButton;
    @FXML
    private Button closeButton;

    /**
     * May stay null, in which case the close button only cancels the running task.
     */
    private UpdatesDialogListener listener;
    private IUpdatesManager updatesManager;
    private SiServerVersion latestVersion;
    /**
     * At most one task runs at a time: the download button is enabled only after the check has
     * succeeded and is disabled again while a download runs.
     */
    private Task<?> runningTask;

    @Override
    public void initialize(URL location, ResourceBundle resources)
    {
        releaseNotes.setEditable(false);
        downloadButton.setOnAction(event -> download());
        closeButton.setOnAction(event ->
        {
            // Cancelling before notifying the listener keeps a transfer from running on after the
            // dialog is closed.
            stop();
            if (listener != null)
                listener.closeUpdates();
        });
    }

    public void setListener(UpdatesDialogListener listener)
    {
        this.listener = listener;
    }

    /**
     * Resets the dialog and looks for a newer version in the background.
     */
    public void prepare()
    {
        // A cancelled task ends in the cancelled state, so its succeeded handler never writes into
        // the controls being reset here.
        stop();
        latestVersion = null;
        updatesManager = new UpdatesManager();
        statusLabel.setText("Checking for updates...");
        releaseNotes.clear();
        // A bound progress property cannot be set, and download binds it, so it must be unbound
        // before setProgress.
        progressBar.progressProperty().unbind();
        progressBar.setProgress(0);
        progressBar.setVisible(false);
        downloadButton.setDisable(true);

        // A final local copy lets the background thread keep this manager even if a later prepare
        // replaces the field.
        final IUpdatesManager manager = updatesManager;
        final Task<SiServerVersion> task = new Task<SiServerVersion>()
        {
            // Written by call on the background thread and read by succeeded on the JavaFX
            // application thread once call has returned.
            private String notes;

            @Override
            protected SiServerVersion call()
            {
                // A null result means no newer version; succeeded shows "up to date" for it.
                if (!manager.updatesAvailable(CheckForUpdatesTask.getCurrentVersion()))
                    return null;
                SiServerVersion latest = manager.getLatestVersion();
                // readReleaseNotes catches its own I/O and download errors and returns placeholder
                // text, so missing notes never fail the check.
                notes = readReleaseNotes(manager, latest);
                return latest;
            }

            @Override
            protected void succeeded()
            {
                // succeeded and failed run on the JavaFX application thread, so they may change
                // the controls directly.
                latestVersion = getValue();
                if (latestVersion == null)
                {
                    statusLabel.setText("Muse Manager is up to date.");
                    return;
                }
                statusLabel.setText("Version " + toDisplayString(latestVersion) + " is available.");
                releaseNotes.setText(notes);
                downloadButton.setDisable(false);
            }

            @Override
            protected void failed()
            {
                // Reached when call throws, for example from updatesAvailable or getLatestVersion.
                LOGGER.error("Failed to check for updates", getException());
                statusLabel.setText("Failed to check for updates.");
            }
        };
        runningTask = task;
        ThreadPool.execute(task);
    }

    /**
     * Cancels a running check or download; does nothing when idle.
     */
    public void stop()
    {
        if (runningTask != null)
        {
            runningTask.cancel();
            runningTask = null;
        }
    }

    private void download()
    {
        final IUpdatesManager manager = updatesManager;
        final SiServerVersion version = latestVersion;
        // Both are null until a check has found a newer version.
        if (manager == null || version == null)
            return;

        // Stays disabled after a successful download; only failed enables it again.
        downloadButton.setDisable(true);
        statusLabel.setText("Downloading version " + toDisplayString(version) + "...");

        final Task<String> task = new Task<String>()
        {
            @Override
            protected String call()
            {
                String remotePath = manager.getUpdateFilePath(version, SiPlatform.getPlatform());
                // The local name is the last path segment, so a remote path ending in
                // "/x/setup.zip" becomes setup.zip in the downloads folder; with no '/' at all,
                // lastIndexOf gives -1 and the whole path is used.
                File destination = new File(getDownloadsDirectory(),
                        remotePath.substring(remotePath.lastIndexOf('/') + 1));

                SftpDownload sftpDownload = createDownload();
                sftpDownload.setProgressMonitor(new SftpProgressMonitor()
                {
                    private long total;
                    private long transferred;

                    @Override
                    public void init(int op, String src, String dest, long max)
                    {
                        total = max;
                    }

                    @Override
                    public boolean count(long count)
                    {
                        transferred += count;
                        // updateProgress may be called from the background thread; Task forwards
                        // progress to the JavaFX application thread.
                        updateProgress(transferred, total);
                        // Returning false aborts the transfer
                        return !isCancelled();
                    }

                    @Override
                    public void end()
                    {
                        // nothing to do
                    }
                });

                String result = sftpDownload.download(remotePath, destination.getPath());
                // A cancelled task stays cancelled despite the exception; otherwise the exception
                // moves the task to failed, which enables the button again.
                if (result == null || isCancelled())
                {
                    // delete also returns false when no file was ever created.
                    if (!destination.delete())
                        LOGGER.debug("No partial download to delete: " + destination);
                    throw new IwException("Failed to download " + remotePath);
                }
                return result;
            }

            @Override
            protected void succeeded()
            {
                statusLabel.setText("Downloaded to " + getValue());
            }

            @Override
            protected void failed()
            {
                LOGGER.error("Failed to download update", getException());
                statusLabel.setText("Download failed.");
                downloadButton.setDisable(false);
            }
        };
        // Unbound again by the next prepare.
        progressBar.progressProperty().bind(task.progressProperty());
        progressBar.setVisible(true);
        runningTask = task;
        ThreadPool.execute(task);
    }

    /* Downloads the release notes of the version and returns their text. */
    private static String readReleaseNotes(IUpdatesManager manager, SiServerVersion version)
    {
        // Declared outside the try so the finally block can delete it.
        File notesFile = null;
        try
        {
            notesFile = File.createTempFile("release_notes", ".txt");
            // The remote path is the updates root, then the version's directory name, then the
            // release-notes path that the manager gives for that version.
            String result = createDownload().download(SftpConstants.ROOT_UPDATES_DIRECTORY + "/"
                    + UpdatesManager.getUpdateDirectoryName(version) + "/" + manager.getUpdateReleaseNotesPath(version),
                    notesFile.getPath());
            // A null result means the download failed, which gets the same text as an exception.
            if (result == null)
                return "Release notes are not available.";
            return new String(Files.readAllBytes(notesFile.toPath()), StandardCharsets.UTF_8);
        }
        catch (IOException | IwException ex)
        {
            LOGGER.warn("Failed to read release notes", ex);
            return "Release notes are not available.";
        }
        finally
        {
            // Null only when createTempFile threw; otherwise the temporary file is removed whether
            // or not reading succeeded.
            if (notesFile != null && !notesFile.delete())
                LOGGER.debug("Failed to delete " + notesFile);
        }
    }

    /* "1.2.3" rather than the zero-padded "1.002.003" of toString. */
    private static String toDisplayString(SiServerVersion version)
    {
        return version.getMajor() + "." + version.getMinor() + "." + version.getIncrement();
    }

    /**
     * Each call builds a new connection object; the key may be null when none was found.
     */
    private static SftpDownload createDownload()
    {
        SftpDownload sftpDownload = new SftpDownload(SftpConstants.SFTP_USER, SftpConstants.SFTP_HOST,
                SftpConstants.SFTP_PORT);
        sftpDownload.setKey(SftpConstants.SFTP_KEY);
        return sftpDownload;
    }

    private static File getDownloadsDirectory()
    {
        File downloads = new File(System.getProperty("user.home"), "Downloads");
        // Falls back to the home directory when it has no Downloads folder.
        return downloads.isDirectory() ? downloads : new File(System.getProperty("user.home"));
    }
}
