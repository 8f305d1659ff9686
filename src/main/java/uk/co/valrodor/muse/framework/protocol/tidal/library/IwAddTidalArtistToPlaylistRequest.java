/*
 * Represents a request to add an artist to an existing playlist, named by its ID, for a non-empty
 * list of users, wrapped in <sireq>. It can be built from explicit values, from another request,
 * from the matching response, or from parsed XML. Every path except the no-argument constructor
 * checks its values through the setCheck helpers, which throw NullPointerException for null and
 * IllegalArgumentException for an empty user-ID list. The written body is an
 * addTidalArtistToPlaylist element holding uids, arid and plid, the same tags the Document
 * constructor reads and the same body the response class writes under <siresp>.
 */
package uk.co.valrodor.muse.framework.protocol.tidal.library;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddTidalArtistToPlaylistRequest 
	extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	private List<String> mUserIDs;
	private String mArtistID;
	private String mPlaylistID;


	public IwAddTidalArtistToPlaylistRequest()
	{
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}


	public IwAddTidalArtistToPlaylistRequest(
		String clientID,
		List<String> userIDs,
		String artistID,
		String playlistID)
	{
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID);
		setCheckUserIDs(userIDs);
		setCheckArtistID(artistID);	
		setCheckPlaylistID(playlistID);
	}


	public IwAddTidalArtistToPlaylistRequest(
		IwAddTidalArtistToPlaylistRequest req)
	{
		this(req.getClientID(),
			 req.getUserIDs(),
			 req.getArtistID(),
			 req.getPlaylistID());
	}


	/**
	 * Rebuilds a request from a response's values and shares its user-ID list object rather than
	 * copying the elements.
	 */
	public IwAddTidalArtistToPlaylistRequest(
		IwAddTidalArtistToPlaylistResponse res)
	{
		this(res.getClientID(),
			 res.getUserIDs(),
			 res.getArtistID(),
			 res.getPlaylistID());
	}


	public IwAddTidalArtistToPlaylistRequest(
		Document doc)
	{
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
		List<String> uids = SiXmlUtils.parseNodeList(
			doc, "uids", "uid");		
		setCheckUserIDs(uids);
		NodeList nodeList = doc.getElementsByTagName("arid");
		// getElementsByTagName searches the whole document, so the first arid found is used. If
		// there is none, item(0) returns null and the call throws NullPointerException before any
		// playlist ID is read.
		setCheckArtistID(nodeList.item(0).getTextContent());
		nodeList = doc.getElementsByTagName("plid");
		setCheckPlaylistID(nodeList.item(0).getTextContent());		
	}


	public IwAddTidalArtistToPlaylistRequest(
		String xml)
	throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}


	public void setUserIDs(
		List<String> userIDs)
	{
		setCheckUserIDs(userIDs);
	}


	public List<String> getUserIDs()
	{
		return mUserIDs;
	}


	public String getArtistID()
	{
		return mArtistID;
	}


	public void setArtistID(
		String artistID)
	{
		setCheckArtistID(artistID);
	}


	public String getPlaylistID()
	{
		return mPlaylistID;
	}


	public void setPlaylistID(
		String playlistID)
	{
		setCheckPlaylistID(playlistID);
	}


	@Override
	public void appendProlog(
		Writer buffer)
	throws IOException
	{
		// Writes the user IDs before the artist and playlist IDs; the Document constructor reads
		// by tag name, so this order matters only for the output.
		writeHeader(buffer, "<addTidalArtistToPlaylist>");
		SiXmlUtils.write(
			buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
		SiXmlUtils.write(
			buffer, "<arid>", "</arid>", mArtistID);
		SiXmlUtils.write(
			buffer, "<plid>", "</plid>", mPlaylistID);
	}
	

	@Override
	public void appendMiddle(
		Writer buffer)
	throws IOException
	{
	}
	

	@Override
	public void appendEpilog(
		Writer buffer)
	throws IOException
	{
		writeFooter(buffer, "</addTidalArtistToPlaylist>");
	}


	private void checkUserIDs(
		List<String> userIDs)
	{
		if(userIDs == null)
		{
			throw new NullPointerException("user ids cannot be null!");
		}
		// An empty list is rejected as well as null, so a valid request always names at least one
		// user.
		if(userIDs.isEmpty())
		{
			throw new IllegalArgumentException(
				"user ids cannot be empty!");
		}
	}


	private void setCheckUserIDs(
		List<String> userIDs)
	{
		checkUserIDs(userIDs);
		mUserIDs = userIDs;
	}


	private void setCheckArtistID(
		String artistID)
	{
		if(artistID == null)
		{
			throw new NullPointerException("artist id cannot be null!");
		}
		mArtistID = artistID;
	}


	private void setCheckPlaylistID(
		String playlistID)
	{
		if(playlistID == null)
		{
			throw new NullPointerException("playlist id cannot be null!");
		}
		mPlaylistID = playlistID;
	}
}
