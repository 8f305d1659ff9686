/*
 * Holds a request to add a list of media items to one or more players for a user, with a flag
 * saying whether they are appended. Constructors and setters route each value through a setCheck
 * method. The Document constructor reads uid and app and takes the item list from the inherited
 * parseSiItemIDlist. appendProlog writes the header, uid and app and leaves an items element open.
 * appendMiddle writes each item's idToString(), and appendEpilog closes items and the message, so
 * the three must run in that order for the output to be well formed.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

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

public class IwDeezerAddToPlayerRequest extends IwAbstractPlayerMessage 
{	private static final String		XML_START_TAG	= "<sireq>";			//$NON-NLS-1$
	private static final String		XML_END_TAG		= "</sireq>";			//$NON-NLS-1$
	private static final int 		BUFF_SIZE 		= 512;
	
	private String 						mUserID;
	private boolean 					mIsAppended;
	/**
	 * Holds the caller's list itself, not a copy, so later changes to that list appear in the
	 * written message and in getItems.
	 */
	private List<IwAbstractMediaItem> 	mItems;

	/**
	 * Leaves mItems null. appendMiddle tolerates that, so the message is written with an empty
	 * items element.
	 */
	public IwDeezerAddToPlayerRequest()
	{	super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}
	
	public IwDeezerAddToPlayerRequest(String clientID, String userID, String playerID, boolean isAppended, List<IwAbstractMediaItem> items)
	{	super(BUFF_SIZE,XML_START_TAG,XML_END_TAG, clientID, playerID);
		setCheckUserID(userID);
		setCheckItems(items);
		setCheckAppended(isAppended);
	}

	public IwDeezerAddToPlayerRequest(String clientID, String userID, List<String> playerIDs, boolean isAppended, List<IwAbstractMediaItem> items)
	{	super(BUFF_SIZE,XML_START_TAG,XML_END_TAG, clientID, playerIDs);
		setCheckUserID(userID);
		setCheckItems(items);
		setCheckAppended(isAppended);
	}
	
	public IwDeezerAddToPlayerRequest(IwDeezerAddToPlayerRequest request)
	{	this(request.getClientID(), request.getUserID(), request.getPlayerIDs(), request.isAppended(), request.getItems());
	}

	/**
	 * Turns a response back into a request by copying its client, user, player ids, append flag
	 * and the same item list instance.
	 */
	public IwDeezerAddToPlayerRequest(IwDeezerAddToPlayerResponse response)
	{	this(response.getClientID(), response.getUserID(), response.getPlayerIDs(), response.isAppended(), response.getItems());
	}

	/**
	 * A missing uid or app element makes item(0) return null, which gives a NullPointerException.
	 * MalformedURLException is declared for the item parsing in the base class.
	 */
	public IwDeezerAddToPlayerRequest(Document doc) throws MalformedURLException
	{	super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
		//	retrieve userID
		NodeList userNode = doc.getElementsByTagName("uid"); //$NON-NLS-1$
		setCheckUserID(userNode.item(0).getTextContent());
		//	retrieve append signal
		NodeList appendNode = doc.getElementsByTagName("app");
		setCheckAppended(SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));
		//	retrieve items
		List<IwAbstractMediaItem> items = parseSiItemIDlist(doc);
		setCheckItems(items);
	}
	
	public IwDeezerAddToPlayerRequest(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{	this(SiXmlUtils.parseXML(xml));
	}

	public void setUserID(String userID)
	{	setCheckUserID(userID);
	}

	public String getUserID()
	{	return mUserID;
	}

	public void setItems(List<IwAbstractMediaItem> items)
	{	setCheckItems(items);
	}

	public void setAppended(boolean isAppended)
	{	setCheckAppended(isAppended);
	}

	public boolean isAppended()
	{	return mIsAppended;
	}
	
	public List<IwAbstractMediaItem> getItems()
	{	return mItems;
	}

	/**
	 * Only null is rejected; an empty list is accepted and writes <items></items>.
	 */
	private void setCheckItems(List<IwAbstractMediaItem> items)
	{	if(items == null)
			throw new NullPointerException("itemIds cannot be null!");
		mItems = items;
	}

	private void setCheckAppended(boolean isAppended)
	{	mIsAppended = isAppended;
	}
	
	private void setCheckUserID(String userID)
	{	if(userID == null)
			throw new IllegalArgumentException("user id cannot be null!");
		mUserID = userID;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException
	{	writeHeader(buffer,"<deezerAddToPlayer>");
		SiXmlUtils.write(buffer,"<uid>","</uid>",mUserID);
		buffer.write("<app>");
		buffer.write(SiBoolean.toSignalString(mIsAppended));
		buffer.write("</app>");
		// The items element is left open here so that appendMiddle can fill it and appendEpilog
		// can close it.
		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{	if(mItems!= null)
		{	for(IwAbstractMediaItem item: mItems)
				buffer.write(item.idToString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{	buffer.write("</items>");
		writeFooter(buffer,"</deezerAddToPlayer>");
	}

}
