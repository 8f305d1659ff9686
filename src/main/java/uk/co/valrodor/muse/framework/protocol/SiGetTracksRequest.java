/*
 * Describes a getTracks request whose whole content is held by the list-request base class: client
 * ID, start and end indices, an optional start string and window counts. The serialisation hooks
 * add only the opening and closing getTracks tags through writeHeader and writeFooter, and
 * appendMiddle writes nothing. Requests are built from values, copied from another request,
 * derived from a SiGetTracksResponse or parsed from XML.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetTracksRequest extends IwAbstractGetListRequest
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	
	private static final int BUFF_SIZE = 512;
	
	public SiGetTracksRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiGetTracksRequest(String clientID, int startIndex, int endIndex, String start)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, start);
	}
	
	public SiGetTracksRequest(String clientID, int startIndex, int endIndex)
	{
		this(clientID, startIndex, endIndex, null);
	}
	
	public SiGetTracksRequest(String clientID, int startIndex, int endIndex, String start, int before, int after)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, start, before, after);
	}
	
	public SiGetTracksRequest(String clientID, String start, int before, int after)
	{
		// Uses a base constructor that takes no start or end index, unlike the other value
		// constructors here.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, start, before, after);
	}
	
	public SiGetTracksRequest(String clientID, String start)
	{
		// Indices default to -1, so (id, start) becomes (id, -1, -1, start).
		this(clientID, -1, -1, start);
	}
	
	public SiGetTracksRequest(SiGetTracksRequest request)
	{
		this(request.getClientID(), request.getStartIndex(), request.getEndIndex(), request.getStartString(), request.getWindowBeforeCount(), request.getWindowAfterCount());
	}

	public SiGetTracksRequest(SiGetTracksResponse response)
	{
		// Rebuilds the request a reply answers, carrying over only client ID, indices, start
		// string and window counts.
		this(response.getClientID(), response.getStartIndex(), response.getEndIndex(), response.getStartString(), response.getWindowBeforeCount(), response.getWindowAfterCount());
	}
	
	public SiGetTracksRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetTracksRequest(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		writeHeader(buffer, "<getTracks>");
	}
	
	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
	}
	
	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</getTracks>");
	}
}
