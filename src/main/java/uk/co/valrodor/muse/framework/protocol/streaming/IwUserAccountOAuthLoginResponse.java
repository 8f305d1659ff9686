/*
 * Models the reply to an OAuth login request: a siresp message carrying the user ID, account type,
 * a URI, an optional complete URI, a code and an expiry count. Values arrive from the full
 * constructor, from the request being answered, from another response, from a Document or from XML
 * text. Each goes through a setCheck method that enforces its rule: user ID, type, URI and code
 * must be non-null, the complete URI may be null, and the expiry must be positive. appendProlog
 * writes the six values as uid, ty, uri, uric, code and exp children of a userAccountOAuthLogin
 * element.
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

public class IwUserAccountOAuthLoginResponse extends IwAbstractClientMessage {
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    private String mUserID;
    private IwAccountType mAccountType;
    private String mUri;
    /**
     * The only string field allowed to be null; it has no check on set or on write.
     */
    private String mUriComplete;
    private String mCode;
    /**
     * Must be above zero once set; it stays 0 after the no-argument and two-argument constructors,
     * which never call setCheckExpiry.
     */
    private int mExpires;
    
    public IwUserAccountOAuthLoginResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Sets only the client and user IDs; type, URI and code stay null, so the setters must fill
     * them before appendProlog will write.
     */
    public IwUserAccountOAuthLoginResponse(String aClientID, String aUserID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, aClientID);
        
        setCheckUserID(aUserID);
    }
    
    public IwUserAccountOAuthLoginResponse(String aClientID, String aUserID, 
                                            IwAccountType aAccountType, String aUri, 
                                            String aUriComplete, String aCode, int aExpires) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, aClientID);
        
        setCheckUserID(aUserID);
        setCheckAccountType(aAccountType);
        setCheckUri(aUri);
        setCheckUriComplete(aUriComplete);
        setCheckCode(aCode);
        setCheckExpiry(aExpires);
    }

    /**
     * Assigns the account type straight to the field instead of through setCheckAccountType, so a
     * null type on the request is carried over without an exception here and only stops
     * appendProlog later.
     */
    public IwUserAccountOAuthLoginResponse(IwUserAccountOAuthLoginRequest aRequest) {
        this(aRequest.getClientID(), aRequest.getUserID());
        mAccountType = aRequest.getAccountType();
    }
    
    /**
     * Every field passes through the checks again, so copying an instance that still lacks a type,
     * URI, code or positive expiry throws IllegalArgumentException.
     */
    public IwUserAccountOAuthLoginResponse(IwUserAccountOAuthLoginResponse aResponse) {
        this(aResponse.getClientID(), aResponse.getUserID(), aResponse.getAccountType(),
             aResponse.getUri(), aResponse.getUriComplete(), aResponse.getCode(), aResponse.getExpires());
    }

    public IwUserAccountOAuthLoginResponse(Document aDocument) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, aDocument);

        Element el = aDocument.getDocumentElement();
        
        String userID = SiXmlUtils.getContent(el, "uid");
        setCheckUserID(userID);
        
        // As in the request, ty is an int code mapped through IwAccountType.get, and if that
        // yields null the check throws IllegalArgumentException.
        int type = SiXmlUtils.getIntContent(el, "ty");
        setCheckAccountType(IwAccountType.get(type));
        
        String uri = SiXmlUtils.getContent(el, "uri");
        setCheckUri(uri);
        
        String uric = SiXmlUtils.getContent(el, "uric");
        setCheckUriComplete(uric);
        
        String code = SiXmlUtils.getContent(el, "code");
        setCheckCode(code);

        // A zero or negative exp value fails the expiry check, so the document must carry a
        // positive number.
        int exp = SiXmlUtils.getIntContent(el, "exp");        
        setCheckExpiry(exp);
    }
    
    public IwUserAccountOAuthLoginResponse(String aXml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(aXml));
    }

    public void setUserID(String aValue) {
        setCheckUserID(aValue);
    }

    public String getUserID() {
        return mUserID;
    }

    public IwAccountType getAccountType() {
        return mAccountType;
    }
    
    public void setAccountType(IwAccountType aValue) {
        setCheckAccountType(aValue);
    }

    public String getUri() {
        return mUri;
    }
    
    public void setUri(final String aUri) {
        setCheckUri(aUri);
    }
    
    public String getUriComplete() {
        return mUriComplete;
    }
    
    public void setUriComplete(final String aUriComplete) {
        setCheckUriComplete(aUriComplete);
    }
    
    public String getCode() {
        return mCode;
    }
    
    public void setCode(final String aCode) {
        setCheckCode(aCode);
    }

    public int getExpires() {
        return mExpires;
    } 
    
    public void setExpires(final int aExpires) {
        setCheckExpiry(aExpires);
    }
    
    @Override
    @SuppressWarnings("null")
    public void appendProlog(Writer aWriter) throws IOException {
         if (mUserID == null) {
            throw new NullPointerException("user id should not be null!");
        }
        
        if (mAccountType == null) {
            throw new NullPointerException("account type should not be null");
        }
        
        // The complete URI and the expiry are not checked here; the expiry was already held above
        // zero by setCheckExpiry whenever it was set.
        if (mUri == null) {
            throw new NullPointerException("verification uri should not be null");
        }
        
        if (mCode == null) {
            throw new NullPointerException("use code should not be null");
        }
        
        writeHeader(aWriter, "<userAccountOAuthLogin>");
        
        SiXmlUtils.write(aWriter, "<uid>", "</uid>", mUserID);
        SiXmlUtils.write(aWriter, "<ty>", "</ty>", mAccountType.getCode());
        SiXmlUtils.write(aWriter, "<uri>", "</uri>", mUri);
        SiXmlUtils.write(aWriter, "<uric>", "</uric>", mUriComplete);
        SiXmlUtils.write(aWriter, "<code>", "</code>", mCode);
        SiXmlUtils.write(aWriter, "<exp>", "</exp>", mExpires);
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
    
    private void setCheckAccountType(IwAccountType aAccountType) {
        if (aAccountType == null) {
            throw new IllegalArgumentException("account type cannot be null");
        }
        
        mAccountType = aAccountType;
    }
   
    private void setCheckUri(final String aUri) {
        if (aUri == null) {
            throw new IllegalArgumentException("uri cannot be null!");
        }
        
        mUri = aUri;
    }
    
    private void setCheckUriComplete(final String aUri) {
        mUriComplete = aUri;
    }
    
    private void setCheckCode(final String aCode) {
        if (aCode == null) {
            throw new IllegalArgumentException("code cannot be null!");
        }
        
        mCode = aCode;
    }
    
    /**
     * Example: 300 is stored, while 0 and -5 both throw, so 1 is the smallest accepted value.
     */
    private void setCheckExpiry(final int aSeconds) {
        if (aSeconds <= 0) {
            throw new IllegalArgumentException("expiry cannot be <= 0!");
        }
        
        mExpires = aSeconds;
    }
   
}
