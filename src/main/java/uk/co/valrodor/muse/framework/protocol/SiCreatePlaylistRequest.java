/*
 * Builds and parses a createPlaylist request that carries a playlist name and an optional list of
 * media items. Constructors take direct values, another request, a SiCreatePlaylistResponse, an
 * XML string or a DOM document, and all of them reject a null name. appendProlog writes the header
 * and the encoded name and opens <items>, appendMiddle writes each item's id text, and
 * appendEpilog closes <items> and the element, so the three calls must run in that order to give
 * balanced tags.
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
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiCreatePlaylistRequest extends IwAbstractClientMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG   = "</sireq>";
	private static final int    BUFF_SIZE     = 512;
	
	private List<IwAbstractMediaItem> mItems;
	private String mPlaylistName;
	
	/**
	 * Leaves the name null, so appendProlog throws until setPlaylistName is called.
	 */
	public SiCreatePlaylistRequest()
	{
	    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
    public SiCreatePlaylistRequest (
        String clientID, String name, List<IwAbstractMediaItem> items)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckPlaylistName (name);
        setCheckItems(items);
    }
    
    public SiCreatePlaylistRequest(String clientID, String playlistName)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckPlaylistName (playlistName);
        // A null item list is allowed and gives an empty <items></items> element.
        setCheckItems(null);
    }
    
    public SiCreatePlaylistRequest(SiCreatePlaylistRequest request)
    {
        // The source's list object is passed on as is, so both requests refer to the same list.
        this (request.getClientID(), request.getPlaylistName(), request.getItems());
    }
    
    public SiCreatePlaylistRequest(SiCreatePlaylistResponse response)
    {
        this (response.getClientID(), response.getPlaylistName(), response.getItems());
    }
    
    public SiCreatePlaylistRequest(String xml) 
        throws 
        MalformedURLException, 
        ParserConfigurationException, 
        SAXException,
        IOException 
    {
        this (SiXmlUtils.parseXML(xml));
    }
    
    public SiCreatePlaylistRequest(Document doc) 
        throws MalformedURLException
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        
        // Only the first playlist name is kept; get(0) throws if the document has none.
        setCheckPlaylistName(parseDocPlaylistNames (doc).get(0));
        setCheckItems (parseSiItemIDlist (doc));
    }

    public void setPlaylistName (String name)
    {
        setCheckPlaylistName (name);
    }
    
    public String getPlaylistName ()
    {
        return mPlaylistName;
    }
    
    public List<IwAbstractMediaItem> getItems ()
    {
        return mItems;
    }
    
    public void setItems (List<IwAbstractMediaItem> items)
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
     * The reference is stored directly, so later changes to the caller's list appear in the next
     * output.
     */
    private void setCheckItems (List<IwAbstractMediaItem> items)
    {
        // items could be null
        mItems = items;
    }
    
    @Override
    public void appendProlog(Writer buffer) throws IOException
    {
        if ( getPlaylistName() == null )
            throw new NullPointerException ("playlistID should not be null!");
            
        writeHeader(buffer, "<createPlaylist>");
        buffer.write("<nm>");
        // The name is entity-encoded here, while item ids from idToString are written without any
        // encoding in appendMiddle.
        buffer.write(SiXmlUtils.encodeXMLEntities(getPlaylistName()));
        buffer.write("</nm>");
        // items
        buffer.write("<items>");
    }
    
    @Override
    public void appendMiddle(Writer buffer) throws IOException
    {
        // With a null list nothing is written between the <items> tags opened in appendProlog and
        // closed in appendEpilog.
        if ( mItems != null )
        for(IwAbstractMediaItem item : mItems)
            buffer.write(item.idToString());
    }
    
    @Override
    public void appendEpilog(Writer buffer) throws IOException 
    {
        buffer.write("</items>");
        writeFooter(buffer, "</createPlaylist>");
    }

}
