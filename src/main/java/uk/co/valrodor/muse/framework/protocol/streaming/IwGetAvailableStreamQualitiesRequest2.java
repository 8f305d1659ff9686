/*
 * Builds and parses a <getStreamQualities2> message inside a <sireq> envelope, carrying a user ID
 * and an IwAccountType. Its fields, checks and constructors match
 * IwGetAvailableStreamQualitiesRequest, and only the element name differs. It pairs with
 * IwGetAvailableStreamQualitiesResponse2, from which it can also be built. appendProlog writes the
 * header, <uid> and <ty>, appendMiddle writes nothing, and appendEpilog writes the closing footer.
 */
package uk.co.valrodor.muse.framework.protocol.streaming;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetAvailableStreamQualitiesRequest2 extends IwAbstractClientMessage {
    /*
    <getStreamQualities2>
        <uid>s</uid>        <!-- User Id -->
        <ty>tt</ty>         <!-- The type of query (AccountType)    -->
    </getStreamQualities2>
    */

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    private String mUserID;
    /**
     * Written as its integer code in <ty>. It stays null after the no-argument constructor, and
     * appendProlog then fails on getCode until setAccountType supplies a value.
     */
    private IwAccountType mAccountType;

    /**
     * Message send constructor.
     */
    public IwGetAvailableStreamQualitiesRequest2() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Client/Server-receive constructor.
     */
    public IwGetAvailableStreamQualitiesRequest2(String clientID, String userID, IwAccountType accountType) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckUserID(userID);
        setCheckAccountType(accountType);
    }

    /**
     * Client/Server, convenience receive constructor.
     */
    public IwGetAvailableStreamQualitiesRequest2(IwGetAvailableStreamQualitiesRequest2 request) {
        this(request.getClientID(), request.getUserID(), request.getAccountType());
    }

    /**
     * Client/Server, convenience receive constructor.
     */
    public IwGetAvailableStreamQualitiesRequest2(IwGetAvailableStreamQualitiesResponse2 response) {
        // Builds a request from a Response2 with the same client, user and account type; any
        // quality descriptors the response holds are dropped.
        this(response.getClientID(), response.getUserID(), response.getAccountType());
    }

    /**
     * Offline-construction constructor.
     */
    public IwGetAvailableStreamQualitiesRequest2(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // Get the message root element
        Element el = doc.getDocumentElement();

        // Get the user ID
        NodeList itemNode = doc.getElementsByTagName("uid");
        // Uses the first <uid> found at any depth; if the document has none, item(0) is null and
        // getTextContent throws NullPointerException.
        String userID = itemNode.item(0).getTextContent();
        setCheckUserID(userID);

        // Get the req type
        int typeCode =  SiXmlUtils.getIntContent(el, "ty");
        // A <ty> code with no matching constant gives null from IwAccountType.get, and
        // setCheckAccountType turns that into IllegalArgumentException, so a parsed request always
        // holds a known type.
        setCheckAccountType(IwAccountType.get(typeCode));
    }

    /**
     * Offline-construction constructor.
     */
    public IwGetAvailableStreamQualitiesRequest2(String xml) throws ParserConfigurationException, SAXException, IOException {
        // Parses the string into a document and then runs the document constructor, so parser
        // exceptions surface before any field checks.
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Sets the user ID for this message.
     */
    public void setUserID(String userID) {
        setCheckUserID(userID);
    }

    /**
     * Returns the user ID for this message.
     */
    public String getUserID() {
        return mUserID;
    }

    /**
     * Returns the account type.
     */
    public IwAccountType getAccountType() {
        return mAccountType;
    }

    /**
     * Sets the account type.
     */
    public void setAccountType(IwAccountType accountType) {
        setCheckAccountType(accountType);
    }

    /**
     * {@inheritDoc IwAbstractClientMessage}
     */
    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<getStreamQualities2>");

        // Write out the user ID
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);

        // Write out the req type
        SiXmlUtils.write(buffer, "<ty>", "</ty>", mAccountType.getCode());
    }

    /**
     * {@inheritDoc IwAbstractClientMessage}
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    /**
     * {@inheritDoc IwAbstractClientMessage}
     */
    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getStreamQualities2>");
    }

    private void setCheckUserID(String userID) {
        // A null user ID is reported as NullPointerException, whereas a null account type is
        // reported as IllegalArgumentException.
        if (userID == null)
            throw new NullPointerException("user id cannot be null!");
        mUserID = userID;
    }

    private void setCheckAccountType(IwAccountType accountType) {
        if (accountType == null)
            throw new IllegalArgumentException("account type cannot be null");
        mAccountType = accountType;
    }

}
