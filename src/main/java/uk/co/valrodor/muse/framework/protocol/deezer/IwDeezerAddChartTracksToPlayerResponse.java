/*
 * Carries a chart-tracks reply that names a user, a genre, a range of track positions and an
 * append flag, and converts it to and from XML inside a <siresp> envelope. Values arrive through
 * the field constructors, by copying a matching request or response, or by parsing XML. Every one
 * of these paths goes through the private setCheck methods, so null ids and bad ranges are
 * rejected the same way. On output, appendProlog writes the opening deezerAddToPlayerChartTracks
 * element and then uid, grid, ixs and app; appendMiddle adds nothing, and appendEpilog closes the
 * element.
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

public class IwDeezerAddChartTracksToPlayerResponse extends IwAbstractPlayerMessage implements SiIndicesRequest {

	/**
	 * The <siresp> envelope marks this message as a response; the request classes in this package
	 * pass <sireq> to the same base constructor.
	 */
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	private String mUserID;
	private String mGenreID;
	/**
	 * -1 means the indices were never set. setCheckIndices never stores a negative value, so
	 * writeIndices can treat a negative start as proof that setIndices was never called after the
	 * no-arg constructor.
	 */
	private int mStartIndex = -1;
	private int mEndIndex = -1;
	private boolean mIsAppended;
	
	/**
	 * Leaves the user id, genre and indices unset. setIndices must be called before the message is
	 * written, or writeIndices throws.
	 */
	public IwDeezerAddChartTracksToPlayerResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwDeezerAddChartTracksToPlayerResponse(String clientID, String userID, String playerID, String genreID, int startIndex, int endIndex, boolean isAppended) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckUserID(userID);
		setCheckGenreID(genreID);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}
	
	public IwDeezerAddChartTracksToPlayerResponse(String clientID, String userID, List<String> playerIDs, String genreID, int startIndex, int endIndex, boolean isAppended) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckUserID(userID);
		setCheckGenreID(genreID);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}
	
	/**
	 * Builds the reply from a request by passing its fields through the list-of-players
	 * constructor, so every check runs again on the copied values.
	 */
	public IwDeezerAddChartTracksToPlayerResponse(IwDeezerAddChartTracksToPlayerRequest req) {
		this(req.getClientID(), req.getUserID(), req.getPlayerIDs(), req.getGenreID(), req.getStartIndex(), req.getEndIndex(), req.isAppended());
	}
	
	public IwDeezerAddChartTracksToPlayerResponse(IwDeezerAddChartTracksToPlayerResponse resp) {
		this(resp.getClientID(), resp.getUserID(), resp.getPlayerIDs(), resp.getGenreID(), resp.getStartIndex(), resp.getEndIndex(), resp.isAppended());
	}
	
	public IwDeezerAddChartTracksToPlayerResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * After the base class has taken the document, this reads the first uid, grid, ixs and app
	 * elements found anywhere in it. If one is absent, NodeList.item(0) returns null and the call
	 * on it throws NullPointerException.
	 */
	public IwDeezerAddChartTracksToPlayerResponse(Document doc) {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		NodeList userNode = doc.getElementsByTagName("uid");
		setCheckUserID(userNode.item(0).getTextContent());
		
		NodeList genreNode = doc.getElementsByTagName("grid");
		setCheckGenreID(genreNode.item(0).getTextContent());
		
		NodeList nodes = doc.getElementsByTagName("ixs");
		// The first and last children of ixs are taken to be <i0> and <i1>. That holds for the
		// whitespace-free output of writeIndices; with indentation the first child would be a text
		// node, and Integer.parseInt would throw NumberFormatException.
		String startIndexText = nodes.item(0).getFirstChild().getTextContent();
		String endIndexText = nodes.item(0).getLastChild().getTextContent();
		setCheckIndices(Integer.parseInt(startIndexText), Integer.parseInt(endIndexText));
		
		NodeList appendNode = doc.getElementsByTagName("app");
		setCheckAppended(SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));

	}

	public void setUserID(String userID) {
		setCheckUserID(userID);
	}
	
	private void setCheckGenreID(String genreID) {
		if(genreID == null)
			throw new IllegalArgumentException("genre id cannot be null!");
		mGenreID = genreID;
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
		// The Document constructor finds each element by name, so the order written here is not
		// needed for parsing.
		writeHeader(buffer, "<deezerAddToPlayerChartTracks>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		SiXmlUtils.write(buffer, "<grid>", "</grid>", mGenreID);
		writeIndices(buffer);
		SiXmlUtils.write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</deezerAddToPlayerChartTracks>");
	}
	
	/**
	 * For start 3 and end 7 this writes <ixs><i0>3</i0><i1>7</i1></ixs> with no whitespace, which
	 * is the shape the Document constructor reads back.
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
	 * Both bounds must be zero or more, and end must not be below start: (0,0) and (3,7) pass,
	 * while (5,3) and (-1,2) throw. A failed check leaves the previous values in place.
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
