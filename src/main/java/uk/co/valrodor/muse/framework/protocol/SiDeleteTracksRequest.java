/*
 * Models a request to delete one or more tracks, built either from a client id plus ids or by
 * parsing an XML document, and turned back into XML through three hooks. appendProlog opens the
 * deleteTracks element, appendMiddle writes one trid element per id and appendEpilog closes it, so
 * the three must run in that order for the tags to match. Every constructor and setter goes
 * through setCheckTrackIDs, which keeps the id list non-null.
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

public class SiDeleteTracksRequest extends IwAbstractClientMessage {
    
	private final static String XML_START_TAG = "<sireq>";
	private final static String XML_END_TAG = "</sireq>";
	private final static int BUFF_SIZE = 512;
	private List<String> mTrackIds;
	
	public SiDeleteTracksRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
		
	}
	
	public SiDeleteTracksRequest(String clientID, List<String> trackIds) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckTrackIDs(trackIds);
    }
	
	public SiDeleteTracksRequest(String clientID, String trackId) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckTrackID(trackId);
    }
	
	/**
	 * Shares the other request's list object rather than copying it, so later edits to that list
	 * affect both messages.
	 */
	public SiDeleteTracksRequest(SiDeleteTracksRequest req) {
        this(req.getClientID(), req.getTrackIDs());
    }
	
	public SiDeleteTracksRequest(SiDeleteTracksResponse res) {
        this(res.getClientID(), res.getTrackIDs());
    }
	
	public SiDeleteTracksRequest(String xml) throws ParserConfigurationException, SAXException, IOException{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiDeleteTracksRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// parseTrackIDs comes from the base class; a null result is rejected by setCheckTrackIDs
		// with a NullPointerException.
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
        // Wraps the single id in a one-element list so single and multiple ids share one storage
        // path.
        List<String> ids = new ArrayList<String>(1);
        ids.add(id);
        setCheckTrackIDs(ids);
    }
	
	
	private void setCheckTrackIDs(List<String> trackIds) {
        if (trackIds == null) {
            throw new NullPointerException("track ids cannot be null!");
        }
        // Stores the caller's list itself, not a copy.
        mTrackIds = trackIds;
    }
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		if (mTrackIds == null) {
            throw new NullPointerException("track ids should not be null!");
        }

        writeHeader(buffer, "<deleteTracks>");
        
	}
	
	@Override
    public void appendMiddle(Writer buffer) throws IOException {
        // Null entries are skipped, so ids ["12", null, "15"] produce two trid elements, 12 and
        // 15; an empty list writes nothing between the opening and closing tags.
        for (String id : mTrackIds) {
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
