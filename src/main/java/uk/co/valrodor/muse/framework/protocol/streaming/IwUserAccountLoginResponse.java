/*
 * Models the reply to a user account login as a message whose root tag is siresp, carrying a user
 * ID and a boolean result. It can be built from plain values, from the matching request, from
 * another response, from a parsed DOM Document, or from raw XML text, which is parsed and then
 * read the same way. Every path that sets the user ID goes through setCheckUserID, so null is
 * refused. Serialisation writes a userAccountLogin element with uid and ret children between the
 * header and footer.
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

public class IwUserAccountLoginResponse extends IwAbstractClientMessage {
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    private String mUserID;
    private boolean mResult;

    public IwUserAccountLoginResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwUserAccountLoginResponse(String aClientID, String aUserID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, aClientID);

        setCheckUserID(aUserID);
    }

    public IwUserAccountLoginResponse(String aClientID, String aUserID, boolean aResult) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, aClientID);

        setCheckUserID(aUserID);
        setCheckSuccess(aResult);
    }

    /**
     * Copies the client and user IDs from the request; the result keeps its default of false until
     * setSuccess is called.
     */
    public IwUserAccountLoginResponse(IwUserAccountLoginRequest aRequest) {
        this(aRequest.getClientID(), aRequest.getUserID());
    }
    
    public IwUserAccountLoginResponse(IwUserAccountLoginResponse aResponse) {
        this(aResponse.getClientID(), aResponse.getUserID(), aResponse.isSuccess());
    }

    /**
     * Reads uid and ret from the document element; a null user ID read from the XML fails here
     * with IllegalArgumentException rather than at write time.
     */
    public IwUserAccountLoginResponse(Document aDocument) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, aDocument);

        Element el = aDocument.getDocumentElement();

        String userID = SiXmlUtils.getContent(el, "uid");
        setCheckUserID(userID);

        boolean result = SiXmlUtils.getBoolContent(el, "ret");
        setCheckSuccess(result);
    }

    public IwUserAccountLoginResponse(String aXml) throws ParserConfigurationException, SAXException, IOException {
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
        // Only the no-argument constructor leaves the user ID null, so this stops output of a
        // message that was never given one.
        if (mUserID == null) {
            throw new NullPointerException("user id should not be null!");
        }

        writeHeader(aWriter, "<userAccountLogin>");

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
        // Closes the element opened by writeHeader in appendProlog, so the two tag names must be
        // changed together.
        writeFooter(aWriter, "</userAccountLogin>");
    }

    private void setCheckUserID(String aValue) {
        if (aValue == null) {
            throw new IllegalArgumentException("user id cannot be null!");
        }

        mUserID = aValue;
    }

    private void setCheckSuccess(boolean aValue) {
        mResult = aValue;
    }
}
