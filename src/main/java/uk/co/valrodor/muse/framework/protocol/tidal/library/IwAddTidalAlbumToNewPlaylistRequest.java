/*
 * Describes a request to create a new playlist from one album for one or more users. It carries a
 * client id, a non-empty user id list, the album id, the playlist name and a read-only flag.
 * Values come from constructors, from another request or the matching response, or from parsing
 * XML text or a DOM document. appendProlog writes every field inside an
 * <addTidalAlbumToNewPlaylist> element; the middle part is empty. The flag goes out as a number
 * from SiBoolean.toInt and is read back with SiXmlUtils.getBoolContent.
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

public class IwAddTidalAlbumToNewPlaylistRequest extends IwAbstractClientMessage {

    private static final String  XML_START_TAG = "<sireq>";
    private static final String  XML_END_TAG   = "</sireq>";
    private static final int     BUFF_SIZE     = 512;

    /**
     * Kept as the caller's list reference, not copied.
     */
    private List<String>   mUserIDs;
    private String   mAlbumID;
    private String   mPlaylistName;
    /**
     * Defaults to false when the four-argument constructor is used.
     */
    private boolean   mIsReadOnly;

    /**
     * Leaves ids and playlist name null; they must be set before the message is written.
     */
    public IwAddTidalAlbumToNewPlaylistRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddTidalAlbumToNewPlaylistRequest(String clientID, List<String> userIDs, String albumID,String playlistName) {
        this(clientID, userIDs, albumID, playlistName,false);
    }

    /**
     * Name, album id and user ids are checked in that order, so the first invalid one determines
     * the exception.
     */
    public IwAddTidalAlbumToNewPlaylistRequest(String clientID, List<String> userIDs, String albumID,String playlistName,boolean readOnly) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG,clientID);
        setCheckUserIDs(userIDs);
        setCheckAlbumID(albumID);
        setCheckPlaylistName(playlistName);
        setIsReadOnly(readOnly);
    }
    
    public IwAddTidalAlbumToNewPlaylistRequest(IwAddTidalAlbumToNewPlaylistRequest req) {
        this(req.getClientID(),req.getUserIDs(), req.getAlbumID(), req.getPlaylistName(),req.isReadOnly());
    }

    /**
     * Rebuilds a request from a response, keeping the playlist name and read-only flag.
     */
    public IwAddTidalAlbumToNewPlaylistRequest(IwAddTidalAlbumToNewPlaylistResponse res) {
        this(res.getClientID(),res.getUserIDs(), res.getAlbumID(), res.getPlaylistName(),res.isReadOnly());
    }
    
    /**
     * Only the first <alid> is read; when there is none, item(0) returns null and getTextContent
     * fails with NullPointerException.
     */
    public IwAddTidalAlbumToNewPlaylistRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG,doc);
        List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(uids);
        NodeList nodeList = doc.getElementsByTagName("alid");
        setCheckAlbumID(nodeList.item(0).getTextContent());
        // Only the first name returned by parseDocPlaylistNames is kept.
        setCheckPlaylistName(parseDocPlaylistNames(doc).get(0));
        // The flag is read from a <ro> child of the root element.
        setCheckIsReadOnly(SiXmlUtils.getBoolContent(doc.getDocumentElement(), "ro"));
    }

    public IwAddTidalAlbumToNewPlaylistRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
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
        // Writes the flag as an int, to match the parse in the Document constructor.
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
     * Null throws NullPointerException and an empty list IllegalArgumentException; duplicate ids
     * are accepted.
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
     * Does the same as setIsReadOnly; a primitive boolean has no null case to check.
     */
    private void setCheckIsReadOnly(boolean readOnly){
        mIsReadOnly = readOnly;
    }
}
