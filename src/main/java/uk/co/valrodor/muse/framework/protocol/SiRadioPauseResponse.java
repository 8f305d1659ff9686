/*
 * Builds and parses the radioPause response, wrapped in siresp, with no body beyond the client and
 * player IDs kept by IwAbstractPlayerMessage. It writes the same radioPause tags as
 * SiRadioPauseRequest through writeHeader and writeFooter. The constructor taking a
 * SiRadioPauseRequest copies that request's client and player IDs.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiRadioPauseResponse extends IwAbstractPlayerMessage {

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG   = "</siresp>";
    private static final int BUFF_SIZE  = 512;

    public SiRadioPauseResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiRadioPauseResponse(String clientID, String playerID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
    }

    public SiRadioPauseResponse(String clientID, List<String> playerIDs) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
    }

    /**
     * Carries over the request's client and player IDs.
     */
    public SiRadioPauseResponse(SiRadioPauseRequest jobRequest) {
        this(jobRequest.getClientID(), jobRequest.getPlayerIDs());
    }

    /**
     * The IDs are the only state, so copying them copies the whole response.
     */
    public SiRadioPauseResponse(SiRadioPauseResponse jobResponse) {
        this(jobResponse.getClientID(), jobResponse.getPlayerIDs());
    }

    public SiRadioPauseResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public SiRadioPauseResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<radioPause>");
    }

    /**
     * No body: nothing is written between the radioPause header and footer.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {

    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</radioPause>");
    }
}
