/*
 * Defines the request message for a user's recommended artists, framed by sireq tags with a 512
 * buffer size passed up to the base class. Its constructors accept explicit client and user IDs
 * with a start and end index, copy those fields from a matching request or response, or parse XML
 * text or a DOM document through the base class. On output, the prolog emits the opening operation
 * element, user ID and indices, the middle is empty, and the epilog emits the closing element.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.user;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerRecommendedArtistsRequest extends IwAbstractStreamingGetMessage 
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	public IwGetDeezerRecommendedArtistsRequest() 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerRecommendedArtistsRequest(String clientID, String userID, int startIndex, int endIndex) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}
	
	public IwGetDeezerRecommendedArtistsRequest(IwGetDeezerRecommendedArtistsRequest request) 
	{
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}
	
	/**
	 * The response's artist list is dropped; only IDs and the index range carry over.
	 */
	public IwGetDeezerRecommendedArtistsRequest(IwGetDeezerRecommendedArtistsResponse response) 
	{
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex());
	}
	
	public IwGetDeezerRecommendedArtistsRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		// XML parsing failures surface as the checked exceptions this constructor declares.
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetDeezerRecommendedArtistsRequest(Document doc) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException 
	{
		writeHeader(buffer, "<getDeezerRecommendedArtists>");
		writeUserID(buffer);
		writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException 
	{}

	@Override
	public void appendEpilog(Writer buffer) throws IOException 
	{
		writeFooter(buffer, "</getDeezerRecommendedArtists>");
	}
}
