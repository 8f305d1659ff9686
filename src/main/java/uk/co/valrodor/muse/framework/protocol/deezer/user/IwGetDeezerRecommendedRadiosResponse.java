/*
 * Represents the reply that carries a page of recommended radio stations for one user, and
 * converts it to and from XML. Constructors take client, user and start and end indices directly,
 * copy them from the request or another response, or rebuild the whole reply from XML text or a
 * parsed DOM document. The station list and the count kept by the base class are only changed
 * together through setCheckRadioStations, so the count is always the list size, or 0 for null.
 * appendProlog, appendMiddle and appendEpilog must be written in that order because the col
 * element opened in the prolog is closed in the epilog.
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

import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerRecommendedRadiosResponse extends IwAbstractStreamingResponse
{
	//---------------------------------------------------------------------------------------------
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	//---------------------------------------------------------------------------------------------
	private List<SiRadioStation> mRadioStations;
	//---------------------------------------------------------------------------------------------
	
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedRadiosResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}		
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedRadiosResponse(final String pClientID, final String pUserID, final int pStartIndex, final int pEndIndex)
	{
		// Leaves the station list null and does not set the count itself.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, pClientID, pUserID, pStartIndex, pEndIndex);
	}
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedRadiosResponse(final String pClientID, final String pUserID, final int pStartIndex, final int pEndIndex, final List<SiRadioStation> pRadios)
	{
		this(pClientID, pUserID, pStartIndex, pEndIndex);
		// Goes through setCheckRadioStations so the count matches the list.
		setCheckRadioStations(pRadios);
	}	
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedRadiosResponse(final IwGetDeezerRecommendedRadiosRequest pRequest)
	{	
		this(pRequest.getClientID(), pRequest.getUserID(), pRequest.getStartIndex(), pRequest.getEndIndex());
	}
	//---------------------------------------------------------------------------------------------	
	public IwGetDeezerRecommendedRadiosResponse(final IwGetDeezerRecommendedRadiosResponse pResponse)
	{	
		// Passes the source's list reference on, so both responses share one list rather than
		// copies.
		this(pResponse.getClientID(), pResponse.getUserID(), pResponse.getStartIndex(), pResponse.getEndIndex(), pResponse.getRadioStations());
	}
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedRadiosResponse(final String pXML) throws MalformedURLException, ParserConfigurationException, SAXException, IOException 
	{
		this(SiXmlUtils.parseXML(pXML));
	}	
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedRadiosResponse(final Document pDoc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, pDoc);			
		// Searches the whole document, so the first n element in document order gives the count,
		// wherever it is nested.
		NodeList nodes = pDoc.getElementsByTagName("n");
		// Without an n element the constructor stops here, leaving the list null and any rstn
		// elements unread.
		if (nodes.getLength()==0) return;
		// Non-numeric n text throws NumberFormatException from parseInt.
		final int count = Integer.parseInt(nodes.item(0).getTextContent());
		nodes = pDoc.getElementsByTagName("rstn");			
		// Only sizes the list: n of 5 with 8 rstn nodes gives capacity 5, and a negative n gives 0
		// so ArrayList does not reject it.
		List<SiRadioStation> stations = new ArrayList<SiRadioStation>(Math.max(0, Math.min(count, nodes.getLength())));	
		// All rstn nodes are read regardless of n, so with n of 5 and 8 nodes the list ends up
		// with 8 stations.
		for (int i=0; i<nodes.getLength(); i++) stations.add(new SiRadioStation(nodes.item(i)));				
		// Overwrites the count with the list size, so the value read from n is not kept.
		setCheckRadioStations(stations);
	}
	//---------------------------------------------------------------------------------------------
	public void setRadioStations(final List<SiRadioStation> pStations)
	{
		setCheckRadioStations(pStations);
	}
	//---------------------------------------------------------------------------------------------
	public List<SiRadioStation> getRadioStations()
	{
		// Returns the stored list itself; changing it afterwards does not update the count until
		// setRadioStations is called again.
		return mRadioStations;
	}
	//---------------------------------------------------------------------------------------------
	private void setCheckRadioStations(final List<SiRadioStation> pStations)
	{
		mRadioStations = pStations;
		// A null list gives a count of 0.
		setCount((pStations==null) ? 0 : pStations.size());
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public void appendProlog(final Writer pBuffer) throws IOException 
	{	
		writeHeader(pBuffer, "<getDeezerRecommendedRadios>");
		writeUserID(pBuffer);	
		writeIndices(pBuffer);         
		pBuffer.write("<n>");             // <n>
		// Uses the count from the last setCheckRadioStations call, equal to the number of stations
		// appendMiddle writes.
		pBuffer.write(Integer.toString(getCount()));
		pBuffer.write("</n>"); 		
		// Left open for appendMiddle's stations and closed by appendEpilog.
		pBuffer.write("<col>");		
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public void appendMiddle(final Writer pBuffer) throws IOException 
	{
		if (mRadioStations == null) return;
		// Each station's toString text is written unchanged; the Document constructor expects
		// stations back as rstn elements.
		for (final SiRadioStation station : mRadioStations)
			pBuffer.write(station.toString());		
	}
	//---------------------------------------------------------------------------------------------	
	@Override
	public void appendEpilog(final Writer pBuffer) throws IOException 
	{
		// Closes the col element opened at the end of appendProlog.
		pBuffer.write("</col>");
		writeFooter(pBuffer, "</getDeezerRecommendedRadios>");
	}
	//---------------------------------------------------------------------------------------------
}
