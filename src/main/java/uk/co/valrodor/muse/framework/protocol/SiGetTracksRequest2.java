/*
 * Describes a getTracks2 request, built like the getTracks request but wrapped in getTracks2 tags
 * and paired with SiGetTracksResponse2. All its fields live in the list-request base class. The
 * hooks write only the header with the opening tag and the footer with the closing tag, leaving
 * appendMiddle empty. Instances come from values, a copy of another request, a
 * SiGetTracksResponse2, or XML parsed by SiXmlUtils and passed to the Document constructor.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetTracksRequest2 extends IwAbstractGetListRequest
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	/**
	 * Both tags must keep the same element name, because appendProlog writes the opening one and
	 * appendEpilog the closing one around the body.
	 */
	private static final String REQUEST_START_TAG = "<getTracks2>";
	private static final String REQUEST_END_TAG = "</getTracks2>";

	private static final int BUFF_SIZE = 512;

	public SiGetTracksRequest2()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiGetTracksRequest2(String clientID, int startIndex, int endIndex, String start)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, start);
	}

	public SiGetTracksRequest2(String clientID, int startIndex, int endIndex)
	{
		this(clientID, startIndex, endIndex, null);
	}

	public SiGetTracksRequest2(String clientID, int startIndex, int endIndex, String start, int before, int after)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, start, before, after);
	}

	public SiGetTracksRequest2(String clientID, String start, int before, int after)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, start, before, after);
	}

	public SiGetTracksRequest2(String clientID, String start)
	{
		// Indices default to -1, so (id, start) becomes (id, -1, -1, start) and reaches the base
		// constructor without window counts.
		this(clientID, -1, -1, start);
	}

	public SiGetTracksRequest2(SiGetTracksRequest2 request)
	{
		this(request.getClientID(), request.getStartIndex(), request.getEndIndex(), request.getStartString(),
				request.getWindowBeforeCount(), request.getWindowAfterCount());
	}

	public SiGetTracksRequest2(SiGetTracksResponse2 response)
	{
		this(response.getClientID(), response.getStartIndex(), response.getEndIndex(), response.getStartString(),
				response.getWindowBeforeCount(), response.getWindowAfterCount());
	}

	public SiGetTracksRequest2(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiGetTracksRequest2(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		writeHeader(buffer, REQUEST_START_TAG);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, REQUEST_END_TAG);
	}
}
