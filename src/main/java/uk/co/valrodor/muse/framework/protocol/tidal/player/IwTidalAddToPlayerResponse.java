/*
 * Holds the response to an add-to-player request, wrapped in siresp tags, echoing the user ID,
 * append flag and list of media items under a tidalAddToPlayer element. appendProlog checks that
 * items exist, then writes uid and app and opens an items element; appendMiddle writes each item's
 * idToString output, and appendEpilog closes items and the message. The Document constructor reads
 * uid and app by tag name and builds the items through the superclass's parseSiItemIDlist. A
 * response can be made from the request it answers, in which case both share the same list object,
 * since setCheckItems stores the reference as given.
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

public class IwTidalAddToPlayerResponse extends IwAbstractPlayerMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG   = "</siresp>";
	
	private static final int BUFF_SIZE = 512;
	
	private String mUserID;
	private boolean mIsAppended;
	/**
	 * Stays null only after the no-argument constructor; every other path rejects null.
	 */
	private List<IwAbstractMediaItem> mItems;
	
	public IwTidalAddToPlayerResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwTidalAddToPlayerResponse(String clientID, String userID, String playerID, boolean isAppended, List<IwAbstractMediaItem> items)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckUserID(userID);
		setCheckItems(items);
		setCheckAppended(isAppended);
	}	
	
	public IwTidalAddToPlayerResponse(String clientID, String userID, List<String> playerIDs, boolean isAppended, List<IwAbstractMediaItem> items)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckUserID(userID);
		setCheckItems(items);
		setCheckAppended(isAppended);
	}
	
	/**
	 * The request's list reference is stored as is, so the request and the response share one list
	 * rather than separate copies.
	 */
	public IwTidalAddToPlayerResponse(IwTidalAddToPlayerRequest req)
	{
		this(req.getClientID(), req.getUserID(), req.getPlayerIDs(), req.isAppended(), req.getItems());
	}
	
	public IwTidalAddToPlayerResponse(IwTidalAddToPlayerResponse resp)
	{
		this(resp.getClientID(), resp.getUserID(), resp.getPlayerIDs(), resp.isAppended(), resp.getItems());
	}
	
	public IwTidalAddToPlayerResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwTidalAddToPlayerResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// uid and app are taken as the first match anywhere in the document; if either is absent,
		// item(0) is null and a NullPointerException follows.
		NodeList userNode = doc.getElementsByTagName("uid");
		setCheckUserID(userNode.item(0).getTextContent());

		NodeList appendNode = doc.getElementsByTagName("app");
		setCheckAppended(SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));
		
		List<IwAbstractMediaItem> items = parseSiItemIDlist(doc);		
		setCheckItems(items);
	}
	
	public void setUserID(String userID)
	{
		setCheckUserID(userID);
	}
	
	public String getUserID()
	{
		return mUserID;
	}
	
	public void setAppended(boolean isAppended)
	{
		setCheckAppended(isAppended);
	}
	
	public boolean isAppended()
	{
		return mIsAppended;
	}
	
	public void setItems(List<IwAbstractMediaItem> items)
	{
		setCheckItems(items);
	}
	
	public List<IwAbstractMediaItem> getItems()
	{
		return mItems;
	}
	
	private void setCheckItems(List<IwAbstractMediaItem> items)
	{
		if (items == null)
		{
			// A null list raises NullPointerException, while a null user ID raises
			// IllegalArgumentException.
			throw new NullPointerException("itemIds cannot be null!");
		}
		mItems = items;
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
		// The check runs before anything is written, so a response from the no-argument
		// constructor fails without writing a partial header.
		if (mItems == null)
		{
			throw new NullPointerException("track ids should not be null!");
		}
		writeHeader(buffer, "<tidalAddToPlayer>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		buffer.write("<app>");
		buffer.write(SiBoolean.toSignalString(mIsAppended));
		buffer.write("</app>");		
		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		// Once appendProlog has passed its check the list is non-null; this guard matters only
		// when appendMiddle is called on its own.
		if (mItems != null)
		{
			for (IwAbstractMediaItem item : mItems)
			{
				buffer.write(item.idToString());
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		// Writer.append with a String writes it like write does; this closes the items element
		// opened in appendProlog before the footer.
		buffer.append("</items>");
		writeFooter(buffer, "</tidalAddToPlayer>");
	}
	
	private void setCheckAppended(boolean isAppended)
	{
		mIsAppended = isAppended;
	}
}
