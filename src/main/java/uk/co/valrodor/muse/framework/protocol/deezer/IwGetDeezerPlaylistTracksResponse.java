/*
 * Builds and parses the XML response that returns a page of a playlist's tracks. It holds the
 * request's client, user, playlist and index fields plus a track list, and every assignment of
 * that list updates the inherited count. The Document constructor reads the playlist ID, the first
 * <n> and every <tr> element. When serialising, appendProlog writes the fields and <n> and opens
 * <col>, appendMiddle writes each track's toString, and appendEpilog closes <col>. Those tags nest
 * only if the three run in that order.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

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
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerPlaylistTracksResponse extends IwAbstractStreamingResponse {

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;
    private String mPlaylistID;
    /**
     * Null is allowed and gives a count of zero. The list is kept and handed out by reference,
     * never copied.
     */
    private List<SiTrack> mTracks;

    public IwGetDeezerPlaylistTracksResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetDeezerPlaylistTracksResponse(String clientID, String userID, String playlistID,
            int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
        setCheckPlaylistID(playlistID);
    }

    public IwGetDeezerPlaylistTracksResponse(String clientID, String userID, String playlistID,
            int startIndex, int endIndex, List<SiTrack> tracks) {
        this(clientID, userID, playlistID, startIndex, endIndex);
        setCheckTracks(tracks);
    }

    public IwGetDeezerPlaylistTracksResponse(IwGetDeezerPlaylistTracksRequest request) {
        this(request.getClientID(), request.getUserID(), request.getPlaylistID(),
                request.getStartIndex(), request.getEndIndex());
    }

    public IwGetDeezerPlaylistTracksResponse(IwGetDeezerPlaylistTracksResponse response) {
        // The track list reference is shared with the source response, so a change through either
        // is seen by both.
        this(response.getClientID(), response.getUserID(), response.getPlaylistID(),
                response.getStartIndex(), response.getEndIndex(), response.getTracks());
    }

    public IwGetDeezerPlaylistTracksResponse(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // The playlist ID is mandatory: setCheckPlaylistID throws NullPointerException if the
        // first parsed value is null, even when tracks are present.
        setCheckPlaylistID(parseList(doc, "id").get(0));
        NodeList nodes = doc.getElementsByTagName("n");
        // With no <n> element the tracks stay null, and this class leaves the count untouched.
        if (nodes.getLength() == 0)
            return;
        // A non-numeric <n> throws NumberFormatException.
        int count = Integer.parseInt(nodes.item(0).getTextContent());
        nodes = doc.getElementsByTagName("tr");
        // The value of n only bounds the starting capacity, clamped between zero and the number of
        // <tr> nodes; all <tr> nodes are added whatever n says. For example, n=10 with 3 <tr>
        // nodes gives capacity 3, three tracks, and a count reset to 3 by setCheckTracks.
        List<SiTrack> tracks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));
        for (int i = 0; i < nodes.getLength(); i++)
            tracks.add(new SiTrack(nodes.item(i)));
        setCheckTracks(tracks);
    }

    public IwGetDeezerPlaylistTracksResponse(String xml) throws MalformedURLException,
            ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public void setPlaylistID(String id) {
        setCheckPlaylistID(id);
    }

    public String getPlaylistID() {
        return mPlaylistID;
    }

    private void setCheckPlaylistID(String id) {
        if (null == id) {
            throw new NullPointerException("playlist id cannot be null!");
        }
        mPlaylistID = id;
    }

    public void setTracks(List<SiTrack> tracks) {
        setCheckTracks(tracks);
    }

    public List<SiTrack> getTracks() {
        return mTracks;
    }

    private void setCheckTracks(List<SiTrack> tracks) {
        mTracks = tracks;
        // Ties the count to the list size so that the <n> in appendProlog agrees with what
        // appendMiddle writes, as long as the list is not modified after being set.
        setCount(tracks == null ? 0 : tracks.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        if (getPlaylistID() == null)
            throw new NullPointerException("playlistID should not be null!");
        writeHeader(buffer, "<getDeezerPlaylistTracks>");
        writeUserID(buffer);
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getPlaylistID()));
        buffer.write("</id>");
        writeIndices(buffer);
        buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // Nothing is written for a null list, but the surrounding <col> tags still appear.
        if (mTracks == null)
            return;
        for (SiTrack track : mTracks) {
            buffer.write(track.toString());
        }
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</col>");
        writeFooter(buffer, "</getDeezerPlaylistTracks>");
    }

}
