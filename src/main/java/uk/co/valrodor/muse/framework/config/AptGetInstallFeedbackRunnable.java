/*
 * Reads apt-get install output from the pipe, logs every line, and turns it into status and
 * progress updates for the listener. Database-reading percentages are forwarded only when enabled
 * and only until install progress has appeared, and the first match of each kind also sends a
 * one-off status message. When the stream ends, progress is set to 100 whatever the content was.
 * An IOException skips that final update and reports APT_GET_MUSE_FAIL instead.
 */
package uk.co.valrodor.muse.framework.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.io.IwCloseableUtils;

/**
 *  Receives feedback from process creating piped output stream. This runnable expects to receive 'apt-get
 *  install' feedback and will report the task as complete once the operation is complete.
 */
class AptGetInstallFeedbackRunnable extends AbstractFeedbackRunnable
{
    private static final Logger LOGGER = LoggerFactory.getLogger(AptGetInstallFeedbackRunnable.class);
    private static final int FULL_PROGRESS = 100;

    private final boolean mShowDatabaseRead;
    private final String installMessage;

    AptGetInstallFeedbackRunnable(boolean showDatabaseRead, String installMsg)
    {
        mShowDatabaseRead = showDatabaseRead;
        installMessage = installMsg;
    }

    /**
     *  Interprets 'apt-get install' feedback.
     */
    public void run()
    {
        BufferedReader br = null;
        try
        {
            br = new BufferedReader(new InputStreamReader(getPipeIn(), "UTF8"));
            parseInstallOutput(br, this.getListener());
        }
        catch (IOException e)
        {
            this.getListener().updateFail(ConfigErrorStatus.APT_GET_MUSE_FAIL);
        }
        finally
        {
            IwCloseableUtils.closeQuietly(br);
        }
    }

    private void parseInstallOutput(BufferedReader br, UpdateFeedbackListener lstnr) throws IOException
    {
        String line;
        // Example: "(Reading database ... 35%" matches and reports 35.
        Pattern readingPattern = Pattern.compile("\\(Reading database\\D+(\\d+)%.*");
        Pattern progressPattern = Pattern.compile("Progress:\\D+(\\d+).*");
        boolean sentReadingStatus = false;
        boolean sentProgressStatus = false;
        while ((line = br.readLine()) != null)
        {
            LOGGER.info(line);
            // matchOutput sends the percentage before the one-time flag is checked, so the first
            // reading update reaches the listener ahead of the "Reading database..." status. Once
            // install progress has been seen, reading lines fall through to the else branch.
            if (mShowDatabaseRead && !sentProgressStatus && matchOutput(readingPattern, 1, line))
            {
                if (!sentReadingStatus)
                {
                    this.newTask("Reading database...");
                    sentReadingStatus = true;
                }
            }
            else if (matchOutput(progressPattern, 1, line) && !sentProgressStatus)
            {
                // The progress match runs before the flag test, so every Progress line still
                // updates progress and only the status message is one-off. Example: "Progress: [
                // 42%]" reports 42.
                newTask(installMessage);
                sentProgressStatus = true;
            }
        }
        // Forces completion even if no progress line ever reached 100.
        lstnr.updateProgress(FULL_PROGRESS);
    }
}
