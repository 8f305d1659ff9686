/*
 * Describes the reply to an add-album-to-library request, carrying the same client id, non-empty
 * user id list and album id. It is built from values, from the request it answers or another
 * response, or by parsing XML text or a DOM document. Its body matches the request's
 * <addTidalAlbumToLibrary> element exactly and is wrapped in <siresp> instead of <sireq>. Only the
 * prolog writes content; the epilog closes the element.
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

public class IwAddTidalAlbumToLibraryResponse extends IwAbstractClientMessage {

    private static final String  XML_START_TAG = "<siresp>";
    private static final String  XML_END_TAG   = "</siresp>";
    private static final int     BUFF_SIZE     = 512;

    /**
     * Holds the caller's list itself, not a copy, so changes made later by the caller show here.
     */
    private List<String>   mUserIDs;
    private String   mAlbumID;

    /**
     * Fields stay null until setUserIDs and setAlbumID are called.
     */
    public IwAddTidalAlbumToLibraryResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddTidalAlbumToLibraryResponse(String clientID, List<String> userIDs, String albumID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG,clientID);
        setCheckUserIDs(userIDs);
        setCheckAlbumID(albumID);
    }
    
    /**
     * Echoes the request's fields, so the reply names the same users and album.
     */
    public IwAddTidalAlbumToLibraryResponse(IwAddTidalAlbumToLibraryRequest req) {
        this(req.getClientID(),req.getUserIDs(), req.getAlbumID());
    }

    public IwAddTidalAlbumToLibraryResponse(IwAddTidalAlbumToLibraryResponse res) {
        this(res.getClientID(),res.getUserIDs(), res.getAlbumID());
    }
    
    /**
     * Reads user ids from <uids>/<uid> and the album id from the first <alid>. A missing <alid>
     * makes item(0) return null and fails with NullPointerException.
     */
    public IwAddTidalAlbumToLibraryResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG,doc);
        List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        // Fails here when the parsed id list is null or empty.
        setCheckUserIDs(uids);
        NodeList nodeList = doc.getElementsByTagName("alid");
        setCheckAlbumID(nodeList.item(0).getTextContent());
    }

    public IwAddTidalAlbumToLibraryResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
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
        // Emits one <uid> per list entry, in list order, inside <uids>.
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
     * Null is rejected with NullPointerException and an empty list with IllegalArgumentException;
     * repeated ids are allowed.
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
