/*
 * Builds and parses the reply to a create-playlist request, which holds a playlist name, an
 * optional list of media items and a playlist ID, all wrapped in <siresp>. An object is filled
 * from plain values, from a matching request or response, or from XML text that is parsed into a
 * DOM document and then read element by element. The three append overrides together write one
 * <createPlaylist> body. The prolog opens <nm> and <items>, the middle writes each item ID, and
 * the epilog closes <items>, adds <id> and closes the body, so they must run in that order for the
 * tags to nest.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiCreatePlaylistResponse extends IwAbstractClientMessage 
{
	private static final String  XML_START_TAG = "<siresp>";
	private static final String  XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private List< IwAbstractMediaItem > mItems;
	private String mPlaylistName;
	private String mPlaylistID;

	public SiCreatePlaylistResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Full constructor: a null name or a null ID throws NullPointerException, while the items may
	 * be null.
	 */
	public SiCreatePlaylistResponse(String clientID, String name, List< IwAbstractMediaItem > items, String playlistID) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistName(name);
		setCheckItems(items);
		setCheckPlaylistID(playlistID);
	}

	/**
	 * Leaves the playlist ID null until setPlaylistID is called, and the epilog writes that ID.
	 */
	public SiCreatePlaylistResponse(String clientID, String name, List< IwAbstractMediaItem > items) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistName(name);
		setCheckItems(items);
	}


	public SiCreatePlaylistResponse(String clientID, String name, String playlistID) 
	{
		this(clientID, name, null, playlistID);
	}
	
	/**
	 * Takes the name and items from the request but no ID, so the ID has to be set before the
	 * response is written.
	 */
	public SiCreatePlaylistResponse(SiCreatePlaylistRequest req) 
	{
		this(req.getClientID(), req.getPlaylistName(), req.getItems());
	}
	
	public SiCreatePlaylistResponse(SiCreatePlaylistResponse res) 
	{
		this(res.getClientID(), res.getPlaylistName(), res.getItems());
		// Assigned directly rather than through setCheckPlaylistID, so a source response whose ID
		// is still null can be copied without throwing.
		mPlaylistID = res.getPlaylistID();
	}
	
	public SiCreatePlaylistResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiCreatePlaylistResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Only the first playlist name in the document is used. The ID below is read straight from
		// the root's <id> element and does not go through the null check.
		setCheckPlaylistName(parseDocPlaylistNames(doc).get(0));
		setCheckItems(parseSiItemIDlist(doc));
		mPlaylistID = SiXmlUtils.getContent(doc.getDocumentElement(), "id");
	}
	
	public void setPlaylistName(String name) {	setCheckPlaylistName(name);		}
	public void setPlaylistID(String id) {    setCheckPlaylistID(id); }
	public String getPlaylistID() { return mPlaylistID; }
	public String getPlaylistName() { return mPlaylistName;		}
	public List< IwAbstractMediaItem > getItems() { return mItems;		}
	public void setItems(List< IwAbstractMediaItem > items) { setCheckItems(items); }

	private void setCheckPlaylistName(String name) 
	{ 
		if(null == name)
			throw new NullPointerException("playlist name cannot be null!");
		mPlaylistName = name; 
	}

	private void setCheckPlaylistID(String playlistID) 
	{ 
		if(null == playlistID)
			throw new NullPointerException("playlist ID cannot be null!");
		mPlaylistID = playlistID; 
	}

	
	private void setCheckItems(List< IwAbstractMediaItem > items) 
	{ 
		// Stores the given list itself with no check. A null list leaves the <items> element
		// empty, because appendMiddle skips it.
		mItems = items;	
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException 
	{
		if(null == getPlaylistName()) 
			throw new NullPointerException("playlistID should not be null!");
		writeHeader(buffer, "<createPlaylist>");
		buffer.write("<nm>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getPlaylistName())); 
		buffer.write("</nm>");
		buffer.write("<items>");
	}
	
	@Override
	public void appendMiddle(Writer buffer) throws IOException 
	{
		if(null != mItems) {
			for(IwAbstractMediaItem item : mItems) {
				// Each ID is written exactly as idToString returns it, with no entity encoding,
				// unlike the name and the ID.
				buffer.write(item.idToString());
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException 
	{
		buffer.write("</items>");
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getPlaylistID())); 
		buffer.write("</id>");
		writeFooter(buffer, "</createPlaylist>");
	}
}
