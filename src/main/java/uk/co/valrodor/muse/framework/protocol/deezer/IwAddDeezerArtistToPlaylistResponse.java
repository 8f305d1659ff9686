/*
 * Builds and parses the reply to the existing-playlist artist request. It uses a <siresp> envelope
 * around the same addDeezerArtistToPlaylist body of uids, arid and plid. It can echo the request
 * it answers, copy another response, or be rebuilt from a DOM document or XML string. Each
 * constructor that takes values goes through the setCheck helpers. Afterwards the user IDs are
 * non-null and non-empty and both IDs are non-null. appendProlog writes all fields and
 * appendEpilog closes the body.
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
 * Message used to acknowledge a client <code>{@link uk.co.valrodor.muse.framework.protocol.deezer.IwAddDeezerArtistToPlaylistRequest IwAddDeezerArtistToPlaylistRequest}</code>.
 */
public class IwAddDeezerArtistToPlaylistResponse extends IwAbstractClientMessage {

    /**
     * Only these envelope tags mark this as a reply, because the body matches the request's.
     */
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";

    private static final int BUFF_SIZE = 512;

    /**
     * Stored by reference, so a response made from a request shares that request's list.
     */
    private List<String> mUserIDs;
    private String mArtistID;
    private String mPlaylistID;

    public IwAddDeezerArtistToPlaylistResponse() {

        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddDeezerArtistToPlaylistResponse(final String clientID, final List<String> userIDs, final String artistID, final String playlistID) {

        // User IDs are checked before the artist and playlist IDs, so a bad list fails first.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckUserIDs(userIDs);
        setCheckArtistID(artistID);
        setCheckPlaylistID(playlistID);
    }

    /**
     * Echoes the request's values so the reply names the same users, artist and playlist.
     */
    public IwAddDeezerArtistToPlaylistResponse(final IwAddDeezerArtistToPlaylistRequest oReq) {

        this(oReq.getClientID(), oReq.getUserIDs(), oReq.getArtistID(), oReq.getPlaylistID());
    }

    public IwAddDeezerArtistToPlaylistResponse(final IwAddDeezerArtistToPlaylistResponse oResp) {

        this(oResp.getClientID(), oResp.getUserIDs(), oResp.getArtistID(), oResp.getPlaylistID());
    }

    public IwAddDeezerArtistToPlaylistResponse(final Document doc) {

        // The superclass handles the document before the fields below are read.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        /* user ids */
        final List<String> userIDs = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(userIDs);

        /* artist id */
        NodeList nodeList = doc.getElementsByTagName("arid");
        // Reads the first arid anywhere in the document. If there is none, item(0) is null and
        // getTextContent throws NullPointerException.
        setCheckArtistID(nodeList.item(0).getTextContent());

        /* playlist id */
        nodeList = doc.getElementsByTagName("plid");
        // The same search for plid, reusing the node list variable.
        setCheckPlaylistID(nodeList.item(0).getTextContent());

    }

    public IwAddDeezerArtistToPlaylistResponse(final String oXML) throws ParserConfigurationException, SAXException, IOException {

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
     * Writes uids with one uid per entry, then arid and plid, using the tag names the Document
     * constructor reads back.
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
     * Empty because appendProlog writes every field.
     */
    @Override
    public void appendMiddle(final Writer buffer) throws IOException {

    }

    /**
     * Closes the element opened in appendProlog.
     */
    @Override
    public void appendEpilog(final Writer buffer) throws IOException {

        writeFooter(buffer, "</addDeezerArtistToPlaylist>");
    }

    /**
     * An empty list is refused with IllegalArgumentException and null with NullPointerException.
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
     * Accepts any non-null value, including an empty string.
     */
    private void setCheckPlaylistID(final String playlistID) {

        if (null == playlistID) {
            throw new NullPointerException("playlist id cannot be null!");
        }

        mPlaylistID = playlistID;
    }
}
