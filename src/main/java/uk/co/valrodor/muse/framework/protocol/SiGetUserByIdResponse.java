/*
 * Holds the reply to a getUserById request: the requested user id, which must be non-null, and an
 * optional user record. It can be built from fields or from the matching request, or parsed from
 * XML in siresp tags, where the id comes from an id element under the root and the user from the
 * first us element. appendProlog writes the header, the id and the user if there is one,
 * appendMiddle writes nothing, and appendEpilog writes the footer.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetUserByIdResponse extends IwAbstractGetMessage {

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private final static int BUFF_SIZE = 512;

    private String mUserID;
    /**
     * Optional; null leaves the user element out of the output.
     */
    private SiUser mUser;

    public SiGetUserByIdResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiGetUserByIdResponse(String clientID, String userId, SiUser user) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckUserID(userId);
        setCheckUser(user);
    }

    public SiGetUserByIdResponse(String clientID, String userId) {
        // A reply built this way has no user until setUser is called.
        this(clientID, userId, null);
    }

    public SiGetUserByIdResponse(SiGetUserByIdRequest req) {
        // Starts a reply for the request's client and id, with no user yet.
        this(req.getClientID(), req.getUserID());
    }

    public SiGetUserByIdResponse(SiGetUserByIdResponse res) {
        // The new reply holds the same SiUser object as res rather than a copy.
        this(res.getClientID(), res.getUserID(), res.getUser());
    }

    // constructor from dom tree
    public SiGetUserByIdResponse(Document doc) {

        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        Element el = doc.getDocumentElement();
        // A null id from the document throws NullPointerException before the user is read.
        setCheckUserID(SiXmlUtils.getContent(el, "id"));

        NodeList nodes;
        // Only the first us element anywhere in the document is used; with none the user stays
        // null.
        nodes = doc.getElementsByTagName("us");
        if ((nodes == null) || (nodes.getLength() == 0)) {
            return;
        }

        setCheckUser(new SiUser(nodes.item(0)));
    }

    // constructor from xml string
    public SiGetUserByIdResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public SiUser getUser() {
        return mUser;
    }

    public void setUser(SiUser user) {
        setCheckUser(user);
    }

    public void setUserID(String id) {
        setCheckUserID(id);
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

    /**
     * Accepts null, unlike the user id.
     */
    private void setCheckUser(SiUser user) {
        mUser = user;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {

        // Rechecks the id because the default constructor leaves it null.
        checkUserID(mUserID);

        // write header stuff
        writeHeader(buffer, "<getUserById>");

        // write id tag
        SiXmlUtils.write(buffer, "<id>", "</id>", mUserID);

        // write user object
        if (mUser == null) {
            // Without a user the body holds only the id, for example the header, <id>7</id>, then
            // the footer.
            return;
        }

        SiXmlUtils.write(buffer, mUser);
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
