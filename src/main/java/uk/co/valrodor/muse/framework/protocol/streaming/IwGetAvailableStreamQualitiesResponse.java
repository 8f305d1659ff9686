/*
 * Builds and parses the <getStreamQualities> response inside a <siresp> envelope, carrying a user
 * ID, an account type and an optional set of IwUserAccountStreamingQuality values. The qualities
 * stay null until a constructor, setStreamingQualities, or a parsed document with at least one
 * <sq> supplies them. When written, appendProlog opens <col>, appendMiddle emits one <sq> per
 * quality, and appendEpilog closes <col> before the footer, so a response without qualities still
 * carries an empty <col></col>. Every field write goes through a setCheck method that rejects
 * null.
 */
package uk.co.valrodor.muse.framework.protocol.streaming;

import java.io.IOException;
import java.io.Writer;
import java.util.EnumSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetAvailableStreamQualitiesResponse extends IwAbstractClientMessage {
    /*
    <getStreamQualities>
        <uid>s</uid>        <!-- User Id -->
        <ty>tt</ty>         <!-- Account type -->
        <col>
            <sq>q</sq>      <!-- Streaming quality code, repeated -->
        </col>
    </getStreamQualities>
    */

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    private String mUserID;
    private IwAccountType mAccountType;
    /**
     * Null means no qualities were supplied, which differs from an empty set; in both cases
     * appendMiddle writes no <sq> elements.
     */
    private Set<IwUserAccountStreamingQuality> mQualities;

    /**
     * Message send constructor.
     */
    public IwGetAvailableStreamQualitiesResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Client/Server-receive constructor.
     */
    public IwGetAvailableStreamQualitiesResponse(String clientID, String userID, IwAccountType accountType) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckUserID(userID);
        setCheckAccountType(accountType);
    }

    /**
     * Client/Server-receive constructor.
     */
    public IwGetAvailableStreamQualitiesResponse(String clientID, String userID, IwAccountType accountType, Set<IwUserAccountStreamingQuality> qualities) {
        this(clientID, userID, accountType);
        setCheckStreamingQualities(qualities);
    }

    /**
     * Client/Server, convenience receive constructor.
     */
    public IwGetAvailableStreamQualitiesResponse(IwGetAvailableStreamQualitiesRequest request) {
        // Starts a response from a request by copying its client, user and account type; the
        // qualities remain null until set.
        this(request.getClientID(), request.getUserID(), request.getAccountType());
    }

    /**
     * Client/Server, convenience receive constructor.
     */
    public IwGetAvailableStreamQualitiesResponse(IwGetAvailableStreamQualitiesResponse response) {
        // Qualities are taken over only when the source response has them set. Otherwise they
        // stay null.
        this(response.getClientID(), response.getUserID(), response.getAccountType());
        // The source's set object itself is stored, so both responses then share one set.
        if (response.getStreamingQualities() != null)
            setCheckStreamingQualities(response.getStreamingQualities());
    }

    /**
     * Offline-construction constructor.
     */
    public IwGetAvailableStreamQualitiesResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // Get the message root element
        Element el = doc.getDocumentElement();

        // Get the user ID
        NodeList userNode = doc.getElementsByTagName("uid");
        String userID = userNode.item(0).getTextContent();
        setCheckUserID(userID);

        // Get the account type
        int typeCode = SiXmlUtils.getIntContent(el, "ty");
        setCheckAccountType(IwAccountType.get(typeCode));

        // Collect any quality settings
        NodeList qualityNodes = doc.getElementsByTagName("sq");
        // With no <sq> elements the qualities stay null rather than becoming an empty set.
        if (qualityNodes.getLength() == 0)
            return;

        // An EnumSet keeps the qualities in the enum's declaration order and holds each constant
        // once, so two <sq> elements that resolve to the same quality give a single entry.
        Set<IwUserAccountStreamingQuality> qualities = EnumSet.noneOf(IwUserAccountStreamingQuality.class);
        for (int i = 0; i < qualityNodes.getLength(); i++) {
            Node qualityNode = qualityNodes.item(i);
            String quality = qualityNode.getTextContent();
            qualities.add(IwUserAccountStreamingQuality.get(quality));
        }

        setCheckStreamingQualities(qualities);
    }

    /**
     * Offline-construction constructor.
     */
    public IwGetAvailableStreamQualitiesResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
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
     * Stores the caller's set itself, so later changes to that set show in this response; null
     * throws NullPointerException.
     */
    public void setStreamingQualities(Set<IwUserAccountStreamingQuality> qualities) {
        setCheckStreamingQualities(qualities);
    }

    public Set<IwUserAccountStreamingQuality> getStreamingQualities() {
        return mQualities;
    }

    /**
     * {@inheritDoc IwAbstractClientMessage}
     */
    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<getStreamQualities>");

        // Write out the user ID
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);

        // Write out the account type
        SiXmlUtils.write(buffer, "<ty>", "</ty>", mAccountType.getCode());

        // Begin collection
        buffer.write("<col>");
    }

    /**
     * {@inheritDoc IwAbstractClientMessage}
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // Quality settings
        if (mQualities == null)
            return;
        // Output follows the set's own iteration order: declaration order for a parsed EnumSet, or
        // whatever order a caller-supplied set uses.
        for (IwUserAccountStreamingQuality quality : mQualities)
            SiXmlUtils.write(buffer, "<sq>", "</sq>", quality.getCode());
    }

    /**
     * {@inheritDoc IwAbstractClientMessage}
     */
    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        // End collection
        buffer.write("</col>");

        writeFooter(buffer, "</getStreamQualities>");
    }

    private void setCheckUserID(String userID) {
        if (userID == null)
            throw new NullPointerException("user id cannot be null!");
        mUserID = userID;
    }

    private void setCheckAccountType(IwAccountType accountType) {
        if (accountType == null)
            throw new IllegalArgumentException("account type cannot be null");
        mAccountType = accountType;
    }

    private void setCheckStreamingQualities(Set<IwUserAccountStreamingQuality> qualities) {
        // Reached only when qualities are explicitly supplied as null, because the copy
        // constructor and the document constructor skip this call when there is nothing to set.
        if (qualities == null)
            throw new NullPointerException("qualities cannot be null!");
        mQualities = qualities;
    }

}
