/*
 * Gives an item an artwork URL, either set directly or built on demand from the web server address
 * and CGI name. Subclasses supply createArtUrl; IwAbstractMediaItem builds it from these fields
 * plus the default-artwork flag and the JPEG compression value that useDefaultArtwork and
 * getDefaultJpegCompression return.
 */
package uk.co.valrodor.muse.framework.media;

import java.net.InetSocketAddress;
import java.net.URL;

public abstract class IwAbstractArtworkItem extends IwAbstractItem
{
    /**
     * Whether the default artwork is requested when calling the art URL.
     */
    private static final boolean REQUEST_DEFAULT_ARTWORK = true;
    private static final int DEFAULT_JPEG_COMPRESSION = 95;

    // Socket settings for the web server.
    private InetSocketAddress mWebServerSocketAddress;

    private String mCgiName;

    // The artwork URL.
    private URL artUrl;

    public IwAbstractArtworkItem(final int buffSize, final String cgiName)
    {
        super(buffSize);
        mCgiName = cgiName;
    }

    /**
     * Leaves the item name null; only the address is added to the two-argument form.
     */
    public IwAbstractArtworkItem(final int buffSize, final String cgiName, final InetSocketAddress webSocket)
    {
        this(buffSize, cgiName);
        mWebServerSocketAddress = webSocket;
    }

    public IwAbstractArtworkItem(final int buffSize, final String name, final String cgiName)
    {
        super(buffSize, name);
        mCgiName = cgiName;
    }

    public IwAbstractArtworkItem(final int buffSize, final String name, final InetSocketAddress webServerSocketAddress, final String cgiName)
    {
        this(buffSize, name, cgiName);
        mWebServerSocketAddress = webServerSocketAddress;
    }

    public URL getArtUrl()
    {
        return artUrl == null ? createArtUrl(mWebServerSocketAddress, mCgiName) : artUrl;
    }

    public void setArtUrl(final URL url)
    {
        artUrl = url;
    }

    protected abstract URL createArtUrl(final InetSocketAddress webServerSocketAddress, final String cgiName);

    public void setWebServerSettings(final InetSocketAddress webServerSocketAddress)
    {
        mWebServerSocketAddress = webServerSocketAddress;
    }

    public InetSocketAddress getWebServerSocketAddress()
    {
        return mWebServerSocketAddress;
    }

    public String getCgiName()
    {
        return mCgiName;
    }

    protected boolean useDefaultArtwork()
    {
        return REQUEST_DEFAULT_ARTWORK;
    }

    protected int getDefaultJpegCompression()
    {
        // Jpeg compression quality requested for the artwork.
        return DEFAULT_JPEG_COMPRESSION;
    }
}
