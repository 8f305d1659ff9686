/*
 * Carries the reply to an add-recommended-tracks request: a user id, a range of track positions
 * and an append flag, converted to and from XML inside a <siresp> envelope. The fields can come
 * from the arguments, from a request or another response, or from parsed XML, and every path
 * checks them through the private setCheck methods. When written, the
 * deezerAddToPlayerRecommendedTracks element holds uid, ixs and app in that order; appendMiddle
 * contributes nothing and appendEpilog closes it. Apart from the envelope, the output matches the
 * request class.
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

public class IwDeezerAddRecommendedTracksToPlayerResponse extends IwAbstractPlayerMessage implements SiIndicesRequest {

	/**
	 * The response envelope; the paired request class differs here and in the type of its copy
	 * constructor argument.
	 */
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	private String mUserID;
	/**
	 * Starts at -1 so that writeIndices can tell whether the indices were ever set. Validated
	 * values are never negative.
	 */
	private int mStartIndex = -1;
	private int mEndIndex = -1;
	private boolean mIsAppended;
	
	/**
	 * Leaves the indices at -1 and the user id null. Writing before setIndices makes writeIndices
	 * throw.
	 */
	public IwDeezerAddRecommendedTracksToPlayerResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwDeezerAddRecommendedTracksToPlayerResponse(String clientID, String userID, String playerID, int startIndex, int endIndex, boolean isAppended) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckUserID(userID);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}
	
	public IwDeezerAddRecommendedTracksToPlayerResponse(String clientID, String userID, List<String> playerIDs, int startIndex, int endIndex, boolean isAppended) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckUserID(userID);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}
	
	/**
	 * Answers a request by taking over its client id, player ids, user id, indices and flag. The
	 * values are checked again on the way in.
	 */
	public IwDeezerAddRecommendedTracksToPlayerResponse(IwDeezerAddRecommendedTracksToPlayerRequest req) {
		this(req.getClientID(), req.getUserID(), req.getPlayerIDs(), req.getStartIndex(), req.getEndIndex(), req.isAppended());
	}
	
	public IwDeezerAddRecommendedTracksToPlayerResponse(IwDeezerAddRecommendedTracksToPlayerResponse resp) {
		this(resp.getClientID(), resp.getUserID(), resp.getPlayerIDs(), resp.getStartIndex(), resp.getEndIndex(), resp.isAppended());
	}

	public IwDeezerAddRecommendedTracksToPlayerResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * The base class consumes the document first. Then the first uid, ixs and app elements are
	 * read wherever they occur, and a missing element surfaces as NullPointerException from
	 * item(0) returning null.
	 */
	public IwDeezerAddRecommendedTracksToPlayerResponse(Document doc) {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		NodeList userNode = doc.getElementsByTagName("uid");
		setCheckUserID(userNode.item(0).getTextContent());
		
		NodeList nodes = doc.getElementsByTagName("ixs");
		// The first and last children of ixs hold the start and end text only when no whitespace
		// sits between the tags. An indented document makes parseInt fail on the whitespace text
		// node.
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
	 * Start 5 and end 12 give <ixs><i0>5</i0><i1>12</i1></ixs>, written compactly so that the
	 * Document constructor's first-child and last-child reads match.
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
	 * Rejects either bound below zero and any end below its start: (5,12) is stored, while (12,5)
	 * throws without touching the old values.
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
