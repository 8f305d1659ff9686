/*
 * Defines the request message for a user's recommended playlists. It uses sireq tags and gives the
 * base class a 512 buffer size. It can be built from client ID, user ID and a start and end index,
 * copied from another request or from a response of the same operation, or parsed from an XML
 * string or DOM document by the base class. When written out, the prolog opens the operation
 * element and adds the user ID and indices. The middle contributes nothing, and the epilog writes
 * the closing element.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.user;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerRecommendedPlaylistsRequest extends IwAbstractStreamingGetMessage 
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	public IwGetDeezerRecommendedPlaylistsRequest() 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerRecommendedPlaylistsRequest (String clientID, String userID, int startIndex, int endIndex) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}
	
	public IwGetDeezerRecommendedPlaylistsRequest(IwGetDeezerRecommendedPlaylistsRequest request) 
	{
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public IwGetDeezerRecommendedPlaylistsRequest(IwGetDeezerRecommendedPlaylistsResponse response) 
	{
		// Only the client ID, user ID and index range are taken from the response.
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex());
	}
	
	public IwGetDeezerRecommendedPlaylistsRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		// The XML string is parsed before delegating, so parse errors propagate from this
		// constructor.
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetDeezerRecommendedPlaylistsRequest(Document doc) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException 
	{
		writeHeader(buffer, "<getDeezerRecommendedPlaylists>");
		writeUserID(buffer);
		writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException 
	{}

	@Override
	public void appendEpilog(Writer buffer) throws IOException 
	{
		writeFooter(buffer, "</getDeezerRecommendedPlaylists>");
	}
}
