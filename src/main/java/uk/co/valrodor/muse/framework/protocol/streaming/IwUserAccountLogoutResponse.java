/*
 * Models the reply to a logout request: a siresp message holding the user ID and a boolean result.
 * It mirrors the logout request, using the same userAccountLogout element name but adding a ret
 * child, so between the two only the root tag and that child differ. Objects are built from
 * values, from the request being answered, from another response, from a Document, or from XML
 * text parsed into one. Every route validates the user ID for null.
 */
package uk.co.valrodor.muse.framework.protocol.streaming;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwUserAccountLogoutResponse extends IwAbstractClientMessage {
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;
    
    private String mUserID;
    private boolean mResult;
    
    public IwUserAccountLogoutResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    
    public IwUserAccountLogoutResponse(String aClientID, String aUserID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, aClientID);
        
        setCheckUserID(aUserID);
    }
    
    public IwUserAccountLogoutResponse(String aClientID, String aUserID, boolean aResult) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, aClientID);
        
        setCheckUserID(aUserID);
        setCheckSuccess(aResult);
    }
    
    /**
     * Answers a request by copying its client and user IDs; the result starts false and must be
     * set separately.
     */
    public IwUserAccountLogoutResponse(IwUserAccountLogoutRequest aRequest) {
        this(aRequest.getClientID(), aRequest.getUserID());
    }

    /**
     * Copies all three values, each passing through the same checks as a fresh construction.
     */
    public IwUserAccountLogoutResponse(IwUserAccountLogoutResponse aResponse) {
        this(aResponse.getClientID(), aResponse.getUserID(), aResponse.isSuccess());
    }

    public IwUserAccountLogoutResponse(Document aDocument) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, aDocument);

        Element el = aDocument.getDocumentElement();
        
        String userID = SiXmlUtils.getContent(el, "uid");
        setCheckUserID(userID);
        
        // The ret child is read as a boolean and stored unchecked, since any boolean is valid.
        boolean result = SiXmlUtils.getBoolContent(el, "ret");
        setCheckSuccess(result);
    }

    public IwUserAccountLogoutResponse(String aXml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(aXml));
    }
    
    public void setUserID(String aValue) {
        setCheckUserID(aValue);
    }
    
    public String getUserID() {
        return mUserID;
    }
    
    public void setSuccess(boolean aValue) {
        setCheckSuccess(aValue);
    }
    
    public boolean isSuccess() {
        return mResult;
    }

    @Override
    @SuppressWarnings("null")
    public void appendProlog(Writer aWriter) throws IOException {
        // Stops a message made with the no-argument constructor and never given a user ID; the
        // boolean needs no check.
        if (mUserID == null) {
            throw new NullPointerException("user id should not be null!");
        }
    
        writeHeader(aWriter, "<userAccountLogout>");
        
        SiXmlUtils.write(aWriter, "<uid>", "</uid>", mUserID);
        SiXmlUtils.write(aWriter, "<ret>", "</ret>", mResult);
    }

    @Override
    public void appendMiddle(Writer aWriter) throws IOException {
        // nothing to do.
    }

    @Override
    @SuppressWarnings("null")
    public void appendEpilog(Writer aWriter) throws IOException {
        writeFooter(aWriter, "</userAccountLogout>");
    }

    private void setCheckUserID(String aUserID) {
        if (aUserID == null) {
            throw new IllegalArgumentException("user id cannot be null!");
        }

        mUserID = aUserID;
    }
    
    /**
     * Kept as a setter pair with setCheckUserID, though it accepts every value.
     */
    private void setCheckSuccess(boolean aResult) {
        mResult = aResult;
    }
    
}
