/*
 * Builds and reads the request for a genre's artist chart. The message holds a client id, a user
 * id, a genre id and start/end indices. Instances come from values, from another request, from the
 * matching artists response, or from XML given as text or as a Document. appendProlog writes the
 * header, user id, encoded genre id and indices under <getDeezerGenreChartArtists>, appendMiddle
 * adds nothing, and appendEpilog writes the footer for that element.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.charts;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerGenreChartArtistsRequest extends IwAbstractStreamingGetMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG	=	"</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private String mGenreID;
	
	/**
	 * No genre id is set here, so appendProlog throws NullPointerException until setGenreID has
	 * been given a non-null id.
	 */
	public IwGetDeezerGenreChartArtistsRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerGenreChartArtistsRequest(String clientID, String userID, String id, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		
		setCheckGenreID(id);
	}
	
	public IwGetDeezerGenreChartArtistsRequest(IwGetDeezerGenreChartArtistsRequest clone)
	{
		this(clone.getClientID(), clone.getUserID(), clone.getGenreID(), clone.getStartIndex(), clone.getEndIndex());
	}
	
	/**
	 * Copies the addressing fields and indices from a response and drops its artist list.
	 */
	public IwGetDeezerGenreChartArtistsRequest(IwGetDeezerGenreChartArtistsResponse resp)
	{
		this(resp.getClientID(), resp.getUserID(), resp.getGenreID(), resp.getStartIndex(), resp.getEndIndex());
	}
	
	public IwGetDeezerGenreChartArtistsRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * The genre id is the first entry parseList returns for "id"; a null entry throws
	 * NullPointerException from setCheckGenreID.
	 */
	public IwGetDeezerGenreChartArtistsRequest(Document doc)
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
	
	/**
	 * Null ids are refused here, so the null check in appendProlog can only fail after the
	 * no-argument constructor.
	 */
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
		
		writeHeader(buff, "<getDeezerGenreChartArtists>");
		writeUserID(buff);
		buff.write("<id>");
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
		writeFooter(buff, "</getDeezerGenreChartArtists>");
	}
}
