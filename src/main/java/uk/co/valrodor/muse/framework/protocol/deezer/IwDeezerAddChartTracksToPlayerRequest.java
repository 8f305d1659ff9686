/*
 * Models a request to add chart tracks for a genre to one or more players, carrying a user ID, a
 * genre ID, a start and end index, and an append flag inside sireq tags. Every field is stored
 * through a setCheck helper that rejects null IDs and out-of-order or negative indices. The
 * indices start at -1 so that writeIndices can detect an unset range. The Document constructor
 * reads the uid, grid, ixs and app tags that appendProlog writes, and another constructor copies
 * every field from the matching response.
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

public class IwDeezerAddChartTracksToPlayerRequest extends IwAbstractPlayerMessage implements SiIndicesRequest {

	private static final String XML_START_TAG	= "<sireq>";
	private static final String XML_END_TAG		= "</sireq>";
	
	private static final int BUFF_SIZE = 512;
	
	private String 	mUserID;
	private String  mGenreID;
	private int 	mStartIndex = -1;
	/**
	 * Both indices start at -1; no valid call can store a negative value, so a negative start
	 * tells writeIndices the range was never set.
	 */
	private int 	mEndIndex 	= -1;
	private boolean mIsAppended;
	
	
	/**
	 * Leaves both IDs null and indices unset; writing throws in writeIndices unless setIndices has
	 * been called.
	 */
	public IwDeezerAddChartTracksToPlayerRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwDeezerAddChartTracksToPlayerRequest(String clientID, String userID, String playerID, String genreID, int startIndex, int endIndex, boolean isAppended) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        // Validation runs user, genre, then indices, and the first failure throws before later
        // fields are stored.
        setCheckUserID(userID);
		setCheckGenreID(genreID);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}

	public IwDeezerAddChartTracksToPlayerRequest(String clientID, String userID, List<String> playerIDs, String genreID, int startIndex, int endIndex, boolean isAppended) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
		setCheckGenreID(genreID);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}

	public IwDeezerAddChartTracksToPlayerRequest(IwDeezerAddChartTracksToPlayerRequest req) {
		this(req.getClientID(),
			 req.getUserID(),
			 req.getPlayerIDs(),
			 req.getGenreID(),
			 req.getStartIndex(),
			 req.getEndIndex(),
			 req.isAppended());
	}

	/**
	 * Copies every field from a response into a new request.
	 */
	public IwDeezerAddChartTracksToPlayerRequest(IwDeezerAddChartTracksToPlayerResponse resp) {
		this(resp.getClientID(),
			 resp.getUserID(),
			 resp.getPlayerIDs(),
			 resp.getGenreID(),
			 resp.getStartIndex(),
			 resp.getEndIndex(),
			 resp.isAppended());
	}
	
	public IwDeezerAddChartTracksToPlayerRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwDeezerAddChartTracksToPlayerRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		NodeList userNode = doc.getElementsByTagName("uid");
		// A document without a uid element makes item(0) null and throws a NullPointerException;
		// grid, ixs and app are read the same way.
		setCheckUserID(userNode.item(0).getTextContent());

		NodeList genreNode = doc.getElementsByTagName("grid");
		setCheckGenreID(genreNode.item(0).getTextContent());
		
		NodeList nodes = doc.getElementsByTagName("ixs");
		// The i0 and i1 elements must be the first and last child nodes of ixs; any whitespace
		// text node in those positions hands blank text to parseInt, which throws
		// NumberFormatException.
		String startIndex = nodes.item(0).getFirstChild().getTextContent();
		String endIndex = nodes.item(0).getLastChild().getTextContent();
		// <i0>1</i0><i1>3</i1> gives start 1 and end 3, which then go through the same range
		// checks as setIndices.
		setCheckIndices(Integer.parseInt(startIndex), Integer.parseInt(endIndex));

		NodeList appendNode = doc.getElementsByTagName("app");
		// Parsed with SiBoolean.parseBoolean, from the same class whose toSignalString writes the
		// flag.
		setCheckAppended(SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));
	}
	
	public void setUserID(String userID) {
		setCheckUserID(userID);
	}

	public String getUserID() {
		return mUserID;
	}

	public void setGenreID(String genreID) {
		setCheckGenreID(genreID);
	}
	
	
	public String getGenreID() {
		return mGenreID;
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
		// Emits uid, grid, ixs and app in that order; these names must match the Document
		// constructor's lookups for round-tripping.
		writeHeader(buffer, "<deezerAddToPlayerChartTracks>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		SiXmlUtils.write(buffer, "<grid>", "</grid>", mGenreID);
		writeIndices(buffer);
		SiXmlUtils.write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
	}
	
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// No operation
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</deezerAddToPlayerChartTracks>");
	}
	
	/**
	 * Checking only the start is enough because both indices are set together; a range of 10 to 19
	 * writes <ixs><i0>10</i0><i1>19</i1></ixs>.
	 */
	protected void writeIndices(Writer buffer) throws IOException{
		if (mStartIndex < 0 ) {
			throw new IllegalArgumentException("indices never set!");
		}
		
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
	 * Null is rejected with IllegalArgumentException; an empty string is accepted.
	 */
	private void setCheckUserID(String userID) {
		if (userID == null) {
			throw new IllegalArgumentException("user id cannot be null!");
		}
		mUserID = userID;
	}
	
	private void setCheckGenreID(String genreID) {
		if (genreID == null) {
			throw new IllegalArgumentException("genre id cannot be null!"); 
		}
		mGenreID = genreID;
	}
	
	/**
	 * Accepts zero and equal bounds such as (0,0); (3,2) or (-1,5) throw before either field is
	 * assigned, so the previous range survives a failed call.
	 */
	private void setCheckIndices(int startIndex, int endIndex) {
		if(startIndex < 0 || endIndex < 0 ) {
			throw new IllegalArgumentException("indicies must be greater than zero");
		}
		else if(endIndex < startIndex) {
			throw new IllegalArgumentException("end index cannot be less than start index");
		} else {
			mStartIndex = startIndex;
			mEndIndex = endIndex;
		}
	}
	
	/**
	 * Any boolean is accepted; it keeps the flag on the same setCheck path as the other fields.
	 */
	private void setCheckAppended(boolean isAppended) {
		mIsAppended = isAppended;
	}
	
	
}
