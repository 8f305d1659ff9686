/*
 * Builds and reads the response to the genre playlist chart request. It holds the request's client
 * id, user id, genre id and indices, plus a list of SiPlaylist entries whose size is stored as the
 * inherited count. It can be created from values, from the request it answers, from another
 * response, or by parsing XML. The write steps run as a fixed sequence: appendProlog writes the
 * header, ids, indices and <n> count and opens <col>; appendMiddle writes each playlist's
 * toString() output; and appendEpilog closes <col> and <getDeezerGenreChartPlaylists>.
 */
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

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerGenreChartPlaylistsResponse extends IwAbstractStreamingResponse
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG	=	"</siresp>";
	private static final int BUFF_SIZE = 512;
	
	private String mGenreID;
	
	/**
	 * May be null. setCheckPlaylists derives the count from it, and appendMiddle skips writing
	 * when it is null.
	 */
	private List<SiPlaylist> mPlaylists;
	
	public IwGetDeezerGenreChartPlaylistsResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerGenreChartPlaylistsResponse(String clientID, String userID, String id, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		
		setCheckGenreID(id);
	}
	
	public IwGetDeezerGenreChartPlaylistsResponse(String clientID, String userID, String id, int startIndex, int endIndex, List<SiPlaylist> playlists)
	{
		this(clientID, userID, id, startIndex, endIndex);
		
		setCheckPlaylists(playlists);
	}
	
	public IwGetDeezerGenreChartPlaylistsResponse(IwGetDeezerGenreChartPlaylistsRequest request)
	{
		this(request.getClientID(), request.getUserID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}
	
	/**
	 * The same playlist list object is handed to the new response, so the two share it.
	 */
	public IwGetDeezerGenreChartPlaylistsResponse(IwGetDeezerGenreChartPlaylistsResponse response)
	{
		this(response.getClientID(), response.getUserID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex(), response.getPlaylists());
	}
	
	public IwGetDeezerGenreChartPlaylistsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetDeezerGenreChartPlaylistsResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		setCheckGenreID(parseList(doc, "id").get(0));
		
		NodeList nodes = doc.getElementsByTagName("n");
		
		// If <n> is absent, no playlists are read and this constructor leaves both the list and
		// the count unset.
		if(nodes.getLength() == 0)
		{
			return;
		}
		
		// The first <n> text is parsed as an int; anything else makes parseInt throw
		// NumberFormatException.
		int count = Integer.parseInt(nodes.item(0).getTextContent());

		nodes = doc.getElementsByTagName("pl");
		
		// The list capacity is min(n, number of <pl> elements), clamped at 0. For example, n=30
		// with 12 elements gives 12, and n=-5 gives 0, which keeps the ArrayList constructor from
		// throwing.
		List<SiPlaylist> ats = new ArrayList<SiPlaylist>(Math.max(0, Math.min(count, nodes.getLength())));
		
		// Each of the 12 <pl> elements is added wherever it sits in the document, regardless of n.
		// setCheckPlaylists then makes the count 12.
		for (int i = 0; i < nodes.getLength(); i++)
		{
			ats.add(new SiPlaylist(nodes.item(i)));
		}
		
		setCheckPlaylists(ats);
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
	
	public void setPlaylists(List<SiPlaylist> playlists)
	{
		setCheckPlaylists(playlists);
	}
	
	public List<SiPlaylist> getPlaylists()
	{
		return mPlaylists;
	}
	
	/**
	 * Every assignment, including from the public setter, resets the count to the list size, or to
	 * 0 for null.
	 */
	private void setCheckPlaylists(List<SiPlaylist> playlists)
	{
		mPlaylists = playlists;
		
		setCount((playlists == null) ? 0 : playlists.size());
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
		writeIndices(buff);
		buff.write("<n>");
			buff.write(Integer.toString(getCount()));
		buff.write("</n>");
		// The <col> opened here stays open until appendEpilog, with the playlist entries from
		// appendMiddle written in between.
		buff.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buff) throws IOException
	{
		if(mPlaylists == null)
		{
			return;
		}
		
		for (SiPlaylist playlist : mPlaylists)
		{
			buff.write(playlist.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buff) throws IOException
	{
		buff.write("</col>");
		writeFooter(buff, "</getDeezerGenreChartPlaylists>");
	}
}
