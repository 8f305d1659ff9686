package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Playlist mutation request whose addAllToPlaylist body holds only the playlist ID and an optional
 * API token. Both are kept by the superclass.
 */
public class SiAddAllToPlaylistRequest extends IwAbstractPlaylistMutationRequest
{
	/**
	 * XML start tag.
	 */
	private static final String XML_START_TAG = "<sireq>";

	/**
	 * XML end tag.
	 */
	private static final String XML_END_TAG = "</sireq>";

	/**
	 * Size of output buffer.
	 */
	private static final int BUFF_SIZE = 512;

	/**
	 * Constructs new instance of SiAddAllToPlaylistRequest.
	 */
	public SiAddAllToPlaylistRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Constructs new instance of SiAddAllToPlaylistRequest.
	 * 
	 * @param clientID client id
	 * @param playlistID playlist id
	 */
	public SiAddAllToPlaylistRequest(String clientID, String playlistID)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		// Goes through the inherited setter. appendProlog still refuses a null playlist ID.
		setPlaylistID(playlistID);
	}

	/**
	 * Constructs new instance of SiAddAllToPlaylistRequest.
	 * 
	 * @param req request to make copy of
	 */
	public SiAddAllToPlaylistRequest(SiAddAllToPlaylistRequest req)
	{
		this(req.getClientID(), req.getPlaylistID());
		// The two-argument constructor takes no token, so it is copied here. A null token means no
		// tok element on output.
		setAPIToken(req.getAPIToken());
	}

	/**
	 * Constructs new instance of SiAddAllToPlaylistRequest.
	 * 
	 * @param res response to make copy of
	 */
	public SiAddAllToPlaylistRequest(SiAddAllToPlaylistResponse res)
	{
		this(res.getClientID(), res.getPlaylistID());
		setAPIToken(res.getAPIToken());
	}

	/**
	 * Constructs new instance of SiAddAllToPlaylistRequest.
	 * 
	 * @param doc request xml.
	 * 
	 * @throws MalformedURLException
	 */
	public SiAddAllToPlaylistRequest(Document doc)
		throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setPlaylistID(parseDocIDs(doc).get(0));
		// The token is optional. The playlist ID is the first ID parsed from the document.
		setAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(), "tok"));
	}

	/**
	 * Constructs new instance of SiAddAllToPlaylistRequest.
	 * 
	 * @param xml request xml.
	 * 
	 * @throws MalformedURLException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public SiAddAllToPlaylistRequest(String xml)
		throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * @see IwAbstractClientMessage#appendProlog
	 */
	@Override
	public void appendProlog(Writer buffer)
		throws IOException
	{
		// The check runs before writing, so a missing ID leaves the buffer untouched.
		if(getPlaylistID() == null)
			throw new NullPointerException("playlistID should not be null!");

		writeHeader(buffer, "<addAllToPlaylist>");

		SiXmlUtils.write(buffer, "<id>", "</id>", getPlaylistID());

		if(getAPIToken() != null)
			SiXmlUtils.write(buffer, "<tok>", "</tok>", getAPIToken());
	}

	/**
	 * @see IwAbstractClientMessage#appendMiddle
	 */
	@Override
	public void appendMiddle(Writer buffer)
		throws IOException
	{

	}

	/**
	 * @see IwAbstractClientMessage#appendEpilog
	 */
	@Override
	public void appendEpilog(Writer buffer)
		throws IOException
	{
		// Must match the addAllToPlaylist element opened in appendProlog.
		writeFooter(buffer, "</addAllToPlaylist>");
	}
}
