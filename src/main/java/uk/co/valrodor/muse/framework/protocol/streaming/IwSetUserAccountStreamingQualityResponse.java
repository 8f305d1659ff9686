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

/**
 * Represents a message sent back to the client when an update has been made to the
 * streaming quality of an account login
 */
public class IwSetUserAccountStreamingQualityResponse extends IwAbstractClientMessage {

    /**
     * XML Start Tag
     */
    private static final String XML_START_TAG = "<siresp>";

    /**
     * XML End Tag
     */
    private static final String XML_END_TAG = "</siresp>";

    /**
     * The buffer size
     */
    private static final int BUFF_SIZE = 512;

    /**
     * The user ID that has been logged in
     */
    private String mUserID;

    /**
     * The account type
     */
    private IwAccountType mAccountType;

    /**
     * The streaming quality of the account
     */
    private IwUserAccountStreamingQuality mStreamingQuality = IwUserAccountStreamingQuality.LOW;

    /**
     * Creates a message
     */
    public IwSetUserAccountStreamingQualityResponse() {
        // Leaves the user ID and account type null and the quality at LOW. The type must be set
        // before appendProlog calls getCode on it.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Creates a message
     *
     * @param clientID the client ID
     * @param userID   the user ID
     * @param type     the account type
     */
    public IwSetUserAccountStreamingQualityResponse(String clientID, String userID, IwAccountType type) {
        // The quality is not set here and stays at LOW.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckUserID(userID);
        setCheckAccountType(type);
    }

    /**
     * Creates a message
     *
     * @param clientID the client ID
     * @param userID   the user ID
     * @param type     the account type
     * @param quality  the streaming quality
     */
    public IwSetUserAccountStreamingQualityResponse(String clientID, String userID, IwAccountType type,
            IwUserAccountStreamingQuality quality) {
        // Runs the user ID and type checks first, then rejects a null quality with
        // NullPointerException.
        this(clientID, userID, type);
        setCheckStreamingQuality(quality);
    }

    /**
     * Copy constructor for the message
     *
     * @param request the message to copy
     */
    public IwSetUserAccountStreamingQualityResponse(IwSetUserAccountStreamingQualityRequest request) {
        // Builds a response that echoes the client, user, type and quality of the request.
        this(request.getClientID(), request.getUserID(), request.getAccountType(), request.getStreamingQuality());
    }

    /**
     * Copy constructor for the message
     *
     * @param response the response to copy
     */
    public IwSetUserAccountStreamingQualityResponse(IwSetUserAccountStreamingQualityResponse response) {
        this(response.getClientID(), response.getUserID(), response.getAccountType(), response.getStreamingQuality());
    }

    /**
     * Parses out a message from a DOM document
     *
     * @param doc the DOM document
     */
    public IwSetUserAccountStreamingQualityResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        Element el = doc.getDocumentElement();

        // The user ID is taken from the first uid anywhere in the document; the type below is read
        // under the root. A missing uid makes item(0) null and throws NullPointerException.
        NodeList userNode = doc.getElementsByTagName("uid");
        setCheckUserID(userNode.item(0).getTextContent());

        int typeCode = SiXmlUtils.getIntContent(el, "ty");
        // A null result from IwAccountType.get is rejected with IllegalArgumentException.
        setCheckAccountType(IwAccountType.get(typeCode));

        NodeList usernameNode = doc.getElementsByTagName("sq");
        // The quality text is mapped back through IwUserAccountStreamingQuality.get. A null
        // result, or a missing sq element, throws NullPointerException.
        setCheckStreamingQuality(IwUserAccountStreamingQuality.get(usernameNode.item(0).getTextContent()));
    }

    /**
     * Parses out a message from an XML document
     *
     * @param xml the XML content
     * @throws IOException                  if an I/O encountered an error
     * @throws SAXException                 if the XML is illformed
     * @throws ParserConfigurationException if an error in the parser configuratio occurs
     */
    public IwSetUserAccountStreamingQualityResponse(String xml)
            throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Setter for the user ID
     *
     * @param userID the user ID
     */
    public void setUserID(String userID) {
        setCheckUserID(userID);
    }

    /**
     * Getter for the user ID
     *
     * @return the user ID
     */
    public String getUserID() {
        return mUserID;
    }

    /**
     * Retrieves the account type
     *
     * @return the account type
     */
    public IwAccountType getAccountType() {
        return mAccountType;
    }

    /**
     * Setter for the account type
     *
     * @param accountType the account type
     */
    public void setAccountType(IwAccountType accountType) {
        setCheckAccountType(accountType);
    }

    /**
     * Setter for the streaming quality
     *
     * @param quality the quality
     */
    public void setStreamingQuality(IwUserAccountStreamingQuality quality) {
        setCheckStreamingQuality(quality);
    }

    /**
     * Getter for the streaming quality
     *
     * @return the quality
     */
    public IwUserAccountStreamingQuality getStreamingQuality() {
        return mStreamingQuality;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // Uses the same setUserStreamQuality element name as the request message. The closing tag
        // in appendEpilog must match it.
        writeHeader(buffer, "<setUserStreamQuality>");
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
        SiXmlUtils.write(buffer, "<ty>", "</ty>", mAccountType.getCode());
        SiXmlUtils.write(buffer, "<sq>", "</sq>", mStreamingQuality.getCode());
    }

    /**
     * Empty because all fields are written in the prolog.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {

    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</setUserStreamQuality>");
    }

    /**
     * User ID Setter
     *
     * @param userID the user ID
     */
    private void setCheckUserID(String userID) {
        // A null user ID or quality raises NullPointerException, but a null account type raises
        // IllegalArgumentException.
        if (userID == null) {
            throw new NullPointerException("user id cannot be null!");
        }

        mUserID = userID;
    }

    /**
     * Account Type Setter
     *
     * @param accountType the account type
     */
    private void setCheckAccountType(IwAccountType accountType) {
        if (accountType == null) {
            throw new IllegalArgumentException("account type cannot be null");
        }

        mAccountType = accountType;
    }

    /**
     * Streaming Quality Setter
     *
     * @param quality the streaming quality
     */
    private void setCheckStreamingQuality(IwUserAccountStreamingQuality quality) {
        if (quality == null) {
            throw new NullPointerException("quality cannot be null!");
        }

        mStreamingQuality = quality;
    }
}
