/*
 * Holds the response to a request that adds tracks found by a search query to one or more players.
 * On top of the client and player ids kept by IwAbstractPlayerMessage, it carries a user id, the
 * query text, an inclusive start/end index pair and an append flag. Every constructor and setter
 * stores values through a setCheck method, which validates before assigning. The Document
 * constructor reads back the uid, q, ixs and app elements that appendProlog writes. appendProlog
 * opens the deezerAddToPlayerSearchTracks element and appendEpilog closes it, so they must run in
 * that order, with appendMiddle, which writes nothing, between them.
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

/**
 * Satisfies SiIndicesRequest through setIndices, getStartIndex and getEndIndex, which share the
 * validation in setCheckIndices.
 */
public class IwDeezerAddSearchTracksToPlayerResponse extends IwAbstractPlayerMessage implements SiIndicesRequest
{	private static final String		XML_START_TAG	= "<siresp>";			//$NON-NLS-1$
	private static final String		XML_END_TAG		= "</siresp>";			//$NON-NLS-1$
	private static final int 		BUFF_SIZE 		= 512;
		
	private String 		mUserID;
	private String 		mQuery;
	/**
	 * -1 means the indices were never set. setCheckIndices never stores a negative value, so
	 * writeIndices can test mStartIndex < 0 to detect an unset pair.
	 */
	private int    		mStartIndex = -1;
	private int    		mEndIndex 	= -1;
	private boolean		mIsAppended; 

	/**
	 * Leaves the query null and the indices at -1, so appendProlog throws IllegalArgumentException
	 * from writeIndices until setIndices has been called, and from writeQuery until setQuery has
	 * been called.
	 */
	public IwDeezerAddSearchTracksToPlayerResponse()
	{	super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}
	
	public IwDeezerAddSearchTracksToPlayerResponse(String clientID, String userID, String playerID, String query, int startIndex, int endIndex, boolean isAppended)
	{	super(BUFF_SIZE,XML_START_TAG,XML_END_TAG, clientID, playerID);
		setCheckUserID(userID);
		setCheckQuery(query);
		setCheckIndices(startIndex,endIndex);
		setCheckAppended(isAppended);
	}

    public IwDeezerAddSearchTracksToPlayerResponse(String clientID, String userID, List<String> playerIDs, String query, int startIndex, int endIndex, boolean isAppended)
    {   super(BUFF_SIZE,XML_START_TAG,XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckQuery(query);
        setCheckIndices(startIndex,endIndex);
        setCheckAppended(isAppended);
    }
    
	/**
	 * Copies every field of the matching request and uses the player-list constructor, so all of
	 * the request's players carry over.
	 */
	public IwDeezerAddSearchTracksToPlayerResponse(IwDeezerAddSearchTracksToPlayerRequest req)
	{	this(req.getClientID(), req.getUserID(), req.getPlayerIDs(), req.getQuery(), req.getStartIndex(), req.getEndIndex(), req.isAppended());
	}

	public IwDeezerAddSearchTracksToPlayerResponse(IwDeezerAddSearchTracksToPlayerResponse resp)
	{	this(resp.getClientID(), resp.getUserID(), resp.getPlayerIDs(), resp.getQuery(), resp.getStartIndex(), resp.getEndIndex(), resp.isAppended());
	}
	
	/**
	 * Parser exceptions from SiXmlUtils.parseXML propagate unchanged to the caller.
	 */
	public IwDeezerAddSearchTracksToPlayerResponse(String xml) throws ParserConfigurationException, SAXException, IOException
	{	this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Each value comes from the first element with that tag name in document order. A missing uid,
	 * ixs or app element makes item(0) return null, which gives a NullPointerException; a missing
	 * q gives an explicit IllegalArgumentException.
	 */
	public IwDeezerAddSearchTracksToPlayerResponse(Document doc)
	{	super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
		//	retrieve userID
		NodeList userNode = doc.getElementsByTagName("uid"); //$NON-NLS-1$
		setCheckUserID(userNode.item(0).getTextContent());
		//	retrieve query
		NodeList queryNodes = doc.getElementsByTagName("q"); //$NON-NLS-1$
		if(queryNodes.getLength()==0)
			throw new IllegalArgumentException("Query is missing!");
		// The DOM text content is already entity-decoded, so mQuery holds the decoded text.
		setCheckQuery(queryNodes.item(0).getTextContent());
		//	retrieve start and end indices
		NodeList nodes = doc.getElementsByTagName("ixs");
		// Children are taken by position, not by tag name. For <ixs><i0>3</i0><i1>7</i1></ixs>
		// this yields "3" and "7". Non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		String startText = nodes.item(0).getFirstChild().getTextContent();
		String endText = nodes.item(0).getLastChild().getTextContent();
		setCheckIndices(Integer.parseInt(startText),Integer.parseInt(endText));
		//	retrieve append signal
		NodeList appendNode = doc.getElementsByTagName("app");
		setCheckAppended(SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));
	}
	
	public void setUserID(String userID)
	{	setCheckUserID(userID);
	}

	public String getUserID()
	{	return mUserID;
	}
	
	public void setQuery(String query)
	{	setCheckQuery(query);
	}

	public String getQuery()
	{	return mQuery;
	}

	/**
	 * A rejected pair throws before either field is assigned, so the old indices stay in place.
	 */
	@Override
	public void setIndices(int startIndex, int endIndex)
	{	setCheckIndices(startIndex, endIndex);
	}
	
	@Override
	public int getStartIndex()
	{	return mStartIndex;
	}

	@Override
	public int getEndIndex()
	{	return mEndIndex;
	}

	public void setAppended(boolean isAppended)
	{	setCheckAppended(isAppended);
	}

	public boolean isAppended()
	{	return mIsAppended;
	}

    @Override
    public void appendProlog(Writer buffer) throws IOException
    {   writeHeader(buffer,"<deezerAddToPlayerSearchTracks>");
        // The elements are written in the order uid, ixs, q, app.
        SiXmlUtils.write(buffer,"<uid>","</uid>",mUserID);
        writeIndices(buffer);
        writeQuery(buffer);
        SiXmlUtils.write(buffer,"<app>","</app>",SiBoolean.toSignalString(mIsAppended));
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException
    {   // Do nothing
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException
    {   writeFooter(buffer,"</deezerAddToPlayerSearchTracks>");
    }

    /**
     * Only the start index is tested. The end index is always set together with the start and is
     * never below it, so it needs no separate check.
     */
    protected void writeIndices(Writer buffer) throws IOException
	{	if(mStartIndex < 0)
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

	protected void writeQuery(Writer buffer) throws IOException
	{	if(mQuery == null)
			throw new IllegalArgumentException("search string never set!");
		SiXmlUtils.write(buffer,"<q>","</q>",mQuery); //$NON-NLS-1$
	}

    private void setCheckUserID(String userID)
    {   if(userID == null)
            throw new IllegalArgumentException("user id cannot be null!");
        mUserID = userID;
    }

	/**
	 * Unlike a null user id, which raises IllegalArgumentException, a null query raises
	 * NullPointerException.
	 */
	private void setCheckQuery(String query)
	{	if(query == null)
			throw new NullPointerException("query cannot be null!");
		mQuery = query;
	}

	/**
	 * Zero is accepted, and so are equal values: (5,5) passes, (5,4) fails the order check and
	 * (-1,3) fails the sign check.
	 */
	private void setCheckIndices(int startIndex, int endIndex)
	{	if(startIndex < 0 || endIndex < 0)
			throw new IllegalArgumentException("indicies must be greater than zero");
		if(endIndex < startIndex)
			throw new IllegalArgumentException("end index cannot be less than start index");
		mStartIndex = startIndex;
		mEndIndex = endIndex;
	}
	
	private void setCheckAppended(boolean isAppended)
	{	mIsAppended = isAppended;
	}
}
