/*
 * Makes a PrintStream whose output becomes INFO log records. SiMuseLogger builds it through
 * getMuseLoggerPrintStream and can install it as System.out and System.err with
 * redirectStdOutAndErr. Each overridden print, println, printf, format, append and write call
 * turns its argument into text and sends it to SiMuseLogger.info as one record, so println never
 * adds a line break and print never waits for one. The underlying stream swallows bytes, and
 * flushing, closing and error tracking do nothing, so the stream stays usable after close and
 * never reports an error.
 */
package uk.co.valrodor.muse.framework.logging;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

public class SiOut extends PrintStream
{
    /**
     * Shared by every instance, since it holds no state.
     */
    private static final OutputStream NULL_STREAM = new NullOutputStream();

    // The charset to be used to construct strings from byte arrays.
    private final Charset mCharset;

    public SiOut(final String encoding) throws UnsupportedEncodingException
    {
        // PrintStream throws UnsupportedEncodingException here for an unknown encoding name, which
        // getMuseLoggerPrintStream rethrows wrapped in IwException; mCharset then decodes the same
        // encoding for the byte-writing methods.
        super(NULL_STREAM, false, encoding);
        mCharset = Charset.forName(encoding);
    }

    @Override
    public void flush()
    {
        // Ignored
    }

    @Override
    public void close()
    {
        // Ignored
    }

    @Override
    public boolean checkError()
    {
        // Always false, because setError does nothing and so no failure is ever recorded.
        return false;
    }

    @Override
    protected void setError()
    {
        // Ignored
    }

    @Override
    protected void clearError()
    {
        // Ignored
    }

    @Override
    public void write(final int i)
    {
        // A single byte is decoded with mCharset and logged as its character, one record per call.
        SiMuseLogger.info(new String(new byte[] { (byte) i }, mCharset));
    }

    @Override
    public void write(final byte[] bytes, final int i, final int i1)
    {
        // i is the start offset and i1 the length: for an array of length 10, write(bytes, 2, 3)
        // logs the decoded bytes at indices 2, 3 and 4 as one record.
        SiMuseLogger.info(new String(Arrays.copyOfRange(bytes, i, i + i1), mCharset));
    }

    @Override
    public void print(final boolean bln)
    {
        SiMuseLogger.info(bln);
    }

    @Override
    public void print(final char c)
    {
        SiMuseLogger.info(c);
    }

    @Override
    public void print(final int i)
    {
        SiMuseLogger.info(i);
    }

    @Override
    public void print(final long l)
    {
        SiMuseLogger.info(l);
    }

    @Override
    public void print(final float f)
    {
        SiMuseLogger.info(f);
    }

    @Override
    public void print(final double d)
    {
        SiMuseLogger.info(d);
    }

    @Override
    public void print(final char[] chars)
    {
        SiMuseLogger.info(new String(chars));
    }

    @Override
    public void print(final String string)
    {
        // String.valueOf turns a null string into the text "null" before it reaches the logger.
        SiMuseLogger.info(String.valueOf(string));
    }

    @Override
    public void print(final Object o)
    {
        SiMuseLogger.info(String.valueOf(o));
    }

    @Override
    public void println()
    {
        // An empty println logs an empty record rather than a line break.
        SiMuseLogger.info("");
    }

    @Override
    public void println(final boolean bln)
    {
        SiMuseLogger.info(bln);
    }

    @Override
    public void println(final char c)
    {
        SiMuseLogger.info(c);
    }

    @Override
    public void println(final int i)
    {
        SiMuseLogger.info(i);
    }

    @Override
    public void println(final long l)
    {
        SiMuseLogger.info(l);
    }

    @Override
    public void println(final float f)
    {
        SiMuseLogger.info(f);
    }

    @Override
    public void println(final double d)
    {
        SiMuseLogger.info(d);
    }

    @Override
    public void println(final char[] chars)
    {
        SiMuseLogger.info(new String(chars));
    }

    @Override
    public void println(final String string)
    {
        SiMuseLogger.info(String.valueOf(string));
    }

    @Override
    public void println(final Object o)
    {
        SiMuseLogger.info(String.valueOf(o));
    }

    @Override
    public PrintStream printf(final String string, final Object... os)
    {
        // Formats with the default locale into a single record; returning this keeps calls
        // chainable as PrintStream callers expect.
        SiMuseLogger.info(String.format(string, os));
        return this;
    }

    @Override
    public PrintStream printf(final Locale locale, final String string, final Object... os)
    {
        SiMuseLogger.info(String.format(locale, string, os));
        return this;
    }

    @Override
    public PrintStream format(final String string, final Object... os)
    {
        SiMuseLogger.info(String.format(string, os));
        return this;
    }

    @Override
    public PrintStream format(final Locale locale, final String string, final Object... os)
    {
        SiMuseLogger.info(String.format(locale, string, os));
        return this;
    }

    @Override
    public PrintStream append(final CharSequence cs)
    {
        SiMuseLogger.info(cs);
        return this;
    }

    @Override
    public PrintStream append(final CharSequence cs, final int i, final int i1)
    {
        // Unlike the byte write above, i and i1 are start and end indices with the end excluded:
        // append("abcdef", 1, 4) logs "bcd".
        SiMuseLogger.info(cs.subSequence(i, i1));
        return this;
    }

    @Override
    public PrintStream append(final char c)
    {
        SiMuseLogger.info(c);
        return this;
    }

    @Override public void write(final byte[] bytes) throws IOException
    {
        // Decodes the whole array with mCharset as one record, the same as write(bytes, 0,
        // bytes.length).
        SiMuseLogger.info(new String(bytes, mCharset));
    }
}
