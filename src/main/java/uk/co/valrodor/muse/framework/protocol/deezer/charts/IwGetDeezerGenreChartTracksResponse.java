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

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * This class represents a 'getDeezerGenreChartTracks' response
 *
 */
public class IwGetDeezerGenreChartTracksResponse extends IwAbstractStreamingResponse
{
	/** The start XML tag */
	private static final String XML_START_TAG = "<siresp>";
	/** The end XML tag */
	private static final String XML_END_TAG = "</siresp>";
	/** This stream buffer size we need is about this print of memory */
	private static final int BUFF_SIZE = 512;
	/** The genre ID */
	private String mGenreID;	
	/** The tracks */
	private List<SiTrack> mTracks;

	/**
	 * Default Constructor
	 */
	public IwGetDeezerGenreChartTracksResponse()
	{
		// Genre id and tracks stay null, and appendProlog throws until a genre id is set.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Parameterized Constructor
	 * @param clientID the client ID
	 * @param userID the user ID
	 * @param genreID the genreID
	 * @param startIndex the indexing start index 
	 * @param endIndex the indexing end index
	 */
	public IwGetDeezerGenreChartTracksResponse(final String clientID, final String userID, final String genreID, final int startIndex, final int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		setCheckGenreID(genreID);
	}

	/**
	 * Parameterized Constructor
	 * @param clientID the client ID
	 * @param userID the user ID
	 * @param genreID the genreID 
	 * @param startIndex the indexing start index
	 * @param endIndex the indexing end index
	 * @param tracks the tracks
	 */
	public IwGetDeezerGenreChartTracksResponse(final String clientID, final String userID, final String genreID, final int startIndex, final int endIndex, final List<SiTrack> tracks)
	{
		this(clientID, userID, genreID, startIndex, endIndex);
		// Setting the tracks also sets the count to the list size.
		setCheckTracks(tracks);
	}
	
	/**
	 * Constructor to create this response from it's request
	 * @param request the request to copy
	 */
	public IwGetDeezerGenreChartTracksResponse(final IwGetDeezerGenreChartTracksRequest request)
	{
		// Takes the request's genre and page range but no tracks, so appendMiddle writes an empty
		// collection until setTracks is called.
		this(request.getClientID(), request.getUserID(),  request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}
	
	/**
	 * Copy Constructor
	 * @param rhs the response to copy
	 */
	public IwGetDeezerGenreChartTracksResponse(final IwGetDeezerGenreChartTracksResponse rhs)
	{
		// The new response keeps the same list instance as rhs, not a copy, so a change to one
		// list shows in both.
		this(rhs.getClientID(), rhs.getUserID(),  rhs.getGenreID(),  rhs.getStartIndex(), rhs.getEndIndex(), rhs.getTracks());
	}

	/**
	 * Constructor to create this object from XML text
	 * @param xml the xml text that defines this object
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws MalformedURLException 
	 */
	public IwGetDeezerGenreChartTracksResponse(final String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Constructor to create this object from XML doc
	 * @param doc the xml doc that defines this object
	 * @throws MalformedURLException 
	 */
	public IwGetDeezerGenreChartTracksResponse(final Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// Only the first parsed "id" value is used, and it must be a String.
		setCheckGenreID(parseList(doc, "id").get(0));
	
		NodeList nodes;
		
		// getElementsByTagName searches the whole document in order, so the first "n" element
		// anywhere is taken as the count.
		nodes = doc.getElementsByTagName("n");
		// Without an "n" element, no "tr" elements are read even if present, and the tracks stay
		// null.
		if(nodes.getLength() == 0)
			return;

		// The text must be a plain integer. Surrounding whitespace or a non-number throws
		// NumberFormatException.
		int count = Integer.parseInt(nodes.item(0).getTextContent());

		nodes = doc.getElementsByTagName("tr");
		// The count only sizes the initial capacity, clamped between 0 and the number of tr
		// elements. For example, n=-3 gives 0, and n=50 with 20 tr elements gives 20. A negative
		// capacity would make ArrayList throw IllegalArgumentException.
		List<SiTrack> tracks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));
		// Every "tr" element is added whatever the count says, including elements nested deeper in
		// the document.
		for(int i=0; i<nodes.getLength(); i++)
			tracks.add(new SiTrack(nodes.item(i)));
		
		// The count is set from the list size, not from the parsed n: n=50 with 20 tracks ends up
		// as 20.
		setCheckTracks(tracks);
	}
	
	//******************************************************************************************************************************
	// Accessors
	//******************************************************************************************************************************
	
	/** 
	 * Sets this object's genreID
	 * @param id this object's genreID
	 */
    public void setGenreID(final String id) 
    { 
        setCheckGenreID(id); 
    }
    
    /** @return this object's genreID */
    public String getGenreID()
    {
    	return mGenreID;
    }
    
	/** 
	 * Sets this object's genreID
	 * @param id this object's genreID
	 */
    private void setCheckGenreID(final String id) 
    { 
    	if (id == null)
    	{
    		throw new NullPointerException("genre id cannot be null!");
    	}
    	else
    	{
    		mGenreID = id; 
    	}
    }
    
	/** 
	 * Sets this object's tracks
	 * @param tracks the tracks
	 */
    public void setTracks(final List<SiTrack> tracks) 
    { 
        setCheckTracks(tracks); 
    }
    
    /** @return this object's tracks */
    public List<SiTrack> getTracks() 
    { 
    	return mTracks; 
    }
    
	/** 
	 * Checks and sets this object's tracks
	 * @param tracks the tracks
	 */
    private void setCheckTracks(final List<SiTrack> tracks) 
    { 
        // The list is stored by reference. Adding to it afterwards does not update the count, so
        // call setTracks again after changing it.
        mTracks = tracks;
        
        // A null list counts as zero.
        setCount((tracks == null) ? 0 : tracks.size());
    }

    
	//******************************************************************************************************************************
	// Abstract Overrides
	//******************************************************************************************************************************
    
    @Override
	public void appendProlog(final Writer buffer) throws IOException
	{
    	if (getGenreID() == null)
    	{
    		throw new NullPointerException("genreID should not be null!");
    	}

    	writeHeader(buffer, "<getDeezerGenreChartTracks>");
    	writeUserID(buffer);

    	buffer.write("<id>");
    	buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
    	buffer.write("</id>");

    	writeIndices(buffer);

    	buffer.write("<n>");
		// The count written here must match the number of tracks appendMiddle writes;
		// setCheckTracks keeps the two in step.
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		
		// Opens the collection. It is closed only in appendEpilog, so everything appendMiddle
		// writes falls inside it.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(final Writer buffer) throws IOException
	{
		if(mTracks == null)
			return;

		// Each track's toString() is written as is, with no entity encoding.
		for(SiTrack track: mTracks)
			buffer.write(track.toString());
	}

	@Override
	public void appendEpilog(final Writer buffer) throws IOException
	{
		// Closes the col element opened in appendProlog before the footer is written.
		buffer.write("</col>");
		writeFooter(buffer, "</getDeezerGenreChartTracks>");
	}
}
