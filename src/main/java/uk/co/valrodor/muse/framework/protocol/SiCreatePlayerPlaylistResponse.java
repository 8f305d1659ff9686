/*
 * Builds and parses the XML reply to a player-playlist creation. Each constructor fills the fields
 * from explicit values, a request, another response, an XML string or a DOM document, and passes
 * every field through the private setCheck methods, which reject a null name, player id or
 * playlist id. When writing, appendProlog emits all the fields, appendMiddle emits nothing and
 * appendEpilog closes the createPlayerPlaylist element, so the three must run in that order to
 * give one complete element. The start and end indices stay -1 unless set, and they are written
 * only when both are non-negative.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Response to a player playlist creation; optionally carries start index
 * and end index
 */
public class SiCreatePlayerPlaylistResponse extends IwAbstractClientMessage {

	private static final String  XML_START_TAG          = "<siresp>";
	private static final String  XML_END_TAG            = "</siresp>";
	private static final int     BUFF_SIZE              = 512;
	/**
	 * Child tag names read under the "ixs" parent; the constructor takes the first value found as
	 * the start index and the second as the end index.
	 */
	private static final String [] INDICES_CHILDS        = 
		{ "i0", "i1" };
	
	/**
	 * -1 means no index range; appendProlog leaves out the whole <ixs> block unless both indices
	 * are zero or greater.
	 */
	private int     mStartIndex       = -1;
	private int     mEndIndex         = -1;
	private String  mPlaylistID;
	private String  mPlayerID;
	private String  mPlaylistName;
	private boolean mIsReadOnly;
	/**
	 * Trimmed when set and may be null; a null value is written as an empty <uid> element.
	 */
	private String  mUserID;
	
	
	/**
	 * Leaves the name, player id and playlist id null, so appendProlog throws until all three have
	 * been set through the setters.
	 */
	public SiCreatePlayerPlaylistResponse()
    {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

	public SiCreatePlayerPlaylistResponse(
		String clientID, String name, String playerID, String playlistID) 
	{
        this(clientID, name, playerID, false, playlistID);
    }
	
	public SiCreatePlayerPlaylistResponse(
		String clientID, String name, String playerID, boolean isReadOnly,
		String playlistID) 
	{
        this(clientID, name, playerID, isReadOnly, null, playlistID);
    }
	
	public SiCreatePlayerPlaylistResponse(
		String clientID, String name, String playerID, 
		boolean isReadOnly, String userID, String playlistID) 
	{
        this(clientID, name, playerID, isReadOnly, userID, -1, -1, playlistID);
    }
	
    /**
     * This overload never sets a playlist id, so an object built through it (including by the
     * request constructor) throws in appendProlog until setPlaylistID is called.
     */
    public SiCreatePlayerPlaylistResponse(
        String clientID, String name, String playerID, 
        boolean isReadOnly, String userID,
        int startIndex, int endIndex)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        
        setCheckPlaylistName (name);
        setCheckPlayerID     (playerID);
        setCheckIsReadOnly   (isReadOnly);
        setCheckUserID       (userID);
        setCheckIndices      (startIndex, endIndex);
    }
    
    public SiCreatePlayerPlaylistResponse(
            String clientID, String name, String playerID, 
            boolean isReadOnly, String userID,
            int startIndex, int endIndex,
            String playlistID)
	{
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
	    
        setCheckPlaylistName (name);
        setCheckPlayerID     (playerID);
        setCheckIsReadOnly   (isReadOnly);
        setCheckUserID       (userID);
        setCheckIndices      (startIndex, endIndex);
        setCheckPlaylistID   (playlistID);
    }

    public SiCreatePlayerPlaylistResponse(
		SiCreatePlayerPlaylistRequest req)  
	{
        // The request supplies no playlist id here, so the caller must call setPlaylistID before
        // the response can be written.
        this (req.getClientID(), req.getPlaylistName(), req.getPlayerID(),
              req.isReadOnly(), req.getUserId(), 
              req.getStartIndex(), req.getEndIndex());
    }
    
    public SiCreatePlayerPlaylistResponse(SiCreatePlayerPlaylistResponse res)
    {
        this (res.getClientID(), res.getPlaylistName(),
              res.getPlayerID(), res.isReadOnly(), res.getUserId(),
              res.getStartIndex(), res.getEndIndex(),
              res.getPlaylistID());
    }
    
    public SiCreatePlayerPlaylistResponse(String xml) 
	    throws 
	    MalformedURLException, 
	    ParserConfigurationException, 
	    SAXException,
	    IOException 
    {
        this (SiXmlUtils.parseXML(xml));
    }
	
	public SiCreatePlayerPlaylistResponse(Document doc) 
	    throws MalformedURLException
    {
	    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	    
	    Element el           = doc.getDocumentElement();
	    // Only the first name is used; get(0) throws if the document holds no playlist name.
	    setCheckPlaylistName (parseDocPlaylistNames(doc).get(0));
	    setCheckPlayerID     (SiXmlUtils.getContent    (el, "id"));
	    setCheckIsReadOnly   (SiXmlUtils.getBoolContent(el, "ro"));
	    // A missing uid element gives whatever getContent returns, and a null result is kept as
	    // null by setCheckUserID.
	    setCheckUserID       (SiXmlUtils.getContent    (el, "uid"));
        
	    List<String> ch      = 
	    	SiXmlUtils.parseParentContent (
	    		doc, "ixs", INDICES_CHILDS);
	    // Indices are set only when the list has entries; a list with one entry fails at get(1),
	    // and non-numeric text throws NumberFormatException. For values ["3", "7"], start becomes
	    // 3 and end becomes 7.
	    if ( ch != null && !ch.isEmpty() )
	    	setCheckIndices (Integer.parseInt (ch.get(0)), 
	    		             Integer.parseInt (ch.get(1)));
	    
	    // plid is optional when parsing, but if it is absent mPlaylistID stays null and writing
	    // this object back out throws.
	    String plid               = SiXmlUtils.getContent(el, "plid");
	    if ( plid != null )
	    	setCheckPlaylistID (plid);	    
    }
	
	/**
	 * Set indices
	 * @param startIndex start index
	 * @param endIndex   end index
	 */
	public void setIndices (int startIndex, int endIndex)
	{
		// There is no range check, so a negative value in either position removes the <ixs> block
		// from the output.
		setCheckIndices (startIndex, endIndex);
	}
	
	/**
	 * Get start index
	 * @return start index
	 */
	public int getStartIndex ()
	{
		return mStartIndex;
	}
	
	/**
	 * Get end index
	 * @return end index
	 */
	public int getEndIndex ()
	{
		return mEndIndex;
	}
	
	/**
	 * Check is readonly
	 * @return true if readonly 
	 */
	public boolean isReadOnly()
	{
		return mIsReadOnly;
	}
	
	/**
	 * Set is readonly
	 * @param isReadOnly true if readonly
	 */
	public void setIsReadOnly(boolean isReadOnly)
	{
		mIsReadOnly = isReadOnly;
	}
	
	/**
	 * Set playlist name
	 * @param name playlist name
	 */
	public void setPlaylistName(String name)
	{
		setCheckPlaylistName(name);
	}

	/**
	 * Get playlist name
	 * @return playlist name
	 */
	public String getPlaylistName()
	{
		return mPlaylistName;
	}
	
	/**
	 * Set user id
	 * @param id
	 */
	public void setUserId(String id)
	{
		setCheckUserID(id);
	}
	
	/**
	 * Get user id
	 * @return user id string; null if not set
	 */
	public String getUserId()
	{
		return mUserID;
	}
	
	/**
	 * Get playlist id for the created playlist
	 * @return playlist id
	 */
	public String getPlaylistID ()
	{
		return mPlaylistID;
	}
	
	/**
	 * Set playlist id
	 * @param playlistID
	 */
	public void setPlaylistID (String playlistID)
	{
		setCheckPlaylistID (playlistID);
	}
	
	/**
	 * Get player id for which playlist will be created
	 * @return player id
	 */
	public String getPlayerID ()
	{
		return mPlayerID;
	}
	
	/**
	 * Set player id for which playlist should be associated
	 * @param playerID
	 */
	public void setPlayerID (String playerID)
	{
		setCheckPlayerID (playerID);
	}
	
    /**
     * Set playlist name
     * @param name
     */
    private void setCheckPlaylistName (String name)
    {
        if ( name == null )
            throw new NullPointerException ("playlist name cannot be null!");
        mPlaylistName = name;
    }
    
    /**
     * Set player id
     * @param playerID
     */
    private void setCheckPlayerID (String playerID)
    {
        if ( playerID == null )
            throw new NullPointerException ("player id cannot be null!");
        mPlayerID = playerID;
    }
    
    /**
     * Set is readonly
     * @param isReadOnly
     */
    private void setCheckIsReadOnly (boolean isReadOnly)
    {
        mIsReadOnly = isReadOnly;
    }
    
    /**
     * Set user id
     * @param userID
     */
    private void setCheckUserID (String userID)
    {
        // Whitespace around the id is removed, so an id made only of spaces becomes an empty
        // string, which is written the same way as a null id.
        if ( userID == null )
            mUserID = null;
        else
            mUserID = userID.trim();
    }
    
	@Override
    public void appendProlog(Writer buffer) throws IOException 
	{
		// These checks matter mainly for objects built with the no-arg constructor or the request
		// constructor, where the fields can still be null.
		if ( mPlaylistName == null )
			throw new NullPointerException ("playlist name cannot be null");
		if ( mPlayerID == null )
			throw new NullPointerException ("playerID cannot be null");
		if ( mPlaylistID == null )
			throw new NullPointerException ("playistID cannot be null");
		
		writeHeader(buffer, "<createPlayerPlaylist>");
		write (buffer, "<nm>",  "</nm>",  mPlaylistName);
		write (buffer, "<id>",  "</id>",  mPlayerID);
		// The flag goes out as the integer from SiBoolean.toInt, and the Document constructor
		// reads it back with getBoolContent.
		write (buffer, "<ro>",  "</ro>",  SiBoolean.toInt(mIsReadOnly));
		write (buffer, "<uid>", "</uid>", mUserID == null ? "" : mUserID);
		// Both indices must be non-negative; with start 0 and end -1 nothing is written, so a
		// reparsed copy has -1 for both.
		if ( mStartIndex >= 0 && mEndIndex >= 0 )
		{
		    buffer.write ("<ixs>");
		    write (buffer, "<i0>", "</i0>", mStartIndex);
		    write (buffer, "<i1>", "</i1>", mEndIndex);
		    buffer.write ("</ixs>");
		}
		write (buffer, "<plid>", "</plid>", mPlaylistID);
    }

	/**
	 * The response has no repeated body, so everything is written in the prolog.
	 */
	@Override
    public void appendMiddle(Writer buffer) throws IOException 
	{
    }

	@Override
    public void appendEpilog(Writer buffer) throws IOException 
	{
        writeFooter(buffer, "</createPlayerPlaylist>");
    }

	/**
	 * Stores both values unchecked; nothing enforces start <= end.
	 */
	private void setCheckIndices(int startIndex, int endIndex)
    {
        mStartIndex = startIndex;
        mEndIndex   = endIndex;
    }
    
    /**
     * Set playlist id
     * @param playlistID
     */
    private void setCheckPlaylistID (String playlistID)
    {
        if ( playlistID == null )
            throw new NullPointerException ("playlistID should not be null!");
        mPlaylistID = playlistID;
    }
}
