/*
 * Builds and parses the <getTidalMoods> request, which asks for a page of moods and carries only
 * the inherited client, user and index fields inside an <sireq> envelope. It can be created from
 * those values, copied from another request or a reply, or read from a parsed document, where all
 * parsing is left to the inherited constructor. The prolog writes the header, user and indices,
 * the middle writes nothing, and the epilog writes the footer.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * <p>
 * Encapsulates a muse-server {@code <getTidalMoods>} request message.
 *
 */
public class IwGetTidalMoodsRequest extends IwAbstractStreamingGetMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG   = "</sireq>";
    private static final int    BUFF_SIZE     = 512;

    public IwGetTidalMoodsRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetTidalMoodsRequest(String clientID, String userID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
    }

    public IwGetTidalMoodsRequest(IwGetTidalMoodsRequest request) {
        this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
    }

    public IwGetTidalMoodsRequest(IwGetTidalMoodsResponse response) {
        // Takes only the client, user and page indices from a reply; its mood list is dropped.
        this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex());
    }

    public IwGetTidalMoodsRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwGetTidalMoodsRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<getTidalMoods>");
        writeUserID(buffer);
        writeIndices(buffer);
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getTidalMoods>");
    }
}
