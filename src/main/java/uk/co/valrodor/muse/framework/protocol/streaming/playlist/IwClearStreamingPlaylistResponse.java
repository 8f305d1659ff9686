/*
 * Response counterpart of the clear-streaming-playlist request. It has the same body of header,
 * playlist id and footer and the same 512 buffer size, but is wrapped in <siresp> instead of
 * <sireq>. It is built from fields, from the request it answers, from another response, or from
 * XML whose root holds an "id" element. Writing runs appendProlog, then the empty appendMiddle,
 * then appendEpilog.
 */
package uk.co.valrodor.muse.framework.protocol.streaming.playlist;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwClearStreamingPlaylistResponse extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mPlaylistID;
	
	public IwClearStreamingPlaylistResponse() 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwClearStreamingPlaylistResponse(String clientID, String playlistID) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(playlistID);
	}

	public IwClearStreamingPlaylistResponse(IwClearStreamingPlaylistRequest req) 
	{
		// Echoes the request's client id and playlist id, so the response names the same playlist
		// given in the request.
		this(req.getClientID(), req.getPlaylistID());
	}

	public IwClearStreamingPlaylistResponse(IwClearStreamingPlaylistResponse res)
	{
		this(res.getClientID(), res.getPlaylistID());
	}

	public IwClearStreamingPlaylistResponse(String xml)
			throws MalformedURLException, ParserConfigurationException,
			SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	public IwClearStreamingPlaylistResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// The id must come from the text of an "id" element. A null result from getContent makes
		// setCheckPlaylistID throw, so a malformed response fails at construction rather than when
		// it is written.
		setCheckPlaylistID(SiXmlUtils.getContent(doc.getDocumentElement(), "id"));
	}

	public void setPlaylistID(String id) {setCheckPlaylistID(id);}
	public String getPlaylistID() {return mPlaylistID;	}
	private void setCheckPlaylistID(String playlistID) {
		if(playlistID==null)
			throw new NullPointerException("playlist ID cannot be null!");
		this.mPlaylistID = playlistID;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Only reachable with a null id after the no-arg constructor, because the setter and all
		// other constructors reject null.
		if(getPlaylistID()==null)
			throw new NullPointerException("playlist ID should not be null!");

		writeHeader(buffer, "<clearStreamingPlaylist>");
		SiXmlUtils.write(buffer, "<id>", "</id>", getPlaylistID());

	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</clearStreamingPlaylist>");
	}

}
