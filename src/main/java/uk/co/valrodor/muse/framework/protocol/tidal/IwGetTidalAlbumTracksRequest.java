package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Sent by the client to the server to get the tracks of a specific Tidal
 * album, from the starting index to the end index.
 */
public class IwGetTidalAlbumTracksRequest extends IwAbstractStreamingGetMessage
{
    /**
     * Start XML tag
     */
    private static final String XML_START_TAG = "<sireq>";

    /**
     * End XML tag
     */
    private static final String XML_END_TAG = "</sireq>";

    /**
     * The buffer size for string buffers
     */
    private static final int BUFF_SIZE = 512;

    /**
     * The id of the tidal album
     */
    private String mAlbumID = null;

    /**
     * Creates a new request
     */
    public IwGetTidalAlbumTracksRequest()
    {
        // The album id stays null here, so appendProlog throws until setAlbumID is called.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Creates a new request
     * 
     * @param clientID the client id
     * @param userID the userUID
     * @param albumID the id of the album
     * @param startIndex the inclusive start index of the collections
     * @param endIndex the inclusive end index of the collection
     */
    public IwGetTidalAlbumTracksRequest(final String clientID,
            final String userID, final String albumID, final int startIndex,
            final int endIndex)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID,
                startIndex, endIndex);
        // A null album id is rejected with NullPointerException.
        setCheckAlbumID(albumID);
    }

    /**
     * Constructor that clones a tracks request by effectively doing: new
     * IwGetTidalAlbumTracksRequest()
     * 
     * @param message the tracks message
     */
    public IwGetTidalAlbumTracksRequest(final IwGetTidalAlbumTracksRequest message)
    {
        // Copies only the ids and indices; there is no other state.
        this(message.getClientID(), message.getUserID(), message.getAlbumID(),
                message.getStartIndex(), message.getEndIndex());
    }

    /**
     * Constructor that clones a tracks response by effectively doing: new
     * IwGetTidalAlbumTracksRequest()
     * 
     * @param message the tracks response
     */
    public IwGetTidalAlbumTracksRequest(IwGetTidalAlbumTracksResponse message)
    {
        // Takes the ids and indices from a response; the response's tracks are not carried over.
        this(message.getClientID(), message.getUserID(), message.getAlbumID(),
                message.getStartIndex(), message.getEndIndex());
    }

    /**
     * creates a request that loads the tracks from the xml
     * 
     * @param xml the XML to parse
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public IwGetTidalAlbumTracksRequest(final String xml)
            throws ParserConfigurationException, SAXException, IOException
    {
        // Parse errors propagate out of this constructor as the declared exceptions.
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * creates a request that loads the tracks from the document
     * 
     * @param doc the document to parse
     */
    public IwGetTidalAlbumTracksRequest(final Document doc)
    {
        // Takes the first id value. If the document has no id, get(0) throws
        // IndexOutOfBoundsException.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // must be set
        setCheckAlbumID(parseList(doc, "id").get(0));
    }

    /**
     * Sets the id of the album
     * 
     * @param aAlbumID the albumID to filter on
     */
    public void setAlbumID(final String aAlbumID)
    {
        setCheckAlbumID(aAlbumID);
    }

    /**
     * Gets the id of the album
     * 
     * @return the albumID
     */
    public String getAlbumID()
    {
        return mAlbumID;
    }

    /**
     * Safely set the album id
     * 
     * @param aAlbumID the albumID to set
     */
    private void setCheckAlbumID(final String aAlbumID)
    {
        // Null is the only value rejected; an empty id is accepted.
        if (aAlbumID == null)
        {
            throw new NullPointerException("album id cannot be null!");
        }
        mAlbumID = aAlbumID;
    }

    @Override
    public void appendProlog(Writer buff) throws IOException
    {
        // This is reachable after the no-argument constructor, which leaves the id null.
        if (getAlbumID() == null)
        {
            throw new NullPointerException("albumID should not be null!");
        }
        // Writes the header, user id, id and indices in that order. The Document constructor reads
        // the id back by tag name.
        writeHeader(buff, "<getTidalAlbumTracks>");
        writeUserID(buff);
        buff.write("<id>");
        // Encoded so characters such as & or < in the id cannot break the XML.
        buff.write(SiXmlUtils.encodeXMLEntities(getAlbumID()));
        buff.write("</id>");
        writeIndices(buff);
    }

    /**
     * The request has no body; everything is in the prolog.
     */
    @Override
    public void appendMiddle(Writer buff) throws IOException
    {
        // this method is intentionally left blank
    }

    @Override
    public void appendEpilog(Writer buff) throws IOException
    {
        writeFooter(buff, "</getTidalAlbumTracks>");
    }
}
