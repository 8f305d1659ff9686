/*
 * Models the request for a user account's streaming quality, which can be built from a client id
 * and user id, copied, or read from a parsed XML document or string. The outer <sireq> tags and a
 * 512 buffer size are passed to the base message class. appendProlog writes the opening
 * getDeezerStreamQuality element and <uid>, appendMiddle adds nothing, and appendEpilog closes the
 * element. Every path that stores the user id goes through setCheckUserID, so a null id is
 * rejected at once.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerAccountStreamingQualityRequest extends IwAbstractClientMessage {
    // \ Statics
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    // \ Members
    private String mUserID;

    // \ Methods
    // \ Construction
    public IwGetDeezerAccountStreamingQualityRequest() {
        // Leaves mUserID null; the user id is only checked by the other constructors and
        // setUserID.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetDeezerAccountStreamingQualityRequest(String clientID, String userID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckUserID(userID);
    }

    public IwGetDeezerAccountStreamingQualityRequest(IwGetDeezerAccountStreamingQualityRequest request) {
        // Copies the client and user ids through the checking constructor, so a source whose user
        // id is null makes this throw.
        this(request.getClientID(), request.getUserID());
    }

    public IwGetDeezerAccountStreamingQualityRequest(IwGetDeezerAccountStreamingQualityResponse response) {
        // Takes only the response's client and user ids; its streaming quality is not carried
        // over.
        this(response.getClientID(), response.getUserID());
    }

    public IwGetDeezerAccountStreamingQualityRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList userNode = doc.getElementsByTagName("uid");
        // Takes the text of the first uid element anywhere in the document; if there is none,
        // item(0) returns null and this line throws NullPointerException.
        setCheckUserID(userNode.item(0).getTextContent());
    }

    public IwGetDeezerAccountStreamingQualityRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    // \ Sets
    public void setUserID(String userID) { setCheckUserID(userID); }
    // \ Gets
    public String getUserID() { return mUserID; }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<getDeezerStreamQuality>");
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // nothing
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
}
