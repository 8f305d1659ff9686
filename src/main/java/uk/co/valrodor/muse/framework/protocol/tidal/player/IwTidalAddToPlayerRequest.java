/*
 * Builds and parses a request, wrapped in sireq tags, that carries a user ID, an append flag and a
 * list of media items for one or several players. Serialization is spread across three hooks:
 * appendProlog opens an items element, appendMiddle writes each item's idToString text, and
 * appendEpilog closes items and then the message. The Document constructor reads uid and app by
 * tag name and gets the items from the superclass's parseSiItemIDlist. A null item list is
 * rejected, and the list is stored as passed, so the caller's later changes to it show up when the
 * request is serialized.
 */
package uk.co.valrodor.muse.framework.protocol.tidal.player;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwTidalAddToPlayerRequest extends IwAbstractPlayerMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG   = "</sireq>";
	
	private static final int BUFF_SIZE = 512;
	
	private String mUserID;
	private boolean mIsAppended;
	/**
	 * Holds the caller's list reference. An empty list is accepted and serializes as an empty
	 * items element.
	 */
	private List<IwAbstractMediaItem> mItems;
	
	public IwTidalAddToPlayerRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwTidalAddToPlayerRequest(String clientID, String userID, String playerID, boolean isAppended, List<IwAbstractMediaItem> items)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckUserID(userID);
		setCheckItems(items);
		setCheckAppended(isAppended);
	}	
	
	public IwTidalAddToPlayerRequest(String clientID, String userID, List<String> playerIDs, boolean isAppended, List<IwAbstractMediaItem> items)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckUserID(userID);
		setCheckItems(items);
		setCheckAppended(isAppended);
	}
	
	public IwTidalAddToPlayerRequest(IwTidalAddToPlayerRequest req)
	{
		this(req.getClientID(), req.getUserID(), req.getPlayerIDs(), req.isAppended(), req.getItems());
	}
	
	public IwTidalAddToPlayerRequest(IwTidalAddToPlayerResponse resp)
	{
		this(resp.getClientID(), resp.getUserID(), resp.getPlayerIDs(), resp.isAppended(), resp.getItems());
	}
	
	public IwTidalAddToPlayerRequest(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// Elements are looked up anywhere in the document by tag name; a missing uid or app makes
		// item(0) return null and throws NullPointerException.
		NodeList userNode = doc.getElementsByTagName("uid");
		setCheckUserID(userNode.item(0).getTextContent());

		NodeList appendNode = doc.getElementsByTagName("app");
		setCheckAppended(SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));
		
		List<IwAbstractMediaItem> items = parseSiItemIDlist(doc);		
		setCheckItems(items);
	}
	
	public IwTidalAddToPlayerRequest(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public void setUserID(String userID)
	{
		setCheckUserID(userID);
	}
	
	public String getUserID()
	{
		return mUserID;
	}
	
	public void setItems(List<IwAbstractMediaItem> items)
	{
		setCheckItems(items);
	}
	
	public void setAppended(boolean isAppended)
	{
		setCheckAppended(isAppended);
	}
	
	public boolean isAppended()
	{
		return mIsAppended;
	}
	
	public List<IwAbstractMediaItem> getItems()
	{
		return mItems;
	}
	
	private void setCheckItems(List<IwAbstractMediaItem> items)
	{
		if (items == null)
		{
			// A null list raises NullPointerException, whereas a null user ID raises
			// IllegalArgumentException, so callers must handle both types.
			throw new NullPointerException("itemIds cannot be null!");
		}
		mItems = items;
	}
	
	private void setCheckAppended(boolean isAppended)
	{
		mIsAppended = isAppended;
	}
	
	private void setCheckUserID(String userID)
	{
		if (userID == null)
		{
			throw new IllegalArgumentException("user id cannot be null!");
		}
		mUserID = userID;
	}	
	
	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		writeHeader(buffer, "<tidalAddToPlayer>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		buffer.write("<app>");
		buffer.write(SiBoolean.toSignalString(mIsAppended));
		buffer.write("</app>");		
		// The items element stays open here and is closed in appendEpilog, so the prolog and
		// epilog must be written as a pair around appendMiddle.
		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		// Only the no-argument constructor can leave the list null; the other constructors and
		// setItems reject null.
		if (mItems != null)
		{
			for (IwAbstractMediaItem item : mItems)
			{
				// Each item's idToString text is written back to back with no separator; an empty
				// list writes nothing, leaving <items></items>.
				buffer.write(item.idToString());
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</items>");
		writeFooter(buffer, "</tidalAddToPlayer>");
	}
}
