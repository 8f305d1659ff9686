/*
 * Carries a request to add recommended tracks for a user to one or more players, with a range of
 * track positions and an append flag, and converts it to and from XML inside a <sireq> envelope.
 * Every constructor and setter goes through the private setCheck methods, so a null user id or a
 * bad range is rejected on each path. appendProlog writes the opening
 * deezerAddToPlayerRecommendedTracks element followed by uid, ixs and app; appendMiddle writes
 * nothing, and appendEpilog closes the element. The reply class writes the same element name
 * inside a different envelope, and each class can be built from the other.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage;
import uk.co.valrodor.muse.framework.protocol.SiIndicesRequest;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwDeezerAddRecommendedTracksToPlayerRequest extends IwAbstractPlayerMessage implements SiIndicesRequest {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private String mUserID;
	/**
	 * -1 marks indices never set. Because setCheckIndices rejects negatives, only the no-arg
	 * constructor leaves these values in place, and writeIndices checks for that.
	 */
	private int mStartIndex = -1;
	private int mEndIndex = -1;
	private boolean mIsAppended;
	
	/**
	 * Leaves the user id and indices unset. setIndices must be called before writing, or
	 * writeIndices throws.
	 */
	public IwDeezerAddRecommendedTracksToPlayerRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwDeezerAddRecommendedTracksToPlayerRequest(String clientID, String userID, String playerID, int startIndex, int endIndex, boolean isAppended) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckUserID(userID);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}
	
	public IwDeezerAddRecommendedTracksToPlayerRequest(String clientID, String userID, List<String> playerIDs, int startIndex, int endIndex, boolean isAppended) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckUserID(userID);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}
	
	public IwDeezerAddRecommendedTracksToPlayerRequest(IwDeezerAddRecommendedTracksToPlayerRequest req) {
		this(req.getClientID(), req.getUserID(), req.getPlayerIDs(), req.getStartIndex(), req.getEndIndex(), req.isAppended());
	}
	
	/**
	 * Rebuilds the request from a reply by copying every field through the list-of-players
	 * constructor, which checks them again.
	 */
	public IwDeezerAddRecommendedTracksToPlayerRequest(IwDeezerAddRecommendedTracksToPlayerResponse resp) {
		this(resp.getClientID(), resp.getUserID(), resp.getPlayerIDs(), resp.getStartIndex(), resp.getEndIndex(), resp.isAppended());
	}

	public IwDeezerAddRecommendedTracksToPlayerRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Reads the first uid, ixs and app elements in document order. If one is missing, item(0)
	 * returns null and the call after it throws NullPointerException instead of a named error.
	 */
	public IwDeezerAddRecommendedTracksToPlayerRequest(Document doc) {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		NodeList userNode = doc.getElementsByTagName("uid");
		setCheckUserID(userNode.item(0).getTextContent());
		
		NodeList nodes = doc.getElementsByTagName("ixs");
		// Depends on <i0> and <i1> being the only children of ixs, with no whitespace text nodes
		// between them, as writeIndices produces. Otherwise parseInt receives whitespace and
		// throws NumberFormatException.
		String startIndexText = nodes.item(0).getFirstChild().getTextContent();
		String endIndexText = nodes.item(0).getLastChild().getTextContent();
		setCheckIndices(Integer.parseInt(startIndexText), Integer.parseInt(endIndexText));
		
		NodeList appendNode = doc.getElementsByTagName("app");
		setCheckAppended(SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));

	}

	public void setUserID(String userID) {
		setCheckUserID(userID);
	}
	
	public String getUserID() {
		return mUserID;
	}

	@Override
	public void setIndices(int startIndex, int endIndex) {
		setCheckIndices(startIndex, endIndex);
	}

	@Override
	public int getStartIndex() {
		return mStartIndex;
	}

	@Override
	public int getEndIndex() {
		return mEndIndex;
	}
	
	public void setAppended(boolean isAppended) {
		setCheckAppended(isAppended);
	}
	
	public boolean isAppended() {
		return mIsAppended;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<deezerAddToPlayerRecommendedTracks>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		writeIndices(buffer);
		SiXmlUtils.write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</deezerAddToPlayerRecommendedTracks>");
	}
	
	/**
	 * With start 0 and end 9 this emits <ixs><i0>0</i0><i1>9</i1></ixs>. The guard fires only when
	 * setIndices was never called.
	 */
	protected void writeIndices(Writer buffer) throws IOException {
		
		if(mStartIndex < 0)
			throw new IllegalArgumentException("indices never set!");
		
		buffer.write("<ixs>");
		
		buffer.write("<i0>");
		buffer.write(Integer.toString(mStartIndex));
		buffer.write("</i0>");
		
		buffer.write("<i1>");
		buffer.write(Integer.toString(mEndIndex));
		buffer.write("</i1>");
		
		buffer.write("</ixs>");
	
	}
	
	private void setCheckUserID(String userID) {
		if(userID == null)
			throw new IllegalArgumentException("user id cannot be null!");
		mUserID = userID;
	}

	/**
	 * Accepts any pair with 0 <= start <= end, so (2,2) passes while (4,1) and (-1,0) throw.
	 * Nothing is stored unless both checks pass.
	 */
	private void setCheckIndices(int startIndex, int endIndex) {
		
		if(startIndex < 0 || endIndex < 0)
			throw new IllegalArgumentException("indicies must be greater than zero");
		
		if(endIndex < startIndex)
			throw new IllegalArgumentException("end index cannot be less than start index");
		
		mStartIndex = startIndex;
		mEndIndex = endIndex;
		
	}
	
	private void setCheckAppended(boolean isAppended) {
		mIsAppended = isAppended;
	}
}
