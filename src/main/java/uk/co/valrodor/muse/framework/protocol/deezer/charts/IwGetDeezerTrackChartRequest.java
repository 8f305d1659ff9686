package uk.co.valrodor.muse.framework.protocol.deezer.charts;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * This class represents a 'getDeezerTrackChart' request
 *
 */
public class IwGetDeezerTrackChartRequest extends IwAbstractStreamingGetMessage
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
	public IwGetDeezerTrackChartRequest()
	{
		// There are no extra fields here, so nothing has to be set before this request is written.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Parameterized Constructor
	 * @param clientID the client ID
	 * @param userID the user ID
	 * @param startIndex the indexing start index 
	 * @param endIndex the indexing end index
	 */
	public IwGetDeezerTrackChartRequest(final String clientID, final String userID, final int startIndex, final int endIndex)
	{
		// Only the client, the user and the page range are sent; the chart takes no filter.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}
	
	/**
	 * Copy Constructor
	 * @param rhs the request to copy
	 */
	public IwGetDeezerTrackChartRequest(final IwGetDeezerTrackChartRequest rhs)
	{
		this(rhs.getClientID(), rhs.getUserID(), rhs.getStartIndex(), rhs.getEndIndex());
	}
	
	/**
	 * Copy Constructor
	 * @param rhs the response to copy
	 */
	public IwGetDeezerTrackChartRequest(final IwGetDeezerTrackChartResponse rhs)
	{
		// Copies the response's ids and page range. Its tracks are not carried over.
		this(rhs.getClientID(), rhs.getUserID(), rhs.getStartIndex(), rhs.getEndIndex());
	}

	/**
	 * Constructor to create this object from XML text
	 * @param xml the xml text that defines this object
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	public IwGetDeezerTrackChartRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Constructor to create this object from XML doc
	 * @param doc the xml doc that defines this object
	 */
	public IwGetDeezerTrackChartRequest(Document doc)
	{
		// Every field is read by the base constructor; this type adds none of its own.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	//******************************************************************************************************************************
	// Abstract Overrides
	//******************************************************************************************************************************

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// The opening tag must match the closing tag written in appendEpilog.
		writeHeader(buffer, "<getDeezerTrackChart>");
		writeUserID(buffer);
		writeIndices(buffer);
	}

	/**
	 * Empty on purpose: the request has no body, and all fields go out in appendProlog.
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</getDeezerTrackChart>");
	}
}
