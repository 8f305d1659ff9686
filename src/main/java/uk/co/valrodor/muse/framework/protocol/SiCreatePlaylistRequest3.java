/*
 * Builds and parses a createPlaylist3 request holding a playlist name, an optional list of media
 * items, a read-only flag and an optional user id. It can be built from direct values, from a
 * SiCreatePlaylistRequest3 or SiCreatePlaylistRequest2, from a SiCreatePlaylistResponse3 or
 * SiCreatePlaylistResponse2, from an XML string or from a DOM document, and every path rejects a
 * null name. appendProlog writes the header and name and opens <items>, appendMiddle writes each
 * item's id text, and appendEpilog closes <items>, then writes <ro> and <uid> and closes the
 * element. These three calls must run in order for balanced output.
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

public class SiCreatePlaylistRequest3 extends IwAbstractClientMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG   = "</sireq>";
	private static final int    BUFF_SIZE     = 512;
	
	/**
	 * The wildcard lets a list of any IwAbstractMediaItem subtype be stored; through this type the
	 * list is only read, and each element is treated as IwAbstractMediaItem.
	 */
	private List<? extends IwAbstractMediaItem> mItems;
	private String                    mPlaylistName;
	private boolean                   mIsReadOnly;
	private String                    mUserID;
	
	/**
	 * Leaves the name null, so appendProlog throws until setPlaylistName is called.
	 */
	public SiCreatePlaylistRequest3()
	{
	    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
    public SiCreatePlaylistRequest3 (
        String clientID, String name, List<? extends IwAbstractMediaItem> items)
    {
        // Defaults to not read-only and a null user id through the chained constructors.
        this(clientID, name, items, false);
    }
    
    public SiCreatePlaylistRequest3 (
            String clientID, 
            String name, 
            List<? extends IwAbstractMediaItem> items,
            boolean isReadOnly)
    {
        this(clientID, name, items, isReadOnly, null);
    }
    
    public SiCreatePlaylistRequest3 (
            String clientID, 
            String name, 
            List<? extends IwAbstractMediaItem> items,
            boolean isReadOnly, 
            String userID)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        
        setCheckPlaylistName (name);
        setCheckItems (items);
        setCheckIsReadOnly (isReadOnly);
	    setCheckUserID (userID);
    }
    
    public SiCreatePlaylistRequest3(String clientID, String playlistName)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckPlaylistName (playlistName);
        // The read-only flag stays false and the user id stays null in this overload.
        setCheckItems(null);
    }
    
    public SiCreatePlaylistRequest3(SiCreatePlaylistRequest3 request)
    {
        // The list reference is shared with the source request and not copied.
        this (request.getClientID(), request.getPlaylistName(), 
    	        request.getItems(), request.isReadOnly(), request.getUserId());
    }
    
    public SiCreatePlaylistRequest3(SiCreatePlaylistRequest2 request)
    {
        // A SiCreatePlaylistRequest2's List<IwAbstractMediaItem> fits the wildcard parameter, so a
        // version-2 request converts directly with all its values.
        this (request.getClientID(), request.getPlaylistName(), 
                request.getItems(), request.isReadOnly(), request.getUserId());
    }
    
    public SiCreatePlaylistRequest3(SiCreatePlaylistResponse3 response)
    {
        // Turns a SiCreatePlaylistResponse3 back into a request with the same name, items, flag
        // and user id.
        this (response.getClientID(), response.getPlaylistName(),
    	        response.getItems(), response.isReadOnly(), response.getUserId());
    }
    
    public SiCreatePlaylistRequest3(SiCreatePlaylistResponse2 response)
    {
        // A SiCreatePlaylistResponse2 is accepted too, so replies of either version can become a
        // version-3 request.
        this (response.getClientID(), response.getPlaylistName(),
                response.getItems(), response.isReadOnly(), response.getUserId());
    }
    
    public SiCreatePlaylistRequest3(String xml) 
        throws 
        MalformedURLException, 
        ParserConfigurationException, 
        SAXException,
        IOException 
    {
        this (SiXmlUtils.parseXML(xml));
    }
    
    public SiCreatePlaylistRequest3(Document doc) 
        throws MalformedURLException
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        
        // Only the first playlist name is used; get(0) throws when the document has none.
        setCheckPlaylistName(parseDocPlaylistNames (doc).get(0));
        setCheckItems (parseSiItemIDlist (doc));
        // getBoolContent reads back the integer that appendEpilog writes with SiBoolean.toInt.
        setCheckIsReadOnly (SiXmlUtils.getBoolContent (doc.getDocumentElement(), "ro"));
	    // A missing uid can come back as null, which setCheckUserID stores unchanged.
	    setCheckUserID (SiXmlUtils.getContent (doc.getDocumentElement(), "uid"));
    }

    /**
	 * Check content is readonly
	 * @return true if readonly
	 */
	public boolean isReadOnly()
	{
		return mIsReadOnly;
	}
	
	/**
	 * Set if content is readonly
	 * @param isReadOnly
	 */
	public void setIsReadOnly (boolean isReadOnly)
	{
		mIsReadOnly = isReadOnly;
	}
	
	/**
	 * Set playlist name
	 * @param name playlist name
	 */
	public void setPlaylistName(String name)
	{
		setCheckPlaylistName (name);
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
		setCheckUserID (id);
	}
	
	/**
	 * Get user id
	 * @return user id
	 */
	public String getUserId()
	{
		return mUserID;
	}
	
    public List<? extends IwAbstractMediaItem> getItems ()
    {
        return mItems;
    }
    
    public void setItems(List<? extends IwAbstractMediaItem> items)
    {
        setCheckItems (items);
    }

    private void setCheckPlaylistName (String name)
    {
        if ( name == null )
            throw new NullPointerException ("playlist name cannot be null!");
        mPlaylistName = name;
    }
    
    /**
     * The list is stored by reference, so later edits by the caller change what is written.
     */
    private void setCheckItems(List<? extends IwAbstractMediaItem> items)
    {
        // items could be null
        mItems = items;
    }
    
    private void setCheckIsReadOnly (boolean isReadOnly)
    {
    	mIsReadOnly = isReadOnly;
    }
    
    private void setCheckUserID (String userID)
    {
    	// A non-null id is trimmed, so " u1 " becomes "u1"; null stays null.
    	if ( userID == null )
    		mUserID = null;
    	else
    		mUserID = userID.trim();
    }
    
    @Override
    public void appendProlog(Writer buffer) throws IOException
    {
        if ( getPlaylistName() == null )
            throw new NullPointerException ("playlistID should not be null!");
            
        writeHeader(buffer, "<createPlaylist3>");
        buffer.write("<nm>");
        // The name is entity-encoded, but the item ids written in appendMiddle are not.
        buffer.write(SiXmlUtils.encodeXMLEntities(getPlaylistName()));
        buffer.write("</nm>");
        // items
        buffer.write("<items>");
    }
    
    @Override
    public void appendMiddle(Writer buffer) throws IOException
    {
        // A null list writes no items, so the output holds an empty <items> element.
        if ( mItems != null )
        	for (IwAbstractMediaItem item : mItems)
        		buffer.write(item.idToString());
    }
    
    @Override
    public void appendEpilog(Writer buffer) throws IOException 
    {
        buffer.write("</items>");
        // ro and uid follow the closing </items>, and the Document constructor finds them by tag
        // name.
        write   (buffer, "<ro>",  "</ro>",  SiBoolean.toInt(mIsReadOnly));
        // A null user id goes out as an empty <uid></uid> element.
        write   (buffer, "<uid>", "</uid>", mUserID == null ? "" : mUserID);
        writeFooter (buffer, "</createPlaylist3>");
    }

}
