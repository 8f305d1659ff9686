/*
 * Builds and parses the request that creates a streaming playlist; it names the playlist rather
 * than giving an id, inside a <sireq> envelope. It can be built from a client id and a name,
 * copied from another request or from the matching response, or parsed from XML, where the name is
 * the text of the "nm" element under the document root. On write, appendProlog emits the header
 * and the <nm> element, appendMiddle emits nothing, and appendEpilog emits the footer.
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

public class IwCreateStreamingPlaylistRequest extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private String mPlaylistName;
	
	public IwCreateStreamingPlaylistRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	public IwCreateStreamingPlaylistRequest(String clientID, String playlistName)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistName(playlistName);
	}

	public IwCreateStreamingPlaylistRequest(IwCreateStreamingPlaylistRequest req)
	{
		this(req.getClientID(), req.getPlaylistName());
	}
	
	public IwCreateStreamingPlaylistRequest(IwCreateStreamingPlaylistResponse res)
	{
		this(res.getClientID(), res.getPlaylistName());
	}

	public IwCreateStreamingPlaylistRequest(String xml)
			throws MalformedURLException, ParserConfigurationException,
			SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwCreateStreamingPlaylistRequest(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// A null name from getContent makes setCheckPlaylistName throw, so parsing fails instead
		// of producing a request with no name.
		setCheckPlaylistName(SiXmlUtils.getContent(doc.getDocumentElement(), "nm"));
	}

	
	
	public void setPlaylistName(String name) {setCheckPlaylistName(name);}	
	public String getPlaylistName() {return mPlaylistName;}
	private void setCheckPlaylistName(String name) {
		if(name==null)
			throw new NullPointerException("playlist name cannot be null!");
		this.mPlaylistName = name;
	}
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Reached with a null name only after the no-arg constructor when setPlaylistName has not
		// been called.
		if(getPlaylistName()==null)
			throw new NullPointerException("playlist name should not be null!");

		writeHeader(buffer, "<createStreamingPlaylist>");
			SiXmlUtils.write(buffer, "<nm>", "</nm>", getPlaylistName());
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</createStreamingPlaylist>");
	}
}
