/*
 * Builds and reads a request for a player's track list, optionally limited to a start and end
 * index that the superclass holds and writes. Constructors take a client and player id with or
 * without a range, copy another request or a tracks response, or read a parsed XML document. The
 * player id is set only through setCheckPlayerID, which rejects null. Writing puts the escaped
 * <id> after the header, then the indices through writeIndices, then the footer; the Document
 * constructor reads only the <id> itself and passes the document on to the superclass.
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
 * Class SiGetPlayerTracksRequest
 * 
 *  <sireq>
 *   <opt></opt> -- optional
 *   <id>Player 1</id>
 *  </sireq>
 */
public class SiGetPlayerTracksRequest extends IwAbstractGetMessage {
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
    public SiGetPlayerTracksRequest () {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksRequest (String clientID, String playerID, int startIndex, int endIndex) {
        // The range goes to the superclass; only the player id is kept here.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);

        setCheckPlayerID(playerID);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksRequest(String clientID, String playerID) {
        // Passes -1 for both indices when no range is given, and writeIndices decides how those
        // are written.
        this(clientID, playerID, -1, -1);
    }
	/**
     * @category constructor
     */
    public SiGetPlayerTracksRequest (SiGetPlayerTracksRequest request) {
        this(request.getClientID(), request.getPlayerID(), request.getStartIndex(), request.getEndIndex());
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksRequest (SiGetPlayerTracksResponse response) {
        // Lets a request be rebuilt from a response with the same player and index range.
        this(response.getClientID(), response.getPlayerID(), response.getStartIndex(), response.getEndIndex());
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksRequest (String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksRequest (Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList nodes = doc.getElementsByTagName("id");
        // The first <id> in document order is taken and decoded after reading; a document with no
        // <id> throws NullPointerException here.
        setCheckPlayerID(SiXmlUtils.decodeXMLEntities(nodes.item(0).getTextContent()));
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
        // Only a request made with the no-argument constructor and never given setPlayerID can
        // reach here with a null id, since setCheckPlayerID rejects null; failing here happens
        // before any output is written.
        if (getPlayerID() == null) {
            throw new NullPointerException("player id should not be null!");
        }

        writeHeader(buffer, "<getPlayerTracks>");
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getPlayerID()));
        buffer.write("</id>");
        // Indices follow <id>, both inside the header opened above.
        writeIndices(buffer);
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
	public void appendEpilog (Writer buffer) throws IOException {
		writeFooter(buffer, "</getPlayerTracks>");
	}
}
