/*
 * Builds and reads the request for a genre's album chart. It carries a client id, a user id, a
 * genre id and start/end indices. It can be made from plain values, from another request, from the
 * matching response, or from XML text or a parsed Document. Output is written in three calls:
 * appendProlog writes the header, user id, encoded genre id and indices inside
 * <getDeezerGenreChartAlbums>, appendMiddle writes nothing, and appendEpilog writes the footer
 * that closes that element.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.charts;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerGenreChartAlbumsRequest extends IwAbstractStreamingGetMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG	=	"</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private String mGenreID;
	
	/**
	 * Leaves the genre id null, so setGenreID must be called before appendProlog, or appendProlog
	 * throws NullPointerException.
	 */
	public IwGetDeezerGenreChartAlbumsRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerGenreChartAlbumsRequest(String clientID, String userID, String id, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		
		setCheckGenreID(id);
	}
	
	public IwGetDeezerGenreChartAlbumsRequest(IwGetDeezerGenreChartAlbumsRequest clone)
	{
		this(clone.getClientID(), clone.getUserID(), clone.getGenreID(), clone.getStartIndex(), clone.getEndIndex());
	}
	
	/**
	 * Copies only the client id, user id, genre id and indices from a response; its album list is
	 * not carried over.
	 */
	public IwGetDeezerGenreChartAlbumsRequest(IwGetDeezerGenreChartAlbumsResponse resp)
	{
		this(resp.getClientID(), resp.getUserID(), resp.getGenreID(), resp.getStartIndex(), resp.getEndIndex());
	}
	
	public IwGetDeezerGenreChartAlbumsRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * The first value parseList gives for "id" becomes the genre id, and a null value there throws
	 * NullPointerException from setCheckGenreID.
	 */
	public IwGetDeezerGenreChartAlbumsRequest(Document doc)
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
		
		writeHeader(buff, "<getDeezerGenreChartAlbums>");
		writeUserID(buff);
		buff.write("<id>");
			// The genre id goes through SiXmlUtils.encodeXMLEntities before it is written; the
			// response encodes it the same way.
			buff.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		buff.write("</id>");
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
		writeFooter(buff, "</getDeezerGenreChartAlbums>");
	}
}
