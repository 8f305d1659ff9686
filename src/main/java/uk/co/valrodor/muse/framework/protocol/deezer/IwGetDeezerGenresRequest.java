/*
 * Builds and parses the XML request for the list of genres. It carries only the client ID, user ID
 * and a start/end index range, with no fields of its own. appendProlog writes the header, user ID
 * and indices, appendMiddle writes nothing, and appendEpilog writes the closing footer.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerGenresRequest extends IwAbstractStreamingGetMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    public IwGetDeezerGenresRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetDeezerGenresRequest(String clientID, String userID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
    }

    public IwGetDeezerGenresRequest(IwGetDeezerGenresRequest request) {
        this(request.getClientID(), request.getUserID(), request.getStartIndex(),
                request.getEndIndex());
    }

    /**
     * Takes the client, user and index fields from a response and leaves its genre list behind.
     */
    public IwGetDeezerGenresRequest(IwGetDeezerGenresResponse response) {
        this(response.getClientID(), response.getUserID(), response.getStartIndex(),
                response.getEndIndex());
    }

    /**
     * The superclass constructor reads every field; this class has nothing further to parse.
     */
    public IwGetDeezerGenresRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
    }

    public IwGetDeezerGenresRequest(String xml) throws ParserConfigurationException, SAXException,
            IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<getDeezerGenres>");
        writeUserID(buffer);
        writeIndices(buffer);
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // noop
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getDeezerGenres>");
    }

}
