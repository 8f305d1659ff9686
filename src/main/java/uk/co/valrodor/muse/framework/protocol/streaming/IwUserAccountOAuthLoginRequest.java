/*
 * Models a request to log a user account in through OAuth, sent as a sireq message with a user ID
 * and an IwAccountType. Construction from values, from another request, from an OAuth login
 * response, from a Document or from XML text sends both fields through null checks. The account
 * type travels as its code under ty and is read back with IwAccountType.get. appendProlog refuses
 * to write until both fields are present, so the two-argument constructor needs a later
 * setAccountType.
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

public class IwUserAccountOAuthLoginRequest extends IwAbstractClientMessage {
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    private String mUserID;
    private IwAccountType mAccountType;
    
    public IwUserAccountOAuthLoginRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    
    public IwUserAccountOAuthLoginRequest(String aClientID, String aUserID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, aClientID);
    
        setCheckUserID(aUserID);
    }

    public IwUserAccountOAuthLoginRequest(String aClientID, String aUserID, IwAccountType aAccountType) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, aClientID);
        
        setCheckUserID(aUserID);
        setCheckAccountType(aAccountType);
    }
    
    public IwUserAccountOAuthLoginRequest(IwUserAccountOAuthLoginRequest aRequest) {
        this(aRequest.getClientID(), aRequest.getUserID(), aRequest.getAccountType());
    }
    
    /**
     * Takes only the client and user IDs from the response; the account type stays null, so
     * setAccountType must be called before the request can be written.
     */
    public IwUserAccountOAuthLoginRequest(IwUserAccountOAuthLoginResponse aResponse) {
        this(aResponse.getClientID(), aResponse.getUserID());
    }

    public IwUserAccountOAuthLoginRequest(Document aDocument) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, aDocument);

        Element el = aDocument.getDocumentElement();
        
        String userID = SiXmlUtils.getContent(el, "uid");
        setCheckUserID(userID);

        // The ty child is read as an int and mapped to a type; if IwAccountType.get yields null
        // for that code, setCheckAccountType rejects it with IllegalArgumentException.
        int typeCode = SiXmlUtils.getIntContent(el, "ty");
        setCheckAccountType(IwAccountType.get(typeCode));
    }

    public IwUserAccountOAuthLoginRequest(String aXml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(aXml));
    }

    public String getUserID() {
        return mUserID;
    }
    
    public void setUserID(String aValue) {
        setCheckUserID(aValue);
    }

    public IwAccountType getAccountType() {
        return mAccountType;
    }
    
    public void setAccountType(IwAccountType aValue) {
        setCheckAccountType(aValue);
    }

    @Override
    @SuppressWarnings("null")
    public void appendProlog(Writer aWriter) throws IOException {
        if (mUserID == null) {
            throw new NullPointerException("user ID should not be null");
        }
        
        // Both checks run before writeHeader, so a missing field stops the message before any
        // partial output is written.
        if (mAccountType == null) {
            throw new NullPointerException("account type should not be null");
        }
        
        writeHeader(aWriter, "<userAccountOAuthLogin>");
        
        SiXmlUtils.write(aWriter, "<uid>", "</uid>", mUserID);
        SiXmlUtils.write(aWriter, "<ty>", "</ty>", mAccountType.getCode());
        
    }

    @Override
    public void appendMiddle(Writer aWriter) throws IOException {
        // nothing to do.
    }

    @Override
    @SuppressWarnings("null")
    public void appendEpilog(Writer aWriter) throws IOException {
        writeFooter(aWriter, "</userAccountOAuthLogin>");
    }

    private void setCheckUserID(String aUserID) {
        if (aUserID == null) {
            throw new IllegalArgumentException("user id cannot be null!");
        }
        
        mUserID = aUserID;
    }

    /**
     * Null is the only rejected value; any type returned by IwAccountType is accepted.
     */
    private void setCheckAccountType(IwAccountType aAccountType) {
        if (aAccountType == null) {
            throw new IllegalArgumentException("account type cannot be null");
        }
        
        mAccountType = aAccountType;
    }

}
