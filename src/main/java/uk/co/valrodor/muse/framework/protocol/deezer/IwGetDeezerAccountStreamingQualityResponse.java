/*
 * Models the reply to a streaming-quality request, carrying the client id, user id and the
 * account's streaming quality. It can be built from values, from the matching request, copied, or
 * read from a parsed XML document or string. The outer <siresp> tags and 512 buffer size go to the
 * base class. appendProlog writes the opening element, <uid> and <sq>, appendMiddle writes
 * nothing, and appendEpilog closes the element. User id and quality both pass through
 * null-rejecting setters, so once set neither can become null.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerAccountStreamingQualityResponse extends IwAbstractClientMessage {
    // \ Statics
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    // \ Members
    private String mUserID;
    /**
     * Starts at LOW, so a response built without a quality, for example from a request, reports
     * and writes LOW until one is set.
     */
    private IwUserAccountStreamingQuality mStreamingQuality = IwUserAccountStreamingQuality.LOW;

    // \ Methods
    // \ Construction
    public IwGetDeezerAccountStreamingQualityResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetDeezerAccountStreamingQualityResponse(String clientID, String userID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckUserID(userID);
    }

    public IwGetDeezerAccountStreamingQualityResponse(String clientID, String userID, IwUserAccountStreamingQuality quality) {
        this(clientID, userID);
        setCheckStreamingQuality(quality);
    }

    /**
     * Only the ids come from the request, so the quality stays at its LOW default.
     */
    public IwGetDeezerAccountStreamingQualityResponse(IwGetDeezerAccountStreamingQualityRequest request) {
        this(request.getClientID(), request.getUserID());
    }

    public IwGetDeezerAccountStreamingQualityResponse(IwGetDeezerAccountStreamingQualityResponse response) {
        // Copies all three values, each through its null check.
        this(response.getClientID(), response.getUserID(), response.getStreamingQuality());
    }

    public IwGetDeezerAccountStreamingQualityResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList userNode = doc.getElementsByTagName("uid");
        setCheckUserID(userNode.item(0).getTextContent());

        NodeList qualityNode = doc.getElementsByTagName("sq");
        // Reads the first sq element's text and maps it through IwUserAccountStreamingQuality.get.
        // A missing element fails with NullPointerException at item(0), and a null result from get
        // is rejected by setCheckStreamingQuality.
        setCheckStreamingQuality(IwUserAccountStreamingQuality.get(qualityNode.item(0).getTextContent()));
    }

    public IwGetDeezerAccountStreamingQualityResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    // \ Sets
    public void setUserID(String userID) { setCheckUserID(userID); }
    public void setStreamingQuality(IwUserAccountStreamingQuality quality) { setCheckStreamingQuality(quality); }
    // \ Gets
    public String getUserID() { return mUserID; }
    public IwUserAccountStreamingQuality getStreamingQuality() { return mStreamingQuality; }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<getDeezerStreamQuality>");
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
        // Writes the quality's getCode value inside <sq>, the element the Document constructor
        // reads back.
        SiXmlUtils.write(buffer, "<sq>", "</sq>", mStreamingQuality.getCode());
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {

    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getDeezerStreamQuality>");
    }

    private void setCheckUserID(String userID) {
        if (userID == null)
            throw new NullPointerException("user id cannot be null!");
        mUserID = userID;
    }

    private void setCheckStreamingQuality(IwUserAccountStreamingQuality quality) {
        if (quality == null)
            throw new NullPointerException("quality cannot be null!");
        mStreamingQuality = quality;
    }
}
