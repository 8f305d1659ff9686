/*
 * Builds and parses the XML reply to a track search: client and user IDs, query, start and end
 * indices, plus a list of SiTrack items. Instances come from field values, from a matching request
 * (fields only, no tracks), from another response, or from XML text or a DOM document read back
 * into the list. setCheckTracks keeps the list and the inherited count in step. Writing runs
 * appendProlog, appendMiddle, appendEpilog in that order, since the col element opened by the
 * prolog is closed only by the epilog.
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

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.IwMessageData;
import uk.co.valrodor.muse.framework.protocol.IwMessageDataImpl;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwDeezerTracksSearchResponse extends IwAbstractDeezerSearchResponse
{
    private static final String XML_START_TAG       = "<siresp>";
    private static final String XML_END_TAG         = "</siresp>";
    private static final int    BUFF_SIZE           = 512;
    private static final IwMessageData MESSAGE_DATA =
        new IwMessageDataImpl(BUFF_SIZE, XML_START_TAG, XML_END_TAG);

    
    /**
     * Null until tracks are set; null and empty both write no items and a count of 0.
     */
    private List<SiTrack> mTracks;

    public IwDeezerTracksSearchResponse()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwDeezerTracksSearchResponse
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

    public IwDeezerTracksSearchResponse
    (
        final String         clientID,
        final String         userID,
        final String         query,
        final int            startIndex,
        final int            endIndex,
        final List<SiTrack>  tracks
    )
    {
        this(clientID, userID, query, startIndex, endIndex);
        
        setCheckTracks(tracks);
    }

    public IwDeezerTracksSearchResponse(final IwDeezerTracksSearchRequest request)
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
     * Shares the source's list object rather than copying it, since getTracks returns the field
     * directly.
     */
    public IwDeezerTracksSearchResponse(final IwDeezerTracksSearchResponse response)
    {
        this
        (
            response.getClientID (),
            response.getUserID   (),
            response.getQuery    (),
            response.getStartIndex(),
            response.getEndIndex (),
            response.getTracks   ()
        );
    }



    public IwDeezerTracksSearchResponse(final String xml) throws
        MalformedURLException,
        ParserConfigurationException,
        SAXException,
        IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * The superclass reads the header fields; if no n element exists the method returns and the
     * list stays null.
     */
    public IwDeezerTracksSearchResponse(final Document doc)
        throws MalformedURLException
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        
        NodeList nodes = doc.getElementsByTagName("n");

        if(0 == nodes.getLength())
            return;

        // Only the first n element is read; text that is not a plain integer makes parseInt throw
        // NumberFormatException.
        int count = Integer.parseInt(nodes.item(0).getTextContent());

        nodes = doc.getElementsByTagName("tr");

        // The parsed number only sizes the capacity, clamped between 0 and the tr node count: n=20
        // with 7 tr nodes gives 7, n=-2 gives 0.
        List<SiTrack> tracks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));

        // Every tr element in the document is added whatever n says, so the stored count is the
        // list size: n=20 with 7 nodes stores 7.
        for(int i = 0; i < nodes.getLength(); i++)
            tracks.add(new SiTrack(nodes.item(i)));

        setCheckTracks(tracks);
    }

    public void setTracks(final List<SiTrack> tracks)
    {
        setCheckTracks(tracks);
    }

    public List<SiTrack> getTracks()
    {
        return mTracks;
    }

    /**
     * The count is the size at this call; later additions to the list are not counted until a
     * setter runs again.
     */
    private void setCheckTracks(final List<SiTrack> tracks)
    {
        mTracks = tracks;

        setCount(mTracks == null? 0 : mTracks.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException
    {
        writeHeader(buffer, "<searchDeezerTracks>");
        writeUserID(buffer);
        writeIndices(buffer);
        writeQuery(buffer);

        buffer.write("<n>");
        
        buffer.write(Integer.toString(getCount()));
        
        buffer.write("</n>");

        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException
    {
        if(null == mTracks)
            return;

        // Each track's toString output is written as is, so it must already be that track's XML.
        for(SiTrack track : mTracks)
             buffer.write(track.toString());
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException
    {
        buffer.write("</col>");
        
        writeFooter(buffer, "</searchDeezerTracks>");
    }
}
