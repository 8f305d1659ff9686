/*
 * Adds album and track counts to a multi-genre item and writes them, with the artwork URL, as the
 * opening XML elements of its text form. An item is either built from values or read from a DOM
 * node whose children sit at fixed positions; subclasses still supply appendMiddle, appendEpilog,
 * getType and idToString.
 */
package uk.co.valrodor.muse.framework.media;

import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public abstract class IwAbstractMusican extends IwAbstractMultiGenreItem
{
    // child node indexes
    private static final int NUM_2 = 2;
    private static final int NUM_3 = 3;
    private static final int NUME_4 = 4;

    /**
     * The number of albums.
     */
    private int mAlbumCount;

    /**
     * The number of tracks.
     */
    private int mTrackCount;

    public IwAbstractMusican(final int buffSize, final String cgiName)
    {
        super(buffSize, cgiName);
    }

    public IwAbstractMusican(final int buffSize, final String cgiName, final InetSocketAddress webSocket)
    {
        super(buffSize, cgiName, webSocket);
    }

    public IwAbstractMusican(final int buffSize, final String id, final String name, final String cgiName)
    {
        super(buffSize, id, name, cgiName);
    }

    public IwAbstractMusican(final int buffSize, final String id, final String name, final InetSocketAddress webServerSocketAddress, final String cgiName)
    {
        super(buffSize, id, name, webServerSocketAddress, cgiName);
    }

    public IwAbstractMusican(final int buffSize, final String id, final String name, final InetSocketAddress webServerSocketAddress, final String cgiName, final int albumCount, final int trackCount)
    {
        super(buffSize, id, name, webServerSocketAddress, cgiName);

        mAlbumCount     = albumCount;
        mTrackCount     = trackCount;
    }

    public IwAbstractMusican(final int buffSize, final String cgiName, final Node node) throws MalformedURLException
    {
        this(buffSize, cgiName);

        // Child order is fixed: 0 is the id and 1 the name, both read by processNodes, then 2
        // album count, 3 track count and 4 artwork URL. Non-numeric counts make Integer.parseInt
        // throw NumberFormatException, and with fewer than five children item() returns null and
        // the read throws NullPointerException.
        final NodeList nodes = node.getChildNodes();

        processNodes(nodes);

        mAlbumCount  = Integer.parseInt(nodes.item(NUM_2).getTextContent());
        mTrackCount  = Integer.parseInt(nodes.item(NUM_3).getTextContent());

        // Without a url the art url is calculated from the id.
        String url = nodes.item(NUME_4).getTextContent();

        // An empty URL leaves artUrl null, so getArtUrl builds one from the id and web server
        // settings; a malformed one throws MalformedURLException out of the constructor.
        if(url != null && url.length() != 0)
        {
            setArtUrl(new URL(url));
        }
    }

    @Override
    public void appendProlog(final Writer buffer) throws IOException
    {
        SiXmlUtils.write(buffer, "<alco>", "</alco>", getAlbumCount());
        SiXmlUtils.write(buffer, "<trco>", "</trco>", getTrackCount());
        // getArtUrl may build the URL at this point, or return null when no address or CGI name is
        // set.
        SiXmlUtils.write(buffer, "<cv>",   "</cv>",   getArtUrl());
    }

    public int getTrackCount()
    {
        return mTrackCount;
    }

    public void setTrackCount(final int count)
    {
        mTrackCount = count;
    }

    public int getAlbumCount()
    {
        return mAlbumCount;
    }

    public void setAlbumCount(final int count)
    {
        mAlbumCount = count;
    }
}
