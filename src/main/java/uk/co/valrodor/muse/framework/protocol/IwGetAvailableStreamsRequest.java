/*
 * Asks for the list of available audio stream configurations; the message carries only the client
 * ID and an empty getStreams element. It can be built from a client ID, echoed from an earlier
 * request or response, or parsed from XML.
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
 * Get available audio stream configurations
 */
public class IwGetAvailableStreamsRequest extends IwAbstractClientMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    public IwGetAvailableStreamsRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetAvailableStreamsRequest(final SiClientID clientID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID.getId());
    }

    /**
     * Only the client ID is carried over, wrapped again in a SiClientID.
     */
    public IwGetAvailableStreamsRequest(final IwGetAvailableStreamsRequest req)  {
        this(new SiClientID(req.getClientID()));
    }

    public IwGetAvailableStreamsRequest(final IwGetAvailableStreamsResponse res) {
        this(new SiClientID(res.getClientID()));
    }

    public IwGetAvailableStreamsRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Any getStreams element anywhere in the document passes this check; its contents are not
     * inspected.
     */
    public IwGetAvailableStreamsRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        NodeList ns = doc.getElementsByTagName("getStreams");
        if (ns.getLength() == 0) {
            throw new IllegalArgumentException("Message is not a getStreams message!");
        }
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // The self-closing element is the whole body, so appendMiddle writes nothing and
        // appendEpilog closes with writeFooterNoFunc instead of a function end tag.
        writeHeader(buffer, "<getStreams/>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {

    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooterNoFunc(buffer);
    }

}
