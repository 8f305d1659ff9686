/*
 * Builds and parses the reply to the new-playlist artist request. It is wrapped in a <siresp>
 * envelope but carries the same addDeezerArtistToNewPlaylist body and fields as the request. It
 * can be made from the request it answers, echoing that request's user IDs, artist ID, playlist
 * name and read-only flag. It can also be rebuilt from a DOM document or an XML string. Every
 * constructor that takes values goes through the setCheck helpers, leaving user IDs non-null and
 * non-empty and the artist ID and playlist name non-null.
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
 * Message used to acknowledge a client <code>{@link uk.co.valrodor.muse.framework.protocol.deezer.IwAddDeezerArtistToNewPlaylistRequest IwAddDeezerArtistToNewPlaylistRequest}</code>.
 */
public class IwAddDeezerArtistToNewPlaylistResponse extends IwAbstractClientMessage {

    /**
     * Only these envelope tags differ from the request, and the inner element name is the same.
     */
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";

    private static final int BUFF_SIZE = 512;

    /**
     * Holds the list passed in, not a copy, so a response built from a request shares the
     * request's list.
     */
    private List<String> mUserIDs;
    private String mArtistID;
    private String mPlaylistName;
    private boolean mIsReadOnly;

    public IwAddDeezerArtistToNewPlaylistResponse() {

        // Leaves every field null, and the read-only flag false, until the setters are called.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddDeezerArtistToNewPlaylistResponse(final String clientID, final List<String> userIDs, final String artistID, final String playlistName) {

        // The read-only flag defaults to false.
        this(clientID, userIDs, artistID, playlistName, false);
    }

    public IwAddDeezerArtistToNewPlaylistResponse(final String clientID, final List<String> userIDs, final String artistID, final String playlistName, final boolean isReadOnly) {

        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckUserIDs(userIDs);
        setCheckArtistID(artistID);
        setCheckPlaylistName(playlistName);
        setIsReadOnly(isReadOnly);
    }

    /**
     * Echoes each request value, so the reply names the same users, artist and playlist that the
     * request did.
     */
    public IwAddDeezerArtistToNewPlaylistResponse(final IwAddDeezerArtistToNewPlaylistRequest oReq) {

        this(oReq.getClientID(), oReq.getUserIDs(), oReq.getArtistID(), oReq.getPlaylistName(), oReq.isReadOnly());
    }

    public IwAddDeezerArtistToNewPlaylistResponse(final IwAddDeezerArtistToNewPlaylistResponse oResp) {

        this(oResp.getClientID(), oResp.getUserIDs(), oResp.getArtistID(), oResp.getPlaylistName(), oResp.isReadOnly());
    }

    public IwAddDeezerArtistToNewPlaylistResponse(final Document doc) {

        // The superclass reads the document before any field is taken from it.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        /* user ids */
        final List<String> userIDs = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(userIDs);

        /* artist id */
        NodeList nodeList = doc.getElementsByTagName("arid");
        // Takes the first arid anywhere in the document. If none exists, item(0) returns null and
        // getTextContent throws NullPointerException.
        setCheckArtistID(nodeList.item(0).getTextContent());

        /* playlist name */
        final List<String> names = parseDocPlaylistNames(doc);
        // Keeps only the first name, and get(0) throws IndexOutOfBoundsException if the list is
        // empty.
        setCheckPlaylistName(names.get(0));

        // Looked up under the root element by the ro tag, the tag that appendProlog writes as an
        // integer.
        boolean isReadOnly = SiXmlUtils.getBoolContent(doc.getDocumentElement(), "ro");
        setCheckIsReadOnly(isReadOnly);
    }

    public IwAddDeezerArtistToNewPlaylistResponse(final String oXML) throws ParserConfigurationException, SAXException, IOException {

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
     * Emits uids, arid, nm and ro inside the opened element, in the order and with the tag names
     * that the Document constructor reads back.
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
     * Nothing to add, because the prolog carries every field.
     */
    @Override
    public void appendMiddle(final Writer buffer) throws IOException {

    }

    /**
     * Closes the element opened in appendProlog.
     */
    @Override
    public void appendEpilog(final Writer buffer) throws IOException {

        writeFooter(buffer, "</addDeezerArtistToNewPlaylist>");
    }

    /**
     * A null list raises NullPointerException and an empty one raises IllegalArgumentException,
     * and individual IDs are not checked.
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

    private void setCheckArtistID(final String artistID) {

        if (null == artistID) {
            throw new NullPointerException("artist id cannot be null!");
        }

        mArtistID = artistID;
    }

    /**
     * Accepts any non-null name, including an empty string.
     */
    private void setCheckPlaylistName(final String name) {

        if (null == name) {
            throw new NullPointerException("playlist name cannot be null!");
        }

        mPlaylistName = name;
    }

    /**
     * Assigns without any check, as setIsReadOnly does, and only the Document constructor calls
     * it.
     */
    private void setCheckIsReadOnly(final boolean isReadOnly) {

        mIsReadOnly = isReadOnly;
    }
}
