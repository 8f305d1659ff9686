/*
 * Builds and parses the radioPlayStation response, wrapped in siresp, carrying the same optional
 * radio station ID as SiRadioPlayStationRequest beside the client and player IDs kept by
 * IwAbstractPlayerMessage. When the ID is set it is written entity-encoded as an rdid element
 * after the header, and it is read back from the first rdid element of a Document. Building from a
 * request copies its IDs and station ID, and a null station ID is neither written nor restored.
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

public class SiRadioPlayStationResponse extends IwAbstractPlayerMessage {

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG   = "</siresp>";
    private static final int BUFF_SIZE  = 512;
    /**
     * Null when no station is set; appendProlog then writes no rdid element.
     */
    private String mRadioId;

    public SiRadioPlayStationResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiRadioPlayStationResponse(String clientID, String playerID, String radioId) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckRadioID(radioId);
    }

    public SiRadioPlayStationResponse(String clientID, List<String> playeIds, String radioId) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playeIds);
        setCheckRadioID(radioId);
    }

    public SiRadioPlayStationResponse(String clientID, String playerID) {
        this(clientID, playerID, null);
    }

    public SiRadioPlayStationResponse(String clientID, List<String> playeIds) {
        this(clientID, playeIds, null);
    }

    /**
     * Copies the request's client and player IDs and its station ID, which may be null.
     */
    public SiRadioPlayStationResponse(SiRadioPlayStationRequest jobRequest) {
        this(jobRequest.getClientID(), jobRequest.getPlayerIDs(), jobRequest.getRadioStationId());
    }

    public SiRadioPlayStationResponse(SiRadioPlayStationResponse jobResponse) {
        this(jobResponse.getClientID(), jobResponse.getPlayerIDs(), jobResponse.getRadioStationId());
    }

    public SiRadioPlayStationResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public SiRadioPlayStationResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        NodeList nodes = doc.getElementsByTagName("rdid");
        if (nodes.getLength() == 0) {
            // Without an rdid element anywhere in the document, mRadioId stays null; otherwise the
            // first one found wins.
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
