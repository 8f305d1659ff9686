/*
 * Carries the reply to an album-tracks-by-artist query. It holds an album ID, an artist ID, the
 * paging range and total kept by the base class, and a list of tracks. It can be built from
 * values, from the matching request (IDs and range but no tracks), from another response, or by
 * parsing XML. For output, appendProlog writes the IDs, indices, total and count and opens <col>,
 * appendMiddle writes each track, and appendEpilog closes <col> and the root, so the pieces must
 * be joined in that order. Within this class the count is set only from the size of the track
 * list.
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
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetAlbumTracksWithArtistResponse extends IwAbstractGetResponse {
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";

    private static final int BUFF_SIZE = 512;

    private String mAlbumID;
    private String mArtistID;
    /**
     * Null when a constructor without tracks is used; appendMiddle then writes nothing.
     */
    private List<SiTrack> mTracks;

    public SiGetAlbumTracksWithArtistResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiGetAlbumTracksWithArtistResponse(String clientID, String albumID, String artistID, int startIndex, int endIndex, List<SiTrack> tracks, int total) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total);
        setCheckAlbumID(albumID);
        setCheckArtistID(artistID);
        setCheckTracks(tracks);
    }

    public SiGetAlbumTracksWithArtistResponse(String clientID, String albumID, String artistID, List<SiTrack> tracks, int total) {
        this(clientID, albumID, artistID, -1, -1, tracks, total);
    }

    /**
     * Leaves mTracks null because only the query side is known, as when built from a request.
     */
    public SiGetAlbumTracksWithArtistResponse(String clientID, String albumID, String artistID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
        setCheckAlbumID(albumID);
        setCheckArtistID(artistID);
    }

    public SiGetAlbumTracksWithArtistResponse(SiGetAlbumTracksWithArtistRequest req) {
        this(req.getClientID(), req.getAlbumID(), req.getArtistID(), req.getStartIndex(), req.getEndIndex());
    }

    public SiGetAlbumTracksWithArtistResponse(SiGetAlbumTracksWithArtistResponse res) {
        // The copy shares the track list instance of res, since setCheckTracks stores the
        // reference as given.
        this(res.getClientID(), res.getAlbumID(), res.getArtistID(), res.getStartIndex(), res.getEndIndex(), res.getTracks(), res.getTotal());
    }

    public SiGetAlbumTracksWithArtistResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public SiGetAlbumTracksWithArtistResponse(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // Requires at least one id and one arid element: get(0) fails on an empty list, and a null
        // value is rejected by the check.
        setCheckAlbumID(parseList(doc, "id").get(0));
        setCheckArtistID(parseList(doc, "arid").get(0));

        List<String> its = parseList(doc, "tn");
        // A reply without <tn> is taken as carrying no track data, so parsing stops with only the
        // IDs set and mTracks left null.
        if (its.isEmpty()) {
            return;
        }
        // Integer.parseInt throws NumberFormatException if <tn> or <n> is not a decimal integer;
        // <n> must be present once <tn> is.
        setTotal(Integer.parseInt(its.get(0)));
        int count = Integer.parseInt(parseList(doc, "n").get(0));
        NodeList nodes = doc.getElementsByTagName("tr");

        // <n> only sizes the list. With <n>5</n> and three <tr> elements the capacity is 3, and a
        // negative <n> gives 0; every <tr> element is read either way.
        List<SiTrack> trks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));
        for (int i = 0; i < nodes.getLength(); ++i) {
            trks.add(new SiTrack(nodes.item(i)));
        }
        // Count is reset to the number of parsed tracks, so the <n> value is not kept; in the
        // example above count becomes 3.
        setCheckTracks(trks);
    }

    public void setAlbumID(String id) {
        setCheckAlbumID(id);
    }

    public void setTracks(List<SiTrack> tracks) {
        setCheckTracks(tracks);
    }

    public List<SiTrack> getTracks() {
        return mTracks;
    }

    public String getAlbumID() {
        return mAlbumID;
    }

    public void setArtistID(String id) {
        setCheckArtistID(id);
    }

    public String getArtistID() {
        return mArtistID;
    }

    private void setCheckAlbumID(String id) {
        if (id == null) {
            throw new NullPointerException("album id cannot be null!");
        }
        mAlbumID = id;
    }

    private void setCheckArtistID(String id) {
        if (id == null) {
            throw new NullPointerException("artist id cannot be null!");
        }
        mArtistID = id;
    }

    private void setCheckTracks(List<SiTrack> tracks) {
        // Keeps count equal to the list size so the <n> written by appendProlog matches the tracks
        // appendMiddle writes; a null list counts as 0.
        mTracks = tracks;
        setCount(tracks == null ? 0 : tracks.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws java.io.IOException {
        // Fails before anything is written. An ID can be null here only after the no-argument
        // constructor with no setter call.
        if (mAlbumID == null) {
            throw new NullPointerException("albumID should not be null!");
        }
        if (mArtistID == null) {
            throw new NullPointerException("artistID should not be null!");
        }
        writeHeader(buffer, "<getAlbumTracksWithArtist>");
        write(buffer, "<id>", "</id>", mAlbumID);
        write(buffer, "<arid>", "</arid>", mArtistID);
        writeIndices(buffer);
        write(buffer, "<tn>", "</tn>", getTotal());
        write(buffer, "<n>", "</n>", getCount());
        // Opens the collection that appendEpilog closes; appendMiddle writes the tracks between
        // them.
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        if (mTracks == null) {
            return;
        }
        for (SiTrack track : mTracks) {
            // Each track serialises itself through toString, so its XML form is defined by the
            // track type.
            buffer.write(track.toString());
        }
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</col>");
        writeFooter(buffer, "</getAlbumTracksWithArtist>");
    }
}
