package uk.co.valrodor.muse.framework.protocol.deezer.radio.player;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * 
 * Represents a response to a {@link IwGetDeezerRadioNextTrackRequest}
 * 
 */
public class IwGetDeezerRadioNextTrackResponse extends IwAbstractClientMessage {
    /** The start tag used for this message type */
    private static final String XML_START_TAG = "<siresp>";
    /** The end tag used for this message type */
    private static final String XML_END_TAG = "</siresp>";
    /** The initial buffer size */
    private static final int BUFF_SIZE = 512;
    
    /** The id of the player being addressed */
    private String mPlayerID;
    /** The next track, may be null */
    private SiTrack mTrack;

    /**
     * Constructor
     */
    public IwGetDeezerRadioNextTrackResponse() {
        // Leaves the player id and the track null. Call setPlayerID before serializing, because
        // appendProlog rejects a null id.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    
    /**
     * Constructor.
     * @param clientID The id of the client offering the service
     * @param playerID The id of the player being addressed
     */
    public IwGetDeezerRadioNextTrackResponse(String clientID, String playerID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckPlayerID(playerID);
    }
    
    /**
     * Constructor.
     * @param clientID The id of the client offering the service
     * @param playerID The id of the player being addressed
     * @param track The next track, may be null
     */
    public IwGetDeezerRadioNextTrackResponse(String clientID, String playerID, SiTrack track) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckPlayerID(playerID);
        setCheckTrack(track);
    }
    
    /**
     * Constructor
     * @param req The request to take the client and player ids from
     */
    public IwGetDeezerRadioNextTrackResponse(IwGetDeezerRadioNextTrackRequest req) {
        // The track stays null, so this response serializes with no track element.
        this(req.getClientID(), req.getPlayerID());
    }
    
    /**
     * Copy constructor
     * @param resp The response to copy
     */
    public IwGetDeezerRadioNextTrackResponse(IwGetDeezerRadioNextTrackResponse resp) {
        // The track object is shared with resp, not copied.
        this(resp.getClientID(), resp.getPlayerID(), resp.getTrack());
    }
    
    /**
     * Constructor
     * @param xml the xml representation of this message object
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public IwGetDeezerRadioNextTrackResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }
    
    /**
     * Constructor
     * @param doc The xml dom representation of this message object
     * @throws MalformedURLException
     */
    public IwGetDeezerRadioNextTrackResponse(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        final NodeList idNodeList = doc.getElementsByTagName("id");
        // Uses the first <id> anywhere in the document. With none, item(0) is null and this throws
        // NullPointerException.
        setCheckPlayerID(idNodeList.item(0).getTextContent());
        final NodeList trackNodeList = doc.getElementsByTagName("tr");          
        // Only the first <tr> is read and any others are ignored. With none, the track stays null.
        if (trackNodeList.getLength() != 0) {
            final SiTrack track = new SiTrack(trackNodeList.item(0));
            setCheckTrack(track);
        }
    }
    
    @Override
    public void appendProlog(Writer buffer) throws IOException {
        if (getPlayerID() == null) {
            throw new NullPointerException("player id should not be null!");
        }
        // Uses the same element name as the request, and the <siresp> wrapper marks it as a
        // response.
        writeHeader(buffer, "<getDeezerRadioNext>");
        SiXmlUtils.write(buffer, "<id>", "</id>", mPlayerID);
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // A null track means there is no next track, so only the id is written.
        if (mTrack != null) {
            buffer.write(mTrack.toString());
        }
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getDeezerRadioNext>");
    }
    
    /**
     * Sets the player id
     * @param id The id of the player being addressed
     */
    public void setPlayerID(String id) {
        setCheckPlayerID(id);
    }
    
    /**
     * Returns the player id of the player being addressed
     * @return the player id
     */
    public String getPlayerID() {
        return mPlayerID;
    }
    
    /**
     * Performs validation on the player id and sets the internal field
     * @param id The id of the player being addressed
     */
    private void setCheckPlayerID(String id) {
        if (id == null) {
            throw new NullPointerException("player id cannot be null!");
        }
        mPlayerID = id;
    }
    
    /**
     * Sets the next track.
     * @param track The next track
     */
    public void setTrack(SiTrack track) {
        // Null is accepted and clears the track.
        setCheckTrack(track);
    }
    
    /**
     * Returns the next track
     * @return the next track
     */
    public SiTrack getTrack() {
        return mTrack;
    }
    
    /**
     * Sets the internal track field
     * @param track The track to set
     */
    private void setCheckTrack(SiTrack track) {
        mTrack = track;
    }
}
