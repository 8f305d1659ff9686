/*
 * Builds and parses the third form of the create-playlist reply. It carries the fields of the
 * second form, namely name, items, playlist ID, read-only flag and optional user ID, inside
 * <siresp>. Besides plain values and XML text, it can be built from a second-form or third-form
 * request or response. This lets code holding either form produce a third-form reply. The
 * constructor chain and the prolog, middle and epilog output order match the second form, but the
 * body is written as <createPlaylist3>.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * The item list uses a wildcard type, so a list of any IwAbstractMediaItem subtype can be passed
 * in. Callers read getItems elements as IwAbstractMediaItem but cannot add to the list through
 * this type.
 */
public class SiCreatePlaylistResponse3 extends IwAbstractClientMessage 
{
	private static final String  XML_START_TAG = "<siresp>";
	private static final String  XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	////////////////////////////////////////////////////////////////
	// members
	///////////////////////////////////////////////////////////////
    private List< ? extends IwAbstractMediaItem > mItems;
	private String mPlaylistName;
	private String mPlaylistID;
	/**
	 * Stored as a plain boolean. It is written as <ro> in the integer form from SiBoolean.toInt
	 * and read back with getBoolContent.
	 */
	private boolean mIsReadOnly;
	/**
	 * Either null or a trimmed string. A null is written as an empty <uid>.
	 */
	private String mUserID;

	////////////////////////////////////////////////////////////////
	// ctors
	///////////////////////////////////////////////////////////////
    public SiCreatePlaylistResponse3()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Defaults the read-only flag to false and the user ID to null through the chained
	 * constructors.
	 */
	public SiCreatePlaylistResponse3(	String clientID, 
										String name, 
										List< ? extends IwAbstractMediaItem > items, 
										String playlistID) 
	{
		this(clientID, name, items, playlistID, false);
	}
	
	public SiCreatePlaylistResponse3(	String clientID, 
										String name, 
										List< ? extends IwAbstractMediaItem > items, 
										String playlistID, 
										boolean isReadOnly) 
	{
		this(clientID, name, items, playlistID, isReadOnly, null);
	}
	/**
	 * Every overload that takes a playlist ID ends here, so a null name or ID throws
	 * NullPointerException on this path.
	 */
	public SiCreatePlaylistResponse3(	String clientID, 
										String name, 
										List< ? extends IwAbstractMediaItem > items, 
										String playlistID, 
										boolean isReadOnly, 
										String userID) 
	{

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistName(name);
		setCheckItems(items);
		setCheckPlaylistID(playlistID);
		setCheckIsReadOnly(isReadOnly);
		setCheckUserID(userID);
	}

	public SiCreatePlaylistResponse3(String clientID, String name, List< ? extends IwAbstractMediaItem > items) 
	{
		this(clientID, name, items, false);
	}

	public SiCreatePlaylistResponse3(	String clientID, 
										String name, 
										List< ? extends IwAbstractMediaItem > items, 
										boolean isReadOnly) 
	{
		this(clientID, name, items, isReadOnly, null);
	}	

	/**
	 * Variant without an ID, reached by the request and copy constructors. The playlist ID stays
	 * null until setPlaylistID is called.
	 */
	public SiCreatePlaylistResponse3(	String clientID, 
										String name, 
										List< ? extends IwAbstractMediaItem > items, 
										boolean isReadOnly,
										String userID) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistName(name);
		setCheckItems(items);
		setCheckIsReadOnly(isReadOnly);
		setCheckUserID(userID);
	}
	
	public SiCreatePlaylistResponse3(String clientID, String name, String playlistID) 
	{
		// Passes null items, which appendMiddle skips, so the <items> element is written empty.
		this(clientID, name, null, playlistID);
	}
	
	public SiCreatePlaylistResponse3(SiCreatePlaylistRequest3 req) 
	{
		// Takes the name, items, flag and user ID from the request, but no playlist ID.
		this(req.getClientID(), req.getPlaylistName(), req.getItems(), req.isReadOnly(), req.getUserId());
	}
	
	public SiCreatePlaylistResponse3(SiCreatePlaylistResponse3 res) 
	{
		this(res.getClientID(), res.getPlaylistName(), res.getItems(), res.isReadOnly(), res.getUserId());
		// Set directly after chaining, so a null ID in the source is copied without the null
		// check.
		mPlaylistID = res.getPlaylistID();
	}
	
	public SiCreatePlaylistResponse3(SiCreatePlaylistRequest2 req) 
	{
		// Converts a second-form request into this form. Its items list fits the wildcard
		// parameter.
		this(req.getClientID(), req.getPlaylistName(), req.getItems(), req.isReadOnly(), req.getUserId());
	}
	
	public SiCreatePlaylistResponse3(SiCreatePlaylistResponse2 res) 
	{
		this(res.getClientID(), res.getPlaylistName(), res.getItems(), res.isReadOnly(), res.getUserId());
		// Converts a second-form response, carrying its ID over directly as the copy constructor
		// above does.
		mPlaylistID = res.getPlaylistID();
	}
	
	public SiCreatePlaylistResponse3(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiCreatePlaylistResponse3(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setCheckPlaylistName(parseDocPlaylistNames(doc).get(0));
		setCheckItems(parseSiItemIDlist(doc));
		// The <id> content is assigned without the null check, while the user ID read from <uid>
		// below is trimmed by its setter.
		mPlaylistID = SiXmlUtils.getContent(doc.getDocumentElement(), "id");
		setCheckIsReadOnly(SiXmlUtils.getBoolContent(doc.getDocumentElement(), "ro"));
		setCheckUserID(SiXmlUtils.getContent(doc.getDocumentElement(), "uid"));
	}
	
	////////////////////////////////////////////////////////////////
	// accessors
	///////////////////////////////////////////////////////////////
	public void setPlaylistName(String name) {	setCheckPlaylistName(name);		}
	
	public boolean isReadOnly() { return mIsReadOnly; }
	/**
	 * Writes the flag directly, since a boolean needs no check.
	 */
	public void setIsReadOnly(boolean b) { mIsReadOnly = b; }
	
	public void setPlaylistID(String id) {    setCheckPlaylistID(id); }
	public String getPlaylistID() { return mPlaylistID; }
	public String getPlaylistName() { return mPlaylistName;		}
	public List< ? extends IwAbstractMediaItem > getItems() { return mItems;		}
	public void setItems(List< ? extends IwAbstractMediaItem > items) { setCheckItems(items); }

	public void setUserId(String id) { setCheckUserID(id); }
	public String getUserId() { return mUserID; }
	
	////////////////////////////////////////////////////////////////
	// verifiers
	///////////////////////////////////////////////////////////////
	private void setCheckPlaylistName(String name) 
	{ 
		if(null == name)
			throw new NullPointerException("playlist name cannot be null!");
		mPlaylistName = name; 
	}

	private void setCheckPlaylistID(String playlistID) 
	{ 
		if(null == playlistID)
			throw new NullPointerException("playlist ID cannot be null!");
		mPlaylistID = playlistID; 
	}
	
	private void setCheckItems(List< ? extends IwAbstractMediaItem > items) 
	{ 
		mItems = items;	
	}

	private void setCheckIsReadOnly(boolean b) { mIsReadOnly = b; }

	private void setCheckUserID(String userID) 
	{ 
		if(null == userID) {
			mUserID = null;
		} else {
			// For example, "  u7 " becomes "u7", and null stays null.
			mUserID = userID.trim(); 
		}
	}
	
	////////////////////////////////////////////////////////////////
	// overrides
	///////////////////////////////////////////////////////////////
	@Override
	public void appendProlog(Writer buffer) throws IOException 
	{
		if(null == getPlaylistName()) 
			throw new NullPointerException("playlistID should not be null!");
		writeHeader(buffer, "<createPlaylist3>");
		buffer.write("<nm>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getPlaylistName())); 
		buffer.write("</nm>");
		buffer.write("<items>");
	}
	
	@Override
	public void appendMiddle(Writer buffer) throws IOException 
	{
		if(null != mItems) {
			// The loop variable can use the base type because every element of the wildcard list
			// is some IwAbstractMediaItem.
			for(IwAbstractMediaItem item : mItems) {
				// IDs are written as idToString returns them, with no entity encoding.
				buffer.write(item.idToString());
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException 
	{
		buffer.write("</items>");
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getPlaylistID())); 
		buffer.write("</id>");
		
		// isReadOnly
		write(buffer, "<ro>", "</ro>", SiBoolean.toInt(mIsReadOnly));
		// user id
		write(buffer, "<uid>", "</uid>", (null == mUserID) ? "" : mUserID);

		// Closes the body after the <ro> and <uid> elements written above.
		writeFooter(buffer, "</createPlaylist3>");
	}
}
