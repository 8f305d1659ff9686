/*
 * Describes the reply to a new-playlist-from-album request: client id, non-empty user id list,
 * album id, playlist name and read-only flag. It is made from values, from the request it answers
 * or another response, or by parsing XML text or a DOM document. It writes the same
 * <addTidalAlbumToNewPlaylist> body as the request, inside <siresp> rather than <sireq>. The
 * read-only flag is written as a number from SiBoolean.toInt and parsed back with
 * SiXmlUtils.getBoolContent. All fields go into the prolog, the middle part is empty, and the
 * epilog closes the element.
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
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddTidalAlbumToNewPlaylistResponse extends IwAbstractClientMessage {

    private static final String  XML_START_TAG = "<siresp>";
    private static final String  XML_END_TAG   = "</siresp>";
    private static final int     BUFF_SIZE     = 512;

    /**
     * Stores the caller's list reference directly, so it is shared rather than copied.
     */
    private List<String>   mUserIDs;
    private String   mAlbumID;
    private String   mPlaylistName;
    /**
     * False unless set, including through the four-argument constructor.
     */
    private boolean   mIsReadOnly;

    /**
     * Fields start null; set user ids, album id and name before writing.
     */
    public IwAddTidalAlbumToNewPlaylistResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddTidalAlbumToNewPlaylistResponse(String clientID, List<String> userIDs, String albumID,String playlistName) {
        this(clientID, userIDs, albumID, playlistName,false);
    }

    /**
     * Checks user ids, then album id, then name, so the first bad argument in that order raises
     * the exception.
     */
    public IwAddTidalAlbumToNewPlaylistResponse(String clientID, List<String> userIDs, String albumID,String playlistName,boolean readOnly) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG,clientID);
        setCheckUserIDs(userIDs);
        setCheckAlbumID(albumID);
        setCheckPlaylistName(playlistName);
        setIsReadOnly(readOnly);
    }
    
    /**
     * Echoes every request field, including name and flag, into the reply.
     */
    public IwAddTidalAlbumToNewPlaylistResponse(IwAddTidalAlbumToNewPlaylistRequest req) {
        this(req.getClientID(),req.getUserIDs(), req.getAlbumID(), req.getPlaylistName(),req.isReadOnly());
    }

    public IwAddTidalAlbumToNewPlaylistResponse(IwAddTidalAlbumToNewPlaylistResponse res) {
        this(res.getClientID(),res.getUserIDs(), res.getAlbumID(), res.getPlaylistName(),res.isReadOnly());
    }
    
    /**
     * The album id comes from the first <alid>; a document without one makes item(0) return null
     * and fails with NullPointerException.
     */
    public IwAddTidalAlbumToNewPlaylistResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG,doc);
        List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(uids);
        NodeList nodeList = doc.getElementsByTagName("alid");
        setCheckAlbumID(nodeList.item(0).getTextContent());
        // Keeps only the first name from parseDocPlaylistNames.
        setCheckPlaylistName(parseDocPlaylistNames(doc).get(0));
        // Reads <ro> from beneath the document's root element.
        setCheckIsReadOnly(SiXmlUtils.getBoolContent(doc.getDocumentElement(), "ro"));
    }

    public IwAddTidalAlbumToNewPlaylistResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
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
    
    public boolean isReadOnly() {
        return mIsReadOnly;
    }

    public void setIsReadOnly(boolean readOnly) {
        mIsReadOnly = readOnly;
    }
    
    public void setPlaylistName(String name){
        setCheckPlaylistName(name);
    }
    
    public String getPlaylistName(){
        return mPlaylistName; 
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<addTidalAlbumToNewPlaylist>");
        SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs,"</uids>");
        SiXmlUtils.write(buffer, "<alid>", "</alid>", mAlbumID);
        SiXmlUtils.write(buffer, "<nm>", "</nm>", getPlaylistName());
        // The flag is written numerically, the same form the Document constructor parses.
        SiXmlUtils.write(buffer, "<ro>", "</ro>", SiBoolean.toInt(mIsReadOnly));
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    } 

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</addTidalAlbumToNewPlaylist>");
    }

    /**
     * Rejects null with NullPointerException and an empty list with IllegalArgumentException;
     * repeated ids pass through.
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

    private void setCheckPlaylistName(String name){
        if(name == null){
            throw new NullPointerException("playlist name cannot be null!");
        }
        mPlaylistName = name;
    }

    /**
     * Same effect as setIsReadOnly; there is nothing to validate for a primitive.
     */
    private void setCheckIsReadOnly(boolean readOnly){
        mIsReadOnly = readOnly;
    }
}
