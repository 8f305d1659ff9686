/*
 * Describes a request to add one album to the libraries of one or more users: a client id, a
 * non-empty list of user ids and an album id. It can be built from values, copied from another
 * request or from the matching response, or parsed from XML text or a DOM document. It writes
 * itself as an <addTidalAlbumToLibrary> element with <uids> and <alid> children. All content goes
 * in the prolog; the middle part is empty and the epilog only closes the element.
 */
package uk.co.valrodor.muse.framework.protocol.tidal.library;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddTidalAlbumToLibraryRequest extends IwAbstractClientMessage {

    private static final String  XML_START_TAG = "<sireq>";
    private static final String  XML_END_TAG   = "</sireq>";
    private static final int     BUFF_SIZE     = 512;

    /**
     * Stored as the caller's list without copying; order and duplicates are kept as given.
     */
    private List<String>   mUserIDs;
    private String   mAlbumID;

    /**
     * Leaves user ids and album id null; set both before writing the message.
     */
    public IwAddTidalAlbumToLibraryRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddTidalAlbumToLibraryRequest(String clientID, List<String> userIDs, String albumID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG,clientID);
        setCheckUserIDs(userIDs);
        setCheckAlbumID(albumID);
    }
    
    public IwAddTidalAlbumToLibraryRequest(IwAddTidalAlbumToLibraryRequest req) {
        this(req.getClientID(),req.getUserIDs(), req.getAlbumID());
    }

    /**
     * Turns a response back into a request carrying the same client id, user ids and album id.
     */
    public IwAddTidalAlbumToLibraryRequest(IwAddTidalAlbumToLibraryResponse res) {
        this(res.getClientID(),res.getUserIDs(), res.getAlbumID());
    }
    
    /**
     * Only the first <alid> is read. If the document has none, item(0) returns null and the
     * getTextContent call fails with NullPointerException.
     */
    public IwAddTidalAlbumToLibraryRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG,doc);
        List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        // A parsed user id list that is null or empty makes construction fail here.
        setCheckUserIDs(uids);
        NodeList nodeList = doc.getElementsByTagName("alid");
        setCheckAlbumID(nodeList.item(0).getTextContent());
    }

    public IwAddTidalAlbumToLibraryRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public void setUserIDs(List<String> userIDs) {
        setCheckUserIDs(userIDs);
    }

    public List<String> getUserIDs() {
        return mUserIDs;
    }

    public String getAlbumID() {
        return mAlbumID;
    }

    public void setAlbumID(String albumID) {
        setCheckAlbumID(albumID);
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<addTidalAlbumToLibrary>");
        // Writes each user id as its own <uid> inside <uids>, in list order.
        SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs,"</uids>");
        SiXmlUtils.write(buffer, "<alid>", "</alid>", mAlbumID);
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</addTidalAlbumToLibrary>");
    }

    /**
     * A null list throws NullPointerException and an empty one IllegalArgumentException; duplicate
     * ids pass.
     */
    private void checkUserIDs(List<String> userIDs) {
        if (userIDs == null) {
            throw new NullPointerException("user ids cannot be null!");
        }
        if (userIDs.isEmpty()) {
            throw new IllegalArgumentException("user ids cannot be empty!");
        }
    }

    private void setCheckUserIDs(List<String> userIDs) {
        checkUserIDs(userIDs);
        mUserIDs = userIDs;
    }

    private void setCheckAlbumID(String albumID) {
        if (albumID == null) {
            throw new NullPointerException("album id cannot be null!");
        }
        mAlbumID = albumID;
    }
}
