/*
 * Holds the reply to a request to add an artist to a new playlist: a non-empty list of user IDs,
 * an artist ID, a playlist name and a read-only flag, all carried inside a <siresp> wrapper. The
 * values come from the field constructor, from a matching request or response, or from parsed XML.
 * Every path except the no-argument one runs the setCheck helpers, which reject null values and an
 * empty user-ID list. appendProlog and appendEpilog write the fields out as an
 * addTidalArtistToNewPlaylist element whose child tags match the names the Document constructor
 * reads.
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
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddTidalArtistToNewPlaylistResponse 
	extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	private List<String> mUserIDs;
	private String mArtistID;
	private String mPlaylistName;
	private boolean mIsReadOnly;


	/**
	 * Leaves the lists and IDs null and the read-only flag false, so values must be supplied
	 * through the setters before the message is written.
	 */
	public IwAddTidalArtistToNewPlaylistResponse()
	{
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}


	public IwAddTidalArtistToNewPlaylistResponse(
		String clientID,
		List<String> userIDs,
		String artistID,
		String playlistName)
	{
		// Leaving out the flag makes the reply not read-only.
		this(clientID, userIDs, artistID, playlistName, false);
	}


	public IwAddTidalArtistToNewPlaylistResponse(
		String clientID,
		List<String> userIDs,
		String artistID,
		String playlistName,
		boolean readOnly)
	{
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID);
		setCheckUserIDs(userIDs);
		setCheckArtistID(artistID);
		setCheckPlaylistName(playlistName);
		setIsReadOnly(readOnly);
	}


	public IwAddTidalArtistToNewPlaylistResponse(
		IwAddTidalArtistToNewPlaylistRequest req)
	{
		// Takes the request's fields by reference, so the reply and the request share one user-ID
		// list object.
		this(
			req.getClientID(),
			req.getUserIDs(),
			req.getArtistID(),
			req.getPlaylistName(),
			req.isReadOnly());
	}


	public IwAddTidalArtistToNewPlaylistResponse(
		IwAddTidalArtistToNewPlaylistResponse res)
	{
		this(
			res.getClientID(),
			res.getUserIDs(),
			res.getArtistID(),
			res.getPlaylistName(),
			res.isReadOnly());
	}


	public IwAddTidalArtistToNewPlaylistResponse(
		Document doc)
	{
		// Fields are found by tag name anywhere in the document, so the order of the elements does
		// not matter. Only the first arid and the first parsed playlist name are kept. If there is
		// no arid element, item(0) returns null and getTextContent throws NullPointerException.
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
		List<String> uids = SiXmlUtils.parseNodeList(
			doc, "uids", "uid");
		setCheckUserIDs(uids);
		NodeList nodeList = doc.getElementsByTagName("arid");
		setCheckArtistID(nodeList.item(0).getTextContent());
		setCheckPlaylistName(parseDocPlaylistNames(doc).get(0));
		setCheckIsReadOnly(SiXmlUtils.getBoolContent(
			doc.getDocumentElement(),"ro"));
	}


	public IwAddTidalArtistToNewPlaylistResponse(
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


	public boolean isReadOnly()
	{
		return mIsReadOnly;
	}


	public void setIsReadOnly(
		boolean b)
	{
		mIsReadOnly = b;
	}


	public void setPlaylistName(
		String name)
	{
		setCheckPlaylistName(name);
	}


	public String getPlaylistName()
	{
		return mPlaylistName;
	}


	@Override
	public void appendProlog(
		Writer buffer)
	throws IOException
	{
		// The opening tag here must match the closing tag written in appendEpilog; the children
		// are written in the order uids, arid, nm, ro.
		writeHeader(buffer, "<addTidalArtistToNewPlaylist>");
		SiXmlUtils.write(
			buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
		SiXmlUtils.write(
			buffer, "<arid>", "</arid>", mArtistID);
		SiXmlUtils.write(
			buffer, "<nm>", "</nm>", getPlaylistName());
		SiXmlUtils.write(
			buffer, "<ro>", "</ro>", SiBoolean.toInt(mIsReadOnly));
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
		writeFooter(buffer, "</addTidalArtistToNewPlaylist>");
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
			throw new NullPointerException(
				"artist id cannot be null!");
		}		
		mArtistID = artistID;
	}


	private void setCheckPlaylistName(
		String name)
	{
		if(name == null)
		{
			throw new NullPointerException(
				"playlist name cannot be null!");
		}		
		mPlaylistName = name;
	}


	private void setCheckIsReadOnly(
		boolean b)
	{
		mIsReadOnly = b;
	}
}
