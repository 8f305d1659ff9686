package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Sent by the client to the server to get the albums of a specific Tidal
 * artist, from the starting index to the end index.
 */
public class IwGetTidalArtistAlbumsRequest extends IwAbstractStreamingGetMessage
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
     * The id of the tidal artist
     */
    private String mArtistID = null;

    /**
     * Creates a new request
     */
    public IwGetTidalArtistAlbumsRequest()
    {
        // The artist id stays null here, so appendProlog throws until setArtistID is called.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Creates a new request
     * 
     * @param clientID the client id
     * @param userID the userUID
     * @param artistID the id of the artist
     * @param startIndex the inclusive start index of the collections
     * @param endIndex the inclusive end index of the collection
     */
    public IwGetTidalArtistAlbumsRequest(final String clientID,
            final String userID, final String artistID, final int startIndex,
            final int endIndex)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID,
                startIndex, endIndex);
        // A null artist id is rejected with NullPointerException.
        setCheckArtistID(artistID);
    }

    /**
     * Constructor that clones a albums request by effectively doing: new
     * IwGetTidalArtistAlbumsRequest()
     * 
     * @param message the albums message
     */
    public IwGetTidalArtistAlbumsRequest(final IwGetTidalArtistAlbumsRequest message)
    {
        // Copies only the ids and indices; there is no other state.
        this(message.getClientID(), message.getUserID(), message.getArtistID(),
                message.getStartIndex(), message.getEndIndex());
    }

    /**
     * Constructor that clones a albums response by effectively doing: new
     * IwGetTidalArtistAlbumsRequest()
     * 
     * @param message the albums response
     */
    public IwGetTidalArtistAlbumsRequest(IwGetTidalArtistAlbumsResponse message)
    {
        // Takes the ids and indices from a response; the response's other contents are not carried
        // over.
        this(message.getClientID(), message.getUserID(), message.getArtistID(),
                message.getStartIndex(), message.getEndIndex());
    }

    /**
     * creates a request that loads the albums from the xml
     * 
     * @param xml the XML to parse
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public IwGetTidalArtistAlbumsRequest(final String xml)
            throws ParserConfigurationException, SAXException, IOException
    {
        // Parse errors propagate out of this constructor as the declared exceptions.
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * creates a request that loads the albums from the document
     * 
     * @param doc the document to parse
     */
    public IwGetTidalArtistAlbumsRequest(final Document doc)
    {
        // Takes the first id value. If the document has no id, get(0) throws
        // IndexOutOfBoundsException.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // must be set
        setCheckArtistID(parseList(doc, "id").get(0));
    }

    /**
     * Sets the id of the artist
     * 
     * @param aArtistID the artistID to filter on
     */
    public void setArtistID(final String aArtistID)
    {
        setCheckArtistID(aArtistID);
    }

    /**
     * Gets the id of the artist
     * 
     * @return the artistID
     */
    public String getArtistID()
    {
        return mArtistID;
    }

    /**
     * Safely set the artist id
     * 
     * @param aArtistID the artistID to set
     */
    private void setCheckArtistID(final String aArtistID)
    {
        // Null is the only value rejected; an empty id is accepted.
        if (aArtistID == null)
        {
            throw new NullPointerException("artist id cannot be null!");
        }
        mArtistID = aArtistID;
    }

    @Override
    public void appendProlog(Writer buff) throws IOException
    {
        // This is reachable after the no-argument constructor, which leaves the id null.
        if (getArtistID() == null)
        {
            throw new NullPointerException("artistID should not be null!");
        }
        // Writes the header, user id, id and indices in that order. The Document constructor reads
        // the id back by tag name.
        writeHeader(buff, "<getTidalArtistAlbums>");
        writeUserID(buff);
        buff.write("<id>");
        // Encoded so characters such as & or < in the id cannot break the XML.
        buff.write(SiXmlUtils.encodeXMLEntities(getArtistID()));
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
        writeFooter(buff, "</getTidalArtistAlbums>");
    }
}
