/*
 * Represents a getUsers request in sireq tags whose whole content is the list paging fields kept
 * by the base class: client, start and end index, start string and window counts. The constructors
 * only choose which of those fields to pass on. Serialising writes the header and footer around an
 * empty middle, so the payload is whatever writeHeader and writeFooter produce from the base
 * state.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetUsersRequest extends IwAbstractGetListRequest {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";

    private static final String REQUEST_START_TAG = "<getUsers>";
    private static final String REQUEST_END_TAG = "</getUsers>";
    private final static int BUFF_SIZE = 512;

    public SiGetUsersRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiGetUsersRequest(String clientID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
    }

    public SiGetUsersRequest(String clientID, int startIndex, int endIndex, String startString) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
    }

    public SiGetUsersRequest(String clientID, int startIndex, int endIndex, String startString, int windowBeforeCount, int windowAfterCount) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, windowBeforeCount, windowAfterCount);
    }

    public SiGetUsersRequest(String clientID, String startString) {
        // Passes -1 for both indices when only a start string is given.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, -1, -1, startString);
    }

    public SiGetUsersRequest(String clientID, String startString, int windowBeforeCount, int windowAfterCount) {
        // Same as the start-string form, but also sets how many entries to take before and after.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, -1, -1, startString, windowBeforeCount, windowAfterCount);
    }

    // copy constructors
    public SiGetUsersRequest(SiGetUsersRequest req) {
        // Copies the range, start string and window counts from req.
        this(req.getClientID(), req.getStartIndex(), req.getEndIndex(), req.getStartString(), req.getWindowBeforeCount(),
                req.getWindowAfterCount());
    }

    public SiGetUsersRequest(SiGetUsersResponse res) {
        // Only the client, range, start string and window counts are taken from res.
        this(res.getClientID(), res.getStartIndex(), res.getEndIndex(), res.getStartString(), res.getWindowBeforeCount(),
                res.getWindowAfterCount());
    }

    // constructor from dom tree
    public SiGetUsersRequest(Document doc) {
        // All fields are read by the base class; this class has no elements of its own to parse.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
    }

    // constructor from xml string
    public SiGetUsersRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        // Parse failures from SiXmlUtils.parseXML propagate as the declared exceptions.
        this(SiXmlUtils.parseXML(xml));
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, REQUEST_START_TAG);
    }

    /**
     * Nothing is written between header and footer, since this request carries no items of its
     * own.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, REQUEST_END_TAG);
    }
}
