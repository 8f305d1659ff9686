package uk.co.valrodor.muse.framework.protocol.streaming;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Message to communicate to the client the status of an OAuth account login
 */
public class IwOAuthLoginStatusEvent extends IwAbstractMessage {

    /**
     * The XML start tag
     */
    private static final String XML_START_TAG = "<sievnt>";

    /**
     * The XML end tag
     */
    private static final String XML_END_TAG = "</sievnt>";

    /**
     * The buffer size
     */
    private static final int BUFF_SIZE = 512;

    /**
     * The account type
     */
    private IwAccountType mAccountType;

    /**
     * The decision
     */
    private boolean mOk;

    /**
     * The user ID
     */
    private String mUserID;

    /**
     * The client ID
     */
    private String mClientID;

    /**
     * Creates an event
     */
    public IwOAuthLoginStatusEvent() {
        // Leaves the user ID and account type null. Set both before serialising, because
        // appendProlog calls getCode on the account type.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Creates an event
     *
     * @param clientID the client ID
     * @param userID   the user ID
     * @param type     the account type
     * @param ok       the user decision
     */
    public IwOAuthLoginStatusEvent(String clientID, String userID, IwAccountType type, boolean ok) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
        // The client ID is the only field stored without a null check, so it may be null here.
        setCheckClientID(clientID);
        setCheckAccountType(type);
        setCheckOk(ok);
        setCheckUserID(userID);
    }

    /**
     * Copy Constructor
     *
     * @param ev the event to clone
     */
    public IwOAuthLoginStatusEvent(IwOAuthLoginStatusEvent ev) {
        // This goes through the checked setters. Copying an event that still has a null user ID or
        // account type therefore throws IllegalArgumentException.
        this(ev.getClientID(), ev.getUserID(), ev.getAccountType(), ev.isOk());
    }

    /**
     * Creats an event by parsing out the XML content
     *
     * @param xml the XML content
     * @throws MalformedURLException        if an invalid URL is encountered
     * @throws ParserConfigurationException if a parsing error occurs
     * @throws SAXException                 if a malformed XML file is encountered
     * @throws IOException                  if an IO error occurs
     */
    public IwOAuthLoginStatusEvent(String xml)
            throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Creates an event by parsing out the XML content
     *
     * @param doc the DOM XML document
     * @throws IOException                  if an I/O encountered an error
     * @throws SAXException                 if the XML is illformed
     * @throws ParserConfigurationException if an error in the parser configuratio occurs
     * @throws MalformedURLException        if a URL is malformed
     */
    public IwOAuthLoginStatusEvent(Document doc)
            throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
        // A null document is checked here so it fails with a clear message rather than inside the
        // lookups below.
        if (doc == null) {
            throw new NullPointerException("Dom Document cannot be null!");
        }

        // The first ok element anywhere in the document is used, not only a child of the root. If
        // there is none, item(0) returns null and this line throws NullPointerException.
        NodeList nodes = doc.getElementsByTagName("ok");
        setCheckOk(SiBoolean.parseBoolean(nodes.item(0).getTextContent()));

        // Unlike ok above, the remaining fields are read relative to the root element.
        Element el = doc.getDocumentElement();

        String clientID = SiXmlUtils.getContent(el, "cid");
        setCheckClientID(clientID);

        String userID = SiXmlUtils.getContent(el, "uid");
        setCheckUserID(userID);

        int type = SiXmlUtils.getIntContent(el, "ty");
        // If IwAccountType.get yields null for an unknown code, the setter rejects it with
        // IllegalArgumentException.
        setCheckAccountType(IwAccountType.get(type));
    }

    /**
     * Getter for the account type that has been logged in
     *
     * @return the account type
     */
    public IwAccountType getAccountType() {
        return mAccountType;
    }

    /**
     * Setter for the account type that has been logged in
     *
     * @param accountType the account type
     */
    public void setAccountType(IwAccountType accountType) {
        setCheckAccountType(accountType);
    }

    /**
     * Getter for the logged in user's ID
     *
     * @return the user ID
     */
    public String getUserID() {
        return mUserID;
    }

    /**
     * Retrieves the associated Client ID
     * with this message
     *
     * @return the client ID
     */
    public String getClientID() {
        return mClientID;
    }

    /**
     * Setter for the user's ID that has been logged in
     *
     * @param userID the user ID
     */
    public void setUserID(String userID) {
        setCheckUserID(userID);
    }

    /**
     * Setter for the decision
     *
     * @param ok the decision
     */
    public void setOk(boolean ok) {
        setCheckOk(ok);
    }

    /**
     * Getter for the decision
     *
     * @return the decision
     */
    public boolean isOk() {
        return mOk;
    }

    /**
     * Decision Setter
     *
     * @param ok the decision
     */
    private void setCheckOk(boolean ok) {
        mOk = ok;
    }

    /**
     * Account Type Setter
     *
     * @param accountType the account type
     */
    private void setCheckAccountType(IwAccountType accountType) {
        // Null is refused so that appendProlog can call getCode without a check.
        if (accountType == null) {
            throw new IllegalArgumentException("account type cannot be null");
        }

        mAccountType = accountType;
    }

    /**
     * User ID Setter
     *
     * @param userID the user ID
     */
    private void setCheckUserID(String userID) {
        if (userID == null) {
            throw new IllegalArgumentException("user id cannot be null!");
        }
        mUserID = userID;
    }

    /**
     * Setter for the Client ID
     *
     * @param clientID the client ID
     */
    private void setCheckClientID(String clientID) {
        mClientID = clientID;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // writeHeader takes no tag here, so oAuthLoginStatus is opened separately. appendEpilog
        // closes it before writeFooter, mirroring this order.
        writeHeader(buffer);
        buffer.write("<oAuthLoginStatus>");
        SiXmlUtils.write(buffer, "<cid>", "</cid>", mClientID);
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
        // The type is written as its numeric code, which the Document constructor maps back
        // through IwAccountType.get.
        SiXmlUtils.write(buffer, "<ty>", "</ty>", mAccountType.getCode());
        SiXmlUtils.write(buffer, "<ok>", "</ok>", mOk);
    }

    /**
     * Empty because every field is written in the prolog.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {

    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        // This must close oAuthLoginStatus before writeFooter, the reverse of the order used in
        // appendProlog.
        buffer.write("</oAuthLoginStatus>");
        writeFooter(buffer);
    }

}
