/*
 * Builds and parses a request to move one entry in the play list of one or more players from a
 * source index to a destination index. Client and player identity are handled by the superclass
 * constructors, and this class adds only the two indices. The whole body, movePlayerItem with i0
 * as source and i1 as destination, is written in appendProlog and closed in appendEpilog. No
 * bounds are checked here, so any int, including a negative one, is stored and sent.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * A msg sent by the client to a server to move an entry in its player list
 * from a source index to a destination index.
 *
 */
public class SiMovePlayerItemRequest extends IwAbstractPlayerMessage {
	
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	private int mFromIndex;
	private int mToIndex;
	
	/**
	 * Both indices default to 0 until setIndices is called.
	 */
	public SiMovePlayerItemRequest() {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiMovePlayerItemRequest(String clientID, String playerID,
			int fromIndex, int toIndex) {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckIndices(fromIndex, toIndex);
	}

	public SiMovePlayerItemRequest(String clientID, List<String> playerIDs,
			int fromIndex, int toIndex) {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckIndices(fromIndex, toIndex);
	}
	
	/**
	 * Uses the list-of-players constructor, so a multi-player request is copied with all its
	 * player ids.
	 */
	public SiMovePlayerItemRequest(SiMovePlayerItemRequest req) {
	
		this(req.getClientID(), req.getPlayerIDs(), req.getSrcIndex(), 
			req.getDestIndex());		
	}
	
	public SiMovePlayerItemRequest(SiMovePlayerItemResponse res) {
		
		this(res.getClientID(), res.getPlayerIDs(), res.getSrcIndex(), 
			res.getDestIndex());
	}

	public SiMovePlayerItemRequest(Document doc) 
			throws MalformedURLException {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		Element el = doc.getDocumentElement();
		// i0 and i1 are read from children of the root element; how a missing or non-numeric value
		// is handled is left to getIntContent.
		int ix0 = SiXmlUtils.getIntContent(el, "i0");
		int ix1 = SiXmlUtils.getIntContent(el, "i1");
		setCheckIndices(ix0, ix1);
	}
	
	public SiMovePlayerItemRequest(String xml) throws MalformedURLException, 
				ParserConfigurationException, SAXException, IOException {
		
		this(SiXmlUtils.parseXML(xml));
	}
	
	public void setIndices(int fromIndex, int toIndex) {
		
		setCheckIndices(fromIndex, toIndex);
	}
	
	
	public int getSrcIndex() {
		
		return mFromIndex;
	}
	
	public int getDestIndex() {
		
		return mToIndex;
	}

	/**
	 * Stores both values as given with no range or ordering rule, so (5, 2) and (2, 2) are both
	 * accepted.
	 */
	private void setCheckIndices(int fromIndex, int toIndex) {
		
		mFromIndex = fromIndex;
		mToIndex = toIndex;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		
		// Indices follow the header directly, with i0 as source and i1 as destination, matching
		// what the Document constructor reads back.
		writeHeader(buffer, "<movePlayerItem>");
		write(buffer, "<i0>", "</i0>", mFromIndex);
		write(buffer, "<i1>", "</i1>", mToIndex);		
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		
		/* Deliberately empty */
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		
		writeFooter(buffer, "</movePlayerItem>");
	}
}
