/*
 * Builds and parses the <getTidalMoodPlaylists> reply: the requested mood ID plus a page of
 * SiPlaylist entries inside an <siresp> envelope. A reply is made from fields, from the matching
 * request, from another reply, or from a DOM document. In a document, the first id value sets the
 * mood, <n> gives a count, and every <pl> element becomes one SiPlaylist. setCheckMoodID rejects a
 * null ID, and setCheckPlaylists keeps the inherited count equal to the list size. The prolog
 * writes the header, user, escaped <id>, indices and <n>, then opens <col>; the middle writes each
 * playlist and the epilog closes <col>, so they must run in that order.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * <p>
 * Encapsulates a muse-server {@code <getTidalMoodPlaylists>} response message.
 *
 */
public class IwGetTidalMoodPlaylistsResponse extends IwAbstractStreamingResponse {

    // fields...
    private String           mMoodID; // required
    /**
     * Null until set; the count written in <n> follows its size through setCheckPlaylists.
     */
    private List<SiPlaylist> mPlaylists;

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG   = "</siresp>";
    private static final int    BUFF_SIZE     = 512;

    public IwGetTidalMoodPlaylistsResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetTidalMoodPlaylistsResponse(String clientID, String userID, String moodID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
        setCheckMoodID(moodID);
    }

    public IwGetTidalMoodPlaylistsResponse(String clientID, String userID, String moodID, int startIndex, int endIndex, List<SiPlaylist> playlists) {
        this(clientID, userID, moodID, startIndex, endIndex);
        setCheckPlaylists(playlists);
    }

    public IwGetTidalMoodPlaylistsResponse(IwGetTidalMoodPlaylistsRequest request) {
        this(request.getClientID(), request.getUserID(), request.getMoodID(), request.getStartIndex(), request.getEndIndex());
    }

    public IwGetTidalMoodPlaylistsResponse(IwGetTidalMoodPlaylistsResponse response) {
        // The new reply shares the source's playlist list object rather than a copy of it.
        this(response.getClientID(), response.getUserID(), response.getMoodID(), response.getStartIndex(), response.getEndIndex(),
             response.getPlaylists());
    }

    public IwGetTidalMoodPlaylistsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * The mood ID is read before the count, so a reply with no <n> still keeps its mood ID while
     * its playlists stay null.
     */
    public IwGetTidalMoodPlaylistsResponse(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // parse the mood ID...
        setCheckMoodID(parseList(doc, "id").get(0));

        // parse the count...
        NodeList nodes = doc.getElementsByTagName("n");
        // Returning here leaves mPlaylists null and the count as the inherited constructor set it.
        if (nodes.getLength() == 0) return;
        // A non-numeric <n> throws NumberFormatException out of the constructor.
        int count = Integer.parseInt(nodes.item(0).getTextContent());

        // parse the playlists...
        nodes = doc.getElementsByTagName("pl");
        // The count sets capacity only: with <n>20</n> and 4 <pl> nodes it is 4, and a negative
        // count gives 0.
        List<SiPlaylist> playlists = new ArrayList<SiPlaylist>(Math.max(0, Math.min(count, nodes.getLength())));
        for (int i = 0; i < nodes.getLength(); i++)
            playlists.add(new SiPlaylist(nodes.item(i)));
        // All <pl> nodes are kept, so the final count is the number of playlists found, not the
        // parsed <n>.
        setCheckPlaylists(playlists);
    }

    public void setMoodID(String id) {
        setCheckMoodID(id);
    }

    public String getMoodID() {
        return mMoodID;
    }

    private void setCheckMoodID(String id) {
        if (id == null) throw new NullPointerException("mood id cannot be null!");
        mMoodID = id;
    }

    public void setPlaylists(List<uk.co.valrodor.muse.framework.media.SiPlaylist> playlists) {
        setCheckPlaylists(playlists);
    }

    public List<SiPlaylist> getPlaylists() {
        return mPlaylists;
    }

    private void setCheckPlaylists(List<SiPlaylist> playlists) {
        mPlaylists = playlists;
        setCount(playlists == null ? 0 : playlists.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // Needed for a reply made with the no-argument constructor, whose mood ID is never set.
        if (getMoodID() == null) throw new NullPointerException("moodID should not be null!");
        writeHeader(buffer, "<getTidalMoodPlaylists>");
        writeUserID(buffer);

        // write out the mood ID...
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getMoodID()));
        buffer.write("</id>");

        writeIndices(buffer);

        // write the count & start collection...
        buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        if (mPlaylists == null) return;
        // Each playlist's toString output is written unchanged, in list order, between <col> and
        // </col>; a null list leaves the collection empty.
        for (SiPlaylist playlist : mPlaylists) buffer.write(playlist.toString());
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        // finish the collection, end & return...
        buffer.write("</col>");
        writeFooter(buffer, "</getTidalMoodPlaylists>");
    }
}
