/*
 * Models the reply that lists one album's tracks for a requested index range. The base
 * streaming-response class holds the client id, user id, indices and a count, and this class adds
 * the album id and the track list. Setting the list through setCheckTracks also sets the count to
 * its size, so the two stay in step. When read from XML, the album id comes from parseList and a
 * SiTrack is built from each tr element. appendProlog writes the header, user id, <id>, indices,
 * <n> and opens <col>. appendMiddle writes each track, and appendEpilog closes <col> and the
 * element, so their output nests correctly only in that order.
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

public class IwGetDeezerAlbumTracksResponse extends IwAbstractStreamingResponse {
    // \ Statics
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    // \ Members
    private String mAlbumID;
    /**
     * May be null: the constructors without a list, and a document with no n element, leave it
     * unset, and appendMiddle then writes nothing inside <col>.
     */
    private List<SiTrack> mTracks;

    // \ Methods
    // \ Construction
    public IwGetDeezerAlbumTracksResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetDeezerAlbumTracksResponse(String clientID, String userID, String albumID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
        setCheckAlbumID(albumID);
    }

    public IwGetDeezerAlbumTracksResponse(String clientID, String userID, String albumID, int startIndex, int endIndex, List<SiTrack> tracks) {
        this(clientID, userID, albumID, startIndex, endIndex);
        setCheckTracks(tracks);
    }

    public IwGetDeezerAlbumTracksResponse(IwGetDeezerAlbumTracksRequest request) {
        // Carries the request's ids and range but no tracks, so the list stays null until
        // setTracks is called.
        this(request.getClientID(), request.getUserID(), request.getAlbumID(), request.getStartIndex(), request.getEndIndex());
    }

    public IwGetDeezerAlbumTracksResponse(IwGetDeezerAlbumTracksResponse response) {
        // The copy stores the same list object as the source, so changes to the list's entries
        // show in both responses.
        this(response.getClientID(), response.getUserID(), response.getAlbumID(), response.getStartIndex(), response.getEndIndex(), response.getTracks());
    }

    public IwGetDeezerAlbumTracksResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwGetDeezerAlbumTracksResponse(Document doc)  throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        setCheckAlbumID(parseList(doc, "id").get(0));

        NodeList nodes = doc.getElementsByTagName("n");
        // With no n element, parsing stops here: the album id is set but no tracks are read, even
        // if tr elements exist.
        if (nodes.getLength() == 0)
            return;
        // Integer.parseInt throws NumberFormatException if the text is not a whole number, for
        // example an empty element.
        int count = Integer.parseInt(nodes.item(0).getTextContent());

        nodes = doc.getElementsByTagName("tr");
        // The count only sizes the list. It is clamped between 0 and the number of tr elements, so
        // n=5 with three tr elements gives capacity 3, and n=-1 gives 0. Every tr element is still
        // parsed, and setCheckTracks then resets the count to the list size, which is 3 in the
        // first example.
        List<SiTrack> tracks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));
        for (int i = 0; i < nodes.getLength(); i++)
            tracks.add(new SiTrack(nodes.item(i)));

        setCheckTracks(tracks);
    }

    // \ Sets
    public void setAlbumID(String id) { setCheckAlbumID(id); }
    public void setTracks(List<SiTrack> tracks) { setCheckTracks(tracks); }
    // \ Gets
    public String getAlbumID() { return mAlbumID; }
    public List<SiTrack> getTracks() { return mTracks; }

    private void setCheckAlbumID(String id) {
        if (id == null)
            throw new NullPointerException("album id cannot be null!");
        mAlbumID = id;
    }

    private void setCheckTracks(List<SiTrack> tracks) {
        mTracks = tracks;
        // A null list gives count 0, so the <n> written by appendProlog always matches what
        // appendMiddle writes.
        setCount(tracks == null ? 0 : tracks.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // Guards instances made by the no-argument constructor, which leaves the album id null,
        // before any output is written.
        if (getAlbumID() == null)
            throw new NullPointerException("albumID should not be null!");

        writeHeader(buffer, "<getDeezerAlbumTracks>");
        writeUserID(buffer);
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getAlbumID()));
        buffer.write("</id>");
        writeIndices(buffer);

        buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");

        // Opened here and closed in appendEpilog, so the tracks written by appendMiddle sit inside
        // this element.
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        if (mTracks == null)
            return;

        // Each track's XML text comes from SiTrack.toString; the Document constructor reads tracks
        // back from tr elements.
        for (SiTrack track : mTracks)
            buffer.write(track.toString());
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</col>");
        writeFooter(buffer, "</getDeezerAlbumTracks>");
    }
}
