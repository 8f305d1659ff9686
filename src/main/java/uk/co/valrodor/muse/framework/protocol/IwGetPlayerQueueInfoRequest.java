/*
 * Requests queue information for one player on behalf of a client. The player ID is the only
 * payload. It is written as an id element right after the function header and read back from the
 * first id element found when parsing. appendMiddle adds nothing, so the message is header, ID,
 * then footer.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetPlayerQueueInfoRequest extends IwAbstractClientMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    private String mPlayerId;


    public IwGetPlayerQueueInfoRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetPlayerQueueInfoRequest(final String clientID, final String playerID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckPlayerID(playerID);
    }

    public IwGetPlayerQueueInfoRequest(IwGetPlayerQueueInfoRequest req) {
        this(req.getClientID(), req.getPlayerID());
    }

    /**
     * Building a request from a response reuses its client and player IDs, letting a caller ask
     * again for the same player's queue.
     */
    public IwGetPlayerQueueInfoRequest(IwGetPlayerQueueInfoResponse res) {
        this(res.getClientID(), res.getPlayerID());
    }

    public IwGetPlayerQueueInfoRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwGetPlayerQueueInfoRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // The first id element anywhere in the document is used; if none exists, item(0) is null
        // and getTextContent throws NullPointerException.
        NodeList itemNode = doc.getElementsByTagName("id");
        setCheckPlayerID(itemNode.item(0).getTextContent());
    }

    public void setPlayerID(final String id) {
        setCheckPlayerID(id);
    }

    public String getPlayerID() {
        return mPlayerId;
    }

    @Override
    public void appendProlog(final Writer buffer) throws IOException {
        writeHeader(buffer, "<getPlayerQueueInfo>");
        SiXmlUtils.write(buffer,"<id>","</id>",getPlayerID());
    }

    @Override
    public void appendMiddle(final Writer buffer) throws IOException {

    }


    @Override
    public void appendEpilog(final Writer buffer) throws IOException {
        // Closes the function element whose opening tag appendProlog passed to writeHeader.
        writeFooter(buffer,"</getPlayerQueueInfo>");
    }

    @SuppressWarnings("ConstantConditions")
    private void setCheckPlayerID(String id) {
        if (id == null) throw new NullPointerException("player id cannot be null!");
        mPlayerId = id;
    }
}
