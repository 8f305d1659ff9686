/*
 * Models a request for a page of tracks from one genre, identified by a genre id. Every setter,
 * the value constructors and the document constructor route that id through setCheckGenreID, which
 * rejects null. The prolog writes the header, the entity-encoded id and the indices, the middle
 * adds nothing, and the epilog writes the closing tag. A request parsed from XML keeps the first
 * value that parseList returns for id.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetGenreTracksRequest extends IwAbstractGetMessage
{
	private static final String XML_START_TAG						= "<sireq>";
	private static final String XML_END_TAG							= "</sireq>";
	private static final int BUFF_SIZE								= 512;

	// the genre id this request is for
	private String mGenreID;

	public SiGetGenreTracksRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiGetGenreTracksRequest(String clientID, String genreID, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckGenreID(genreID);
	}

	public SiGetGenreTracksRequest(String clientID, String genreID)
	{
		// Passes -1 for both the start and end index when no range is given.
		this(clientID, genreID, -1, -1);
	}

	public SiGetGenreTracksRequest(SiGetGenreTracksRequest request)
	{
		this(request.getClientID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}

	/**
	 * Takes the genre id, client id and indices from a reply; a reply whose genre id is still null
	 * makes setCheckGenreID throw.
	 */
	public SiGetGenreTracksRequest(SiGetGenreTracksResponse response)
	{
		this(response.getClientID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex());
	}

	public SiGetGenreTracksRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiGetGenreTracksRequest(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// get the genre id
		List<String> ids = parseList(doc, "id");
		// A missing or empty id list is rejected with NullPointerException rather than leaving the
		// genre id null; if several ids are present, only the first is kept.
		if (ids == null || ids.isEmpty())
			throw new NullPointerException("did not find an album id!");

		// store the genre id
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

	private void setCheckGenreID(String id)
	{
		if (id == null)
			throw new NullPointerException("genre id cannot be null!");
		mGenreID = id;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// Catches objects made with the no-argument constructor, whose genre id is still null,
		// before anything is written.
		if (getGenreID() == null)
			throw new NullPointerException("genre id should not be null!");

		writeHeader(buffer, "<getGenreTracks>");
		buffer.write("<id>");
		// Encoding entities keeps markup characters in the id from breaking the surrounding XML.
		buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		buffer.write("</id>");
		writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</getGenreTracks>");
	}
}
