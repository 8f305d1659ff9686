/*
 * Builds and reads the request for one player's current time: an object comes from a client and
 * player id, from another request or a time response, or from a parsed XML document, and the
 * append methods write it back as XML. The player id lives in one field set only through
 * setCheckPlayerID, which rejects null. When the message is written, appendProlog writes the
 * header and the escaped <id>, appendMiddle adds nothing, and appendEpilog closes with the
 * matching footer.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Class SiGetPlayerTimeRequest
 * 
 *  <sireq>
 *   <opt></opt> -- optional
 *   <id>Player 1</id>
 *  </sireq>
 */
public class SiGetPlayerTimeRequest extends IwAbstractGetMessage {
    /**
     * @category constants
     */
    private static final String XML_START_TAG = "<sireq>";
    /**
     * @category constants
     */
    private static final String XML_END_TAG = "</sireq>";
    /**
     * @category constants
     */
    private static final int BUFF_SIZE = 512;
    /**
     * @category members
     */
    private String mPlayerID;
    /**
     * @category constructor
     */
    public SiGetPlayerTimeRequest () {
        // Leaves mPlayerID null until setPlayerID is called, so this is the one constructor that
        // can give a request without an id.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTimeRequest (String clientID, String playerID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckPlayerID(playerID);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTimeRequest (SiGetPlayerTimeRequest request) {
        // Copies client and player id so a second request targets the same player.
        this(request.getClientID(), request.getPlayerID());
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTimeRequest (SiGetPlayerTimeResponse response) {
        this(response.getClientID(), response.getPlayerID());
    }
    public SiGetPlayerTimeRequest (Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // getElementsByTagName searches the whole document in order, so the first <id> anywhere is
        // taken; with no <id> element item(0) returns null and getTextContent throws
        // NullPointerException.
        NodeList itemNode = doc.getElementsByTagName("id");
        setCheckPlayerID(itemNode.item(0).getTextContent());
    }
    public SiGetPlayerTimeRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
    	this(SiXmlUtils.parseXML(xml));
	}
    /**
     * @category properties
     */
    public void setPlayerID (String id) {
        setCheckPlayerID(id);
    }
    /**
     * @category properties
     */
    public String getPlayerID () {
        return mPlayerID;
    }
    /**
     * @category private
     */
    private void setCheckPlayerID(String id) {
        // Every path that sets the id passes through here, so after construction with an id the
        // field can never go back to null.
        if(id == null) {
            throw new NullPointerException("player id cannot be null!");
        }

        mPlayerID = id;
    }
    /**
     * @category IwAbstractXmlTag override
     */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<getPlayerTime>");
        buffer.write("<id>");
        // The id is escaped so characters such as < or & in a player id cannot break the markup
        // that the Document constructor later reads.
        buffer.write(SiXmlUtils.encodeXMLEntities(mPlayerID));
        buffer.write("</id>");
	}
    /**
     * @category IwAbstractXmlTag override
     */
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}
	/**
     * @category IwAbstractXmlTag override
     */
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Closes the element that appendProlog opened, so both tag names must stay the same.
		writeFooter(buffer, "</getPlayerTime>");
	}
}
