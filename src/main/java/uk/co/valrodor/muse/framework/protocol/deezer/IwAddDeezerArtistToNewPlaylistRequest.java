/*
 * Builds and parses the request that asks for an artist's tracks to be put into a new playlist
 * with a given name, wrapped in a <sireq> envelope. Values come from the field constructors, from
 * a copy of another request or response, from a parsed DOM document, or from an XML string that is
 * parsed first. Every constructor that takes values runs them through the setCheck helpers. After
 * construction the user IDs are therefore non-null and non-empty, and the artist ID and playlist
 * name are non-null. appendProlog writes the whole body and appendEpilog only closes it.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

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

/**
 * Message used to add all tracks by a Deezer artist to a new playlist.
 */
public class IwAddDeezerArtistToNewPlaylistRequest extends IwAbstractClientMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";

    private static final int BUFF_SIZE = 512;

    /**
     * The caller's list is kept rather than a copy, so later changes to that list appear when the
     * message is written.
     */
    private List<String> mUserIDs;
    private String mArtistID;
    private String mPlaylistName;
    private boolean mIsReadOnly;

    /**
     * Sets no fields, so the getters return null and isReadOnly returns false until the setters
     * are called.
     */
    public IwAddDeezerArtistToNewPlaylistRequest() {

        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddDeezerArtistToNewPlaylistRequest(final String clientID, final List<String> userIDs, final String artistID, final String playlistName) {

        this(clientID, userIDs, artistID, playlistName, false);
    }

    public IwAddDeezerArtistToNewPlaylistRequest(final String clientID, final List<String> userIDs, final String artistID, final String playlistName, final boolean isReadOnly) {

        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckUserIDs(userIDs);
        setCheckArtistID(artistID);
        setCheckPlaylistName(playlistName);
        setIsReadOnly(isReadOnly);
    }

    /**
     * Copies each value from oRequest, but the user ID list object is shared with oRequest, not
     * duplicated.
     */
    public IwAddDeezerArtistToNewPlaylistRequest(final IwAddDeezerArtistToNewPlaylistRequest oRequest) {

        this(oRequest.getClientID(), oRequest.getUserIDs(), oRequest.getArtistID(), oRequest.getPlaylistName(), oRequest.isReadOnly());
    }

    public IwAddDeezerArtistToNewPlaylistRequest(final IwAddDeezerArtistToNewPlaylistResponse oResp) {

        this(oResp.getClientID(), oResp.getUserIDs(), oResp.getArtistID(), oResp.getPlaylistName(), oResp.isReadOnly());
    }

    public IwAddDeezerArtistToNewPlaylistRequest(final Document doc) {

        // The superclass gets the document first, and the fields below are then read from the same
        // document.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        /* user ids */
        final List<String> userIDs = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(userIDs);

        /* artist id */
        NodeList nodeList = doc.getElementsByTagName("arid");
        // getElementsByTagName searches the whole document, and item(0) is the first arid in
        // document order. If there is no arid element, item(0) is null and getTextContent throws
        // NullPointerException.
        setCheckArtistID(nodeList.item(0).getTextContent());

        /* playlist name */
        final List<String> names = parseDocPlaylistNames(doc);
        // Only the first playlist name is kept, and an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        setCheckPlaylistName(names.get(0));

        // The flag is looked up under the root element by the ro tag, which appendProlog writes
        // through SiBoolean.toInt, so both sides must keep that tag name.
        boolean isReadOnly = SiXmlUtils.getBoolContent(doc.getDocumentElement(), "ro");
        setCheckIsReadOnly(isReadOnly);
    }

    public IwAddDeezerArtistToNewPlaylistRequest(final String oXML) throws ParserConfigurationException, SAXException, IOException {

        this(SiXmlUtils.parseXML(oXML));
    }

    public void setUserIDs(final List<String> ids) {

        setCheckUserIDs(ids);
    }

    public List<String> getUserIDs() {

        return mUserIDs;
    }

    public String getArtistID() {

        return mArtistID;
    }

    public void setArtistID(final String artistID) {

        setCheckArtistID(artistID);
    }

    public boolean isReadOnly() {

        return mIsReadOnly;
    }

    public void setIsReadOnly(final boolean isReadOnly) {

        mIsReadOnly = isReadOnly;
    }

    public void setPlaylistName(final String name) {

        setCheckPlaylistName(name);
    }

    public String getPlaylistName() {

        return mPlaylistName;
    }

    /**
     * Writes the opening element, then uids with one uid per list entry, then arid, nm and ro, in
     * that order. The Document constructor reads these same tag names, so renaming one here breaks
     * parsing.
     */
    @Override
    public void appendProlog(final Writer buffer) throws IOException {

        /* xml header */
        writeHeader(buffer, "<addDeezerArtistToNewPlaylist>");

        /* user ids */
        SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");

        /* artist id */
        SiXmlUtils.write(buffer, "<arid>", "</arid>", mArtistID);

        /* playlist name */
        SiXmlUtils.write(buffer, "<nm>", "</nm>", getPlaylistName());

        /* read only */
        SiXmlUtils.write(buffer, "<ro>", "</ro>", SiBoolean.toInt(mIsReadOnly));
    }

    /**
     * Empty because appendProlog already writes every field.
     */
    @Override
    public void appendMiddle(final Writer buffer) throws IOException {

    }

    @Override
    public void appendEpilog(final Writer buffer) throws IOException {

        writeFooter(buffer, "</addDeezerArtistToNewPlaylist>");
    }

    /**
     * A null list fails with NullPointerException and an empty one with IllegalArgumentException,
     * and the individual entries are not checked.
     */
    private void checkUserIDs(final List<String> userIDs) {

        if (null == userIDs) {
            throw new NullPointerException("user ids cannot be null!");
        }
        if (userIDs.isEmpty()) {
            throw new IllegalArgumentException("user ids cannot be empty!");
        }
    }

    private void setCheckUserIDs(final List<String> userIDs) {

        checkUserIDs(userIDs);

        mUserIDs = userIDs;
    }

    /**
     * Only null is rejected, so an empty string is stored as given.
     */
    private void setCheckArtistID(final String artistID) {

        if (null == artistID) {
            throw new NullPointerException("artist id cannot be null!");
        }

        mArtistID = artistID;
    }

    private void setCheckPlaylistName(final String name) {

        if (null == name) {
            throw new NullPointerException("playlist name cannot be null!");
        }

        mPlaylistName = name;
    }

    /**
     * Called only from the Document constructor, and it assigns exactly as setIsReadOnly does.
     */
    private void setCheckIsReadOnly(final boolean isReadOnly) {

        mIsReadOnly = isReadOnly;
    }
}
