package uk.co.valrodor.muse.framework.protocol.deezer.radio.player;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * 
 * Requests the current status of a deezer radio station
 * 
 */
public class IwGetDeezerRadioStatusRequest extends IwAbstractPlayerMessage {
    /** The start tag used for this message type */
    private static final String XML_START_TAG = "<sireq>";
    /** The end tag used for this message type */
    private static final String XML_END_TAG = "</sireq>";
    /** The initial buffer size */    
    private static final int BUFF_SIZE = 512;

    public IwGetDeezerRadioStatusRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Constructor for a request for a single player id. See below constructor for multiple player ids.
     * @param clientID The client id
     * @param playerID The player id
     */    
    public IwGetDeezerRadioStatusRequest(String clientID, String playerID) {
        // Player ids are stored by IwAbstractPlayerMessage, not by this class.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
    }
    
    /**
     * Constructor. See above constructor if a request for a single player id is desired.
     * @param clientID The client id
     * @param playerIDs The player ids
     */
    public IwGetDeezerRadioStatusRequest(String clientID, List<String> playerIDs) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
    }
    
    /**
     * Copy constructor
     * @param request The request to copy
     */
    public IwGetDeezerRadioStatusRequest(IwGetDeezerRadioStatusRequest request) {
        // Always uses the list form, so a request built from a single id is copied as a list of
        // ids.
        this(request.getClientID(), request.getPlayerIDs());
    }
    
    /**
     * Constructor
     * @param response The response object to construct a standard request from
     */
    public IwGetDeezerRadioStatusRequest(IwGetDeezerRadioStatusResponse response) {
        this(response.getClientID(), response.getPlayerIDs());
    }
    
    public IwGetDeezerRadioStatusRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }
    
    public IwGetDeezerRadioStatusRequest(Document doc) {
        // This class parses nothing itself, and everything read from the document is left to the
        // superclass constructor.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
    }
    
    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // Only the element name is written here, and neither appendProlog nor appendMiddle writes
        // any ids.
        writeHeader(buffer, "<getDeezerRadioStatus>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getDeezerRadioStatus>");
    }
}
