/*
 * Represents the reply that carries a page of recommended tracks for one user, and converts it to
 * and from XML. Constructors take client, user and start and end indices directly, copy them from
 * the request or another response, or rebuild the whole reply from XML text or a parsed DOM
 * document. The track list and the base class count change only together through setCheckTracks,
 * so the count is always the list size, or 0 for null. appendProlog, appendMiddle and appendEpilog
 * must be written in that order because the col element opened in the prolog is closed in the
 * epilog.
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

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerRecommendedTracksResponse extends IwAbstractStreamingResponse
{
	//---------------------------------------------------------------------------------------------
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	//---------------------------------------------------------------------------------------------
	private List<SiTrack> mTracks;
	//---------------------------------------------------------------------------------------------
	
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedTracksResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}		
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedTracksResponse(final String pClientID, final String pUserID, final int pStartIndex, final int pEndIndex) 
	{
		// Leaves the track list null and does not set the count itself.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, pClientID, pUserID, pStartIndex, pEndIndex);
	}	
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedTracksResponse(final String pClientID, final String pUserID, final int pStartIndex, final int pEndIndex, final List<SiTrack> pTracks)
	{
		this(pClientID, pUserID, pStartIndex, pEndIndex);
		// Goes through setCheckTracks so the count matches the list.
		setCheckTracks(pTracks);
	}		
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedTracksResponse(final IwGetDeezerRecommendedTracksRequest pRequest)
	{	
		this(pRequest.getClientID(), pRequest.getUserID(), pRequest.getStartIndex(), pRequest.getEndIndex());
	}
	//---------------------------------------------------------------------------------------------	
	public IwGetDeezerRecommendedTracksResponse(final IwGetDeezerRecommendedTracksResponse pResponse)
	{	
		// Passes the source's list reference on, so both responses share one list rather than
		// copies.
		this(pResponse.getClientID(), pResponse.getUserID(), pResponse.getStartIndex(), pResponse.getEndIndex(), pResponse.getTracks());
	}
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedTracksResponse(final String pXML) throws MalformedURLException, ParserConfigurationException, SAXException, IOException 
	{
		this(SiXmlUtils.parseXML(pXML));
	}
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedTracksResponse(final Document pDoc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, pDoc);					
		// The first n element anywhere in the document, in document order, supplies the count.
		NodeList nodes = pDoc.getElementsByTagName("n");
		// With no n element the list stays null and tr elements are not read.
		if (nodes.getLength()==0) return;
		// Non-numeric n text throws NumberFormatException from parseInt.
		final int count = Integer.parseInt(nodes.item(0).getTextContent());
		nodes = pDoc.getElementsByTagName("tr");			
		// Capacity is only a hint: n of 20 with 4 tr nodes gives 4, and a negative n gives 0 so
		// ArrayList does not reject it.
		List<SiTrack> tracks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));	
		// Every tr element is read whatever n says, so with n of 20 and 4 nodes the list holds 4
		// tracks.
		for (int i=0; i<nodes.getLength(); i++) tracks.add(new SiTrack(nodes.item(i)));				
		// Replaces the count read from n with the real list size.
		setCheckTracks(tracks);
	}
	//---------------------------------------------------------------------------------------------
	public void setTracks(final List<SiTrack> pTracks)
	{
		setCheckTracks(pTracks);
	}
	//---------------------------------------------------------------------------------------------
	public List<SiTrack> getTracks()
	{
		// Returns the stored list itself; changing it afterwards does not update the count until
		// setTracks is called again.
		return mTracks;
	}	
	//---------------------------------------------------------------------------------------------
	private void setCheckTracks(final List<SiTrack> pTracks)
	{
		mTracks = pTracks;
		// A null list gives a count of 0.
		setCount((pTracks==null) ? 0 : pTracks.size());
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public void appendProlog(final Writer pBuffer) throws IOException 
	{	
		writeHeader(pBuffer, "<getDeezerRecommendedTracks>");
		writeUserID(pBuffer);		
		writeIndices(pBuffer);   
		pBuffer.write("<n>");             // <n>
		// Uses the count from the last setCheckTracks call, equal to the number of tracks
		// appendMiddle writes.
		pBuffer.write(Integer.toString(getCount()));
		pBuffer.write("</n>"); 
		// Left open for appendMiddle's tracks and closed by appendEpilog.
		pBuffer.write("<col>");
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public void appendMiddle(final Writer pBuffer) throws IOException 
	{
		if (mTracks == null) return;
		// Each track's toString text is written unchanged; the Document constructor expects tracks
		// back as tr elements.
		for (final SiTrack track : mTracks)
			pBuffer.write(track.toString());		
	}
	//---------------------------------------------------------------------------------------------	
	@Override
	public void appendEpilog(final Writer pBuffer) throws IOException 
	{
		// Closes the col element opened at the end of appendProlog.
		pBuffer.write("</col>");
		writeFooter(pBuffer, "</getDeezerRecommendedTracks>");
	}
	//---------------------------------------------------------------------------------------------
}
