/*
 * Builds and parses the XML reply to a playlist search: client and user IDs, query, start and end
 * indices, plus a list of SiPlaylist items. Instances come from field values, from a matching
 * request (fields only), from another response, or from XML text or a DOM document read back into
 * the list. setCheckPlaylists sets the list and the inherited count together. Writing runs
 * appendProlog, appendMiddle, appendEpilog in that order, because the col element opened by the
 * prolog is closed only by the epilog, with each playlist written between.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.search;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.IwMessageData;
import uk.co.valrodor.muse.framework.protocol.IwMessageDataImpl;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwDeezerPlaylistsSearchResponse extends IwAbstractDeezerSearchResponse
{
    private static final String XML_START_TAG       = "<siresp>";
    private static final String XML_END_TAG         = "</siresp>";
    private static final int    BUFF_SIZE           = 512;
    private static final IwMessageData MESSAGE_DATA =
        new IwMessageDataImpl(BUFF_SIZE, XML_START_TAG, XML_END_TAG);

    
    /**
     * Null until playlists are set; null and an empty list both give a count of 0 and no items.
     */
    private List<SiPlaylist> mPlaylists;

    public IwDeezerPlaylistsSearchResponse()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwDeezerPlaylistsSearchResponse
    (
        final String clientID,
        final String userID,
        final String query,
        final int    startIndex,
        final int    endIndex
    )
    {
        super(MESSAGE_DATA, clientID, userID, query, startIndex, endIndex);
    }

    public IwDeezerPlaylistsSearchResponse
    (
        final String             clientID,
        final String             userID,
        final String             query,
        final int                startIndex,
        final int                endIndex,
        final List<SiPlaylist>   playlists
    )
    {
        this(clientID, userID, query, startIndex, endIndex);
        
        setCheckPlaylists(playlists);
    }

    public IwDeezerPlaylistsSearchResponse(final IwDeezerPlaylistsSearchRequest request)
    {
        this
        (
            request.getClientID (),
            request.getUserID   (),
            request.getQuery    (),
            request.getStartIndex(),
            request.getEndIndex ()
        );
    }

    /**
     * The copy holds the same list object as the source, since the getter returns the field and
     * setCheckPlaylists stores it unchanged.
     */
    public IwDeezerPlaylistsSearchResponse(final IwDeezerPlaylistsSearchResponse response)
    {
        this
        (
            response.getClientID (),
            response.getUserID   (),
            response.getQuery    (),
            response.getStartIndex(),
            response.getEndIndex (),
            response.getPlaylists()
        );
    }



    public IwDeezerPlaylistsSearchResponse(final String xml) throws
        MalformedURLException,
        ParserConfigurationException,
        SAXException,
        IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * The superclass reads the header fields; without an n element the method returns and the list
     * stays null.
     */
    public IwDeezerPlaylistsSearchResponse(final Document doc)
        throws MalformedURLException
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        
        NodeList nodes = doc.getElementsByTagName("n");

        if(0 == nodes.getLength())
            return;

        // Only the first n element counts; non-numeric text makes parseInt throw
        // NumberFormatException.
        int count = Integer.parseInt(nodes.item(0).getTextContent());

        nodes = doc.getElementsByTagName("pl");

        // The parsed number only sets the starting capacity, kept between 0 and the pl node count:
        // n=10 with 4 pl nodes gives 4, n=-5 gives 0.
        List<SiPlaylist> playlists = new ArrayList<SiPlaylist>(Math.max(0, Math.min(count, nodes.getLength())));

        // All pl elements in the document are added whatever n says, so the final count is the
        // list size: n=10 with 4 nodes stores 4.
        for(int i = 0; i < nodes.getLength(); i++)
            playlists.add(new SiPlaylist(nodes.item(i)));

        setCheckPlaylists(playlists);
    }

    public void setPlaylists(final List<SiPlaylist> playlists)
    {
        setCheckPlaylists(playlists);
    }

    public List<SiPlaylist> getPlaylists()
    {
        return mPlaylists;
    }

    /**
     * The count reflects the size at this call only; items added to the list later are not counted
     * until a setter runs again.
     */
    private void setCheckPlaylists(final List<SiPlaylist> playlists)
    {
        mPlaylists = playlists;

        setCount(mPlaylists == null? 0 : mPlaylists.size());

    }

    @Override
    public void appendProlog(Writer buffer) throws IOException
    {
        writeHeader(buffer, "<searchDeezerPlaylists>");
        writeUserID(buffer);
        writeIndices(buffer);
        writeQuery(buffer);

        buffer.write("<n>");
        
        buffer.write(Integer.toString(getCount()));
        
        buffer.write("</n>");

        // Left open here and closed in appendEpilog, so the three append methods must run in
        // order.
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException
    {
        if(null == mPlaylists)
            return;

        // Each item is written as its toString output, which must already be the XML for that
        // playlist.
        for(SiPlaylist playlist : mPlaylists)
             buffer.write(playlist.toString());
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException
    {
        buffer.write("</col>");
        
        writeFooter(buffer, "</searchDeezerPlaylists>");
    }
}
