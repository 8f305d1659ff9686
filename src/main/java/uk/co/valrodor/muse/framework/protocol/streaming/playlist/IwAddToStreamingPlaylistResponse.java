/*
 * Mirrors the add-to-streaming-playlist request as a <siresp> response with the same body: a
 * playlist id and the items added. It is built from fields, from the request it answers, from
 * another response, or from XML. It is written by appendProlog, appendMiddle and appendEpilog in
 * that order, with the first opening <items> and the last closing it. Its buffer size of 2048,
 * passed to the superclass, is four times the request's 512. Apart from that, the body layout
 * matches the request, so both classes produce the same body for the same fields.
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

public class IwAddToStreamingPlaylistResponse extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 2048;
	
	private String mPlaylistID;
	private List<? extends IwAbstractMediaItem> mItems;
	
	public IwAddToStreamingPlaylistResponse() 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwAddToStreamingPlaylistResponse(String clientID, String playlistID, List<? extends IwAbstractMediaItem> items) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(playlistID);
		setCheckItems(items);
	}
	public IwAddToStreamingPlaylistResponse(
			IwAddToStreamingPlaylistRequest req) {
		// Reuses the request's client id, its playlist id and the very same list object, so the
		// response echoes exactly what was requested.
		this(req.getClientID(), req.getPlaylistID(), req.getItems());
	}

	public IwAddToStreamingPlaylistResponse(IwAddToStreamingPlaylistResponse res) {
		this(res.getClientID(), res.getPlaylistID(), res.getItems());
	}
	
	public IwAddToStreamingPlaylistResponse(String xml)
			throws MalformedURLException, ParserConfigurationException,
			SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwAddToStreamingPlaylistResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// As in the request, the playlist id is the first entry from parseDocIDs. Construction
		// throws through setCheckPlaylistID or setCheckItems if either value comes back null.
		setCheckPlaylistID(parseDocIDs(doc).get(0));
		setCheckItems(parseSiItemIDlist(doc));
	}

	public String getPlaylistID() {return mPlaylistID;}

	public void setPlaylistID(String playlistID) {setCheckPlaylistID(playlistID);}
	
	public List<? extends IwAbstractMediaItem> getItems() {return mItems;}	
	public void setItems(List<? extends IwAbstractMediaItem> items) {setCheckItems(items);}

	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		if(getPlaylistID()==null)
			throw new NullPointerException("playlistID should not be null!");

		writeHeader(buffer, "<addToStreamingPlaylist>");
			SiXmlUtils.write(buffer, "<id>", "</id>", getPlaylistID());
			buffer.write("<items>");
	
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// Null items occur only after the no-arg constructor, in which case the output holds an
		// empty items element.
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
