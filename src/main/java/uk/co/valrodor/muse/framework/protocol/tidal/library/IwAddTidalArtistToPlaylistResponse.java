/*
 * Carries the reply to an add-artist-to-playlist request: the same user IDs, artist ID and
 * playlist ID as the request, under a <siresp> wrapper instead of <sireq>. A reply can be formed
 * by passing the request to its constructor, which reuses the request's values. It can also be
 * built from explicit values, cloned, or parsed from XML. Every route other than the no-argument
 * constructor goes through the setCheck helpers, so a filled-in reply never holds a null ID or an
 * empty user list.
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

public class IwAddTidalArtistToPlaylistResponse 
	extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	private List<String> mUserIDs;
	private String mArtistID;
	private String mPlaylistID;


	/**
	 * Creates an empty reply whose fields stay null until the setters fill them.
	 */
	public IwAddTidalArtistToPlaylistResponse()
	{
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}


	public IwAddTidalArtistToPlaylistResponse(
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


	public IwAddTidalArtistToPlaylistResponse(
		IwAddTidalArtistToPlaylistRequest req)
	{
		// Takes the request's values by reference, so the reply and the request share one user-ID
		// list object.
		this(req.getClientID(),
			 req.getUserIDs(),
			 req.getArtistID(),
			 req.getPlaylistID());
	}


	public IwAddTidalArtistToPlaylistResponse(
		IwAddTidalArtistToPlaylistResponse res)
	{
		this(res.getClientID(),
			 res.getUserIDs(),
			 res.getArtistID(),
			 res.getPlaylistID());
	}


	public IwAddTidalArtistToPlaylistResponse(
		Document doc)
	{
		// The base constructor receives the document first, and the fields are then read by tag
		// name. If the arid or plid element is missing, item(0) returns null and getTextContent
		// throws NullPointerException.
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
		List<String> uids = SiXmlUtils.parseNodeList(
			doc, "uids", "uid");
		setCheckUserIDs(uids);
		NodeList nodeList = doc.getElementsByTagName("arid");
		setCheckArtistID(nodeList.item(0).getTextContent());
		nodeList = doc.getElementsByTagName("plid");
		setCheckPlaylistID(nodeList.item(0).getTextContent());		
	}


	public IwAddTidalArtistToPlaylistResponse(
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
		// Closes the element opened by writeHeader in appendProlog, so the two tag names must be
		// changed together.
		writeFooter(buffer, "</addTidalArtistToPlaylist>");
	}


	private void checkUserIDs(
		List<String> userIDs)
	{
		if(userIDs == null)
		{
			throw new NullPointerException("user ids cannot be null!");
		}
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
