package uk.co.valrodor.muse.framework.protocol.deezer.charts;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * This class represents a 'getDeezerGenreChartTracks' request
 *
 */
public class IwGetDeezerGenreChartTracksRequest extends IwAbstractStreamingGetMessage
{
	/** The start XML tag */
	private static final String XML_START_TAG = "<sireq>";
	/** The end XML tag */
	private static final String XML_END_TAG = "</sireq>";
	/** This stream buffer size we need is about this print of memory */
	private static final int BUFF_SIZE = 512;
	/** The genre ID */ 
	private String mGenreID;
		
	/**
	 * Default Constructor
	 */
	public IwGetDeezerGenreChartTracksRequest()
	{
		// Leaves the genre id null. setGenreID must be called before the request is written, or
		// appendProlog throws.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Parameterized Constructor
	 * @param clientID the client ID
	 * @param userID the user ID
	 * @param genreID this genreID
	 * @param startIndex the indexing start index
	 * @param endIndex the indexing end index
	 */
	public IwGetDeezerGenreChartTracksRequest(final String clientID, final String userID, 
										final String genreID, final int startIndex, final int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		// Goes through setCheckGenreID, so a null genre id fails here at construction rather than
		// later when the request is written.
		setCheckGenreID(genreID);
	}
	
	/**
	 * Copy Constructor
	 * @param rhs the request to copy
	 */
	public IwGetDeezerGenreChartTracksRequest(final IwGetDeezerGenreChartTracksRequest rhs)
	{
		// Copying a default-constructed request throws, because its null genre id reaches
		// setCheckGenreID.
		this(rhs.getClientID(), rhs.getUserID(), rhs.getGenreID(), rhs.getStartIndex(), rhs.getEndIndex());
	}
	
	/**
	 * Copy Constructor
	 * @param rhs the response to copy
	 */
	public IwGetDeezerGenreChartTracksRequest(final IwGetDeezerGenreChartTracksResponse rhs)
	{
		// Builds a request for the same genre and page range as the response. The response's
		// tracks are not carried over.
		this(rhs.getClientID(), rhs.getUserID(), rhs.getGenreID(), rhs.getStartIndex(), rhs.getEndIndex());
	}

	/**
	 * Constructor to create this object from XML text
	 * @param xml the xml text that defines this object
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public IwGetDeezerGenreChartTracksRequest(final String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Constructor to create this object from XML doc
	 * @param doc the xml doc that defines this object
	 */
	public IwGetDeezerGenreChartTracksRequest(final Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	
		// Only the first value parsed for "id" is used.
		setCheckGenreID(parseList(doc, "id").get(0));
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
    	// Only null is rejected. An empty string is stored and later written as an empty id
    	// element.
    	if (id == null)
    	{
    		throw new NullPointerException("genre id cannot be null!");
    	}
    	else
    	{
    		mGenreID = id; 
    	}
    }
    
	//******************************************************************************************************************************
	// Abstract Overrides
	//******************************************************************************************************************************
    
    @Override
    public void appendProlog(final Writer buffer) throws IOException
    { 
    	// This can be reached only when the default constructor was used and no genre id was set,
    	// since every setter rejects null.
    	if (getGenreID() == null)
    	{
    		throw new NullPointerException("genreID should not be null!");
    	}

    	// The opening tag here must match the closing tag written in appendEpilog.
    	writeHeader(buffer, "<getDeezerGenreChartTracks>");
    	writeUserID(buffer);

    	buffer.write("<id>");
    	// The genre id is passed through encodeXMLEntities before it is written.
    	buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
    	buffer.write("</id>");

    	writeIndices(buffer);
    }
    

    /**
     * Requests have no body between prolog and epilog; every field is written in appendProlog.
     */
    @Override
    public void appendMiddle(final Writer buffer) throws IOException
    {
    }
    

    @Override
    public void appendEpilog(final Writer buffer) throws IOException
    {
    	writeFooter(buffer, "</getDeezerGenreChartTracks>");
    }
}
