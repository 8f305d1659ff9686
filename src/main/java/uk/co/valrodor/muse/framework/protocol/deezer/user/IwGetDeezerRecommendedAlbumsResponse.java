/*
 * Defines the response message holding a user's recommended albums as SiAlbum objects, wrapped in
 * siresp tags. The Document constructor takes the first n element, turns every al element into an
 * album, and stores the list via setCheckAlbums. That method also sets the base class count to the
 * list size. Writing produces the header, user ID, indices, an n element with that count, and an
 * opening col. The middle writes each album's toString, and the epilog closes col and the
 * operation element.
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

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerRecommendedAlbumsResponse extends IwAbstractStreamingResponse
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Stored by reference. The written n value reflects its size at the last assignment, not any
	 * later edits to the list.
	 */
	private List<SiAlbum> mAlbums;
	
	public IwGetDeezerRecommendedAlbumsResponse() 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerRecommendedAlbumsResponse(String clientID, String userID, int startIndex, int endIndex) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}
	
	public IwGetDeezerRecommendedAlbumsResponse(String clientID, String userID, int startIndex, int endIndex, List<SiAlbum> albums) 
	{
		this(clientID, userID, startIndex, endIndex);
		setCheckAlbums(albums);
	}
	
	public IwGetDeezerRecommendedAlbumsResponse(IwGetDeezerRecommendedAlbumsRequest request) 
	{
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public IwGetDeezerRecommendedAlbumsResponse(IwGetDeezerRecommendedAlbumsResponse response) 
	{
		// Shares the source's album list rather than copying it.
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex(), response.getAlbums());
	}
	
	public IwGetDeezerRecommendedAlbumsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetDeezerRecommendedAlbumsResponse(Document doc) throws MalformedURLException 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// Parse other members
		NodeList nodes			= doc.getElementsByTagName("n");
		// With no n element, the album list remains null and the count is left as the base
		// constructor set it.
		if (nodes.getLength() == 0)
			return;

		// The value from the first n element must parse as an int, or NumberFormatException is
		// thrown.
		int count				= Integer.parseInt(nodes.item(0).getTextContent());
		
		// Iterate over the albums and create SiAlbum Objects
		nodes					= doc.getElementsByTagName("al");
		// The count is used only as a capacity hint, clamped between 0 and the number of al
		// elements. For example, n=2 with 5 al elements gives capacity 2, yet all 5 are added and
		// the count becomes 5.
		List<SiAlbum> albums	= new ArrayList<SiAlbum>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0; i < nodes.getLength(); i++)
		{	
			SiAlbum album	= new SiAlbum(nodes.item(i));
			albums.add(album);
		}
		
		setCheckAlbums(albums);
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
		mAlbums = albums;
		// A null list gives a count of 0.
		setCount((albums == null) ? 0 : albums.size());
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException 
	{
		writeHeader(buffer, "<getDeezerRecommendedAlbums>");
		writeUserID(buffer);
		writeIndices(buffer);
		
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		
		// Opened here and closed in appendEpilog, so the albums written by appendMiddle sit inside
		// col.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException 
	{
		if (mAlbums == null)
			return;
		
		for (SiAlbum album : mAlbums)
			buffer.write(album.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</col>");
		
		writeFooter(buffer, "</getDeezerRecommendedAlbums>");
	}
}
