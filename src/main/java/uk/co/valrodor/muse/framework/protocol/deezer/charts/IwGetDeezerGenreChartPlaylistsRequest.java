/*
 * Builds and reads the request for a genre's playlist chart. The message holds a client id, a user
 * id, a genre id and start/end indices. It can be built from values, from another request, from
 * the playlists response it pairs with, or from XML text or a parsed Document. Output comes from
 * appendProlog, which writes the header, user id, encoded genre id and indices inside
 * <getDeezerGenreChartPlaylists>, an empty appendMiddle, and appendEpilog, which writes the
 * closing footer.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.charts;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerGenreChartPlaylistsRequest extends IwAbstractStreamingGetMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG	=	"</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private String mGenreID;
	
	/**
	 * The genre id starts as null here, and appendProlog throws NullPointerException if setGenreID
	 * is not called first.
	 */
	public IwGetDeezerGenreChartPlaylistsRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerGenreChartPlaylistsRequest(String clientID, String userID, String id, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		
		setCheckGenreID(id);
	}
	
	public IwGetDeezerGenreChartPlaylistsRequest(IwGetDeezerGenreChartPlaylistsRequest clone)
	{
		this(clone.getClientID(), clone.getUserID(), clone.getGenreID(), clone.getStartIndex(), clone.getEndIndex());
	}
	
	/**
	 * Takes the client id, user id, genre id and indices from a response; the response's playlists
	 * are not kept.
	 */
	public IwGetDeezerGenreChartPlaylistsRequest(IwGetDeezerGenreChartPlaylistsResponse resp)
	{
		this(resp.getClientID(), resp.getUserID(), resp.getGenreID(), resp.getStartIndex(), resp.getEndIndex());
	}
	
	public IwGetDeezerGenreChartPlaylistsRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * The first "id" value from parseList becomes the genre id, and a null value there is rejected
	 * with NullPointerException.
	 */
	public IwGetDeezerGenreChartPlaylistsRequest(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		setCheckGenreID(parseList(doc, "id").get(0));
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
		if(id == null)
		{
			throw new NullPointerException("genre id cannot be null!");
		}
		
		mGenreID = id;
	}

	@Override
	public void appendProlog(Writer buff) throws IOException
	{
		if(getGenreID() == null)
		{
			throw new NullPointerException("genreID should not be null!");
		}
		
		writeHeader(buff, "<getDeezerGenreChartPlaylists>");
		writeUserID(buff);
		buff.write("<id>");
			buff.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		buff.write("</id>");
		// The indices are written after <id>, and the matching response writes its fields in the
		// same order.
		writeIndices(buff);
	}

	@Override
	public void appendMiddle(Writer buff) throws IOException
	{
		// do nothing
	}

	@Override
	public void appendEpilog(Writer buff) throws IOException
	{
		writeFooter(buff, "</getDeezerGenreChartPlaylists>");
	}
}
