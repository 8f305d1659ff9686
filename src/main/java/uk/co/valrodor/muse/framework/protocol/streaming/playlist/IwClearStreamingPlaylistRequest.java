/*
 * Builds and parses the request that clears a streaming playlist; it carries only a playlist id
 * inside a <sireq> envelope. It can be built from a client id and playlist id, copied from another
 * request or from the matching response, or parsed from XML, where the id is the text of the "id"
 * element under the document root. appendProlog writes the header and the id, appendMiddle adds
 * nothing, and appendEpilog closes the body.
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

public class IwClearStreamingPlaylistRequest extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	private String mPlaylistID;
	
	public IwClearStreamingPlaylistRequest() 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwClearStreamingPlaylistRequest(String clientID, String playlistID) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(playlistID);
	}

	public IwClearStreamingPlaylistRequest(IwClearStreamingPlaylistRequest req) 
	{
		this(req.getClientID(), req.getPlaylistID());
	}

	public IwClearStreamingPlaylistRequest(IwClearStreamingPlaylistResponse res)
	{
		this(res.getClientID(), res.getPlaylistID());
	}

	public IwClearStreamingPlaylistRequest(String xml)
			throws MalformedURLException, ParserConfigurationException,
			SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	public IwClearStreamingPlaylistRequest(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Reads the id by element name rather than through parseDocIDs as the add messages do; if
		// getContent yields null, the constructor throws NullPointerException.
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
		// Fails only after the no-arg constructor with no setPlaylistID call, since every other
		// path rejects a null id.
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
