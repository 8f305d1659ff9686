/*
 * Builds and parses the request that converts a playlist; it carries a playlist id and a
 * SiSmartPlaylistType inside a <sireq> envelope. Constructors take the fields directly, copy
 * another request or the matching response, or parse XML in which "id" gives the playlist id and
 * "ty" gives the type's numeric code. Writing emits the header, id and type code in appendProlog,
 * nothing in appendMiddle, and the footer in appendEpilog. Both fields are non-null except after
 * the no-arg constructor, and the prolog checks catch that case.
 */
package uk.co.valrodor.muse.framework.protocol.streaming.playlist;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwConvertPlaylistRequest extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	private String mPlaylistID;
	private SiSmartPlaylistType mType;

	public IwConvertPlaylistRequest() 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	public IwConvertPlaylistRequest(String clientID, String playlistID, SiSmartPlaylistType type) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(playlistID);
		setCheckType(type);
	}
	public IwConvertPlaylistRequest(IwConvertPlaylistRequest res) {
		this(res.getClientID(), res.getPlaylistID(), res.getType());
	}
	public IwConvertPlaylistRequest(IwConvertPlaylistResponse res) {
		this(res.getClientID(), res.getPlaylistID(), res.getType());
	}
	public IwConvertPlaylistRequest(String xml)
			throws MalformedURLException, ParserConfigurationException,
			SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	public IwConvertPlaylistRequest(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setCheckPlaylistID(SiXmlUtils.getContent(doc.getDocumentElement(), "id"));
		// For example, a "ty" text of "3" is parsed to 3 and looked up with
		// SiSmartPlaylistType.get. Integer.parseInt throws NumberFormatException when the text is
		// null or not a plain integer. If the lookup returns null, setCheckType rejects it.
		String type = SiXmlUtils.getContent(doc.getDocumentElement(), "ty");
		setCheckType(SiSmartPlaylistType.get(Integer.parseInt(type)));
	}

	public void setPlaylistID(String id) {setCheckPlaylistID(id);}
	public String getPlaylistID() {return mPlaylistID;	}

	public void setType(SiSmartPlaylistType type) {setCheckType(type);}
	public SiSmartPlaylistType getType() {return mType;}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		if(getPlaylistID()==null)
			throw new NullPointerException("playlist ID should not be null!");
		if(getType()==null)
			throw new NullPointerException("type should not be null!");

		writeHeader(buffer, "<convertPlaylist>");
		SiXmlUtils.write(buffer, "<id>", "</id>", getPlaylistID());
		// Writes the type as its code, the same number the Document constructor parses back, so
		// the type survives a write-and-parse round trip.
		SiXmlUtils.write(buffer, "<ty>", "</ty>", getType().getCode());

	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</convertPlaylist>");

	}

	private void setCheckPlaylistID(String playlistID) {
		if(playlistID==null)
			throw new NullPointerException("playlist ID cannot be null!");
		this.mPlaylistID = playlistID;
	}
	private void setCheckType(SiSmartPlaylistType type) {
		if(type==null)
			throw new NullPointerException("type cannot be null!");
		this.mType = type;
	}



}
