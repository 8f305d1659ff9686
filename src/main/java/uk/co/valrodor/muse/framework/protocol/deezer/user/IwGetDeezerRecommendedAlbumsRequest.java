/*
 * Defines the request message for a user's recommended albums. It uses sireq start and end tags
 * and a 512 buffer size handed to the base class. Instances are built from a client ID, user ID
 * and start and end index, copied from another request or a response of the same kind, or parsed
 * from XML text or a DOM document by the base class. Serialising writes the opening operation
 * element, user ID and indices in the prolog, nothing in the middle, and the closing element in
 * the epilog.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.user;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerRecommendedAlbumsRequest extends IwAbstractStreamingGetMessage 
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	public IwGetDeezerRecommendedAlbumsRequest() 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerRecommendedAlbumsRequest(String clientID, String userID, int startIndex, int endIndex) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}
	
	public IwGetDeezerRecommendedAlbumsRequest(IwGetDeezerRecommendedAlbumsRequest request) 
	{
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}
	
	/**
	 * Copies only identity and indices; the response's album list is not part of a request.
	 */
	public IwGetDeezerRecommendedAlbumsRequest(IwGetDeezerRecommendedAlbumsResponse response) 
	{
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex());
	}
	
	public IwGetDeezerRecommendedAlbumsRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		// Parsing happens before delegation, so malformed XML fails here with the declared checked
		// exceptions.
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetDeezerRecommendedAlbumsRequest(Document doc) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException 
	{
		writeHeader(buffer, "<getDeezerRecommendedAlbums>");
		writeUserID(buffer);
		writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException 
	{}

	@Override
	public void appendEpilog(Writer buffer) throws IOException 
	{
		writeFooter(buffer, "</getDeezerRecommendedAlbums>");
	}
}
