/*
 * Builds and parses the add-to-streaming-playlist request: a playlist id plus a list of media
 * items, wrapped in a <sireq> envelope. An instance can be built from field values, copied from
 * another request or from the matching response, or parsed from an XML string or a Document. On
 * write, appendProlog opens the body and an <items> element, appendMiddle writes each item's
 * idToString output, and appendEpilog closes <items> and then the body. The three must run in that
 * order or the XML will not nest. The no-arg constructor leaves both fields null until the setters
 * fill them.
 */
package uk.co.valrodor.muse.framework.protocol.streaming.playlist;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddToStreamingPlaylistRequest extends IwAbstractClientMessage
{
	
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private String mPlaylistID;
	/**
	 * Stored by reference, so a request and a response built from one another share one list and
	 * see each other's changes to it.
	 */
	private List<? extends IwAbstractMediaItem> mItems;
	
	public IwAddToStreamingPlaylistRequest() 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwAddToStreamingPlaylistRequest(String clientID, String playlistID, List<? extends IwAbstractMediaItem> items) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(playlistID);
		setCheckItems(items);
	}

	public IwAddToStreamingPlaylistRequest(IwAddToStreamingPlaylistRequest req) {
		this(req.getClientID(), req.getPlaylistID(), req.getItems());
	}

	public IwAddToStreamingPlaylistRequest(IwAddToStreamingPlaylistResponse res)
	{
		this(res.getClientID(), res.getPlaylistID(), res.getItems());
	}

	public IwAddToStreamingPlaylistRequest(String xml)
			throws MalformedURLException, ParserConfigurationException,
			SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	public IwAddToStreamingPlaylistRequest(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Only the first id returned by parseDocIDs becomes the playlist id, while the items are
		// read separately by parseSiItemIDlist.
		setCheckPlaylistID(parseDocIDs(doc).get(0));
		setCheckItems(parseSiItemIDlist(doc));
	}
	
	public String getPlaylistID() {return mPlaylistID;}
	public void setPlaylistID(String playlistID) {setCheckPlaylistID(playlistID);}
	
	public List<? extends IwAbstractMediaItem> getItems() {return mItems;}
	public void setItems(List<? extends IwAbstractMediaItem> items) {setCheckItems(items);}
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// This can only fail after the no-arg constructor, since the setters and the other
		// constructors never leave the id null.
		if(getPlaylistID()==null)
			throw new NullPointerException("playlistID should not be null!");

		writeHeader(buffer, "<addToStreamingPlaylist>");
			SiXmlUtils.write(buffer, "<id>", "</id>", getPlaylistID());
			buffer.write("<items>");
	
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// Items are null only after the no-arg constructor, and then the output holds an empty
		// <items></items> pair.
		if(getItems()!=null) {
			for(IwAbstractMediaItem item : getItems())
			{
				buffer.write(item.idToString());
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
			buffer.write("</items>");
			writeFooter(buffer, "</addToStreamingPlaylist>");
	}

	private void setCheckPlaylistID(String playlistID) { 
		if(playlistID==null)
			throw new NullPointerException("playlist id cannot be null!");
		this.mPlaylistID = playlistID; 
	}
	
	private void setCheckItems(List<? extends IwAbstractMediaItem> items) { 
		if(items==null)
			throw new NullPointerException("items cannot be null!");
		mItems = items;
	}


}
