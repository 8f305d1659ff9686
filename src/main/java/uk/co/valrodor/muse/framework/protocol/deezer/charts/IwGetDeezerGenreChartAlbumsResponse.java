/*
 * Builds and reads the response to the genre album chart request. It holds the same client id,
 * user id, genre id and indices, plus a list of SiAlbum entries whose size is kept as the
 * inherited count. It can be made from values, from the request it answers, by copying another
 * response, or by parsing XML. The three write steps must run in order: appendProlog writes the
 * header, user id, genre id, indices and <n> count, and opens <col>; appendMiddle writes each
 * album's toString() output; appendEpilog closes <col> and the outer element.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.charts;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerGenreChartAlbumsResponse extends IwAbstractStreamingResponse
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG	=	"</siresp>";
	private static final int BUFF_SIZE = 512;
	
	private String mGenreID;
	
	/**
	 * May be null. setCheckAlbums keeps the count in step with this list, and appendMiddle writes
	 * nothing while it is null, which leaves an empty <col></col>.
	 */
	private List<SiAlbum> mAlbums;
	
	public IwGetDeezerGenreChartAlbumsResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerGenreChartAlbumsResponse(String clientID, String userID, String id, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		
		setCheckGenreID(id);
	}
	
	public IwGetDeezerGenreChartAlbumsResponse(String clientID, String userID, String id, int startIndex, int endIndex, List<SiAlbum> albums)
	{
		this(clientID, userID, id, startIndex, endIndex);
		
		setCheckAlbums(albums);
	}
	
	public IwGetDeezerGenreChartAlbumsResponse(IwGetDeezerGenreChartAlbumsRequest request)
	{
		this(request.getClientID(), request.getUserID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}
	
	/**
	 * Passes the source's own album list rather than a copy, so later changes to that list show in
	 * both responses.
	 */
	public IwGetDeezerGenreChartAlbumsResponse(IwGetDeezerGenreChartAlbumsResponse response)
	{
		this(response.getClientID(), response.getUserID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex(), response.getAlbums());
	}
	
	public IwGetDeezerGenreChartAlbumsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetDeezerGenreChartAlbumsResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		setCheckGenreID(parseList(doc, "id").get(0));
		
		NodeList nodes = doc.getElementsByTagName("n");
		
		// When the document has no <n> element, the albums stay null and this constructor never
		// sets the count.
		if(nodes.getLength() == 0)
		{
			return;
		}
		
		// Only the first <n> is read, and text in it that is not a number makes parseInt throw
		// NumberFormatException.
		int count = Integer.parseInt(nodes.item(0).getTextContent());

		nodes = doc.getElementsByTagName("al");
		
		// The capacity is only a sizing hint. For example, n=50 with 20 <al> elements gives 20,
		// and a negative n such as -3 is clamped to 0 so that the ArrayList constructor does not
		// throw.
		List<SiAlbum> ats = new ArrayList<SiAlbum>(Math.max(0, Math.min(count, nodes.getLength())));
		
		// Every <al> element anywhere in the document is read, whatever n says. setCheckAlbums
		// then resets the count to the list size, which is 20 in the example above, not 50.
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			ats.add(new SiAlbum(node));
		}
		
		setCheckAlbums(ats);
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
	
	public void setAlbums(List<SiAlbum> albums)
	{
		setCheckAlbums(albums);
	}
	
	public List<SiAlbum> getAlbums()
	{
		return mAlbums;
	}
	
	private void setCheckAlbums(List<SiAlbum> albums)
	{
		// Stores the caller's list as it is and derives the count from it, so a null list gives a
		// count of 0.
		mAlbums = albums;
		
		setCount((albums == null) ? 0 : albums.size());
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
			buff.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		buff.write("</id>");
		writeIndices(buff);
		buff.write("<n>");
			buff.write(Integer.toString(getCount()));
		buff.write("</n>");
		// The <col> element opened here is closed only in appendEpilog.
		buff.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buff) throws IOException
	{
		if(mAlbums == null)
		{
			return;
		}
		
		for (SiAlbum album : mAlbums)
		{
			buff.write(album.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buff) throws IOException
	{
		buff.write("</col>");
		writeFooter(buff, "</getDeezerGenreChartAlbums>");
	}
}
