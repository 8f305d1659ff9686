/*
 * Builds and parses the <getStreamQualities2> response, which carries a user ID, an account type
 * and an optional set of IwUserAccountStreamingQualityDescriptor entries, each written as an <sqd>
 * holding a quality code and a descriptor text. Parsing passes each <sqd> node to the descriptor's
 * own constructor and collects the results in a LinkedHashSet, so document order is kept. Writing
 * is split into prolog, middle and epilog: first <uid>, <ty> and the opening <col>, then one <sqd>
 * per entry, then </col> and the footer. Qualities stay null until a constructor, the setter or a
 * parsed <sqd> supplies them.
 */
package uk.co.valrodor.muse.framework.protocol.streaming;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetAvailableStreamQualitiesResponse2 extends IwAbstractClientMessage {
    /*
    <getStreamQualities2>
        <uid>s</uid>        <!-- User Id -->
        <ty>tt</ty>         <!-- Account type -->
        <col>
            <sqd>           <!-- Quality descriptor, repeated -->
                <sq>q</sq>
                <dsc>d</dsc>
            </sqd>
        </col>
    </getStreamQualities2>
    */

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    private String mUserID;
    private IwAccountType mAccountType;
    /**
     * Null when none were supplied. It is a LinkedHashSet when parsed, but the setter and
     * constructors may store any Set implementation.
     */
    private Set<IwUserAccountStreamingQualityDescriptor> mQualities;

    /**
     * Message send constructor.
     */
    public IwGetAvailableStreamQualitiesResponse2() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Client/Server-receive constructor.
     */
    public IwGetAvailableStreamQualitiesResponse2(String clientID, String userID, IwAccountType accountType) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckUserID(userID);
        setCheckAccountType(accountType);
    }

    /**
     * Client/Server-receive constructor.
     */
    public IwGetAvailableStreamQualitiesResponse2(String clientID, String userID, IwAccountType accountType, Set<IwUserAccountStreamingQualityDescriptor> qualities) {
        this(clientID, userID, accountType);
        // Account type and user ID are checked first by the delegated constructor, so those errors
        // take precedence over a null qualities argument.
        setCheckStreamingQualities(qualities);
    }

    /**
     * Client/Server, convenience receive constructor.
     */
    public IwGetAvailableStreamQualitiesResponse2(IwGetAvailableStreamQualitiesRequest2 request) {
        // Pairs with IwGetAvailableStreamQualitiesRequest2, copying its client, user and account
        // type; the qualities remain null.
        this(request.getClientID(), request.getUserID(), request.getAccountType());
    }

    /**
     * Client/Server, convenience receive constructor.
     */
    public IwGetAvailableStreamQualitiesResponse2(IwGetAvailableStreamQualitiesResponse2 response) {
        // Qualities are copied only when the source response has them set.
        this(response.getClientID(), response.getUserID(), response.getAccountType());
        // The same set object is shared with the source response, and no copy is made.
        if (response.getStreamingQualities() != null)
            setCheckStreamingQualities(response.getStreamingQualities());
    }

    /**
     * Offline-construction constructor.
     */
    public IwGetAvailableStreamQualitiesResponse2(Document doc) {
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
        NodeList qualityDescNodes = doc.getElementsByTagName("sqd");
        // With no <sqd> elements the qualities stay null, and appendMiddle later writes nothing
        // between <col> and </col>.
        if (qualityDescNodes.getLength() == 0)
            return;

        // A LinkedHashSet keeps the <sqd> elements in document order; whether two descriptors
        // count as duplicates depends on the descriptor's equals and hashCode.
        Set<IwUserAccountStreamingQualityDescriptor> qualities = new LinkedHashSet<IwUserAccountStreamingQualityDescriptor>();
        for (int i = 0; i < qualityDescNodes.getLength(); i++) {
            // The whole <sqd> element is passed, so its inner <sq> and <dsc> children are read by
            // IwUserAccountStreamingQualityDescriptor rather than here.
            IwUserAccountStreamingQualityDescriptor desc = new IwUserAccountStreamingQualityDescriptor(qualityDescNodes.item(i));
            qualities.add(desc);
        }

        setCheckStreamingQualities(qualities);
    }

    /**
     * Offline-construction constructor.
     */
    public IwGetAvailableStreamQualitiesResponse2(String xml) throws ParserConfigurationException, SAXException, IOException {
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
     * Stores the given set itself rather than a copy; null throws NullPointerException.
     */
    public void setStreamingQualities(Set<IwUserAccountStreamingQualityDescriptor> qualities) {
        setCheckStreamingQualities(qualities);
    }

    public Set<IwUserAccountStreamingQualityDescriptor> getStreamingQualities() {
        return mQualities;
    }

    /**
     * {@inheritDoc IwAbstractClientMessage}
     */
    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<getStreamQualities2>");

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

        // For a descriptor with quality code q and text d, each pass emits
        // <sqd><sq>q</sq><dsc>d</dsc></sqd>, the element the document constructor later collects
        // by the tag name sqd.
        for (IwUserAccountStreamingQualityDescriptor quality : mQualities) {
            buffer.write("<sqd>");
                SiXmlUtils.write(buffer, "<sq>",  "</sq>",  quality.getQuality().getCode());
                SiXmlUtils.write(buffer, "<dsc>", "</dsc>", quality.getDescriptor());
            buffer.write("</sqd>");
        }
    }

    /**
     * {@inheritDoc IwAbstractClientMessage}
     */
    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        // End collection
        buffer.write("</col>");

        writeFooter(buffer, "</getStreamQualities2>");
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

    private void setCheckStreamingQualities(Set<IwUserAccountStreamingQualityDescriptor> qualities) {
        // Throwing here keeps mQualities either null from never being set or a real set, so the
        // null check in appendMiddle covers only the unset case.
        if (qualities == null)
            throw new NullPointerException("qualities cannot be null!");
        mQualities = qualities;
    }

}
