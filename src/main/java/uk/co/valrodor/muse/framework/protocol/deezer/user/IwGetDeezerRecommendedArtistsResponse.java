/*
 * Defines the response message carrying a user's recommended artists as SiArtist objects inside
 * siresp tags. Parsing a DOM document reads the first n element, builds an artist from every ar
 * element, and stores the list with setCheckArtists. That method keeps the base class count in
 * step with the list size. Serialising writes the header, user ID, indices and an n element with
 * the count, then a col element that wraps each artist's toString from appendMiddle, and finally
 * closes col and the operation element.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.user;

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

public class IwGetDeezerRecommendedArtistsResponse extends IwAbstractStreamingResponse
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Not copied on assignment. The count written as n is the size at the time of the last set, so
	 * later list edits leave it stale.
	 */
	private List<SiArtist> mArtists;
	
	public IwGetDeezerRecommendedArtistsResponse() 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerRecommendedArtistsResponse(String clientID, String userID, int startIndex, int endIndex) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}
	
	public IwGetDeezerRecommendedArtistsResponse(String clientID, String userID, int startIndex, int endIndex, List<SiArtist> artists) 
	{
		this(clientID, userID, startIndex, endIndex);
		setCheckArtists(artists);
	}
	
	public IwGetDeezerRecommendedArtistsResponse(IwGetDeezerRecommendedArtistsRequest request) 
	{
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public IwGetDeezerRecommendedArtistsResponse(IwGetDeezerRecommendedArtistsResponse response) 
	{
		// Reuses the source's artist list, so the two responses hold the same list object.
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex(), response.getArtists());
	}
	
	public IwGetDeezerRecommendedArtistsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetDeezerRecommendedArtistsResponse(Document doc) throws MalformedURLException 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// Parse other members
		NodeList nodes			= doc.getElementsByTagName("n");
		// No n element means no artists are read: mArtists stays null and the count is whatever
		// the base constructor left.
		if (nodes.getLength() == 0)
			return;

		// Taken from the first n element in the whole document. Non-numeric text throws
		// NumberFormatException.
		int count				= Integer.parseInt(nodes.item(0).getTextContent());
		
		// Iterate over the artists and create SiArtist Objects
		nodes					= doc.getElementsByTagName("ar");
		// The capacity is n clamped to 0 and the number of ar elements. For example, n=-3 gives 0,
		// which avoids the exception a negative capacity would raise. The count finally kept is
		// the number of ar elements added.
		List<SiArtist> artists	= new ArrayList<SiArtist>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0; i < nodes.getLength(); i++)
		{	
			SiArtist artist	= new SiArtist(nodes.item(i));
			artists.add(artist);
		}
		
		setCheckArtists(artists);
	}
	
	public void setArtists(List<SiArtist> artists)
	{
		setCheckArtists(artists);
	}
	
	public List<SiArtist> getArtists()
	{
		return mArtists;
	}
	
	private void setCheckArtists(List<SiArtist> artists)
	{
		mArtists = artists;
		// Null counts as zero artists.
		setCount((artists == null) ? 0 : artists.size());
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException 
	{
		writeHeader(buffer, "<getDeezerRecommendedArtists>");
		writeUserID(buffer);
		writeIndices(buffer);
		
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		
		// Closed in appendEpilog, so the artists from appendMiddle are enclosed by col.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException 
	{
		if (mArtists == null)
			return;
		
		for (SiArtist artist : mArtists)
			buffer.write(artist.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</col>");
		
		writeFooter(buffer, "</getDeezerRecommendedArtists>");
	}
}
