package uk.co.valrodor.muse.framework.protocol.deezer.radio.player;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * A request for the time of the deezer radio on a specified player
 *
 */
public class IwGetDeezerRadioTimeRequest extends IwAbstractGetMessage {
    /** The start tag used for this message type */
    private static final String XML_START_TAG = "<sireq>";
    /** The end tag used for this message type */
    private static final String XML_END_TAG = "</sireq>";
    /** The initial buffer size */
    private static final int BUFF_SIZE = 512;
    
    /** The id to address in the player list */
    private String mPlayerID;
    
    /**
     * Constructor
     */
    public IwGetDeezerRadioTimeRequest() {
        // Leaves the player id null. Call setPlayerID before serializing.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    
    /**
     * Constructor
     * @param clientID The id of the client offering the service
     * @param playerID The id of the player being addressed
     */
    public IwGetDeezerRadioTimeRequest(String clientID, String playerID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckPlayerID(playerID);
    }
    
    /**
     * Copy constructor
     * @param request The request to copy
     */
    public IwGetDeezerRadioTimeRequest(IwGetDeezerRadioTimeRequest request) {
        this(request.getClientID(), request.getPlayerID());

    }
    
    /**
     * Constructor
     * @param response The response object to clone information from
     */
    public IwGetDeezerRadioTimeRequest(IwGetDeezerRadioTimeResponse response) {
        // Copies only the client and player ids from the response.
        this(response.getClientID(), response.getPlayerID());
    }
   
    /**
     * Constructor
     * @param doc The xml dom representation of this message object
     */
    public IwGetDeezerRadioTimeRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        NodeList itemNode = doc.getElementsByTagName("id");
        // Uses the first <id> anywhere in the document. With none, item(0) is null and this throws
        // NullPointerException.
        setCheckPlayerID(itemNode.item(0).getTextContent());
    }

    /**
     * Constructor
     * @param xml The xml representation of this message object
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public IwGetDeezerRadioTimeRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }
    
    /**
     * Sets the id to address in the player list
     * @param id The id to set
     */
    public void setPlayerID(String id) {
        setCheckPlayerID(id);
    }
    
    /**
     * Returns the player id this object addresses
     * @return the player id
     */
    public String getPlayerID() {
        return mPlayerID;
    }
    
    /**
     * Performs checks on the player id parameter and sets the internal field
     * @param id The player id to validate and set
     */
    private void setCheckPlayerID(String id) {
        if (id == null) {
            throw new NullPointerException("player id cannot be null!");
        }
        mPlayerID = id;
    }
    
    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // There is no explicit null check on the player id here. When the default constructor was
        // used, set the id before serializing.
        writeHeader(buffer, "<getDeezerRadioTime>");
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(mPlayerID));
        buffer.write("</id>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getDeezerRadioTime>");
    }
}
