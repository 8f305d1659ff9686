/*
 * Builds and parses the request asking for an artist's tracks to be added to an existing playlist
 * identified by ID, wrapped in a <sireq> envelope. Fields are set by the field constructor, copied
 * from another request or from its response, or read from a DOM document or XML string. Each of
 * these paths uses the setCheck helpers, so user IDs end up non-null and non-empty and the artist
 * and playlist IDs non-null. The default constructor leaves all three null. appendProlog writes
 * the uids, arid and plid body, and appendEpilog closes it.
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
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * A request used to add all tracks by an artist to an existing playlist.
 */
public class IwAddDeezerArtistToPlaylistRequest extends IwAbstractClientMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";

    private static final int BUFF_SIZE = 512;

    /**
     * Stored as passed in, so objects made by the copy constructors share this same list.
     */
    private List<String> mUserIDs;
    private String mArtistID;
    private String mPlaylistID;

    public IwAddDeezerArtistToPlaylistRequest() {

        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Checks the user IDs first, so a null or empty list throws before the artist or playlist ID
     * is looked at.
     */
    public IwAddDeezerArtistToPlaylistRequest(final String clientID, final List<String> userIDs, final String artistID, final String playlistID) {

        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckUserIDs(userIDs);
        setCheckArtistID(artistID);
        setCheckPlaylistID(playlistID);
    }

    public IwAddDeezerArtistToPlaylistRequest(final IwAddDeezerArtistToPlaylistRequest oRequest) {

        this(oRequest.getClientID(), oRequest.getUserIDs(), oRequest.getArtistID(), oRequest.getPlaylistID());
    }

    /**
     * Takes every value from a response, so a response can be turned back into an equivalent
     * request.
     */
    public IwAddDeezerArtistToPlaylistRequest(final IwAddDeezerArtistToPlaylistResponse oResp) {

        this(oResp.getClientID(), oResp.getUserIDs(), oResp.getArtistID(), oResp.getPlaylistID());
    }

    public IwAddDeezerArtistToPlaylistRequest(final Document doc) {

        // The superclass takes the document before each field below is read from it.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        /* user ids */
        final List<String> userIDs = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(userIDs);

        /* artist id */
        NodeList nodeList = doc.getElementsByTagName("arid");
        // Reads the first arid in document order. A missing element gives a null item, and
        // getTextContent then throws NullPointerException.
        setCheckArtistID(nodeList.item(0).getTextContent());

        /* playlist id */
        nodeList = doc.getElementsByTagName("plid");
        // Same lookup for plid, reusing nodeList for the second search.
        setCheckPlaylistID(nodeList.item(0).getTextContent());

    }

    public IwAddDeezerArtistToPlaylistRequest(final String oXML) throws ParserConfigurationException, SAXException, IOException {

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

    public String getPlaylistID() {

        return mPlaylistID;
    }

    public void setPlaylistID(final String playlistID) {

        setCheckPlaylistID(playlistID);
    }

    /**
     * Writes the opening element, then uids, arid and plid. The Document constructor reads these
     * exact tag names, so they must change together.
     */
    @Override
    public void appendProlog(final Writer buffer) throws IOException {

        /* xml header */
        writeHeader(buffer, "<addDeezerArtistToPlaylist>");

        /* user ids */
        SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");

        /* artist id */
        SiXmlUtils.write(buffer, "<arid>", "</arid>", mArtistID);

        /* playlist id */
        SiXmlUtils.write(buffer, "<plid>", "</plid>", mPlaylistID);
    }

    /**
     * Empty because the prolog writes every field.
     */
    @Override
    public void appendMiddle(final Writer buffer) throws IOException {

    }

    @Override
    public void appendEpilog(final Writer buffer) throws IOException {

        writeFooter(buffer, "</addDeezerArtistToPlaylist>");
    }

    /**
     * Null gives NullPointerException and empty gives IllegalArgumentException, and the entries
     * are not inspected.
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
     * Only null is refused, so an empty playlist ID is kept.
     */
    private void setCheckPlaylistID(final String playlistID) {

        if (null == playlistID) {
            throw new NullPointerException("playlist id cannot be null!");
        }

        mPlaylistID = playlistID;
    }
}
