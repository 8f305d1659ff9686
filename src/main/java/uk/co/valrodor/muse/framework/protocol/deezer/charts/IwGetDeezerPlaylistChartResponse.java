package uk.co.valrodor.muse.framework.protocol.deezer.charts;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * This class represents a 'getDeezerPlaylistChart' response
 *
 */
public class IwGetDeezerPlaylistChartResponse extends IwAbstractStreamingResponse
{
	/** The start XML tag */
	private static final String XML_START_TAG = "<siresp>";
	/** The end XML tag */
	private static final String XML_END_TAG = "</siresp>";
	/** This stream buffer size we need is about this print of memory */
	private static final int BUFF_SIZE = 512;
	/** The playlists */
	private List<SiPlaylist> mPlaylists;

	/**
	 * Default Constructor
	 */
	public IwGetDeezerPlaylistChartResponse()
	{
		// Playlists stay null, so appendMiddle writes nothing between the col tags.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Parameterized Constructor
	 * @param clientID the client ID
	 * @param userID the user ID
	 * @param startIndex the indexing start index 
	 * @param endIndex the indexing end index
	 */
	public IwGetDeezerPlaylistChartResponse(final String clientID, final String userID, final int startIndex, final int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}

	/**
	 * Parameterized Constructor
	 * @param clientID the client ID
	 * @param userID the user ID
	 * @param startIndex the indexing start index
	 * @param endIndex the indexing end index
	 * @param playlists the playlist list
	 */
	public IwGetDeezerPlaylistChartResponse(final String clientID, final String userID, final int startIndex, final int endIndex, final List<SiPlaylist> playlists)
	{
		this(clientID, userID, startIndex, endIndex);
		// Setting the playlists also sets the count to the list size.
		setCheckPlaylists(playlists);
	}
	
	/**
	 * Constructor to create this response from it's request
	 * @param request the request to copy
	 */
	public IwGetDeezerPlaylistChartResponse(final IwGetDeezerPlaylistChartRequest request)
	{
		// Takes the request's ids and page range but no playlists; setPlaylists fills them later.
		this(request.getClientID(), request.getUserID(),  request.getStartIndex(), request.getEndIndex());
	}
	
	/**
	 * Copy Constructor
	 * @param rhs the response to copy
	 */
	public IwGetDeezerPlaylistChartResponse(final IwGetDeezerPlaylistChartResponse rhs)
	{
		// The new response shares rhs's playlist list instance rather than a copy.
		this(rhs.getClientID(), rhs.getUserID(), rhs.getStartIndex(), rhs.getEndIndex(), rhs.getPlaylists());
	}

	/**
	 * Constructor to create this object from XML text
	 * @param xml the xml text that defines this object
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws MalformedURLException 
	 */
	public IwGetDeezerPlaylistChartResponse(final String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Constructor to create this object from XML doc
	 * @param doc the xml doc that defines this object
	 * @throws MalformedURLException 
	 */
	public IwGetDeezerPlaylistChartResponse(final Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	
		NodeList nodes;
		
		// The first "n" element anywhere in the document is taken as the count.
		nodes = doc.getElementsByTagName("n");
		// Without an "n" element, no "pl" elements are read and the playlists stay null.
		if(nodes.getLength() == 0)
			return;
	
		// A non-numeric or whitespace-padded value throws NumberFormatException.
		int count = Integer.parseInt(nodes.item(0).getTextContent());
		
		nodes = doc.getElementsByTagName("pl");
		// The parsed count only sizes the initial capacity, clamped between 0 and the number of pl
		// elements. For example, n=-1 gives 0, and n=30 with 10 pl elements gives 10.
		List<SiPlaylist> playlists = new ArrayList<SiPlaylist>(Math.max(0, Math.min(count, nodes.getLength())));
		// Every "pl" element in the document is added, whatever the count says.
		for(int i=0; i<nodes.getLength(); i++)
			playlists.add(new SiPlaylist(nodes.item(i)));
		
		// The count is taken from the list size: n=30 with 10 playlists ends up as 10.
		setCheckPlaylists(playlists);
	}

	//******************************************************************************************************************************
	// Accessors
	//******************************************************************************************************************************

	/** 
	 * Sets this object's playlists
	 * @param playlists the playlists
	 */
    public void setPlaylists(final List<SiPlaylist> playlists) 
    { 
        setCheckPlaylists(playlists); 
    }
    
    /** @return this object's playlists */
    public List<SiPlaylist> getPlaylists() 
    { 
    	return mPlaylists; 
    }
    
	/** 
	 * Checks and sets this object's playlists
	 * @param playlists the playlists
	 */
    private void setCheckPlaylists(final List<SiPlaylist> playlists) 
    { 
        // Stored by reference, so later changes to the list leave the count stale until
        // setPlaylists is called again.
        mPlaylists = playlists;
        
        // A null list counts as zero.
        setCount((playlists == null) ? 0 : playlists.size());
    }

	//******************************************************************************************************************************
	// Abstract Overrides
	//******************************************************************************************************************************
    
    @Override
	public void appendProlog(final Writer buffer) throws IOException
	{
    	writeHeader(buffer, "<getDeezerPlaylistChart>");
    	writeUserID(buffer);
    	writeIndices(buffer);
		
		buffer.write("<n>");
		// This must equal the number of playlists appendMiddle writes; setCheckPlaylists keeps
		// them equal.
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		
		// Opened here and closed only in appendEpilog, so the playlists written in appendMiddle
		// sit inside it.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(final Writer buffer) throws IOException
	{
		if(mPlaylists == null)
			return;
	
		for(SiPlaylist playlist: mPlaylists)
			buffer.write(playlist.toString());
	}

	@Override
	public void appendEpilog(final Writer buffer) throws IOException
	{
		// Closes the col element from appendProlog before the footer is written.
		buffer.write("</col>");
		writeFooter(buffer, "</getDeezerPlaylistChart>");
	}
}
