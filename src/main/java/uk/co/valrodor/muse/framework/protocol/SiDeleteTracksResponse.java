/*
 * Holds the reply to a track-deletion request: the client id and the list of track ids, wrapped in
 * siresp tags instead of the request's sireq. It can be built from values, from the matching
 * request, from another response, or from an XML string or parsed document, and every path stores
 * the ids through setCheckTrackIDs, which rejects null. Serialization writes the same deleteTracks
 * body as the request: appendProlog opens it, appendMiddle lists trid elements and appendEpilog
 * closes it.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiDeleteTracksResponse extends IwAbstractClientMessage{
    
    private final static String XML_START_TAG = "<siresp>";
    private final static String XML_END_TAG = "</siresp>";
    private final static int BUFF_SIZE = 512;
    private List<String> mTrackIds;
    
    public SiDeleteTracksResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    
    public SiDeleteTracksResponse(String clientID, List<String> trackIds) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckTrackIDs(trackIds);
    }
    
    public SiDeleteTracksResponse(String clientID, String trackId) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckTrackID(trackId);
    }
    
    /**
     * Echoes the request's client id and its very list of ids, so the response and request share
     * one list object.
     */
    public SiDeleteTracksResponse(SiDeleteTracksRequest req) {
        this(req.getClientID(), req.getTrackIDs());
    }
    
    public SiDeleteTracksResponse(SiDeleteTracksResponse res) {
        this(res.getClientID(), res.getTrackIDs());
    }
    
    public SiDeleteTracksResponse(String xml) throws ParserConfigurationException, SAXException, IOException{
        this(SiXmlUtils.parseXML(xml));
    }
    
    public SiDeleteTracksResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // A null list from parseTrackIDs ends construction with a NullPointerException.
        List<String> ids = parseTrackIDs(doc);
        setCheckTrackIDs(ids);
    }
    
    public List<String> getTrackIDs() {
        return mTrackIds;
    }
    
    public void setTrackIDs(List<String> trackIds) {
        setCheckTrackIDs(trackIds);
    }
    
    public void setTrackID(String id) {
        setCheckTrackID(id);
    }
    
    private void setCheckTrackID(String id) {
        if (id == null) {
            throw new NullPointerException("track id cannot be null!");
        }
        List<String> ids = new ArrayList<String>(1);
        ids.add(id);
        setCheckTrackIDs(ids);
    }
    
    
    private void setCheckTrackIDs(List<String> trackIds) {
        if (trackIds == null) {
            throw new NullPointerException("track ids cannot be null!");
        }
        // No copy is taken; callers that later change the list change what this response will
        // write.
        mTrackIds = trackIds;
    }
    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // Guards the state left by the no-argument constructor, where no ids have been set yet.
        if (mTrackIds == null) {
            throw new NullPointerException("track ids should not be null!");
        }
        
        writeHeader(buffer, "<deleteTracks>");
        
    }
    
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        for (String id : mTrackIds) {
            // A null element is skipped instead of writing an empty trid, while the list itself
            // may not be null.
            if (id != null) {
                buffer.write("<trid>");
                buffer.write(SiXmlUtils.encodeXMLEntities(id));
                buffer.write("</trid>");
            }
        }
    }
    
    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer,"</deleteTracks>");
    }
}
