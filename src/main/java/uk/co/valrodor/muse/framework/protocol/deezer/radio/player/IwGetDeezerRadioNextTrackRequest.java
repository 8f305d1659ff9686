package uk.co.valrodor.muse.framework.protocol.deezer.radio.player;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * A request for the next track of the deezer radio on a specified player
 *
 */
public class IwGetDeezerRadioNextTrackRequest extends IwAbstractClientMessage {
    /** The start tag used for this message type */
    private static final String XML_START_TAG = "<sireq>";
    /** The end tag used for this message type */
    private static final String XML_END_TAG = "</sireq>";
    /** The initial buffer size */
    private static final int BUFF_SIZE = 512;
    
    /** The id of the player to address */
    private String mPlayerID;
    
    /**
     * Leaves the player id null. Set it before serializing, since appendProlog throws on a null
     * id.
     */
    public IwGetDeezerRadioNextTrackRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    
    /**
     * Constructor.
     * @param clientID The id of the client offering the service
     * @param playerID The id of the player being addressed
     */
    public IwGetDeezerRadioNextTrackRequest(String clientID, String playerID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckPlayerID(playerID);
    }
    
    /**
     * Copy constructor
     * @param req The request to copy
     */
    public IwGetDeezerRadioNextTrackRequest(IwGetDeezerRadioNextTrackRequest req) {
        this(req.getClientID(), req.getPlayerID());
    }
    
    /**
     * Constructor
     * @param resp The response to copy
     */
    public IwGetDeezerRadioNextTrackRequest(IwGetDeezerRadioNextTrackResponse resp) {
        // Copies only the client and player ids, because the response's track has no place in a
        // request.
        this(resp.getClientID(), resp.getPlayerID());
    }
    
    /**
     * Constructor
     * @param xml The xml representation of this message object
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public IwGetDeezerRadioNextTrackRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }
    
    /**
     * Constructor
     * @param doc The xml dom representation of this message object
     */
    public IwGetDeezerRadioNextTrackRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        NodeList idNodeList = doc.getElementsByTagName("id");
        // Uses the first <id> anywhere in the document. With none, item(0) is null and this throws
        // NullPointerException.
        setCheckPlayerID(idNodeList.item(0).getTextContent());
    }
    
    /**
     * Sets the player id of the player to address
     * @param id The player id
     */
    public void setPlayerID(String id) {
        setCheckPlayerID(id);
    }
    
    /**
     * Returns the id of the player to address
     * @return the object's player id
     */
    public String getPlayerID() {
        return mPlayerID;
    }
    
    /**
     * Performs validation on the player id and sets the internal field
     * @param id Id the player id to validate and set
     */
    private void setCheckPlayerID(String id) {
        if (id == null) {
            throw new NullPointerException("player id cannot be null!");
        }
        mPlayerID = id;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        if (getPlayerID() == null) {
            throw new NullPointerException("player id should not be null!");
        }
        // Request and response share the element name <getDeezerRadioNext> and differ only in the
        // <sireq> or <siresp> wrapper.
        writeHeader(buffer, "<getDeezerRadioNext>");
        SiXmlUtils.write(buffer, "<id>", "</id>", mPlayerID);
    }
    
    /**
     * The request carries no body beyond the player id written in appendProlog.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getDeezerRadioNext>");
    }
}
