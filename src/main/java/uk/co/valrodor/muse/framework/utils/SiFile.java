/*
 * Extends File with a blocking wait that polls exists() until the path appears. Both
 * waitUntilExists overloads feed one private loop that sleeps an initial delay, then repeatedly
 * checks the time limit, checks existence and sleeps the poll delay. The untimed overload passes
 * -1, so its loop has no limit.
 */
package uk.co.valrodor.muse.framework.utils;

import java.io.File;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import uk.co.valrodor.muse.framework.exceptions.IwException;
import uk.co.valrodor.muse.framework.logging.SiMuseLogger;

public class SiFile extends File {

    private static final long serialVersionUID = 1L;

    public SiFile(String string) {
        super(string);
    }

    public SiFile(String parent, String child) {
        super(parent, child);
    }

    public SiFile(File parent, String child) {
        super(parent, child);
    }

    public SiFile(URI uri) {
        super(uri);
    }



    public SiFile(File file) {
        super(file.toString());
    }

    public boolean waitUntilExists(long initialDelay, long delay, long timeout, TimeUnit unit) throws TimeoutException
    {
        return waitCheckUntilExists(initialDelay, delay, timeout, unit);
    }

    /**
     * Passing -1 disables the limit; a TimeoutException would only be logged and reported as
     * false.
     */
    public boolean waitUntilExists(long initialDelay, long delay, TimeUnit unit)
    {
        try
        {
            return waitCheckUntilExists(initialDelay, delay, -1L, unit);
        }
        catch (TimeoutException ex)
        {
            SiMuseLogger.printStackTrace(ex);
            return false;
        }
    }

    private boolean waitCheckUntilExists(long initialDelay, long delay, long timeout, TimeUnit unit) throws TimeoutException
    {
        // Blank paths, including ones made only of spaces, are rejected before any sleeping.
        if(this.toString().trim().length() == 0) throw new IllegalArgumentException("path cannot be empty!");
        if(unit == null) throw new NullPointerException("TimeUnit cannot be null!");

        long initialDelayMillis = unit.toMillis(initialDelay);
        boolean noTimeout;

        try
        {
            Thread.sleep(initialDelayMillis);
            // A timeout of zero or less means waiting forever, in the timed overload too.
            noTimeout = (timeout <= 0);
        }
        catch (InterruptedException ie)
        {
            // Restores the interrupt flag before wrapping, so code further up the stack still sees
            // the interruption.
            Thread.currentThread().interrupt();
            throw new IwException(ie);
        }

        boolean runIndefinately = noTimeout;
        long sleepTimeMillis = unit.toMillis(delay);
        long durationMillis;
        // Elapsed time starts after the initial delay, so that delay does not count toward the
        // timeout. Example: timeout 5 s and delay 1 s poll near 0, 1, 2, 3, 4 and 5 s, and throw
        // at the first check after more than 5000 ms have passed.
        long startTimeMillis = System.currentTimeMillis();
        long timeoutMillis = unit.toMillis(timeout);

        while (true)
        {
            if (!runIndefinately)
            {
                durationMillis = System.currentTimeMillis() - startTimeMillis;
                if (durationMillis > timeoutMillis)
                {
                    throw new TimeoutException("Exceeded timeout waiting for file to exist: " + getAbsolutePath());
                }
            }

            if (exists())
            {
                return true;
            }
            else
            {
                try
                {
                    Thread.sleep(sleepTimeMillis);
                }
                catch (InterruptedException ie)
                {
                    Thread.currentThread().interrupt();
                    throw new IwException(ie);
                }
            }
        }

    }

}
