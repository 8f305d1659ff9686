/*
 * Reads apt-get update output from the pipe, logging each line, forwarding download counts as
 * progress, and flagging whether any line contained the configured fixup text. The flag is reset
 * at the start of each run and is meant to be read through requiresFix after the run finishes. An
 * IOException reports APT_GET_UPDATE_FAIL.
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
 *  update' feedback, reports download progress and records whether a fix is required.
 */
class AptGetUpdateFeedbackRunnable extends AbstractFeedbackRunnable
{
    private static final Logger LOGGER = LoggerFactory.getLogger(AptGetUpdateFeedbackRunnable.class);

    private String fixup;
    private boolean fixRequired;
    /**
     * The whole line must match. Example: "dlstatus:1:2:Retrieving file 3 of 7" reports progress 3
     * out of a total of 7.
     */
    private final Pattern dlstatusPattern = Pattern.compile("dlstatus:\\d+:\\d+:\\D*(\\d+) of (\\d+)");

    public void setFixupString(String command)
    {
        this.fixup = command;
    }

    /**
     *  Interprets 'apt-get update' feedback.
     */
    public void run()
    {
        String line;
        fixRequired = false;
        BufferedReader br = null;
        try
        {
            br = new BufferedReader(new InputStreamReader(getPipeIn(), "UTF8"));
            while ((line = br.readLine()) != null)
            {
                LOGGER.info(line);

                checkForFix(line);
                matchOutput(dlstatusPattern, 1, 2, line);
            }
        }
        catch (IOException e)
        {
            this.getListener().updateFail(ConfigErrorStatus.APT_GET_UPDATE_FAIL);
        }
        finally
        {
            IwCloseableUtils.closeQuietly(br);
        }
    }

    private void checkForFix(String line)
    {
        // With no fixup string set, no line can flag a fix, and once set the flag stays true for
        // the rest of the run.
        if (line != null && fixup != null && line.contains(fixup))
        {
            fixRequired = true;
        }
    }

    public boolean requiresFix()
    {
        return fixRequired;
    }

}
