/*
 * Builds and parses the radioPlay request, wrapped in sireq, with no body beyond the client and
 * player IDs kept by IwAbstractPlayerMessage. The prolog passes the opening radioPlay tag to
 * writeHeader and the epilog passes the closing tag to writeFooter. Constructors accept IDs,
 * another request, a SiRadioPlayResponse, an XML string or a parsed Document.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiRadioPlayRequest extends IwAbstractPlayerMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG   = "</sireq>";
    private static final int BUFF_SIZE  = 512;

    public SiRadioPlayRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiRadioPlayRequest(String clientID, String playerID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
    }

    public SiRadioPlayRequest(String clientID, List<String> playerIDs) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
    }

    /**
     * The IDs are the only state, so copying them copies the whole request.
     */
    public SiRadioPlayRequest(SiRadioPlayRequest jobRequest) {
        this(jobRequest.getClientID(), jobRequest.getPlayerIDs());
    }

    /**
     * Copies the client and player IDs from the response.
     */
    public SiRadioPlayRequest(SiRadioPlayResponse jobResponse) {
        this(jobResponse.getClientID(), jobResponse.getPlayerIDs());
    }

    public SiRadioPlayRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public SiRadioPlayRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<radioPlay>");
    }

    /**
     * No body: nothing is written between the radioPlay header and footer.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {

    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</radioPlay>");
    }
}
