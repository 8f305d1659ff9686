/*
 * Builds and parses the reply to an add-all-to-playlist request, carrying a playlist id and an
 * optional API token. Constructors fill these fields from raw values, from the matching request,
 * from another response or from a parsed XML document; the String constructor parses the text and
 * then hands the result to the Document constructor. Output is split into three calls:
 * appendProlog opens addAllToPlaylist and writes id and, only when a token is set, tok;
 * appendMiddle writes nothing; appendEpilog closes the element. appendProlog must therefore run
 * before appendEpilog.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * SiAddAllToPlaylistResponse is the reply to an {@link SiAddAllToPlaylistRequest}. It carries the playlist id of the
 * request and, if present, the API token.
 *
 * @see uk.co.valrodor.muse.framework.protocol.SiAddAllToPlaylistRequest
 */
public class SiAddAllToPlaylistResponse extends IwAbstractClientMessage implements SiAPITokenable
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mPlaylistID;
	private String mApiToken;

	/**
	 * Leaves the playlist id null, so appendProlog throws NullPointerException until setPlaylistID
	 * is called.
	 */
	public SiAddAllToPlaylistResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiAddAllToPlaylistResponse(String clientID, String playlistID)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(playlistID);
	}

	public SiAddAllToPlaylistResponse(SiAddAllToPlaylistRequest req)
	{
		this(req.getClientID(), req.getPlaylistID());
		// The token is copied separately because the delegated constructor takes none; a null
		// token is accepted and later leaves out the tok element.
		setCheckAPIToken(req.getAPIToken());
	}

	public SiAddAllToPlaylistResponse(SiAddAllToPlaylistResponse res)
	{
		this(res.getClientID(), res.getPlaylistID());
		setCheckAPIToken(res.getAPIToken());
	}

	public SiAddAllToPlaylistResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// The playlist id is the first entry of the list returned by parseDocIDs, and a null entry
		// is rejected by setCheckPlaylistID.
		setCheckPlaylistID(parseDocIDs(doc).get(0));
		// tok is optional here, and the token setter stores whatever getContent returns, including
		// null.
		setCheckAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(), "tok"));
	}

	public SiAddAllToPlaylistResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public void setPlaylistID(String playlistID)
	{
		setCheckPlaylistID(playlistID);
	}

	public String getPlaylistID()
	{
		return mPlaylistID;
	}

	@Override
	public void setAPIToken(String token)
	{
		setCheckAPIToken(token);
	}

	@Override
	public String getAPIToken()
	{
		return mApiToken;
	}

	private void setCheckPlaylistID(String playlistID)
	{
		if (playlistID == null)
			throw new NullPointerException("playlist id cannot be null!");

		mPlaylistID = playlistID;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// This guard covers the no-argument constructor, which is the only path that leaves the id
		// unset.
		if (mPlaylistID == null)
			throw new NullPointerException("playlistID should not be null!");

		writeHeader(buffer, "<addAllToPlaylist>");
		SiXmlUtils.write(buffer, "<id>", "</id>", mPlaylistID);

		if (mApiToken != null)
			SiXmlUtils.write(buffer, "<tok>", "</tok>", mApiToken);

	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</addAllToPlaylist>");
	}

	/**
	 * Unlike the playlist id, the token is not checked, and null means no tok element is written.
	 */
	private void setCheckAPIToken(String token)
	{
		mApiToken = token;
	}

}
