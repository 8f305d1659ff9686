/*
 * Builds and parses the sireq request that renames a playlist. It carries the inherited client ID,
 * playlist ID and optional API token, plus the new name. appendProlog writes the header with a
 * renamePlaylist element, followed by id, plnm and, when a token is set, tok elements.
 * appendEpilog closes renamePlaylist and writes the footer.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiRenamePlaylistRequest extends IwAbstractPlaylistMutationRequest
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG   = "</sireq>";
	private static final int    BUFF_SIZE     = 512;
	/**
	 * Null only after the constructors that take no name, since setCheckPlaylistName rejects null.
	 */
	private String              mPlaylistName;

	public SiRenamePlaylistRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiRenamePlaylistRequest(String clientID, String playlistID, String name)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setPlaylistID(playlistID);
		setCheckPlaylistName(name);
	}

	public SiRenamePlaylistRequest(String clientID, String playlistID)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		// Leaves the name null, so appendProlog throws until setPlaylistName is called.
		setPlaylistID(playlistID);
	}

	public SiRenamePlaylistRequest(SiRenamePlaylistRequest req)
	{
		this(req.getClientID(), req.getPlaylistID(), req.getPlaylistName());
		// The token is copied after the delegated constructor returns. A source whose name is null
		// makes that constructor throw NullPointerException.
		setAPIToken(req.getAPIToken());
	}

	public SiRenamePlaylistRequest(SiRenamePlaylistResponse res)
	{
		this(res.getClientID(), res.getPlaylistID(), res.getPlaylistName());
		setAPIToken(res.getAPIToken());
	}

	public SiRenamePlaylistRequest(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiRenamePlaylistRequest(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Only the first playlist ID and the first name are used. A missing ID is reported before
		// a missing name, both as IllegalArgumentException, and the tok element under the document
		// root is read only once both are present.
		List<String> plids = parseDocIDs(doc);

		if((plids != null) && !plids.isEmpty())
		{
			setPlaylistID(plids.get(0));
			List<String> plidnames = parsePlaylistNames(doc);

			if((plidnames != null) && !plidnames.isEmpty())
			{
				setCheckPlaylistName(plidnames.get(0));
				setAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(), "tok"));
			}
			else
			{
				throw new IllegalArgumentException("missing playlist name!");
			}
		}
		else
		{
			throw new IllegalArgumentException("missing playlist id!");
		}
	}

	public void setPlaylistName(String name)
	{
		setCheckPlaylistName(name);
	}

	public String getPlaylistName()
	{
		return mPlaylistName;
	}

	private void setCheckPlaylistName(String name)
	{
		if(name == null)
		{
			throw new NullPointerException("playlist name cannot be null!");
		}

		mPlaylistName = name;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		if(getPlaylistName() == null)
		{
			throw new NullPointerException("playlistID should not be null!");
		}
		else
		{
			writeHeader(buffer, "<renamePlaylist>");
			SiXmlUtils.write(buffer, "<id>", "</id>", getPlaylistID());
			SiXmlUtils.write(buffer, "<plnm>", "</plnm>", getPlaylistName());

			// With no token set, the tok element is left out entirely rather than written empty.
			if(getAPIToken() != null)
			{
				SiXmlUtils.write(buffer, "<tok>", "</tok>", getAPIToken());
			}
		}
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</renamePlaylist>");
	}
}
