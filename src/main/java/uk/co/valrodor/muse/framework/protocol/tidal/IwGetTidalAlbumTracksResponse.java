package uk.co.valrodor.muse.framework.protocol.tidal;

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
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Sent by the Server to the client as a response to a 
 * {@link IwGetTidalAlbumTracksRequest}
 * used to fetch tracks from the tidal provider
 */
public class IwGetTidalAlbumTracksResponse extends IwAbstractStreamingResponse
{

    /**
     * Start XML tag
     */
    private static final String XML_START_TAG = "<siresp>";

    /**
     * End XML tag
     */
    private static final String XML_END_TAG = "</siresp>";

    /**
     * The buffer size for string buffers
     */
    private static final int BUFF_SIZE = 512;
    /**
     * The  id of the tidal album
     */
    private String mAlbumID = null;

    /**
     * The list of tracks
     */
    private List<SiTrack> mTracks = null;


    /**
     * Creates a new response
     */
    public IwGetTidalAlbumTracksResponse()
    {
        // Album id and tracks stay null, so appendProlog throws until setAlbumID is called.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Creates a new response
     * @param clientID the client id
     * @param userID the user id
     * @param albumID the id of the album
     * @param startIndex the inclusive start index
     * @param endIndex the inclusive end index
     */
    public IwGetTidalAlbumTracksResponse(final String clientID,
            final String userID, final String albumID,
            final int startIndex, final int endIndex)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID,
                startIndex, endIndex);
        // A null album id is rejected with NullPointerException.
        setCheckAlbumID(albumID);
    }
    /**
     * Creates a new response
     * @param clientID the client id
     * @param userID the user id
     * @param albumID the id of the album
     * @param startIndex the inclusive start index
     * @param endIndex the inclusive end index
     * @param tracks the tracks
     */
    public IwGetTidalAlbumTracksResponse(final String clientID,
            final String userID, final String albumID, final int startIndex,
            final int endIndex, final List<SiTrack> tracks)
    {
        this(clientID, userID, albumID, startIndex, endIndex);
        // Goes through setCheckTracks so that the count matches the list size.
        setCheckTracks(tracks);
    }


    /**
     * Creates a response for the IwGetTidalAlbumTracksRequest by doing
     * effectively a "new IwGetTidalAlbumTracksResponse()"
     * @param message the request to answer
     */
    public IwGetTidalAlbumTracksResponse(
            final IwGetTidalAlbumTracksRequest message)
    {
        // Tracks stay null here, so no count is set from a list and an empty col is written.
        this(message.getClientID(), message.getUserID(), message.getAlbumID(),
                message.getStartIndex(), message.getEndIndex());
    }
    /**
     * Clones the IwGetTidalAlbumTracksResponse by doing effectively a "new
     * IwGetTidalAlbumTracksResponse()"
     * @param message the message to clone
     */
    public IwGetTidalAlbumTracksResponse(final IwGetTidalAlbumTracksResponse message)
    {
        // Shares the source's track list instance instead of copying it.
        this(message.getClientID(), message.getUserID(), message.getAlbumID(),
                message.getStartIndex(), message.getEndIndex(), message.getTracks());
    }

    /**
     * creates a response that loads the tracks from the xml
     * @param xml the XML to parse
     * @throws MalformedURLException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public IwGetTidalAlbumTracksResponse(final String xml)
            throws MalformedURLException, ParserConfigurationException,
            SAXException, IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * creates a response that loads the tracks from the document
     * @param doc the document to parse
     * @throws MalformedURLException
     */
    public IwGetTidalAlbumTracksResponse(final Document doc)
            throws MalformedURLException
    {
        // The album id is required; a document with no id fails at get(0) with
        // IndexOutOfBoundsException.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // must be set
        setCheckAlbumID(parseList(doc, "id").get(0));

        // With no n element, the method returns early, leaving tracks null and the count
        // untouched.
        NodeList nodes = doc.getElementsByTagName("n");

        if (nodes.getLength() == 0)
        {
            return;
        }
        // A non-numeric n throws NumberFormatException.
        int count = Integer.parseInt(nodes.item(0).getTextContent());

        // Matches tr elements at any depth in the whole document.
        nodes = doc.getElementsByTagName("tr");

        // Uses n only as a capacity hint, clamped so a negative n cannot make ArrayList throw. For
        // example, n=50 with 20 tr elements gives capacity 20, and n=-1 gives 0.
        List<SiTrack> ats = new ArrayList<SiTrack>(
                Math.max(0, Math.min(count, nodes.getLength())));

        for (int i = 0; i < nodes.getLength(); i++)
        {
            ats.add(new SiTrack(nodes.item(i)));
        }

        // The stored count becomes the number of parsed tracks, not the value of n.
        setCheckTracks(ats);
    }

    /**
     * Sets the id of the album
     * @param aAlbumID the albumid to set
     */
    public void setAlbumID(final String aAlbumID)
    {
        setCheckAlbumID(aAlbumID);
    }

    /**
     * Gets the id of the album
     * @return the albumID
     */
    public String getAlbumID()
    {
        return mAlbumID;
    }

    /**
     * Safely set the album id
     * @param aAlbumID the albumID to set
     */
    private void setCheckAlbumID(final String aAlbumID)
    {
        if (aAlbumID == null)
        {
            throw new NullPointerException("album id cannot be null!");
        }
        mAlbumID = aAlbumID;
    }


    /**
     * Sets the collection
     * @param someTracks the tracks to set
     */
    public void setTracks(final List<SiTrack> someTracks)
    {
        setCheckTracks(someTracks);
    }

    /**
     * Gets the tracks
     * @return the tracks
     */
    public List<SiTrack> getTracks()
    {
        return mTracks;
    }

    /**
     * Safely set the collection
     * @param someTracks the tracks to set
     */
    private void setCheckTracks(final List<SiTrack> someTracks)
    {
        // Keeps the count in step with the list: size of the list, or 0 for null.
        mTracks = someTracks;
        setCount(someTracks == null ? 0 : someTracks.size());
    }


    /**
     * Opens col, which appendEpilog closes; appendMiddle writes the tracks in between.
     */
    @Override
    public void appendProlog(Writer buff) throws IOException
    {
        if (getAlbumID() == null)
        {
            throw new NullPointerException("albumID should not be null!");
        }
        writeHeader(buff, "<getTidalAlbumTracks>");
        writeUserID(buff);
        buff.write("<id>");
        buff.write(SiXmlUtils.encodeXMLEntities(getAlbumID()));
        buff.write("</id>");
        writeIndices(buff);
        buff.write("<n>");
        // Because setCheckTracks sets the count, n equals the number of tracks written.
        buff.write(Integer.toString(getCount()));
        buff.write("</n>");
        buff.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buff) throws IOException
    {
        // A null list leaves col empty.
        if (mTracks == null)
        {
            return;
        }
        for (SiTrack at : mTracks)
        {
            // Each track is written with toString; the Document constructor reads tracks back from
            // tr elements.
            buff.write(at.toString());
        }
    }

    @Override
    public void appendEpilog(Writer buff) throws IOException
    {
        // Closes the col opened at the end of appendProlog.
        buff.write("</col>");
        writeFooter(buff, "</getTidalAlbumTracks>");
    }
}
