/*
 * Builds and reads a request for a list of radio genres: a <sireq> root wrapping a
 * <getRadioGenres> element. Client id, index range, start string and window counts are all held
 * and written by the base class, and this class supplies only the tag names and constructors.
 * appendMiddle writes nothing, so the element carries only what writeHeader and writeFooter emit.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetRadioGenresRequest extends IwAbstractGetListRequest
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG   = "</sireq>";
	
	/**
	 * Names this request type; writeHeader and writeFooter place it inside the <sireq> pair.
	 */
	private static final String REQUEST_START_TAG = "<getRadioGenres>";
	private static final String REQUEST_END_TAG   = "</getRadioGenres>";
	
	private static final int BUFF_SIZE = 512;
	
	public SiGetRadioGenresRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiGetRadioGenresRequest(String clientID, int startIndex, int endIndex, String startString)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
	}
	
	public SiGetRadioGenresRequest(String clientID, int startIndex, int endIndex)
	{
		this(clientID, startIndex, endIndex, null);
	}
	
	public SiGetRadioGenresRequest(String clientID, int startIndex, int endIndex, String startString, 
		int beforeCount, int afterCount)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, 
			startString, beforeCount, afterCount);
	}
	
	/**
	 * No index range is passed; the base constructor decides the indices for this form.
	 */
	public SiGetRadioGenresRequest(String clientID, String startString, int beforeCount, int afterCount)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startString, beforeCount, afterCount);
	}
	
	/**
	 * Passes -1 for both start and end index along with the start string.
	 */
	public SiGetRadioGenresRequest(String clientID, String startString)
	{
		this(clientID, -1, -1, startString);
	}
	
	public SiGetRadioGenresRequest(SiGetRadioGenresRequest request)
	{
		this(request.getClientID(), request.getStartIndex(), request.getEndIndex(), request.getStartString(), 
			request.getWindowBeforeCount(), request.getWindowAfterCount());
	}

	/**
	 * Copies client id, index range, start string and window counts from a reply, so the new
	 * request names the same range and window as that reply.
	 */
	public SiGetRadioGenresRequest(SiGetRadioGenresResponse response)
	{
		this(response.getClientID(), response.getStartIndex(), response.getEndIndex(), 
			response.getStartString(), response.getWindowBeforeCount(), response.getWindowAfterCount());
	}
	
	public SiGetRadioGenresRequest(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}
	
	public SiGetRadioGenresRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		// Parser and IO errors from SiXmlUtils.parseXML propagate; the resulting document is then
		// read entirely by the base class.
		this(SiXmlUtils.parseXML(xml));
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		writeHeader(buffer, REQUEST_START_TAG);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, REQUEST_END_TAG);
	}
}
