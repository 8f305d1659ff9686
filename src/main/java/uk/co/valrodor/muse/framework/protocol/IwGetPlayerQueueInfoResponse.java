/*
 * Answers a queue-info request with the player ID and, optionally, that player's IwQueueInfo.
 * Writing produces the function header and the id element, then the queue info's own XML if
 * present, then the footer. Parsing reads the first id element and, when a queueinfo element
 * exists, builds the info through IwQueueInfo.createFromXml. A null queue info is allowed
 * everywhere and simply leaves that section out.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetPlayerQueueInfoResponse extends IwAbstractClientMessage {

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    private String mPlayerId;
    private IwQueueInfo mQueueInfo;

    public IwGetPlayerQueueInfoResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetPlayerQueueInfoResponse(final String clientID, final String playerID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckPlayerID(playerID);
    }

    public IwGetPlayerQueueInfoResponse(final String clientID,
                                        final String playerID,
                                        final IwQueueInfo queueInfo) {
        this(clientID, playerID);
        setCheckQueueInfo(queueInfo);
    }

    /**
     * A response made from a request has the same client and player IDs but no queue info yet.
     */
    public IwGetPlayerQueueInfoResponse(final IwGetPlayerQueueInfoRequest req) {
        this(req.getClientID(), req.getPlayerID());
    }

    /**
     * Shares the source's IwQueueInfo object rather than building a new one.
     */
    public IwGetPlayerQueueInfoResponse(final IwGetPlayerQueueInfoResponse res) {
        this(res.getClientID(), res.getPlayerID(), res.getQueueInfo());
    }

    public IwGetPlayerQueueInfoResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * MalformedURLException is a subclass of IOException, so the String constructor's IOException
     * clause already covers it.
     */
    public IwGetPlayerQueueInfoResponse(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        setCheckPlayerID(doc.getElementsByTagName("id").item(0).getTextContent());
        Node queueInfoNode = doc.getElementsByTagName("queueinfo").item(0);
        // With no queueinfo element mQueueInfo stays null, which appendMiddle treats as nothing to
        // write.
        if (queueInfoNode == null) {
            return;
        }
        // getElementsByTagName only returns element nodes, so this cast to Element for
        // createFromXml always holds.
        setCheckQueueInfo(IwQueueInfo.createFromXml((Element)queueInfoNode));
    }

    public void setPlayerID(final String id) {
        setCheckPlayerID(id);
    }

    public String getPlayerID() {
        return mPlayerId;
    }

    public void setQueueInfo(final IwQueueInfo queueInfo) {
        setCheckQueueInfo(queueInfo);
    }

    public IwQueueInfo getQueueInfo() {
        return mQueueInfo;
    }

    @Override
    public void appendProlog(final Writer buffer) throws IOException {
        writeHeader(buffer, "<getPlayerQueueInfo>");
        SiXmlUtils.write(buffer, "<id>", "</id>", getPlayerID());
    }

    @Override
    public void appendMiddle(final Writer buffer) throws IOException {
        IwQueueInfo queueInfo = getQueueInfo();
        if (queueInfo == null) {
            return;
        }
        queueInfo.toXML(buffer);
    }


    @Override
    public void appendEpilog(final Writer buffer) throws IOException {
        writeFooter(buffer,"</getPlayerQueueInfo>");
    }

    @SuppressWarnings("ConstantConditions")
    private void setCheckPlayerID(String id) {
        if (id == null) throw new NullPointerException("player id cannot be null!");
        mPlayerId = id;
    }

    /**
     * Unlike the player ID, null is accepted here, so the queue info can be cleared.
     */
    private void setCheckQueueInfo(IwQueueInfo queueInfo) {
        mQueueInfo = queueInfo;
    }
}
