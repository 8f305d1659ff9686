package uk.co.valrodor.muse.framework.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import uk.co.valrodor.muse.framework.io.IwCloseableUtils;

/**
 * Reads stdout and stderr from two separate pipes, each on its own thread. Neither pipe can then
 * block the writer while the other is being drained.
 */
public abstract class AbstractDualInputFeedbackRunnable extends AbstractFeedbackRunnable
{
    private PipedInputStream pipeInErr;
    private PipedOutputStream pipeFromErr;

    /**
     *  Runs both a regular input and an error input stream of feedback data.
     */
    public void run()
    {
        // Returns at once. init must have run first, or both streams are null and no thread
        // starts.
        startThread(getPipeInErr());
        startThread(getPipeIn());
    }

    private void startThread(final InputStream stream)
    {
        if (stream == null)
        {
            return;
        }

        (new Thread(new Runnable()
        {
            public void run()
            {
                BufferedReader br = null;

                // Output
                String line;
                try
                {
                    br = new BufferedReader(new InputStreamReader(stream, "UTF8"));

                    while ((line = br.readLine()) != null)
                    {
                        processLine(line, stream);
                    }
                }
                catch (IOException e)
                {
                    // The stream is compared by reference, so the flag is true only for the stderr
                    // pipe.
                    handleFail(stream == getPipeInErr(), e);
                }
                finally
                {
                    IwCloseableUtils.closeQuietly(br);
                }
            }
        })).start();
    }

    private void processLine(String line, InputStream stream)
    {
        // Routing depends on object identity with the stderr pipe, not on line content.
        if (stream == getPipeInErr())
        {
            processStdErr(line);
        }
        else
        {
            processStdOut(line);
        }
    }

    protected abstract void processStdOut(String line);

    protected abstract void processStdErr(String line);

    protected abstract void handleFail(boolean errorStream, IOException e);

    protected InputStream getPipeInErr()
    {
        return pipeInErr;
    }

    /**
     *  Returns the error stream.
     *
     * @return The error stream.
     */
    public PipedOutputStream getPipeFromErr()
    {
        return pipeFromErr;
    }

    /**
     *  Inits the feedback runnable error and normal output streams.
     *
     * @param  lstnr      The listener to forward feedback to
     * @throws IOException If the feedback runnable is unable to initialise
     */
    public void init(UpdateFeedbackListener lstnr) throws IOException
    {
        // Creates the stdout pipe and listener first. Both pipes are connected here, so writers
        // may use getPipeFrom and getPipeFromErr only after init.
        super.init(lstnr);
        pipeFromErr = new PipedOutputStream();
        pipeInErr = new PipedInputStream(pipeFromErr);
    }
}
