/*
 * Holds the response to the add-search-tracks request, wrapped in siresp tags, with the same user
 * ID, query, start and end indices and append flag, written under the same
 * addTidalSearchTracksToPlayer element. Values enter only through the private setCheck methods,
 * which reject a null ID or query and negative or reversed indices with IllegalArgumentException.
 * appendProlog writes every field, appendMiddle adds nothing, and appendEpilog writes the footer.
 * The Document constructor parses that same layout back, and a response can be built from the
 * request it answers or copied from another response.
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

public class IwAddTidalSearchTracksToPlayerResponse extends IwAbstractPlayerMessage implements SiIndicesRequest
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG   = "</siresp>";
	
	private static final int BUFF_SIZE = 512;
	
	private String mUserID;
	private String mQuery;
	/**
	 * -1 means the indices have not been set; writeIndices throws IllegalArgumentException while
	 * the start is still negative.
	 */
	private int mStartIndex = -1;
	private int mEndIndex   = -1;
	private boolean mIsAppended;
	
	public IwAddTidalSearchTracksToPlayerResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Fields are validated in the order user ID, query, indices, then append flag, so the earliest
	 * invalid argument determines the exception.
	 */
	public IwAddTidalSearchTracksToPlayerResponse(String clientID, String userID, String playerID, String query, int startIndex, int endIndex, boolean isAppended)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckUserID(userID);
		setCheckQuery(query);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}	
	
	public IwAddTidalSearchTracksToPlayerResponse(String clientID, String userID, List<String> playerIDs, String query, int startIndex, int endIndex, boolean isAppended)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckUserID(userID);
		setCheckQuery(query);
		setCheckIndices(startIndex, endIndex);
		setCheckAppended(isAppended);
	}
	
	/**
	 * Echoes a request's values into a response; every value is checked again on the way in.
	 */
	public IwAddTidalSearchTracksToPlayerResponse(IwAddTidalSearchTracksToPlayerRequest req)
	{
		this(req.getClientID(), req.getUserID(), req.getPlayerIDs(), req.getQuery(), req.getStartIndex(), req.getEndIndex(), req.isAppended());
	}
	
	public IwAddTidalSearchTracksToPlayerResponse(IwAddTidalSearchTracksToPlayerResponse resp)
	{
		this(resp.getClientID(), resp.getUserID(), resp.getPlayerIDs(), resp.getQuery(), resp.getStartIndex(), resp.getEndIndex(), resp.isAppended());
	}
	
	/**
	 * Parse errors in the XML text come out as the declared checked exceptions; absent elements
	 * only fail inside the Document constructor.
	 */
	public IwAddTidalSearchTracksToPlayerResponse(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwAddTidalSearchTracksToPlayerResponse(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// The uid lookup spans the whole document and takes the first hit; a missing element makes
		// item(0) return null, giving a NullPointerException.
		NodeList userNode = doc.getElementsByTagName("uid");
		setCheckUserID(userNode.item(0).getTextContent());
		
		NodeList queryNode = doc.getElementsByTagName("q");
		setCheckQuery(queryNode.item(0).getTextContent());
		
		// i0 and i1 are read as the first and last children of ixs, so indentation or other text
		// nodes inside ixs would be read instead. Example: <ixs><i0>4</i0><i1>7</i1></ixs> yields
		// start 4 and end 7.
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
	 * A failed check throws before either field changes, so the old pair survives a rejected call.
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
		// Element order here does not matter to the Document constructor, which locates uid, q and
		// app by name; only the i0 and i1 positions inside ixs matter.
		writeHeader(buffer, "<addTidalSearchTracksToPlayer>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		SiXmlUtils.write(buffer, "<q>", "</q>", mQuery);
		
		writeIndices(buffer);
		
		SiXmlUtils.write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
	}

	/**
	 * All content for this message is written by appendProlog, so this hook writes nothing.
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
	 * Testing the start alone is enough because both indices are always assigned together after
	 * validation. Example: start 0 and end 3 write <ixs><i0>0</i0><i1>3</i1></ixs>.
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
	 * Accepts (0, 0) and (1, 10); (2, -1) fails the sign test and (8, 2) fails the order test.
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
