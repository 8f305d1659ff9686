/*
 * Intermediate base that only forwards its four constructors to IwAbstractMediaItem, adding no
 * state or behaviour. It is the return type of getMultiGenreInstance, which builds albums,
 * artists, playlists and composers, and IwAbstractMusican extends it.
 */
package uk.co.valrodor.muse.framework.media;

import java.net.InetSocketAddress;

/**
 * Abstract class used for items that can come from one or more genres.
 */
public abstract class IwAbstractMultiGenreItem extends IwAbstractMediaItem
{
    public IwAbstractMultiGenreItem(final int buffSize, final String cgiName)
    {
        super(buffSize, cgiName);
    }

    public IwAbstractMultiGenreItem(final int buffSize, final String cgiName, final InetSocketAddress webSocket)
    {
        super(buffSize, cgiName, webSocket);
    }

    public IwAbstractMultiGenreItem(final int buffSize, final String id, final String name, final String cgiName)
    {
        super(buffSize, id, name, cgiName);
    }

    public IwAbstractMultiGenreItem(final int buffSize, final String id, final String name, final InetSocketAddress webServerSocketAddress, final String cgiName)
    {
        super(buffSize, id, name, webServerSocketAddress, cgiName);
    }
}
