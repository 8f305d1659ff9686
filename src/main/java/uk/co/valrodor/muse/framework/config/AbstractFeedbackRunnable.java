package uk.co.valrodor.muse.framework.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class for parsing tool output written into a connected pipe and forwarding progress to the
 * listener.
 */
public abstract class AbstractFeedbackRunnable implements Runnable
{
    private PipedInputStream pipeIn;
    private PipedOutputStream pipeFrom;
    private UpdateFeedbackListener mListener;

    /**
     *  Inits the feedback runnable.
     *
     * @param  lstnr      The listener to forward feedback to
     * @throws IOException If the feedback runnable is unable to initialise
     */
    public void init(UpdateFeedbackListener lstnr) throws IOException
    {
        // init must run before run, matchOutput or getPipeFrom. Until then the listener and both
        // pipe ends are null.
        mListener = lstnr;
        pipeFrom = new PipedOutputStream();
        pipeIn = new PipedInputStream(pipeFrom);
    }

    public abstract void run();

    protected boolean matchOutput(Pattern pattern, int progIndex, String line)
    {
        Matcher m = pattern.matcher(line);
        boolean matched = false;
        // matches() requires the whole line to fit the pattern, not just a substring.
        if (m.matches())
        {
            matched = true;
            // A captured group beyond int range throws NumberFormatException, which IOException
            // handlers do not catch.
            mListener.updateProgress(Integer.parseInt(m.group(progIndex)));
        }
        return matched;
    }

    protected boolean matchOutput(Pattern pattern, int progIndex, int totalIndex, String line)
    {
        Matcher m = pattern.matcher(line);
        boolean matched = false;
        if (m.matches())
        {
            matched = true;
            mListener.updateProgress(Integer.parseInt(m.group(progIndex)), Integer.parseInt(m.group(totalIndex)));
        }
        return matched;
    }

    void newTask(String status)
    {
        mListener.changeStatus(status);
    }

    protected InputStream getPipeIn()
    {
        return pipeIn;
    }

    protected UpdateFeedbackListener getListener()
    {
        return mListener;
    }

    /**
     * The default returns the stdout pipe, so single-stream subclasses see one stream for both.
     */
    protected InputStream getPipeInErr()
    {
        return this.pipeIn;
    }

    /**
     *  Returns the normal output stream.
     *
     * @return The normal output stream.
     */
    public PipedOutputStream getPipeFrom()
    {
        return pipeFrom;
    }

    /**
     *  Default implementation just returns the same output stream. Override for those implementations needing two
     *  output streams.
     *
     * @return The output stream used for error reporting.
     */
    public PipedOutputStream getPipeFromErr()
    {
        return this.pipeFrom;
    }
}
