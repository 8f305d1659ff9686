/*
 * Represents a request for the radio stations of one genre. It adds a genre ID to the client and
 * index state kept by the superclass. It is written as a getRadioStationsByGenre element inside
 * sireq, holding the entity-encoded id followed by the indices. Parsing uses the first id element
 * found.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetRadioStationsByGenreRequest extends IwAbstractGetMessage
{

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	private String mGenreID;

	public SiGetRadioStationsByGenreRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiGetRadioStationsByGenreRequest(String clientID, String id, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckGenreID(id);
	}

	public SiGetRadioStationsByGenreRequest(String clientID, String id)
	{
		this(clientID, id, -1, -1);
	}

	public SiGetRadioStationsByGenreRequest(SiGetRadioStationsByGenreRequest request)
	{
		this(request.getClientID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}

	/**
	 * Builds a follow-up request from a response, repeating its client, genre and range.
	 */
	public SiGetRadioStationsByGenreRequest(SiGetRadioStationsByGenreResponse response)
	{
		this(response.getClientID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex());
	}

	public SiGetRadioStationsByGenreRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiGetRadioStationsByGenreRequest(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		List<String> ids = parseList(doc, "id");
		// Without an id the document is rejected with a NullPointerException; when there are
		// several, only the first is kept.
		if (ids == null || ids.isEmpty()) throw new NullPointerException("did not find an album id!");
		setCheckGenreID(ids.get(0));
	}

	public void setGenreID(String id)
	{
		setCheckGenreID(id);
	}

	public String getGenreID()
	{
		return mGenreID;
	}

	/**
	 * Every setter and constructor that takes an id passes through here, so a non-null id can
	 * never be replaced by null.
	 */
	private void setCheckGenreID(String id)
	{
		if (id == null) throw new NullPointerException("genre id cannot be null!");
		mGenreID = id;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// The no-argument constructor never sets an id, so this check stops an id-less request
		// from being written.
		if (getGenreID() == null) throw new NullPointerException("genre id should not be null!");
		writeHeader(buffer, "<getRadioStationsByGenre>");
		buffer.write("<id>");
		// The id is entity-encoded because it is inserted as element text.
		buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		buffer.write("</id>");
		writeIndices(buffer);
	}

	/**
	 * Left empty because the whole body is written in appendProlog.
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{

	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</getRadioStationsByGenre>");
	}

}
