/*
 * Mirrors the player move request on the server side, carrying the same client, player ids and
 * source and destination indices. It can be built from a request, so a server can echo an accepted
 * move back unchanged. It also parses from XML and writes the same movePlayerItem body inside
 * siresp instead of sireq. Indices are stored without any range check, so a receiver must check
 * them against its own list.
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
 * A msg sent by a server to its client(s) to move an item in its player list 
 * from a source index to a destination index.
 *
 */
public class SiMovePlayerItemResponse extends IwAbstractPlayerMessage {
	
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	private int mFromIndex;
	private int mToIndex;
	
	/**
	 * Both indices default to 0 until setIndices is called.
	 */
	public SiMovePlayerItemResponse() {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiMovePlayerItemResponse(String clientID, String playerID,
			int fromIndex, int toIndex) {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckIndices(fromIndex, toIndex);
	}
	
	public SiMovePlayerItemResponse(String clientID, List<String> playerIDs,
			int fromIndex, int toIndex) {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckIndices(fromIndex, toIndex);
	}
	
	/**
	 * Echoes a request: client id, every player id and both indices carry over, so for a move from
	 * 4 to 1 the response also says 4 to 1.
	 */
	public SiMovePlayerItemResponse(SiMovePlayerItemRequest req) {
		
		this(req.getClientID(), req.getPlayerIDs(), req.getSrcIndex(), 
				req.getDestIndex());
	}
	
	public SiMovePlayerItemResponse(SiMovePlayerItemResponse res) {
		
		this(res.getClientID(), res.getPlayerIDs(), res.getSrcIndex(), 
				res.getDestIndex());
	}
	
	public SiMovePlayerItemResponse(Document doc) 
			throws MalformedURLException {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		Element el = doc.getDocumentElement();
		// Read from the root element exactly as the request reads them, so both messages share one
		// layout for i0 and i1.
		int ix0 = SiXmlUtils.getIntContent(el, "i0");
		int ix1 = SiXmlUtils.getIntContent(el, "i1");
		setCheckIndices(ix0, ix1);
	}
	
	public SiMovePlayerItemResponse(String xml) throws MalformedURLException, 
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
	 * Accepts any pair, including negatives or equal values, with no validation.
	 */
	private void setCheckIndices(int fromIndex, int toIndex) {
		
		mFromIndex = fromIndex;
		mToIndex = toIndex;
	}

	@Override
	public void appendProlog(Writer buffer ) throws IOException {
		
		// Everything is written here, and appendMiddle stays empty; i0 must hold the source and i1
		// the destination for the Document constructor to read them back.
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
