/*
 * Models a client request to add the tracks of a given artist and album to one or more players,
 * with a flag saying whether they are appended. Constructors take a single player id or a list,
 * copy another request or the matching response, or parse XML. Artist and album ids must be
 * non-null and are stored untrimmed, while the flag takes any value. The Document constructor
 * reads the first app, arid and alid elements and converts app with SiBoolean.parseBoolean.
 * appendProlog writes the flag back through SiBoolean.toSignalString together with both ids, and
 * appendEpilog closes the addToPlayerAlbumArtist element opened by appendProlog.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * SiAddToPlayerAlbumArtistRequest is used by the client application to add tracks of a given artist and album to one
 * or more players, either appended or not. Both the artist id and the album id are mandatory.
 *
 * @see uk.co.valrodor.muse.framework.protocol.SiAddToPlayerAlbumArtistResponse
 */
public class SiAddToPlayerAlbumArtistRequest extends IwAbstractPlayerMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	/**
	 * These messages are shared by the setters and appendProlog, so both paths report a missing id
	 * the same way.
	 */
	private static final String ALBUM_ID_CANNOT_BE_NULL = "albumID cannot be null!";
	private static final String ARTIST_ID_CANNOT_BE_NULL = "artistID cannot be null!";


	private boolean mIsAppended;
	private String mAlbumID;
	private String mArtistID;

	/**
	 * Leaves both ids null, so appendProlog throws NullPointerException until setArtistID and
	 * setAlbumID are called.
	 */
	public SiAddToPlayerAlbumArtistRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiAddToPlayerAlbumArtistRequest(String clientID, String playerID, boolean isAppended, String artistID, String albumID)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckAppended(isAppended);
		setCheckArtistID(artistID);
		setCheckAlbumID(albumID);
	}

	/**
	 * Same as the single-player form, except that the player ids are passed to the superclass as a
	 * list.
	 */
	public SiAddToPlayerAlbumArtistRequest(String clientID, List<String> playerIDs, boolean isAppended, String artistID, String albumID)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckAppended(isAppended);
		setCheckArtistID(artistID);
		setCheckAlbumID(albumID);
	}

	public SiAddToPlayerAlbumArtistRequest(SiAddToPlayerAlbumArtistRequest request)
	{
		this(request.getClientID(), request.getPlayerIDs(), request.isAppended(), request.getArtistID(), request.getAlbumID());
	}

	/**
	 * Rebuilds a request from a response through its player id list, so all of the response's
	 * players are kept.
	 */
	public SiAddToPlayerAlbumArtistRequest(SiAddToPlayerAlbumArtistResponse response)
	{
		this(response.getClientID(), response.getPlayerIDs(), response.isAppended(), response.getArtistID(), response.getAlbumID());
	}

	public SiAddToPlayerAlbumArtistRequest(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		NodeList itemNode = doc.getElementsByTagName("app");
		// No absence check here: NodeList.item(0) on an empty list returns null, so a missing app,
		// arid or alid element ends in NullPointerException rather than IllegalArgumentException.
		setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));

		itemNode = doc.getElementsByTagName("arid");
		setCheckArtistID(itemNode.item(0).getTextContent());

		itemNode = doc.getElementsByTagName("alid");
		setCheckAlbumID(itemNode.item(0).getTextContent());
	}

	public SiAddToPlayerAlbumArtistRequest(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public void setArtistID(String id)
	{
		setCheckArtistID(id);
	}

	public void setAlbumID(String id)
	{
		setCheckAlbumID(id);
	}

	public void setAppended(boolean isAppended)
	{
		setCheckAppended(isAppended);
	}

	public boolean isAppended()
	{
		return mIsAppended;
	}

	public String getAlbumID()
	{
		return mAlbumID;
	}

	public String getArtistID()
	{
		return mArtistID;
	}

	/**
	 * Performs no validation; every boolean is accepted.
	 */
	private void setCheckAppended(boolean isAppended)
	{
		mIsAppended = isAppended;
	}

	private void setCheckAlbumID(String albumID)
	{
		// The album id is not trimmed or checked for emptiness, so "" is accepted.
		if (albumID == null)
			throw new NullPointerException(ALBUM_ID_CANNOT_BE_NULL);

		mAlbumID = albumID;
	}

	private void setCheckArtistID(String artistID)
	{
		if (artistID == null)
			throw new NullPointerException(ARTIST_ID_CANNOT_BE_NULL);

		mArtistID = artistID;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// Artist is checked before album, so when both are missing the artist message is the one
		// reported.
		if (mArtistID == null)
			throw new NullPointerException(ARTIST_ID_CANNOT_BE_NULL);

		if (mAlbumID == null)
			throw new NullPointerException(ALBUM_ID_CANNOT_BE_NULL);

		writeHeader(buffer, "<addToPlayerAlbumArtist>");
		// The flag is written as SiBoolean.toSignalString, and the Document constructor reads the
		// app element back with SiBoolean.parseBoolean.
		write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
		write(buffer, "<arid>", "</arid>", mArtistID);
		write(buffer, "<alid>", "</alid>", mAlbumID);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		// Closes the element opened in appendProlog; appendMiddle in between writes nothing.
		writeFooter(buffer, "</addToPlayerAlbumArtist>");
	}

}
