/*
 * Builds and reads the reply that carries one player's current time, from a client and player id,
 * from a request or another response, or from a parsed XML document. Two fields hold the state,
 * and each is set only through its check method: setCheckPlayerID rejects null and
 * setCheckCurrentTime rejects negative times. A reply seeded from a request starts at time 0 until
 * setCurrentTime fills it. Writing puts <id> and <ctm> between the header and footer, and the
 * Document constructor reads the same two elements back.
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
 * Class SiGetPlayerTimeResponse
 * 
 *  <siresp>
 *   <opt></opt> -- optional
 *   <id>Player 1</id>
 *   <ctm>4327689</ctm> -- current time
 *  </siresp>
 */
public class SiGetPlayerTimeResponse extends IwAbstractGetMessage {
    /**
     * @category constants
     */
    private static final String XML_START_TAG = "<siresp>";
    /**
     * @category constants
     */
    private static final String XML_END_TAG = "</siresp>";
    /**
     * @category constants
     */
    private static final int BUFF_SIZE = 512;
    /**
     * @category members
     */
    private String mPlayerID;
    /**
     * @category members
     */
    private double mCurrentTime;
    /**
     * @category constructor
     */
    public SiGetPlayerTimeResponse () {
        // Leaves the player id null and the time at 0.0 until the setters are called.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTimeResponse (String clientID, String playerID, double time) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckPlayerID(playerID);
        setCheckCurrentTime(time);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTimeResponse (String clientID, String playerID) {
        // Zero passes the non-negative check, so a reply can be built first and given its time
        // later through setCurrentTime.
        this(clientID, playerID, 0);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTimeResponse (SiGetPlayerTimeRequest request) {
        // Reuses the request's client and player id so the reply answers the same player; the time
        // starts at 0.
        this(request.getClientID(), request.getPlayerID());
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTimeResponse (SiGetPlayerTimeResponse response) {
        // Copies all three values, each checked again on the way in.
        this(response.getClientID(), response.getPlayerID(), response.getCurrentTime());
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTimeResponse (Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList nodes = doc.getElementsByTagName("id");
        // Takes the first <id> in document order; if there is none, item(0) is null and
        // getTextContent throws NullPointerException.
        setCheckPlayerID(nodes.item(0).getTextContent());

        nodes = doc.getElementsByTagName("ctm");
        // Without a <ctm> element the time keeps its field default of 0.0.
        if ((nodes == null) || (nodes.getLength() == 0)) return;

        // parseDouble throws NumberFormatException on non-numeric text, and a value such as -5 is
        // refused by setCheckCurrentTime with IllegalArgumentException.
        setCheckCurrentTime(Double.parseDouble(nodes.item(0).getTextContent()));
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTimeResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
    	this(SiXmlUtils.parseXML(xml));
    }
    /**
     * @category properties
     */
    public double getCurrentTime () {
        return mCurrentTime;
    }
    /**
     * @category properties
     */
    public void setCurrentTime (double time) {
        setCheckCurrentTime(time);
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
    private void setCheckPlayerID (String id) {
        if(id == null) {
            throw new NullPointerException("player id cannot be null!");
        }

        mPlayerID = id;
    }
    /**
     * @category private
     */
    private void setCheckCurrentTime (double time) {
        // Only strictly negative values fail: 0 and -0.0 are accepted, and so is NaN, since every
        // comparison with NaN is false.
        if (time < 0) {
            throw new IllegalArgumentException("time cannot be negative!");
        }

        mCurrentTime = time;
    }
    /**
     * @category IwAbstractXmlTag override
     */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<getPlayerTime>");
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(mPlayerID));
        buffer.write("</id>");
        buffer.write("<ctm>");
        // The cast truncates toward zero, so 4327689.9 is written as 4327689 and read back as
        // 4327689.0; by Java's narrowing rules a value above Integer.MAX_VALUE is written as
        // 2147483647.
        buffer.write(Integer.toString((int)mCurrentTime));
        buffer.write("</ctm>");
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
		writeFooter(buffer, "</getPlayerTime>");
	}
}
