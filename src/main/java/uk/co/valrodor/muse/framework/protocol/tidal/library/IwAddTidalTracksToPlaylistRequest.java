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

/**
 * Allows adding Tidal tracks to a playlist belonging
 * to multiple users in the session. The playlist must
 * exist before this function.
 */
public class IwAddTidalTracksToPlaylistRequest extends IwAbstractClientMessage {

    /**
     * Requests are wrapped in sireq. The matching response class uses siresp around the same inner
     * operation element.
     */
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";

    private static final int BUFF_SIZE = 512;

    private List<String> mUserIDs;
    private List<String> mTrackIDs;
    private String mPlaylistID;

    /**
     * Creates an instance of <code>IwAddTidalTracksToPlaylistRequest</code>.
     */
    public IwAddTidalTracksToPlaylistRequest() {
        // The lists and playlist id stay null here. The setters must be called before the message
        // is written.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Creates an instance of <code>IwAddTidalTracksToPlaylistRequest</code>.
     *
     * @param userIDs    users that will add tracks. Cannot be null or empty.
     * @param trackIds   tracks to add. Cannot be null or empty.
     * @param playlistID playlist to add to. Cannot be null.
     * @throws NullPointerException     either userIDs, trackIDs or playlistID is null
     * @throws IllegalArgumentException either userIDs or trackIDs is empty
     */
    public IwAddTidalTracksToPlaylistRequest(String clientID,
                                             List<String> userIDs,
                                             List<String> trackIds,
                                             String playlistID) {
        // The checks run in this order, so when several arguments are bad, the user ids error is
        // the one thrown.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckUserIDs(userIDs);
        setCheckTrackIDs(trackIds);
        setCheckPlaylistID(playlistID);
    }

    /**
     * Creates an instance of <code>IwAddTidalTracksToPlaylistRequest</code>.
     *
     * @param req the request to copy data from
     * @throws NullPointerException     either userIDs, trackIDs or playlistID is null
     * @throws IllegalArgumentException either userIDs or trackIDs is empty
     */
    public IwAddTidalTracksToPlaylistRequest(IwAddTidalTracksToPlaylistRequest req) {
        // The lists are passed by reference, so the copy and the source share the same list
        // objects.
        this(req.getClientID(),
                req.getUserIDs(),
                req.getTrackIDs(),
                req.getPlaylistID());
    }

    /**
     * Creates an instance of <code>IwAddTidalTracksToPlaylistRequest</code>.
     *
     * @param res the response to copy data from
     * @throws NullPointerException     either userIDs, trackIDs or playlistID is null
     * @throws IllegalArgumentException either userIDs or trackIDs is empty
     */
    public IwAddTidalTracksToPlaylistRequest(IwAddTidalTracksToPlaylistResponse res) {
        // Rebuilds a request from a response. The same list objects are shared, not copied.
        this(res.getClientID(),
                res.getUserIDs(),
                res.getTrackIDs(),
                res.getPlaylistID());
    }

    /**
     * Creates an instance of <code>IwAddTidalTracksToPlaylistRequest</code>.
     *
     * @param doc structured data defining the operation attributes
     * @throws NullPointerException     either userIDs, trackIDs or playlistID is null
     * @throws IllegalArgumentException either userIDs or trackIDs is empty
     */
    public IwAddTidalTracksToPlaylistRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // A missing or empty uids or trids list is rejected by the same checks as the other
        // constructors.
        List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(uids);

        List<String> trids = SiXmlUtils.parseNodeList(doc, "trids", "trid");
        setCheckTrackIDs(trids);

        // getElementsByTagName searches the whole document, so the first plid element found
        // anywhere is used.
        NodeList nodeList = doc.getElementsByTagName("plid");
        // When no plid exists, item(0) returns null and getTextContent throws
        // NullPointerException. An empty plid gives an empty string, which passes the null check.
        setCheckPlaylistID(nodeList.item(0).getTextContent());
    }

    /**
     * Creates an instance of <code>IwAddTidalTracksToPlaylistRequest</code>.
     *
     * @param xml a valid xml stream to create the message
     * @throws SAXException                 error attempting to parse
     * @throws IOException                  error reading data
     * @throws ParserConfigurationException parser has not been configured
     */
    public IwAddTidalTracksToPlaylistRequest(String xml)
            throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Sets the ids of the users whose tracks are added.
     *
     * @param userIDs user ids. Cannot be null or empty.
     * @throws NullPointerException     userIDs is null
     * @throws IllegalArgumentException userIDs is empty
     */
    public void setUserIDs(List<String> userIDs) {
        setCheckUserIDs(userIDs);
    }

    /**
     * Returns the list of ids of the users whose tracks are added.
     *
     * @return userIDs
     */
    public List<String> getUserIDs() {
        // Returns the stored list itself. Changing it changes what appendProlog writes, and the
        // non-empty check is not run again.
        return mUserIDs;
    }

    /**
     * Returns the list of ids of the tracks to add.
     *
     * @return trids
     */
    public List<String> getTrackIDs() {
        return mTrackIDs;
    }

    /**
     * Returns the id of the playlist to add to.
     *
     * @return playlist id
     */
    public String getPlaylistID() {
        return mPlaylistID;
    }

    /**
     * Sets the id of the playlist to add to.
     *
     * @param playlistID playlist id. Cannot be null.
     * @throws NullPointerException playlistID is null
     */
    public void setPlaylistID(String playlistID) {
        setCheckPlaylistID(playlistID);
    }

    /**
     * Sets the ids of the tracks to add.
     *
     * @param trackIDs tracks ids. Cannot be null or empty.
     * @throws NullPointerException     trackIDs is null
     * @throws IllegalArgumentException trackIDs is empty
     */
    public void setTrackIDs(List<String> trackIDs) {
        setCheckTrackIDs(trackIDs);
    }

    @Override
    /** {@inheritDoc} */
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<addTidalTracksToPlaylist>");

        // Children are written as uids, trids, plid. The Document constructor reads the same tag
        // names, so renaming one side breaks the other.
        SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
        SiXmlUtils.write(buffer, "<trids>", "<trid>", "</trid>", mTrackIDs, "</trids>");
        SiXmlUtils.write(buffer, "<plid>", "</plid>", mPlaylistID);
    }

    /**
     * Left empty because appendProlog writes every field.
     */
    @Override
    /** {@inheritDoc} */
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    /** {@inheritDoc} */
    public void appendEpilog(Writer buffer) throws IOException {
        // Must close the element opened by writeHeader in appendProlog.
        writeFooter(buffer, "</addTidalTracksToPlaylist>");
    }

    /**
     * The null test comes first so isEmpty is never called on null. Null gives
     * NullPointerException; empty gives IllegalArgumentException.
     */
    private void checkUserIDs(List<String> userIDs) {
        if (userIDs == null)
            throw new NullPointerException("user ids cannot be null!");

        if (userIDs.isEmpty())
            throw new IllegalArgumentException("user ids cannot be empty!");
    }

    /**
     * The check runs before the assignment, so a rejected list leaves the previous value in place.
     */
    private void setCheckUserIDs(List<String> userIDs) {
        checkUserIDs(userIDs);
        mUserIDs = userIDs;
    }

    private void checkTrackIDs(List<String> trackIDs) {
        if (trackIDs == null)
            throw new NullPointerException("track ids cannot be null!");

        if (trackIDs.isEmpty())
            throw new IllegalArgumentException("track ids cannot be empty!");
    }

    private void setCheckTrackIDs(List<String> trackIDs) {
        checkTrackIDs(trackIDs);
        mTrackIDs = trackIDs;
    }

    /**
     * Only null is refused. An empty id is accepted and written as is.
     */
    private void setCheckPlaylistID(String playlistID) {
        if (playlistID == null)
            throw new NullPointerException("playlist id cannot be null!");

        mPlaylistID = playlistID;
    }
}
