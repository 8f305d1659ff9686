/*
 * Builds and parses the <getTidalPlaylistTracks> request, which asks for a page of tracks from one
 * playlist inside an <sireq> envelope. Besides the inherited client, user and index fields, it
 * holds a playlist ID, set through setCheckPlaylistID, which throws on null. The ID is copied from
 * another request or the matching reply, or read from the first id value of a parsed document. The
 * prolog writes the header, user, escaped <id> and indices, and the epilog writes the footer, with
 * no body between.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * <p>
 * Encapsulates a muse-server {@code <getTidalPlaylistTracks>} request message.
 *
 */
public class IwGetTidalPlaylistTracksRequest extends IwAbstractStreamingGetMessage {
    
    // fields...
    private String          mPlaylistID; // required
    
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG   = "</sireq>";
    private static final int    BUFF_SIZE     = 512;

    public IwGetTidalPlaylistTracksRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetTidalPlaylistTracksRequest(String clientID, String userID, String playlistID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
        setCheckPlaylistID(playlistID);
    }
    
    public IwGetTidalPlaylistTracksRequest(IwGetTidalPlaylistTracksRequest request) {
        this(request.getClientID(), request.getUserID(), request.getPlaylistID(), request.getStartIndex(), request.getEndIndex());
    }
    
    public IwGetTidalPlaylistTracksRequest(IwGetTidalPlaylistTracksResponse response) {
        // Echoes a reply's client, user, playlist ID and page indices back into a new request.
        this(response.getClientID(), response.getUserID(), response.getPlaylistID(), response.getStartIndex(), response.getEndIndex());
    }
    
    public IwGetTidalPlaylistTracksRequest(String xml) throws ParserConfigurationException, SAXException, IOException  {
        this(SiXmlUtils.parseXML(xml));
    }
    
    /**
     * Only the first id value is used; a null one stops construction with NullPointerException.
     */
    public IwGetTidalPlaylistTracksRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // parse the playlist ID...
        setCheckPlaylistID(parseList(doc, "id").get(0));
    }

    public void setPlaylistID(String id) {
        setCheckPlaylistID(id);
    }
    
    public String getPlaylistID() {
        return mPlaylistID;
    }
    
    private void setCheckPlaylistID(String id) {
        if (id == null) throw new NullPointerException("playlist id cannot be null!");
        mPlaylistID = id;
    }
    
    @Override
    public void appendProlog(Writer buffer)  throws IOException {
        // Guards requests made with the no-argument constructor, where the playlist ID was never
        // set; the other constructors already reject null.
        if (getPlaylistID() == null) throw new NullPointerException("playlistID should not be null!");
        writeHeader(buffer, "<getTidalPlaylistTracks>");
        writeUserID(buffer);

        // write out the playlist ID...
        buffer.write("<id>");
        // Escaped because the ID is written into the markup as element text.
        buffer.write(SiXmlUtils.encodeXMLEntities(getPlaylistID()));
        buffer.write("</id>");
        
        writeIndices(buffer);
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }
    
    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getTidalPlaylistTracks>");
    }
}
