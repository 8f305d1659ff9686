/*
 * Builds and parses the request to add tracks to an existing playlist, identified by ID, wrapped
 * in a sireq envelope. It carries user IDs, track IDs and a playlist ID, built from values, from
 * another request or the matching response, or from XML. Every constructor except the no-argument
 * one checks that both lists are non-null and non-empty and that the ID is non-null. Writing the
 * message produces an addDeezerTracksToPlaylist element whose prolog writes uids, trids and plid
 * and whose epilog closes it.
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

public class IwAddDeezerTracksToPlaylistRequest extends IwAbstractClientMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";

    private static final int BUFF_SIZE = 512;

    private List<String> mUserIDs;
    private List<String> mTrackIDs;
    private String mPlaylistID;


    /**
     * Leaves the lists and playlist ID null until their setters are called.
     */
    public IwAddDeezerTracksToPlaylistRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddDeezerTracksToPlaylistRequest(String clientID, List<String> userIDs, List<String> trackIds, String playlistID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckUserIDs(userIDs);
        setCheckTrackIDs(trackIds);
        setCheckPlaylistID(playlistID);
    }

    public IwAddDeezerTracksToPlaylistRequest(IwAddDeezerTracksToPlaylistRequest req) {
        this(req.getClientID(), req.getUserIDs(),req.getTrackIDs(), req.getPlaylistID());
    }

    /**
     * Rebuilds a request from a received response with the same client ID, lists and playlist ID.
     * The lists are shared by reference.
     */
    public IwAddDeezerTracksToPlaylistRequest(IwAddDeezerTracksToPlaylistResponse res) {
        this(res.getClientID(), res.getUserIDs(), res.getTrackIDs(), res.getPlaylistID());
    }

    public IwAddDeezerTracksToPlaylistRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // A null or empty result from parseNodeList for either list makes the check throw, so the
        // playlist ID is never read in that case.
        final List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(uids);

        final List<String> trids = SiXmlUtils.parseNodeList(doc, "trids", "trid");
        setCheckTrackIDs(trids);

        // getElementsByTagName searches the whole document, so the first plid at any depth is
        // used. With none, item(0) returns null and getTextContent throws NullPointerException.
        final NodeList nodeList = doc.getElementsByTagName("plid");
        // An empty plid element gives an empty string, which passes the null check.
        setCheckPlaylistID(nodeList.item(0).getTextContent());
    }

    public IwAddDeezerTracksToPlaylistRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }


    public void setUserIDs(List<String> userIDs) {
        setCheckUserIDs(userIDs);
    }

    public List<String> getUserIDs() {
        return  mUserIDs;
    }

    public List<String> getTrackIDs() {
        return mTrackIDs;
    }

    public String getPlaylistID() {
        return mPlaylistID;
    }

    public void setPlaylistID(String playlistID) {
        setCheckPlaylistID(playlistID);
    }

    public void setTrackIDs(List<String> trackIDs) {
        setCheckTrackIDs(trackIDs);
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<addDeezerTracksToPlaylist>");

        SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
        SiXmlUtils.write(buffer, "<trids>", "<trid>", "</trid>", mTrackIDs, "</trids>");
        // The playlist ID is written as a single plid element after the two lists.
        SiXmlUtils.write(buffer, "<plid>", "</plid>", mPlaylistID);
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // nothing to do here..
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</addDeezerTracksToPlaylist>");
    }

    /**
     * The parameter shadows the field, so the checks apply to the argument and not the stored
     * list.
     */
    private void checkUserIDs(List<String> mUserIDs) {
        if( mUserIDs == null ) throw new NullPointerException("user ids cannot be null!");
        if( mUserIDs.isEmpty()) throw new IllegalArgumentException("user ids cannot be empty!");
    }

    private void setCheckUserIDs(List<String> userIDs) {
        checkUserIDs(userIDs);
        this.mUserIDs = userIDs;
    }

    private void checkTrackIDs(List<String> trackIDs) {
        if( trackIDs == null ) throw new NullPointerException("track ids cannot be null!");
        if( trackIDs.isEmpty()) throw new IllegalArgumentException("track ids cannot be empty!");
    }

    private void setCheckTrackIDs(List<String> trackIDs) {
        checkTrackIDs(trackIDs);
        this.mTrackIDs = trackIDs;
    }

    /**
     * Only null is rejected; an empty or malformed ID is stored as given.
     */
    private void setCheckPlaylistID(String playlistID) {
        if(playlistID == null) throw new NullPointerException("playlist id cannot be null!");
        this.mPlaylistID = playlistID;
    }

}
