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
 * This class represents a 'getDeezerTrackChart' response
 *
 */
public class IwGetDeezerTrackChartResponse extends IwAbstractStreamingResponse
{
	/** The start XML tag */
	private static final String XML_START_TAG = "<siresp>";
	/** The end XML tag */
	private static final String XML_END_TAG = "</siresp>";
	/** This stream buffer size we need is about this print of memory */
	private static final int BUFF_SIZE = 512;
	/** The tracks */
	private List<SiTrack> mTracks;

	/**
	 * Default Constructor
	 */
	public IwGetDeezerTrackChartResponse()
	{
		// Tracks stay null, so appendMiddle writes nothing between the col tags.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Parameterized Constructor
	 * @param clientID the client ID
	 * @param userID the user ID
	 * @param startIndex the indexing start index
	 * @param endIndex the indexing end index
	 */
	public IwGetDeezerTrackChartResponse(final String clientID, final String userID, final int startIndex, final int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}

	/**
	 * Parameterized Constructor
	 * @param clientID the client ID
	 * @param userID the user ID
	 * @param startIndex the indexing start index 
	 * @param endIndex the indexing end index
	 * @param tracks the track list
	 */
	public IwGetDeezerTrackChartResponse(final String clientID, final String userID, final int startIndex, final int endIndex, final List<SiTrack> tracks)
	{
		this(clientID, userID, startIndex, endIndex);
		// Setting the tracks also sets the count to the list size.
		setCheckTracks(tracks);
	}
	
	/**
	 * Constructor to create this response from it's request
	 * @param request the request to copy
	 */
	public IwGetDeezerTrackChartResponse(final IwGetDeezerTrackChartRequest request)
	{
		// Takes the request's ids and page range but no tracks until setTracks is called.
		this(request.getClientID(), request.getUserID(),  request.getStartIndex(), request.getEndIndex());
	}
	
	/**
	 * Copy Constructor
	 * @param rhs the response to copy
	 */
	public IwGetDeezerTrackChartResponse(final IwGetDeezerTrackChartResponse rhs)
	{
		// The copy shares rhs's track list instance rather than a copy of it.
		this(rhs.getClientID(), rhs.getUserID(), rhs.getStartIndex(), rhs.getEndIndex(), rhs.getTracks());
	}

	/**
	 * Constructor to create this object from XML text
	 * @param xml the xml text that defines this object
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws MalformedURLException 
	 */
	public IwGetDeezerTrackChartResponse(final String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Constructor to create this object from XML doc
	 * @param doc the xml doc that defines this object
	 * @throws MalformedURLException 
	 */
	public IwGetDeezerTrackChartResponse(final Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	
		NodeList nodes;
		
		// The first "n" element anywhere in the document is taken as the count.
		nodes = doc.getElementsByTagName("n");
		// Without an "n" element, no "tr" elements are read and the tracks stay null.
		if(nodes.getLength() == 0)
			return;
	
		// A non-numeric or whitespace-padded value throws NumberFormatException.
		int count = Integer.parseInt(nodes.item(0).getTextContent());
		
		nodes = doc.getElementsByTagName("tr");
		// Capacity is the count clamped between 0 and the number of tr elements. For example, n=-2
		// gives 0, and n=100 with 25 tr elements gives 25.
		List<SiTrack> tracks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));
		// All "tr" elements are added, whatever the count says.
		for(int i=0; i<nodes.getLength(); i++)
			tracks.add(new SiTrack(nodes.item(i)));
		
		// The count is taken from the list size, so n=100 with 25 tracks ends up as 25.
		setCheckTracks(tracks);
	}

	//******************************************************************************************************************************
	// Accessors
	//******************************************************************************************************************************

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
        // Stored by reference, so the count goes stale if the list is changed without calling
        // setTracks again.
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
    	writeHeader(buffer, "<getDeezerTrackChart>");
    	writeUserID(buffer);
    	writeIndices(buffer);
		
		buffer.write("<n>");
		// This must equal the number of tracks appendMiddle writes.
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		
		// Closed only in appendEpilog, so the tracks from appendMiddle fall inside this
		// collection.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(final Writer buffer) throws IOException
	{
		if(mTracks == null)
			return;
	
		for(SiTrack track: mTracks)
			buffer.write(track.toString());
	}

	@Override
	public void appendEpilog(final Writer buffer) throws IOException
	{
		// Closes the col element from appendProlog before the footer is written.
		buffer.write("</col>");
		writeFooter(buffer, "</getDeezerTrackChart>");
	}
}
