/*
 * Output stream that discards every byte written to it; SiOut uses it as its sink.
 */
package uk.co.valrodor.muse.framework.logging;

import java.io.IOException;
import java.io.OutputStream;

public class NullOutputStream extends OutputStream
{
    @Override public void write(final int b) throws IOException
    {
    }
}
