/*
 * Models the reply to an add-artist-top-tracks request, holding the same user ID, artist ID, start
 * and end index and append flag, serialised inside siresp rather than sireq tags. All fields pass
 * through setCheck helpers. The indices begin at -1, and writeIndices refuses to write them until
 * a valid pair is stored. It can be built from the request to echo its fields, copied from another
 * response, or parsed from XML. The Document constructor reads the uid, arid, ixs and app tags
 * that appendProlog emits, so output round-trips.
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

public class IwDeezerAddArtistTopTracksToPlayerResponse extends IwAbstractPlayerMessage implements SiIndicesRequest{

	private static final String XML_START_TAG	= "<siresp>";
	private static final String XML_END_TAG		= "</siresp>";
	
	private static final int BUFF_SIZE = 512;
	
	private String 	mUserID;
	private String  mArtistID;
	/**
	 * -1 is the unset marker; setCheckIndices never stores a negative value, so writeIndices
	 * treats a negative start as "never set".
	 */
	private int 	mStartIndex = -1;
	private int 	mEndIndex 	= -1;
	private boolean mIsAppended;
	
	/**
	 * Leaves IDs null and indices at -1; setIndices must be called before writing or writeIndices
	 * throws.
	 */
	public IwDeezerAddArtistTopTracksToPlayerResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwDeezerAddArtistTopTracksToPlayerResponse(String clientID, String userID, String playerID, String artistID, int startIndex, int endIndex, boolean isAppended) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        // Checks run in order user, artist, indices, and the first failure aborts construction.
        setCheckUserID(userID);
		setCheckArtistID(artistID);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}

	public IwDeezerAddArtistTopTracksToPlayerResponse(String clientID, String userID, List<String> playerIDs, String artistID, int startIndex, int endIndex, boolean isAppended) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
		setCheckArtistID(artistID);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}

	/**
	 * Echoes a request back as its reply by copying every field, including the player IDs held by
	 * the base class.
	 */
	public IwDeezerAddArtistTopTracksToPlayerResponse(IwDeezerAddArtistTopTracksToPlayerRequest req) {
		this(req.getClientID(),
			 req.getUserID(),
			 req.getPlayerIDs(),
			 req.getArtistID(),
			 req.getStartIndex(),
			 req.getEndIndex(),
			 req.isAppended());
	}

	public IwDeezerAddArtistTopTracksToPlayerResponse(IwDeezerAddArtistTopTracksToPlayerResponse resp) {
		this(resp.getClientID(),
			resp.getUserID(),
			resp.getPlayerIDs(),
			resp.getArtistID(),
			resp.getStartIndex(),
			resp.getEndIndex(),
			resp.isAppended());
	}
	
	public IwDeezerAddArtistTopTracksToPlayerResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwDeezerAddArtistTopTracksToPlayerResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		NodeList userNode = doc.getElementsByTagName("uid");
		// If no uid element exists, item(0) is null and getTextContent throws a
		// NullPointerException; arid, ixs and app behave the same way.
		setCheckUserID(userNode.item(0).getTextContent());

		NodeList artistNode = doc.getElementsByTagName("arid");
		setCheckArtistID(artistNode.item(0).getTextContent());
		
		NodeList nodes = doc.getElementsByTagName("ixs");
		// Reads the first and last child nodes of ixs, which must be the i0 and i1 elements with
		// no whitespace text between them, or parseInt receives blank text and throws
		// NumberFormatException.
		String startIndex = nodes.item(0).getFirstChild().getTextContent();
		String endIndex = nodes.item(0).getLastChild().getTextContent();
		// For example <i0>0</i0><i1>9</i1> yields start 0 and end 9, which then pass the same
		// range checks as a direct setIndices call.
		setCheckIndices(Integer.parseInt(startIndex), Integer.parseInt(endIndex));

		NodeList appendNode = doc.getElementsByTagName("app");
		// Reads the flag with SiBoolean.parseBoolean, from the helper class whose toSignalString
		// writes it out.
		setCheckAppended(SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));
	}
	
	public void setUserID(String userID) {
		setCheckUserID(userID);
	}

	public String getUserID() {
		return mUserID;
	}

	public void setArtistID(String artistID) {
		setCheckArtistID(artistID);
	}
	
	
	public String getArtistID() {
		return mArtistID;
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
		// The element name and child order match the request class, so the only difference on the
		// wire is the siresp wrapper.
		writeHeader(buffer, "<deezerAddToPlayerArtistTopTracks>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		SiXmlUtils.write(buffer, "<arid>", "</arid>", mArtistID);
		writeIndices(buffer);
		SiXmlUtils.write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
	}
	
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// No operation
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</deezerAddToPlayerArtistTopTracks>");
	}
	
	/**
	 * A start of -1 can only survive from field initialisation, so this check catches a message
	 * whose indices were never set; 4 and 4 produce <ixs><i0>4</i0><i1>4</i1></ixs>.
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
	 * Rejects null with IllegalArgumentException and accepts any other string, including an empty
	 * one.
	 */
	private void setCheckUserID(String userID) {
		if (userID == null) {
			throw new IllegalArgumentException("user id cannot be null!");
		}
		mUserID = userID;
	}
	
	private void setCheckArtistID(String artistID) {
		if (artistID == null) {
			throw new IllegalArgumentException("artist id cannot be null!"); 
		}
		mArtistID = artistID;
	}
	
	/**
	 * Zero is allowed and equal indices are allowed; (2,1) or (0,-3) throw before either field
	 * changes, so a failed call keeps the earlier pair.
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
	 * No constraint applies to the flag; the helper only keeps every field on the same setCheck
	 * path.
	 */
	private void setCheckAppended(boolean isAppended) {
		mIsAppended = isAppended;
	}
	
	
}
