/*
 * Builds and parses the XML reply to an artist search: a message holding client and user IDs,
 * query, start and end indices, plus a list of SiArtist items. Instances come from field values,
 * from a matching request (fields only, no artists), from another response, or from XML text or a
 * DOM document read back into the list. The list and the inherited count are set together in
 * setCheckArtists. Writing runs appendProlog, appendMiddle, appendEpilog in that order, since the
 * prolog opens a col element that only the epilog closes, with the artists written between.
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

import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.protocol.IwMessageData;
import uk.co.valrodor.muse.framework.protocol.IwMessageDataImpl;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwDeezerArtistsSearchResponse extends IwAbstractDeezerSearchResponse
{
    private static final String XML_START_TAG       = "<siresp>";
    private static final String XML_END_TAG         = "</siresp>";
    private static final int    BUFF_SIZE           = 512;
    private static final IwMessageData MESSAGE_DATA =
        new IwMessageDataImpl(BUFF_SIZE, XML_START_TAG, XML_END_TAG);

    
    /**
     * Null until artists are set; null and an empty list both write no items and a count of 0.
     */
    private List<SiArtist> mArtists;

    public IwDeezerArtistsSearchResponse()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);

    }

    public IwDeezerArtistsSearchResponse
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

    public IwDeezerArtistsSearchResponse
    (
        final String         clientID,
        final String         userID,
        final String         query,
        final int            startIndex,
        final int            endIndex,
        final List<SiArtist> artists
    )
    {
        this(clientID, userID, query, startIndex, endIndex);
        
        setCheckArtists(artists);
    }

    public IwDeezerArtistsSearchResponse(final IwDeezerArtistsSearchRequest request)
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
     * The copy shares the source's list object, because getArtists returns the field and
     * setCheckArtists stores it unchanged, so edits to either list show in both.
     */
    public IwDeezerArtistsSearchResponse(final IwDeezerArtistsSearchResponse response)
    {
        this
        (
            response.getClientID (),
            response.getUserID   (),
            response.getQuery    (),
            response.getStartIndex(),
            response.getEndIndex (),
            response.getArtists  ()
        );
    }



    public IwDeezerArtistsSearchResponse(final String xml) throws
        MalformedURLException,
        ParserConfigurationException,
        SAXException,
        IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Header fields are read by the superclass first; with no n element the method returns early
     * and the list stays null.
     */
    public IwDeezerArtistsSearchResponse(final Document doc)
        throws MalformedURLException
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        
        NodeList nodes = doc.getElementsByTagName("n");

        if(0 == nodes.getLength())
            return;

        // Only the first n element is read, and parseInt throws NumberFormatException if its text
        // is not a plain integer.
        int count = Integer.parseInt(nodes.item(0).getTextContent());

        nodes = doc.getElementsByTagName("ar");

        // The parsed number only sizes the initial capacity, clamped between 0 and the number of
        // ar nodes: n=50 with 3 ar nodes gives 3, n=-1 gives 0.
        List<SiArtist> artists = new ArrayList<SiArtist>(Math.max(0, Math.min(count, nodes.getLength())));

        // Every ar element anywhere in the document is read, whatever n says, and the stored count
        // then comes from the list size: n=50 with 3 nodes ends with count 3.
        for(int i = 0; i < nodes.getLength(); i++)
            artists.add(new SiArtist(nodes.item(i)));

        setCheckArtists(artists);
    }

    public void setArtists(final List<SiArtist> artists)
    {
        setCheckArtists(artists);
    }

    public List<SiArtist> getArtists()
    {
        return mArtists;
    }

    /**
     * The count is the list size at this call, so adding to the list afterwards leaves the count
     * stale until a setter runs again.
     */
    private void setCheckArtists(final List<SiArtist> artists)
    {
        mArtists = artists;

        setCount(mArtists == null? 0 : mArtists.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException
    {
        writeHeader(buffer, "<searchDeezerArtists>");
        writeUserID(buffer);
        writeIndices(buffer);
        writeQuery(buffer);

        // The count written here comes from getCount, not from the list.
        buffer.write("<n>");
        
        buffer.write(Integer.toString(getCount()));
        
        buffer.write("</n>");

        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException
    {
        if(null == mArtists)
            return;

        for(SiArtist artist : mArtists)
             buffer.write(artist.toString());
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException
    {
        buffer.write("</col>");
        
        writeFooter(buffer, "</searchDeezerArtists>");
    }
}
