package uk.co.valrodor.muse.framework.protocol.deezer.charts;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * This class represents a 'getDeezerPlaylistChart' request
 *
 */
public class IwGetDeezerPlaylistChartRequest extends IwAbstractStreamingGetMessage
{
	/** The start XML tag */
	private static final String XML_START_TAG = "<sireq>";
	/** The end XML tag */
	private static final String XML_END_TAG = "</sireq>";
	/** This stream buffer size we need is about this print of memory */
	private static final int BUFF_SIZE = 512;
		
	/**
	 * Default Constructor
	 */
	public IwGetDeezerPlaylistChartRequest()
	{
		// No field has to be set before this request is written. Unlike the genre request, there
		// is no id to check.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Parameterized Constructor
	 * @param clientID the client ID
	 * @param userID the user ID
	 * @param startIndex the indexing start index
	 * @param endIndex the indexing end index
	 */
	public IwGetDeezerPlaylistChartRequest(final String clientID, final String userID, final int startIndex, final int endIndex)
	{
		// Carries only the client, the user and the start and end index; there is no genre or
		// other filter.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}
	
	/**
	 * Copy Constructor
	 * @param rhs the request to copy
	 */
	public IwGetDeezerPlaylistChartRequest(final IwGetDeezerPlaylistChartRequest rhs)
	{
		// Copies the ids and page range through the parameterized constructor.
		this(rhs.getClientID(), rhs.getUserID(), rhs.getStartIndex(), rhs.getEndIndex());
	}
	
	/**
	 * Copy Constructor
	 * @param rhs the response to copy
	 */
	public IwGetDeezerPlaylistChartRequest(final IwGetDeezerPlaylistChartResponse rhs)
	{
		// Takes the response's ids and page range. Its playlists are not carried over.
		this(rhs.getClientID(), rhs.getUserID(), rhs.getStartIndex(), rhs.getEndIndex());
	}

	/**
	 * Constructor to create this object from XML text
	 * @param xml the xml text that defines this object
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public IwGetDeezerPlaylistChartRequest(final String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Constructor to create this object from XML doc
	 * @param doc the xml doc that defines this object
	 */
	public IwGetDeezerPlaylistChartRequest(final Document doc)
	{
		// All fields are read by the base constructor; this type adds none of its own.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	//******************************************************************************************************************************
	// Abstract Overrides
	//******************************************************************************************************************************
	
	@Override
	public void appendProlog(final Writer buffer) throws IOException
	{
		// The opening tag must match the closing tag written in appendEpilog.
		writeHeader(buffer, "<getDeezerPlaylistChart>");
		writeUserID(buffer);
		writeIndices(buffer);
	}

	/**
	 * No body is written; every field goes out in appendProlog.
	 */
	@Override
	public void appendMiddle(final Writer buffer) throws IOException
	{
	}

	@Override
	public void appendEpilog(final Writer buffer) throws IOException
	{
		writeFooter(buffer, "</getDeezerPlaylistChart>");
	}
}
