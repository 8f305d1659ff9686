/*
 * Represents a request for the radio station list. It has no fields of its own: client, range,
 * start string and before/after window all live in IwAbstractGetListRequest. When written, the
 * prolog emits the header with a getRadioStations opening tag, the body is empty, and the epilog
 * writes the matching footer. Parsing a document is handled entirely by the superclass
 * constructor.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetRadioStationsRequest extends IwAbstractGetListRequest
{

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final String REQUEST_START_TAG = "<getRadioStations>";
	private static final String REQUEST_END_TAG = "</getRadioStations>";
	private static final int BUFF_SIZE = 512;

	public SiGetRadioStationsRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiGetRadioStationsRequest(String clientID, int startIndex, int endIndex, String startstring)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startstring);
	}

	public SiGetRadioStationsRequest(String clientID, int startIndex, int endIndex)
	{
		// Requests a range with no start string.
		this(clientID, startIndex, endIndex, null);
	}

	public SiGetRadioStationsRequest(String clientID, int startIndex, int endIndex, String startstring, int beforeCount, int afterCount)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startstring, beforeCount, afterCount);
	}

	/**
	 * Selects the superclass overload that takes a start string and window counts without any
	 * indices.
	 */
	public SiGetRadioStationsRequest(String clientID, String startstring, int beforeCount, int afterCount)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startstring, beforeCount, afterCount);
	}

	public SiGetRadioStationsRequest(String clientID, String startstring)
	{
		// Uses -1 for both indices when only a start string is given.
		this(clientID, -1, -1, startstring);
	}

	public SiGetRadioStationsRequest(SiGetRadioStationsRequest request)
	{
		this(request.getClientID(), request.getStartIndex(), request.getEndIndex(), request.getStartString(), request.getWindowBeforeCount(), request.getWindowAfterCount());
	}

	/**
	 * Builds the next request from a response, reusing its client, range, start string and window
	 * counts.
	 */
	public SiGetRadioStationsRequest(SiGetRadioStationsResponse response)
	{
		this(response.getClientID(), response.getStartIndex(), response.getEndIndex(), response.getStartString(), response.getWindowBeforeCount(), response.getWindowAfterCount());
	}

	public SiGetRadioStationsRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiGetRadioStationsRequest(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	/**
	 * Writes only the header with the getRadioStations tag; no other elements are written here.
	 */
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
