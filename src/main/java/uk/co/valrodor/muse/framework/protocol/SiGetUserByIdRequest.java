/*
 * Builds and parses a getUserById request in sireq tags that names one user by id. The id must be
 * non-null: it is checked whenever it is set and again in appendProlog, because the default
 * constructor leaves it unset. Serialisation writes the header, then an id element, then the
 * footer, with no middle section.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetUserByIdRequest extends IwAbstractGetMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private final static int BUFF_SIZE = 512;

    /**
     * Held as text; int ids are converted before they are stored.
     */
    private String mUserID;

    public SiGetUserByIdRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiGetUserByIdRequest(String clientID, String userID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckUserID(userID);
    }

    public SiGetUserByIdRequest(String clientID, int userID) {
        // An int id is stored as its decimal text, so 42 becomes "42".
        this(clientID, Integer.toString(userID));
    }

    public SiGetUserByIdRequest(SiGetUserByIdRequest req) {
        this(req.getClientID(), req.getUserID());
    }

    public SiGetUserByIdRequest(SiGetUserByIdResponse res) {
        // Takes only the client and user id from a response; any user record it holds is not
        // carried over.
        this(res.getClientID(), res.getUserID());
    }

    // constructor from dom tree
    public SiGetUserByIdRequest(Document doc) {

        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        Element el = doc.getDocumentElement();
        // Reads the id element under the root; a null result makes checkUserID throw
        // NullPointerException.
        setCheckUserID(SiXmlUtils.getContent(el, "id"));
    }

    // constructor from xml string
    public SiGetUserByIdRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public void setUserID(String id) {
        setCheckUserID(id);
    }

    public void setUserID(int id) {
        setCheckUserID(Integer.toString(id));
    }

    public String getUserID() {
        return mUserID;
    }

    private void setCheckUserID(String id) {
        checkUserID(id);
        mUserID = id;
    }

    private void checkUserID(String id) {
        if (id == null) {
            throw new NullPointerException("user id cannot be null!");
        }
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {

        // Guards objects built with the default constructor, whose id is still null, before
        // anything is written.
        checkUserID(mUserID);

        // write header stuff
        writeHeader(buffer, "<getUserById>");

        // write id tag
        SiXmlUtils.write(buffer, "<id>", "</id>", mUserID);
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // N.B. there is no middle for this type of packet
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getUserById>");
    }
}
