/*
 * Defines the response message that carries a user's radio mixes as a list of SiRadioStation
 * objects. It is wrapped in siresp tags. From a DOM document it reads the first n element,
 * collects every rstn element as a station, and stores the list through setCheckRadioStations.
 * That method keeps the base class count equal to the list size. On output, the prolog writes the
 * header, user ID, indices and that count, then opens a col element. The middle writes each
 * station's toString inside it, and the epilog closes col and the operation element.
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

public class IwGetDeezerRadioMixesResponse extends IwAbstractStreamingResponse
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Held by reference and never copied. The count is taken from its size only when it is
	 * assigned, so items added to or removed from the list later do not change the n value written
	 * out.
	 */
	private List<SiRadioStation> mRadioStations;
	
	public IwGetDeezerRadioMixesResponse() 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerRadioMixesResponse(String clientID, String userID, int startIndex, int endIndex) 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}
	
	public IwGetDeezerRadioMixesResponse(String clientID, String userID, int startIndex, int endIndex, List<SiRadioStation> radioStations) 
	{
		this(clientID, userID, startIndex, endIndex);
		setCheckRadioStations(radioStations);
	}
	
	public IwGetDeezerRadioMixesResponse(IwGetDeezerRadioMixesRequest request) 
	{
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public IwGetDeezerRadioMixesResponse(IwGetDeezerRadioMixesResponse response) 
	{
		// Passes the source's own list, so both responses share one list object and changes
		// through either are seen by both.
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex(), response.getRadioStations());
	}
	
	public IwGetDeezerRadioMixesResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetDeezerRadioMixesResponse(Document doc) throws MalformedURLException 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// Parse other members
		NodeList nodes			= doc.getElementsByTagName("n");
		// Without an n element, parsing stops here: the station list stays null and the count
		// keeps whatever the base constructor set.
		if (nodes.getLength() == 0)
			return;

		// Reads the first n element anywhere in the document. Text that is not an integer throws
		// NumberFormatException.
		int count				= Integer.parseInt(nodes.item(0).getTextContent());
		
		// Iterate over the radio stations and create SiRadioStation Objects
		nodes					= doc.getElementsByTagName("rstn");
		// The parsed count only sizes the list. For example, n=50 with 3 rstn elements gives
		// capacity 3, and a negative n gives 0 instead of an exception. Every rstn element is
		// still added, and the stored count comes from the list size.
		List<SiRadioStation> tracks = new ArrayList<SiRadioStation>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0; i < nodes.getLength(); i++)
		{	
			SiRadioStation radioStation = new SiRadioStation(nodes.item(i));
			tracks.add(radioStation);
		}
		
		setCheckRadioStations(tracks);
	}
	
	public void setRadioStations(List<SiRadioStation> radioStations)
	{
		setCheckRadioStations(radioStations);
	}
	
	public List<SiRadioStation> getRadioStations()
	{
		return mRadioStations;
	}
	
	private void setCheckRadioStations(List<SiRadioStation> radioStations)
	{
		mRadioStations = radioStations;
		// A null list is stored as is but counts as 0, and appendMiddle then writes nothing.
		setCount((radioStations == null) ? 0 : radioStations.size());
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException 
	{
		writeHeader(buffer, "<getDeezerRadioMixes>");
		writeUserID(buffer);
		writeIndices(buffer);
		
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		
		// The col element opened here is closed in appendEpilog, so the stations from appendMiddle
		// fall inside it when the three parts are written in that order.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException 
	{
		if (mRadioStations == null)
			return;
		
		for (SiRadioStation radioStation : mRadioStations)
			buffer.write(radioStation.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</col>");
		
		writeFooter(buffer, "</getDeezerRadioMixes>");
	}
}
