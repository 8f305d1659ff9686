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
 * Represents a message to change the streaming quality for an account
 */
public class IwSetUserAccountStreamingQualityRequest extends IwAbstractClientMessage {

    /**
     * XML Start Tag
     */
    private static final String XML_START_TAG = "<sireq>";

    /**
     * XML End Tag
     */
    private static final String XML_END_TAG = "</sireq>";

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
    public IwSetUserAccountStreamingQualityRequest() {
        // Leaves the user ID and account type null and the quality at LOW. appendProlog calls
        // getCode on the account type, so set the type before serialising.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Creates a message
     *
     * @param clientID the client ID
     * @param userID   the user ID
     * @param type     the account type
     */
    public IwSetUserAccountStreamingQualityRequest(String clientID, String userID, IwAccountType type) {
        // The quality is not set here and keeps its default of LOW.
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
    public IwSetUserAccountStreamingQualityRequest(String clientID, String userID, IwAccountType type,
            IwUserAccountStreamingQuality quality) {
        // The quality is checked after the user ID and type. A null quality throws
        // NullPointerException.
        this(clientID, userID, type);
        setCheckStreamingQuality(quality);
    }

    /**
     * Copy constructor for the message
     *
     * @param request the message to copy
     */
    public IwSetUserAccountStreamingQualityRequest(IwSetUserAccountStreamingQualityRequest request) {
        this(request.getClientID(), request.getUserID(), request.getAccountType(), request.getStreamingQuality());
    }

    /**
     * Copy constructor for the message
     *
     * @param response the response to copy
     */
    public IwSetUserAccountStreamingQualityRequest(IwSetUserAccountStreamingQualityResponse response) {
        // Builds a request carrying the same client, user, type and quality as the response.
        this(response.getClientID(), response.getUserID(), response.getAccountType(), response.getStreamingQuality());
    }

    /**
     * Parses out a message from a DOM document
     *
     * @param doc the DOM document
     */
    public IwSetUserAccountStreamingQualityRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        Element el = doc.getDocumentElement();

        // The user ID comes from the first uid anywhere in the document, while the type is read
        // under the root element. A missing uid makes item(0) null, which throws
        // NullPointerException.
        NodeList userNode = doc.getElementsByTagName("uid");
        setCheckUserID(userNode.item(0).getTextContent());

        int typeCode = SiXmlUtils.getIntContent(el, "ty");
        // If IwAccountType.get yields null for an unknown code, the setter rejects it with
        // IllegalArgumentException.
        setCheckAccountType(IwAccountType.get(typeCode));

        NodeList usernameNode = doc.getElementsByTagName("sq");
        // The quality is sent as its code and mapped back from the text here. A missing sq
        // element, or a null result from IwUserAccountStreamingQuality.get, throws
        // NullPointerException.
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
    public IwSetUserAccountStreamingQualityRequest(String xml)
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
        // The element name passed here must match the one closed in appendEpilog.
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
        // A null user ID or quality raises NullPointerException, while a null account type raises
        // IllegalArgumentException. Callers that catch only one of these will not see the other.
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
