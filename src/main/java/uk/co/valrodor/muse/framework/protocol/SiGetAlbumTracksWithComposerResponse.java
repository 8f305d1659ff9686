/*
 * Carries the reply to an album-tracks-by-composer query. It holds an album ID, a composer ID, the
 * paging range and total from the base class, and a track list. It is built from values, from the
 * matching request (no tracks yet), from another response, or from parsed XML. Output is written
 * in three steps: appendProlog writes the IDs, indices, total and count and opens <col>,
 * appendMiddle writes the tracks, and appendEpilog closes <col> and the root element. The count
 * this class sets always follows the track list size.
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

public class SiGetAlbumTracksWithComposerResponse extends IwAbstractGetResponse {
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";

    private static final int BUFF_SIZE = 512;

    private String mAlbumID;
    private String mComposerID;
    /**
     * Null after the request-based and five-argument constructors; appendMiddle skips it then.
     */
    private List<SiTrack> mTracks;

    public SiGetAlbumTracksWithComposerResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiGetAlbumTracksWithComposerResponse(String clientID, String albumID, String composerID, int startIndex, int endIndex, List<SiTrack> tracks, int total) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total);
        setCheckAlbumID(albumID);
        setCheckComposerID(composerID);
        setCheckTracks(tracks);
    }

    public SiGetAlbumTracksWithComposerResponse(String clientID, String albumID, String composerID, List<SiTrack> tracks, int total) {
        this(clientID, albumID, composerID, -1, -1, tracks, total);
    }

    /**
     * Sets IDs and range only, leaving mTracks null for the caller to fill with setTracks.
     */
    public SiGetAlbumTracksWithComposerResponse(String clientID, String albumID, String composerID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
        setCheckAlbumID(albumID);
        setCheckComposerID(composerID);
    }

    public SiGetAlbumTracksWithComposerResponse(SiGetAlbumTracksWithComposerRequest req) {
        this(req.getClientID(), req.getAlbumID(), req.getComposerID(), req.getStartIndex(), req.getEndIndex());
    }

    public SiGetAlbumTracksWithComposerResponse(SiGetAlbumTracksWithComposerResponse res) {
        // The new object holds the same list instance as res, not a copy, so changes to that list
        // show in both.
        this(res.getClientID(), res.getAlbumID(), res.getComposerID(), res.getStartIndex(), res.getEndIndex(), res.getTracks(), res.getTotal());
    }

    public SiGetAlbumTracksWithComposerResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public SiGetAlbumTracksWithComposerResponse(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // Both id and cpid must appear at least once: an empty list makes get(0) fail, and a null
        // value trips the setter check.
        setCheckAlbumID(parseList(doc, "id").get(0));
        setCheckComposerID(parseList(doc, "cpid").get(0));

        List<String> its = parseList(doc, "tn");
        // Without <tn> the document is read as having no tracks, so total is not set here and
        // mTracks stays null.
        if (its.isEmpty()) {
            return;
        }
        // NumberFormatException results if <tn> or <n> is not a plain integer, and <n> is required
        // whenever <tn> exists.
        setTotal(Integer.parseInt(its.get(0)));
        int count = Integer.parseInt(parseList(doc, "n").get(0));
        NodeList nodes = doc.getElementsByTagName("tr");

        // Capacity only. For <n>10</n> with four <tr> elements it is 4, for a negative <n> it is
        // 0, and all <tr> elements are parsed regardless.
        List<SiTrack> trks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));
        for (int i = 0; i < nodes.getLength(); ++i) {
            trks.add(new SiTrack(nodes.item(i)));
        }
        // Replaces the parsed <n> with the number of tracks read; in the example count becomes 4.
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

    public void setComposerID(String id) {
        setCheckComposerID(id);
    }

    public String getComposerID() {
        return mComposerID;
    }

    private void setCheckAlbumID(String id) {
        if (id == null) {
            throw new NullPointerException("album id cannot be null!");
        }
        mAlbumID = id;
    }

    private void setCheckComposerID(String id) {
        if (id == null) {
            throw new NullPointerException("composer id cannot be null!");
        }
        mComposerID = id;
    }

    private void setCheckTracks(List<SiTrack> tracks) {
        // Setting the list and the count together keeps the written <n> equal to the number of
        // tracks written; null gives 0.
        mTracks = tracks;
        setCount(tracks == null ? 0 : tracks.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws java.io.IOException {
        // Checked before any output, so a reply missing an ID writes nothing rather than a partial
        // header.
        if (mAlbumID == null) {
            throw new NullPointerException("albumID should not be null!");
        }
        if (mComposerID == null) {
            throw new NullPointerException("composerID should not be null!");
        }
        writeHeader(buffer, "<getAlbumTracksWithComposer>");
        write(buffer, "<id>", "</id>", mAlbumID);
        write(buffer, "<cpid>", "</cpid>", mComposerID);
        writeIndices(buffer);
        write(buffer, "<tn>", "</tn>", getTotal());
        write(buffer, "<n>", "</n>", getCount());
        // Left open for appendMiddle; appendEpilog writes the matching </col>.
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        if (mTracks == null) {
            return;
        }
        for (SiTrack track : mTracks) {
            // The XML of each track comes from its toString.
            buffer.write(track.toString());
        }
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</col>");
        writeFooter(buffer, "</getAlbumTracksWithComposer>");
    }
}
