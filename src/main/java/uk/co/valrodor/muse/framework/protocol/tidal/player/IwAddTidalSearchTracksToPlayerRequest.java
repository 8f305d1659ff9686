/*
 * Represents a request, wrapped in sireq tags, that asks for search tracks to be added for one or
 * several players, carrying a user ID, a search query, a start and end index pair and an append
 * flag. Each constructor and setter goes through the private setCheck methods, so a null ID or
 * query, or negative or reversed indices, is rejected wherever a value enters. Serialization
 * writes the whole body in appendProlog, leaves appendMiddle empty and closes the element in
 * appendEpilog. The Document constructor reads back the same uid, q, ixs and app elements, and the
 * copy constructors accept either this request or its matching response and rerun the same checks.
 */
package uk.co.valrodor.muse.framework.protocol.tidal.player;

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

public class IwAddTidalSearchTracksToPlayerRequest extends IwAbstractPlayerMessage implements SiIndicesRequest
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG   = "</sireq>";
	
	private static final int BUFF_SIZE = 512;
	
	private String mUserID;
	private String mQuery;
	/**
	 * -1 marks the indices as unset; the no-argument constructor leaves them that way, and
	 * writeIndices refuses to serialize in that state.
	 */
	private int mStartIndex = -1;
	private int mEndIndex = -1;
	private boolean mIsAppended;
	
	public IwAddTidalSearchTracksToPlayerRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Arguments are checked in the order user ID, query, indices, append flag, so the first bad
	 * argument decides which exception is thrown.
	 */
	public IwAddTidalSearchTracksToPlayerRequest(String clientID, String userID, String playerID, String query, int startIndex, int endIndex, boolean isAppended)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckUserID(userID);
		setCheckQuery(query);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}	
	
	/**
	 * Same checks as the single-player form, but the superclass receives a list of player IDs.
	 */
	public IwAddTidalSearchTracksToPlayerRequest(String clientID, String userID, List<String> playerIDs, String query, int startIndex, int endIndex, boolean isAppended)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckUserID(userID);
		setCheckQuery(query);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}
	
	public IwAddTidalSearchTracksToPlayerRequest(IwAddTidalSearchTracksToPlayerRequest req)
	{
		this(req.getClientID(), req.getUserID(), req.getPlayerIDs(), req.getQuery(), req.getStartIndex(), req.getEndIndex(), req.isAppended());
	}
	
	/**
	 * Builds a request from a response's fields, which pass through the same checks again.
	 */
	public IwAddTidalSearchTracksToPlayerRequest(IwAddTidalSearchTracksToPlayerResponse resp)
	{
		this(resp.getClientID(), resp.getUserID(), resp.getPlayerIDs(), resp.getQuery(), resp.getStartIndex(), resp.getEndIndex(), resp.isAppended());
	}
	
	/**
	 * Malformed XML surfaces as the checked exceptions declared here; well-formed XML with missing
	 * elements fails later, in the Document constructor.
	 */
	public IwAddTidalSearchTracksToPlayerRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwAddTidalSearchTracksToPlayerRequest(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// getElementsByTagName searches the whole document and item(0) takes the first match; if
		// uid is absent, item(0) returns null and the call throws NullPointerException.
		NodeList userNode = doc.getElementsByTagName("uid");
		setCheckUserID(userNode.item(0).getTextContent());
		
		NodeList queryNode = doc.getElementsByTagName("q");
		setCheckQuery(queryNode.item(0).getTextContent());
		
		// The start index is the first child of ixs and the end index is its last child, so ixs
		// must hold only i0 and i1 with no whitespace text between them, which is the compact form
		// writeIndices produces. Example: <ixs><i0>0</i0><i1>9</i1></ixs> gives 0 and 9, while
		// non-numeric text throws NumberFormatException.
		NodeList nodes  = doc.getElementsByTagName("ixs");
		String startText = nodes.item(0).getFirstChild().getTextContent();
		String endText   = nodes.item(0).getLastChild().getTextContent();

		setCheckIndices(Integer.parseInt(startText), Integer.parseInt(endText));

		NodeList appendNode = doc.getElementsByTagName("app");
		setCheckAppended(SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));		
	}
	
	public void setUserID(String userID)
	{
		setCheckUserID(userID);
	}
	
	public String getUserID()
	{
		return mUserID;
	}
	
	public void setQuery(String query)
	{
		setCheckQuery(query);
	}
	
	public String getQuery()
	{
		return mQuery;
	}
	
	/**
	 * Runs the same check as the constructors; both fields are assigned only after both tests
	 * pass, so a rejected pair leaves the previous indices in place.
	 */
	@Override
	public void setIndices(int startIndex, int endIndex)
	{
		setCheckIndices(startIndex, endIndex);
	}

	@Override
	public int getStartIndex()
	{
		return mStartIndex;
	}

	@Override
	public int getEndIndex()
	{
		return mEndIndex;
	}
	
	public void setAppended(boolean isAppended)
	{
		setCheckAppended(isAppended);
	}
	
	public boolean isAppended()
	{
		return mIsAppended;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// The Document constructor finds uid, q and app by tag name, so their order here does not
		// matter for parsing; only the children inside ixs are read by position.
		writeHeader(buffer, "<addTidalSearchTracksToPlayer>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		SiXmlUtils.write(buffer, "<q>", "</q>", mQuery);
		
		writeIndices(buffer);
		
		SiXmlUtils.write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
	}

	/**
	 * Nothing is written between prolog and epilog for this message, because every field is
	 * already written in appendProlog.
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</addTidalSearchTracksToPlayer>");
	}
	
	/**
	 * Only the start index is tested, because setCheckIndices assigns both fields together: a
	 * non-negative start means the end is set too and is at least as large. Example: start 2 and
	 * end 5 write <ixs><i0>2</i0><i1>5</i1></ixs> with no whitespace.
	 */
	protected void writeIndices(Writer buffer) throws IOException
	{
		if (mStartIndex < 0)
		{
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
	
	private void setCheckUserID(String userID)
	{
		if (userID == null)
		{
			throw new IllegalArgumentException("user id cannot be null!");
		}
		mUserID = userID;
	}
	
	private void setCheckQuery(String query)
	{
		if (query == null)
		{
			throw new IllegalArgumentException("search id cannot be null!");
		}
		mQuery = query;
	}
	
	/**
	 * Zero and equal bounds are accepted, for example (0, 9) or (3, 3). The first test rejects
	 * (-1, 4) and the second rejects (5, 3).
	 */
	private void setCheckIndices(int startIndex, int endIndex)
	{
		if (startIndex < 0 || endIndex < 0)
		{
			throw new IllegalArgumentException("indicies must be greater than zero");
		}
		if (endIndex < startIndex)
		{
			throw new IllegalArgumentException("end index cannot be less than start index");
		}
		mStartIndex = startIndex;
		mEndIndex   = endIndex;
	}
	
	private void setCheckAppended(boolean isAppended)
	{
		mIsAppended = isAppended;
	}	
}
