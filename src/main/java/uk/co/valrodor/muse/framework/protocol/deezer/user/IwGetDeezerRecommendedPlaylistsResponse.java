/*
 * Represents the reply that carries a page of recommended playlists for one user, and converts it
 * to and from XML. Constructors take the identifying fields (client, user, start and end index)
 * directly, copy them from the matching request or another response, or rebuild everything from
 * XML text or a parsed DOM document. Every path that stores the list goes through
 * setCheckPlaylists, so the count held by the base class always equals the list size, or 0 for
 * null. Output is built by appendProlog, appendMiddle and appendEpilog, which must be written in
 * that order because the prolog opens the col element that the epilog closes.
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

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerRecommendedPlaylistsResponse extends IwAbstractStreamingResponse
{
	//---------------------------------------------------------------------------------------------
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	//---------------------------------------------------------------------------------------------
	private List<SiPlaylist> mPlaylists;
	//---------------------------------------------------------------------------------------------	
	
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedPlaylistsResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedPlaylistsResponse(final String pClientID, final String pUserID, final int pStartIndex, final int pEndIndex)
	{
		// Leaves the playlist list null and does not set the count itself.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, pClientID, pUserID, pStartIndex, pEndIndex);
	}		
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedPlaylistsResponse(final String pClientID, final String pUserID, final int pStartIndex, final int pEndIndex, final List<SiPlaylist> pPlaylists)
	{
		this(pClientID, pUserID, pStartIndex, pEndIndex);
		// Routed through setCheckPlaylists so the count follows the list size.
		setCheckPlaylists(pPlaylists);
	}	
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedPlaylistsResponse(final IwGetDeezerRecommendedPlaylistsRequest pRequest)
	{	
		this(pRequest.getClientID(), pRequest.getUserID(), pRequest.getStartIndex(), pRequest.getEndIndex());
	}
	//---------------------------------------------------------------------------------------------	
	public IwGetDeezerRecommendedPlaylistsResponse(final IwGetDeezerRecommendedPlaylistsResponse pResponse)
	{	
		// The new response holds the same list object as the source, not a copy, so later changes
		// to that list are seen through both.
		this(pResponse.getClientID(), pResponse.getUserID(), pResponse.getStartIndex(), pResponse.getEndIndex(), pResponse.getPlaylists());
	}
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedPlaylistsResponse(final String pXML) throws MalformedURLException, ParserConfigurationException, SAXException, IOException 
	{
		this(SiXmlUtils.parseXML(pXML));
	}	
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedPlaylistsResponse(final Document pDoc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, pDoc);			
		// getElementsByTagName searches the whole document in document order, so the first n
		// element found anywhere supplies the count.
		NodeList nodes = pDoc.getElementsByTagName("n");
		// With no n element the list stays null and the count is not set here, even if pl elements
		// are present.
		if (nodes.getLength()==0) return;
		// Non-numeric text makes parseInt throw NumberFormatException out of the constructor.
		final int count = Integer.parseInt(nodes.item(0).getTextContent());
		nodes = pDoc.getElementsByTagName("pl");			
		// The capacity is only a size hint: n of 10 with 3 pl nodes gives 3, and a negative n such
		// as -2 gives 0 rather than an IllegalArgumentException.
		List<SiPlaylist> playlists = new ArrayList<SiPlaylist>(Math.max(0, Math.min(count, nodes.getLength())));		
		// Every pl element is added whatever n says, so with n of 10 and 3 nodes the list holds 3
		// entries.
		for (int i=0; i<nodes.getLength(); i++) playlists.add(new SiPlaylist(nodes.item(i)));				
		// Resets the count to the real list size, replacing the value read from n.
		setCheckPlaylists(playlists);
	}
	//---------------------------------------------------------------------------------------------
	public void setPlaylists(final List<SiPlaylist> pPlaylists)
	{
		setCheckPlaylists(pPlaylists);
	}
	//---------------------------------------------------------------------------------------------
	public List<SiPlaylist> getPlaylists()
	{
		// Returns the stored reference; adding to or removing from it afterwards leaves the count
		// unchanged until setPlaylists is called again.
		return mPlaylists;
	}
	//---------------------------------------------------------------------------------------------
	private void setCheckPlaylists(final List<SiPlaylist> pPlaylists)
	{
		mPlaylists = pPlaylists;
		// A null list gives a count of 0.
		setCount((pPlaylists==null) ? 0 : pPlaylists.size());
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public void appendProlog(final Writer pBuffer) throws IOException 
	{	
		writeHeader(pBuffer, "<getDeezerRecommendedPlaylists>");
		writeUserID(pBuffer);	
		writeIndices(pBuffer);         
		// Writes the count stored by the last setCheckPlaylists call, which matches the number of
		// entries appendMiddle writes.
		pBuffer.write("<n>");             // <n>
		pBuffer.write(Integer.toString(getCount()));
		pBuffer.write("</n>"); 		
		// Left open for the entries written by appendMiddle; appendEpilog closes it.
		pBuffer.write("<col>");		
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public void appendMiddle(final Writer pBuffer) throws IOException 
	{
		if (mPlaylists == null) return;
		// Each playlist's toString text is written as is, with no escaping here; the Document
		// constructor reads entries back from pl elements.
		for (SiPlaylist playlist : mPlaylists)
			pBuffer.write(playlist.toString());		
	}
	//---------------------------------------------------------------------------------------------	
	@Override
	public void appendEpilog(final Writer pBuffer) throws IOException 
	{
		// Closes the col element left open at the end of appendProlog.
		pBuffer.write("</col>");
		writeFooter(pBuffer, "</getDeezerRecommendedPlaylists>");
	}
	//---------------------------------------------------------------------------------------------
}
