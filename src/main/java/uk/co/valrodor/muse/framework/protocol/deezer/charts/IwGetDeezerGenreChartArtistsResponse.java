package uk.co.valrodor.muse.framework.protocol.deezer.charts;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Builds and reads the response to the genre artist chart request. It holds the same client id,
 * user id, genre id and indices as the request, plus a list of SiArtist entries whose size becomes
 * the inherited count. It can be made from values, from its request, by copying another response,
 * or by parsing XML. appendProlog, appendMiddle and appendEpilog must be called in that order: the
 * first writes the header, ids, indices and <n> and opens <col>, the second writes each artist's
 * toString(), and the third closes <col> and <getDeezerGenreChartArtists>.
 */
public class IwGetDeezerGenreChartArtistsResponse extends IwAbstractStreamingResponse
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG	=	"</siresp>";
	private static final int BUFF_SIZE = 512;
	
	private String mGenreID;
	
	/**
	 * Null is allowed here. In that case the count is 0 and appendMiddle writes no entries.
	 */
	private List<SiArtist> mArtists;
	
	public IwGetDeezerGenreChartArtistsResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerGenreChartArtistsResponse(String clientID, String userID, String id, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		
		setCheckGenreID(id);
	}
	
	public IwGetDeezerGenreChartArtistsResponse(String clientID, String userID, String id, int startIndex, int endIndex, List<SiArtist> artists)
	{
		this(clientID, userID, id, startIndex, endIndex);
		
		setCheckArtists(artists);
	}
	
	public IwGetDeezerGenreChartArtistsResponse(IwGetDeezerGenreChartArtistsRequest request)
	{
		this(request.getClientID(), request.getUserID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}
	
	/**
	 * The artist list is shared with the source response rather than copied.
	 */
	public IwGetDeezerGenreChartArtistsResponse(IwGetDeezerGenreChartArtistsResponse response)
	{
		this(response.getClientID(), response.getUserID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex(), response.getArtists());
	}
	
	public IwGetDeezerGenreChartArtistsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetDeezerGenreChartArtistsResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		setCheckGenreID(parseList(doc, "id").get(0));
		
		NodeList nodes = doc.getElementsByTagName("n");
		
		// With no <n> element the constructor returns early, leaving the artists null and the
		// count untouched by this class.
		if(nodes.getLength() == 0)
		{
			return;
		}
		
		// Only the first <n> counts, and text in it that is not a number throws
		// NumberFormatException.
		int count = Integer.parseInt(nodes.item(0).getTextContent());

		nodes = doc.getElementsByTagName("ar");
		
		// min and max only size the list. For example, n=10 with 25 <ar> elements gives 10, and
		// n=-1 gives 0 instead of an IllegalArgumentException from ArrayList.
		List<SiArtist> ats = new ArrayList<SiArtist>(Math.max(0, Math.min(count, nodes.getLength())));
		
		// All 25 <ar> elements would still be added, because the loop runs over the whole node
		// list and ignores n. setCheckArtists then sets the count to 25.
		for (int i = 0; i < nodes.getLength(); i++)
		{
			ats.add(new SiArtist(nodes.item(i)));
		}
		
		setCheckArtists(ats);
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
	
	public void setArtists(List<SiArtist> artists)
	{
		setCheckArtists(artists);
	}
	
	public List<SiArtist> getArtists()
	{
		return mArtists;
	}
	
	/**
	 * Keeps the count equal to the list size on every assignment, including from the public
	 * setter.
	 */
	private void setCheckArtists(List<SiArtist> artists)
	{
		mArtists = artists;
		
		setCount((artists == null) ? 0 : artists.size());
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
		buff.write("<n>");
			buff.write(Integer.toString(getCount()));
		buff.write("</n>");
		// appendEpilog writes the matching </col>, so the prolog and epilog must always be written
		// as a pair.
		buff.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buff) throws IOException
	{
		if(mArtists == null)
		{
			return;
		}
		
		for (SiArtist artist : mArtists)
		{
			buff.write(artist.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buff) throws IOException
	{
		buff.write("</col>");
		writeFooter(buff, "</getDeezerGenreChartArtists>");
	}
}
