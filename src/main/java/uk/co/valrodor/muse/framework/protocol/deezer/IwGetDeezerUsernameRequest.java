/*
 * Builds and parses the XML request that asks for a user's account name, written as a
 * <getDeezerAccountName> element holding a <uid>. Unlike the streaming requests it has no index
 * range, and it keeps the user ID in its own field. setCheckUserID validates that ID as non-null
 * on every path except the no-argument constructor.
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

public class IwGetDeezerUsernameRequest extends IwAbstractClientMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;
    /**
     * Null only after the no-argument constructor; appendProlog writes it without a check of its
     * own.
     */
    private String mUserID;

    public IwGetDeezerUsernameRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetDeezerUsernameRequest(String clientID, String userID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckUserID(userID);
    }

    public IwGetDeezerUsernameRequest(IwGetDeezerUsernameRequest request) {
        this(request.getClientID(), request.getUserID());
    }

    public IwGetDeezerUsernameRequest(IwGetDeezerUsernameResponse response) {
        // Builds a request for the same client and user as the given response.
        this(response.getClientID(), response.getUserID());
    }

    public IwGetDeezerUsernameRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        NodeList itemNode = doc.getElementsByTagName("uid");
        // Takes the first <uid> element in document order. If there is none, item(0) returns null
        // and getTextContent throws NullPointerException. An empty <uid> yields an empty string,
        // which is accepted.
        setCheckUserID(itemNode.item(0).getTextContent());
    }

    public IwGetDeezerUsernameRequest(String xml) throws ParserConfigurationException, SAXException,
            IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public void setUserID(String userID) {
        setCheckUserID(userID);
    }

    public String getUserID() {
        return mUserID;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<getDeezerAccountName>");
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // nothing to do here
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getDeezerAccountName>");
    }

    /**
     * checks that the user id is not null and stores it
     */
    private void setCheckUserID(String userID) {
        if (null == userID) {
            throw new NullPointerException("user id cannot be null!");
        }
        mUserID = userID;
    }

}
