/*
 * Carries a request to add the tracks found by a search query to one or more players, with a user
 * id, a range of result positions and an append flag, converted to and from XML inside a <sireq>
 * envelope. Constructors, setters and the XML reader all go through the private setCheck methods,
 * so null user ids, null queries and bad ranges are rejected on every path. appendProlog writes
 * the opening deezerAddToPlayerSearchTracks element followed by uid, ixs, q and app; appendMiddle
 * adds nothing, and appendEpilog closes the element.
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

public class IwDeezerAddSearchTracksToPlayerRequest extends IwAbstractPlayerMessage implements SiIndicesRequest {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private String mUserID;
	/**
	 * Never null once any constructor other than the no-arg one has run. An empty string is
	 * accepted.
	 */
	private String mQuery;
	private int mStartIndex = -1;
	private int mEndIndex = -1;
	private boolean mIsAppended;
	
	/**
	 * Leaves the user id, query and indices unset. setIndices and setQuery must both be called
	 * before writing, or writeIndices or writeQuery throws.
	 */
	public IwDeezerAddSearchTracksToPlayerRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwDeezerAddSearchTracksToPlayerRequest(String clientID, String userID, String playerID, String query, int startIndex, int endIndex, boolean isAppended) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckUserID(userID);
		setCheckQuery(query);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}
	
	public IwDeezerAddSearchTracksToPlayerRequest(String clientID, String userID, List<String> playerIDs, String query, int startIndex, int endIndex, boolean isAppended) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckUserID(userID);
		setCheckQuery(query);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}
	
	public IwDeezerAddSearchTracksToPlayerRequest(IwDeezerAddSearchTracksToPlayerRequest req) {
		this(req.getClientID(), req.getUserID(), req.getPlayerIDs(), req.getQuery(), req.getStartIndex(), req.getEndIndex(), req.isAppended());
	}
	
	/**
	 * Turns a reply back into a request by copying its fields, including the query, through the
	 * list-of-players constructor, which checks each one again.
	 */
	public IwDeezerAddSearchTracksToPlayerRequest(IwDeezerAddSearchTracksToPlayerResponse resp) {
		this(resp.getClientID(), resp.getUserID(), resp.getPlayerIDs(), resp.getQuery(), resp.getStartIndex(), resp.getEndIndex(), resp.isAppended());
	}

	public IwDeezerAddSearchTracksToPlayerRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Reads the first uid, q, ixs and app elements in the document. Only q is checked for
	 * presence; a missing uid, ixs or app makes item(0) return null, and the next call throws
	 * NullPointerException.
	 */
	public IwDeezerAddSearchTracksToPlayerRequest(Document doc) {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		NodeList userNode = doc.getElementsByTagName("uid");
		setCheckUserID(userNode.item(0).getTextContent());
		
		// A missing <q> is reported as IllegalArgumentException before its content is read,
		// whereas the other elements have no such check.
		NodeList queryNodes = doc.getElementsByTagName("q");
		if(queryNodes.getLength() == 0)
			throw new IllegalArgumentException("Query is missing!");
		
		// The DOM text content is already entity-decoded, so mQuery holds the decoded text.
		setCheckQuery(queryNodes.item(0).getTextContent());
		
		NodeList nodes = doc.getElementsByTagName("ixs");
		// Relies on <i0> and <i1> being the first and last children of ixs with no whitespace
		// around them, as writeIndices writes them. Indented XML makes parseInt throw
		// NumberFormatException.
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

	public void setQuery(String query) {
		setCheckQuery(query);
	}
	
	public String getQuery() {
		return mQuery;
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
		writeHeader(buffer, "<deezerAddToPlayerSearchTracks>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		writeIndices(buffer);
		// The query follows the indices here, but the Document constructor finds each element by
		// name, so changing this order does not affect parsing in this class.
		writeQuery(buffer);
		SiXmlUtils.write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</deezerAddToPlayerSearchTracks>");
	}
	
	/**
	 * Start 10 and end 19 become <ixs><i0>10</i0><i1>19</i1></ixs>. A negative start can only
	 * remain from the no-arg constructor.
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
	
	/**
	 * Only reachable after the no-arg constructor without a later setQuery, because every other
	 * path rejects a null query earlier.
	 */
	protected void writeQuery(Writer buffer) throws IOException {
		if(mQuery == null)
			throw new IllegalArgumentException("search string never set!");
		SiXmlUtils.write(buffer, "<q>", "</q>", mQuery);
	}
	
	private void setCheckUserID(String userID) {
		if(userID == null)
			throw new IllegalArgumentException("user id cannot be null!");
		mUserID = userID;
	}

	/**
	 * Rejects null with NullPointerException, while the other checks use IllegalArgumentException.
	 * The empty string passes.
	 */
	private void setCheckQuery(String query) {
		if(query == null)
			throw new NullPointerException("query cannot be null!");
		mQuery = query;
		
	}
	
	/**
	 * Stores the pair only if 0 <= start <= end, so (10,19) is kept and (19,10) or (-2,4) throws
	 * with the old values left unchanged.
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
