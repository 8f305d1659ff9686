/*
 * Turns text written to a PrintStream into INFO events on the slf4j root logger; the log4j setup
 * in this package installs it as both System.out and System.err when console logging is enabled.
 * Each write, print, println, printf, format or append call becomes exactly one log message, with
 * no buffering and no line joining. The underlying stream is a null sink, so nothing reaches a
 * real stream. Flushing, closing and the error flag are all disabled, so callers never see a
 * failure.
 */
package uk.co.valrodor.muse.manager.logging;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.logging.NullOutputStream;

/**
 * Print stream implementation for a slf4j logger backend.
 *
 */
public class LoggerPrintStream extends PrintStream
{

	/** The logger to use. */
	private static final Logger LOGGER = LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);

	/** Null stream to satisfy the constructor. */
	private static final OutputStream NULL_STREAM = new NullOutputStream();
	
	/** The charset that the user passed to this print stream. */
	private final Charset mCharset;

	/**
	 * Create the logging print stream.
	 *
	 * @param charsetName Character set to decode written strings
	 * @throws UnsupportedEncodingException If the character set is not supported
	 */
	public LoggerPrintStream(String charsetName) throws UnsupportedEncodingException
	{
		// The super call checks the charset name first and throws UnsupportedEncodingException for
		// an unknown one, so Charset.forName below only runs with a supported name.
		super(NULL_STREAM, false, charsetName);
		mCharset = Charset.forName(charsetName);
 	}

	/**
	 * Nothing is buffered, because every call is logged at once, so there is nothing to flush.
	 */
	@Override
	public void flush()
	{
		// nothing.
	}

	@Override
	public void close()
	{
		// nothing.
	}

	/**
	 * Always false, and setError below does nothing, so code that polls for an error state never
	 * sees one from this stream.
	 */
	@Override
	public boolean checkError()
	{
		return false;
	}

	@Override
	protected void setError()
	{
		// nothing.
	}

	@Override
	protected void clearError()
	{
		// nothing.
	}

	@Override
	public void write(int b)
	{
		// Only the low byte of the int is decoded; for example write(0x41) logs "A" with UTF-8.
		LOGGER.info(new String(new byte[] { (byte) b }, mCharset));
	}

	@Override
	public void write(byte[] buf, int off, int len)
	{
		// Only the slice from off to off+len is decoded; for example with buf "hello", off 1 and
		// len 3 the message is "ell". An off or len outside the array makes copyOfRange throw.
		String value = new String(Arrays.copyOfRange(buf, off, off + len), mCharset);
		LOGGER.info(value);
	}

	@Override
	public void print(boolean value)
	{
		LOGGER.info(String.valueOf(value));
	}

	@Override
	public void print(char value)
	{
		LOGGER.info(String.valueOf(value));
	}

	@Override
	public void print(int value)
	{
		LOGGER.info(String.valueOf(value));
	}

	@Override
	public void print(long value)
	{
		LOGGER.info(String.valueOf(value));
	}

	@Override
	public void print(float value)
	{
		LOGGER.info(String.valueOf(value));
	}

	@Override
	public void print(double value)
	{
		LOGGER.info(String.valueOf(value));
	}

	@Override
	public void print(char[] s)
	{
		LOGGER.info(new String(s));
	}

	@Override
	public void print(String s)
	{
		LOGGER.info(s);
	}

	@Override
	public void print(Object obj)
	{
		LOGGER.info(String.valueOf(obj));
	}

	@Override
	public void println()
	{
		// No line separator is added by any println variant, so each one logs the same text as the
		// matching print, and a bare println logs an empty message.
		LOGGER.info("");
	}

	@Override
	public void println(boolean x)
	{
		LOGGER.info(String.valueOf(x));
	}

	@Override
	public void println(char x)
	{
		LOGGER.info(String.valueOf(x));
	}

	@Override
	public void println(int x)
	{
		LOGGER.info(String.valueOf(x));
	}

	@Override
	public void println(long x)
	{
		LOGGER.info(String.valueOf(x));
	}

	@Override
	public void println(float x)
	{
		LOGGER.info(String.valueOf(x));
	}

	@Override
	public void println(double x)
	{
		LOGGER.info(String.valueOf(x));
	}

	@Override
	public void println(char[] x)
	{
		LOGGER.info(new String(x));
	}

	@Override
	public void println(String x)
	{
		LOGGER.info(x);
	}

	@Override
	public void println(Object x)
	{
		LOGGER.info(String.valueOf(x));
	}

	@Override
	public PrintStream printf(String format, Object... args)
	{
		// The text is formatted straight away and logged as one message, and this is returned so
		// chained calls keep writing to the logger.
		LOGGER.info(String.format(format, args));
		return this;
	}

	@Override
	public PrintStream printf(Locale l, String format, Object... args)
	{
		LOGGER.info(String.format(l, format, args));
		return this;
	}

	@Override
	public PrintStream format(String format, Object... args)
	{
		LOGGER.info(String.format(format, args));
		return this;
	}

	@Override
	public PrintStream format(Locale l, String format, Object... args)
	{
		LOGGER.info(String.format(l, format, args));
		return this;
	}

	@Override
	public PrintStream append(CharSequence csq)
	{
		LOGGER.info(String.valueOf(csq));
		return this;
	}

	@Override
	public PrintStream append(CharSequence csq, int start, int end)
	{
		// Only the characters from start up to end are logged, for example "abcdef" with start 1
		// and end 3 logs "bc".
		LOGGER.info(String.valueOf(csq.subSequence(start, end)));
		return this;
	}

	@Override
	public PrintStream append(char c)
	{
		LOGGER.info(String.valueOf(c));
		return this;
	}

	@Override
	public void write(byte[] buf) throws IOException
	{
		// The whole array is decoded as one message, the same as write(buf, 0, buf.length).
		LOGGER.info(new String(buf, mCharset));
	}

}
