package uk.co.valrodor.muse.framework.logging;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

import uk.co.valrodor.muse.framework.exceptions.IwException;

/**
 * Static facade over one SLF4J logger named "MuSeServer". Each method renders msg with toString
 * before logging it.
 */
public final class SiMuseLogger
{
    /**
     * The muse logger name. This is used by the configuration file.
     */
    public static final String LOGGER_NAME = "MuSeServer";
    private static final Logger LOGGER = LoggerFactory.getLogger(LOGGER_NAME);
    /**
     * Captured when this class is first used, so a later redirectStdOutAndErr leaves these
     * pointing at the earlier streams.
     */
    private static final PrintStream ORIG_STDOUT = System.out;
    private static final PrintStream ORIG_STDERR = System.err;
    private static final Marker FATAL_MARKER = MarkerFactory.getMarker("FATAL");

    private SiMuseLogger()
    {
    }

    /**
     * Redirects standard output and standard error streams to the given stream.
     *
     * @param printStream the stream to which standard out and error streams are directed.
     */
    public static void redirectStdOutAndErr(final PrintStream printStream)
    {
        // Both streams share one target. With a SiOut as the target, the logging backend must not
        // write to System.out or System.err, or each record would loop back into info.
        System.setOut(printStream);
        System.setErr(printStream);
    }

    /**
     * Gets the muse logger print stream.
     *
     * @param encoding the character set used to decode bytes of any stream that is converted to string format.
     *
     * @return the muse logger print stream.
     */
    public static SiOut getMuseLoggerPrintStream(final String encoding)
    {
        try
        {
            return new SiOut(encoding);
        }
        catch (final UnsupportedEncodingException ex)
        {
            // An unsupported encoding name is rethrown as IwException, which must be unchecked
            // because this method declares nothing.
            throw new IwException(ex);
        }
    }

    public static PrintStream getOrigStdOut()
    {
        return ORIG_STDOUT;
    }

    public static PrintStream getOrigStdErr()
    {
        return ORIG_STDERR;
    }

    public static String getName()
    {
        return LOGGER_NAME;
    }

    /**
     * Delegates this debug object to all loggers.
     *
     * @param msg the debug object to log.
     */
    public static void debug(final Object msg)
    {
        // The level check comes first, so a null msg throws NullPointerException only when that
        // level is enabled. The same holds for every level method below.
        if(LOGGER.isDebugEnabled())
        {
            LOGGER.debug(msg.toString());
        }
    }

    /**
     * Delegates this error object to all loggers.
     *
     * @param msg the error object to log.
     */
    public static void error(final Object msg)
    {
        if(LOGGER.isErrorEnabled())
        {
            LOGGER.error(msg.toString());
        }
    }

    /**
     * Delegates this fatal error object to all loggers.
     *
     * @param msg the fatal error object to log.
     */
    public static void fatal(final Object msg)
    {
        // SLF4J has no fatal level, so fatal records are logged as errors tagged with the FATAL
        // marker and can be filtered by it.
        if(LOGGER.isErrorEnabled(FATAL_MARKER))
        {
            LOGGER.error(FATAL_MARKER, msg.toString());
        }
    }

    /**
     * Delegates this information object to all loggers.
     *
     * @param msg the information object to log.
     */
    public static void info(final Object msg)
    {
        if(LOGGER.isInfoEnabled())
        {
            LOGGER.info(msg.toString());
        }
    }

    /**
     * Delegates this warning object to all loggers.
     *
     * @param msg the warning object to log.
     */
    public static void warn(final Object msg)
    {
        if(LOGGER.isWarnEnabled())
        {
            LOGGER.warn(msg.toString());
        }
    }

    /**
     * Delegates this trace object to all loggers.
     *
     * @param msg the trace object to log.
     */
    public static void trace(final Object msg)
    {
        if(LOGGER.isTraceEnabled())
        {
            LOGGER.trace(msg.toString());
        }
    }

    /**
     * Delegates the given exceptions stack trace to all loggers.
     *
     * @param ex the exception to log.
     */
    public static void printStackTrace(final Exception ex)
    {
        // get a string writer object for the logger method.
        final StringWriter sw = new StringWriter();

        // write the stack trace to the buffer writer.
        ex.printStackTrace(new PrintWriter(sw));

        // use the string writer as the log message.
        error(sw);
    }
}
