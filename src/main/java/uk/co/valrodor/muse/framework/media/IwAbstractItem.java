/*
 * Base of the item hierarchy that renders an item as text by running three subclass hooks, prolog,
 * middle and epilog, in that order into one buffer.
 */
package uk.co.valrodor.muse.framework.media;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;

public abstract class IwAbstractItem extends IwAbstractItemObject
{
    private final int mBuffSize;
    private String mName;

    public IwAbstractItem(final int buffSize)
    {
        mBuffSize = buffSize;
    }

    public IwAbstractItem(final int buffSize, final String name)
    {
        this(buffSize);
        mName = name;
    }

    protected int getBuffSize()
    {
        return mBuffSize;
    }

    public String getName()
    {
        return mName;
    }

    public void setName(final String name)
    {
        mName = name;
    }

    public abstract void appendProlog(final Writer buffer) throws IOException;

    public abstract void appendMiddle(final Writer buffer) throws IOException;

    public abstract void appendEpilog(final Writer buffer) throws IOException;

    @Override
    public String toString()
    {
        // buffSize is only the starting capacity; the buffer grows past it as needed.
        final Writer buffer = new StringWriter(getBuffSize());

        try
        {
            appendProlog(buffer);
            appendMiddle(buffer);
            appendEpilog(buffer);

            return buffer.toString();
        }
        catch (final IOException ex)
        {
            // StringWriter does not fail on its own, so an IOException here comes from a subclass
            // hook and leaves toString as the unchecked IwIOException.
            throw new IwIOException(ex);
        }
    }

    /**
     * Gets the SiItemType for this object.
     *
     * @return the SiItemType for this object.
     */
    public abstract SiItemType getType();

}
