/*
 * Models a user account logout request: a message with root tag sireq that carries one user ID
 * alongside the client ID handled by the superclass. Instances come from values, from another
 * request, from a logout response (echoing its client and user IDs), from a parsed Document or
 * from XML text. The user ID is checked for null on every set, and appendProlog writes it as uid
 * inside a userAccountLogout element that appendEpilog closes.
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

public class IwUserAccountLogoutRequest extends IwAbstractClientMessage {
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;
    
    private String mUserID;
    
    public IwUserAccountLogoutRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
        
    }
    
    public IwUserAccountLogoutRequest(String aClientID, String aUserID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, aClientID);
        
        setCheckUserID(aUserID);
    }
    
    public IwUserAccountLogoutRequest(IwUserAccountLogoutRequest aRequest) {
        this(aRequest.getClientID(), aRequest.getUserID());
    }
    
    /**
     * Builds a request that mirrors a response's client and user IDs; the response's success flag
     * is not carried over.
     */
    public IwUserAccountLogoutRequest(IwUserAccountLogoutResponse aResponse) {
        this(aResponse.getClientID(), aResponse.getUserID());
    }
    
    public IwUserAccountLogoutRequest(Document aDocument) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, aDocument);

        Element el = aDocument.getDocumentElement();
        String userID = SiXmlUtils.getContent(el, "uid");
        
        setCheckUserID(userID);
    }
   
    public IwUserAccountLogoutRequest(String aXml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(aXml));
    }
    
    public void setUserID(String aUserID) {
        setCheckUserID(aUserID);
    }
    
    public String getUserID() {
        return mUserID;
    }

    @Override
    @SuppressWarnings("null")
    public void appendProlog(Writer aWriter) throws IOException {
         // The no-argument constructor leaves the user ID null, and writing without one is refused
         // before any output reaches the writer.
         if (mUserID == null) {
            throw new NullPointerException("user id should not be null!");
        }
        
        writeHeader(aWriter, "<userAccountLogout>");
        
        SiXmlUtils.write(aWriter, "<uid>", "</uid>", mUserID);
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

    /**
     * Single check point shared by the constructors and setUserID; an empty string is accepted,
     * and only null is rejected.
     */
    private void setCheckUserID(String aUserID) {
        if (aUserID == null) {
            throw new IllegalArgumentException("user id cannot be null!");
        }
        
        mUserID = aUserID;
    }
    
}
