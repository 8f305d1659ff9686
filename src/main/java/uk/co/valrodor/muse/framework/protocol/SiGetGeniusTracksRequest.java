/*
 * Builds and parses the request for a page of genius tracks, which carries only the client id and
 * the start and end index held by the base class. The prolog writes the header with a
 * getGeniusTracks tag and then the indices, the middle adds nothing, and the epilog writes the
 * matching closing tag. Because the element opened in the prolog is only closed in the epilog, the
 * three append steps must run in that order to produce well-formed XML.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetGeniusTracksRequest extends IwAbstractGetMessage
{
	private static final String XML_START_TAG						= "<sireq>";
	private static final String XML_END_TAG							= "</sireq>";
	private static final int BUFF_SIZE								= 512;

	public SiGetGeniusTracksRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiGetGeniusTracksRequest(String clientID, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
	}

	public SiGetGeniusTracksRequest(SiGetGeniusTracksRequest request)
	{
		this(request.getClientID(), request.getStartIndex(), request.getEndIndex());
	}

	/**
	 * Takes only the client id and index range from a playlist tracks reply; every other value in
	 * that reply is dropped.
	 */
	public SiGetGeniusTracksRequest(SiGetPlaylistTracksResponse response)
	{
		this(response.getClientID(), response.getStartIndex(), response.getEndIndex());
	}

	public SiGetGeniusTracksRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiGetGeniusTracksRequest(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		writeHeader(buffer, "<getGeniusTracks>");
		writeIndices(buffer);
	}

	/**
	 * Left empty because the request has no body beyond the indices already written in the prolog.
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</getGeniusTracks>");
	}

}
