package uk.co.valrodor.muse.framework.io;

public final class IwCloseableUtils
{
    private IwCloseableUtils()
    {
    }

    /**
     * Silently closes the given cls and ignores any exception thrown(if any).
     * </p>
     * If cls is null, this method does nothing.
     * </p>
     *
     * @param cls - the object to be closed
     */
    public static void closeQuietly(final AutoCloseable cls)
    {
        if(cls == null)
        {
            return;
        }

        // Only Exception is swallowed, so an Error thrown by close still reaches the caller.
        try
        {
            cls.close();
        }
        catch(final Exception ignored)
        {

        }
    }
}
