/*
 * Builds and parses the radioPlayStation request, wrapped in sireq, adding an optional radio
 * station ID to the client and player IDs kept by IwAbstractPlayerMessage. The ID is written
 * entity-encoded as an rdid element right after the header, and when built from a Document it is
 * read back from the first rdid element. Constructors without a station ID pass null, and a null
 * ID writes no rdid element, so such a request is read back with the ID still null.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiRadioPlayStationRequest extends IwAbstractPlayerMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG   = "</sireq>";
    private static final int BUFF_SIZE  = 512;
    /**
     * Null when no station is set; appendProlog then writes no rdid element.
     */
    private String mRadioId;

    public SiRadioPlayStationRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiRadioPlayStationRequest(String clientID, String playerID, String radioId) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckRadioID(radioId);
    }

    public SiRadioPlayStationRequest(String clientID, List<String> playerIDs, String radioId) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckRadioID(radioId);
    }

    /**
     * Leaves the station ID null, so no rdid element is written.
     */
    public SiRadioPlayStationRequest(String clientID, String playerID) {
        this(clientID, playerID, null);
    }

    public SiRadioPlayStationRequest(String clientID, List<String> playerIDs) {
        this(clientID, playerIDs, null);
    }

    public SiRadioPlayStationRequest(SiRadioPlayStationRequest jobRequest) {
        this(jobRequest.getClientID(), jobRequest.getPlayerIDs(), jobRequest.getRadioStationId());
    }

    public SiRadioPlayStationRequest(SiRadioPlayStationResponse jobResponse) {
        this(jobResponse.getClientID(), jobResponse.getPlayerIDs(), jobResponse.getRadioStationId());
    }

    public SiRadioPlayStationRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public SiRadioPlayStationRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // The search covers the whole document, so the first rdid element anywhere is used; with
        // none, mRadioId stays null.
        NodeList nodes = doc.getElementsByTagName("rdid");
        if (nodes.getLength() == 0) {
            return;
        }
        setCheckRadioID(nodes.item(0).getTextContent());
    }

    public void setRadioStationId(String radioId) {
        setCheckRadioID(radioId);
    }

    public String getRadioStationId() {
        return mRadioId;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<radioPlayStation>");
        if (mRadioId == null) {
            return;
        }
        buffer.write("<rdid>");
        // Encoding entities keeps characters such as & or < in the ID from breaking the XML.
        buffer.write(SiXmlUtils.encodeXMLEntities(mRadioId));
        buffer.write("</rdid>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {

    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</radioPlayStation>");
    }

    /**
     * Assigns with no check, so a null or empty ID is stored as given.
     */
    private void setCheckRadioID(String radioId) {
        mRadioId = radioId;
    }
}
