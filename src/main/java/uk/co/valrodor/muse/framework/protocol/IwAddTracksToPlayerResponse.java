/*
 * Carries the reply to an add-tracks-to-player request: the user ID, whether the tracks were
 * appended, and the list of tracks. It can be built from values, copied from a matching request or
 * another response, or parsed from XML text or a DOM document. It is written back out through the
 * three append methods. appendProlog opens the addTracksToPlayer function and an items element,
 * appendMiddle writes each track through idToString, and appendEpilog closes both, so they must
 * run in that order for the output to nest. A parsed message keeps only track IDs, because each
 * rebuilt SiTrack has only its ID set.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddTracksToPlayerResponse extends IwAbstractPlayerMessage {

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;
    private String mUserID;
    private boolean mIsAppended;
    private List<SiTrack> mTracks;

    /**
     * Leaves the user ID and tracks null; both must be set before appendProlog, which otherwise
     * throws NullPointerException.
     */
    public IwAddTracksToPlayerResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddTracksToPlayerResponse(final String clientID,
                                       final String playerID,
                                       final String userID,
                                       final boolean isAppended,
                                       final List<SiTrack> tracks) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckUserID(userID);
        setCheckTracks(tracks);
        setCheckAppended(isAppended);
    }

    public IwAddTracksToPlayerResponse(final String clientID,
                                       final List<String> playerIDs,
                                       final String userID,
                                       final boolean isAppended,
                                       final List<SiTrack> tracks) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckTracks(tracks);
        setCheckAppended(isAppended);
    }

    /**
     * Echoes the request's client ID, player IDs, user ID, append flag and track list; the list
     * object itself is shared, because setCheckTracks stores the reference it is given.
     */
    public IwAddTracksToPlayerResponse(final IwAddTracksToPlayerRequest request) {
        this(request.getClientID(),
              request.getPlayerIDs(),
              request.getUserID(),
              request.isAppended(),
              request.getTracks());
    }

    public IwAddTracksToPlayerResponse(final IwAddTracksToPlayerResponse response) {
        this(response.getClientID(),
              response.getPlayerIDs(),
              response.getUserID(),
              response.isAppended(),
              response.getTracks());
    }


    public IwAddTracksToPlayerResponse(String xml)
            throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Reads the first uid and app elements found anywhere in the document; if either is absent,
     * item(0) returns null and getTextContent throws NullPointerException. The track list is
     * rebuilt from the parsed IDs by setCheckTrackIDs.
     */
    public IwAddTracksToPlayerResponse(final Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        NodeList userIDNode = doc.getElementsByTagName("uid");
        setCheckUserID(userIDNode.item(0).getTextContent());

        NodeList itemNode = doc.getElementsByTagName("app");
        setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));

        List<String> trids = parseTrackIDs(doc);

        setCheckTrackIDs(trids);
    }


    public void setUserID(final String userID) {
        setCheckUserID(userID);
    }

    public String getUserID() {
        return mUserID;
    }

    public void setAppended(final boolean isAppended) {
        setCheckAppended(isAppended);
    }

    public boolean isAppended() {
        return mIsAppended;
    }

    public void setTracks(final List<SiTrack> tracks) {
        setCheckTracks(tracks);
    }

    /**
     * Replaces the current tracks with new SiTrack objects that hold only these IDs, in the same
     * order; an empty list gives an empty track list.
     */
    public void setTrackIDs(final List<String> trackIDs) {
        setCheckTrackIDs(trackIDs);
    }

    public List<SiTrack> getTracks() {
        return mTracks;
    }

    @SuppressWarnings("ConstantConditions")
    private void setCheckUserID(final String userID) {
        if (userID == null) throw new NullPointerException("user id cannot be null!");
        mUserID = userID;
    }

    private void setCheckTracks(final List<SiTrack> tracks) {
        if (tracks == null) throw new NullPointerException("track cannot be null!");
        mTracks = tracks;
    }

    @SuppressWarnings("ConstantConditions")
    private void setCheckTrackIDs(final List<String> trackIDs) {
        if (trackIDs == null) throw new NullPointerException("track ids cannot be null!");
        // Sizing the list to the ID count avoids regrowth; for IDs "a" and "b" this yields two
        // tracks whose IDs are "a" and "b".
        List<SiTrack> tracks = new ArrayList<>(trackIDs.size());
        for (String id : trackIDs) {
            SiTrack track = new SiTrack();
            track.setID(id);
            tracks.add(track);
        }
        mTracks = tracks;
    }

    @Override
    public void appendProlog(final Writer buffer) throws IOException {
        // A message built with the no-argument constructor reaches here with null fields, so these
        // checks fail before anything is written to the buffer.
        if (mUserID == null) throw new NullPointerException("user id should not be null!");
        if (mTracks == null) throw new NullPointerException("track ids should not be null!");
        writeHeader(buffer, "<addTracksToPlayer>");
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
        buffer.write("<app>");
        buffer.write(SiBoolean.toSignalString(mIsAppended));
        buffer.write("</app>");
        // This items element stays open until appendEpilog, so the entries appendMiddle writes
        // land inside it.
        buffer.write("<items>");
    }

    @Override
    public void appendMiddle(final Writer buffer) throws IOException {
        // Writes nothing when no tracks were set; an empty list likewise leaves the items element
        // empty.
        if (mTracks == null) {
            return;
        }
        for (SiTrack track : mTracks) {
            buffer.write(track.idToString());
        }
    }

    @Override
    public void appendEpilog(final Writer buffer) throws IOException {
        buffer.append("</items>");
        writeFooter(buffer,"</addTracksToPlayer>");
    }

    private void setCheckAppended(boolean isAppended) {
        mIsAppended = isAppended;
    }
}
