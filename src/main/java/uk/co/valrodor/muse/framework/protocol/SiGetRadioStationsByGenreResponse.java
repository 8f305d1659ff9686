/*
 * Represents the reply listing radio stations for one genre. It holds a genre ID and a list of
 * SiRadioStation objects, while client, range, total and count are kept by the superclass. The
 * output order is: header, encoded id, indices, tn, n, an opening col, each station's toString,
 * then the closing col and footer. Stations are only assigned through setCheckRadioStations, which
 * also sets the count written in n.
 */
package uk.co.valrodor.muse.framework.protocol;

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
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetRadioStationsByGenreResponse extends IwAbstractGetResponse
{

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mGenreID;
	/**
	 * Null when no list was given; appendMiddle skips it and the count becomes 0.
	 */
	private List<SiRadioStation> mStations;

	public SiGetRadioStationsByGenreResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiGetRadioStationsByGenreResponse(String clientID, String genreID, int startIndex, int endIndex, List<SiRadioStation> stats, int total)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total);
		setCheckGenreID(genreID);
		setCheckRadioStations(stats);
	}

	public SiGetRadioStationsByGenreResponse(String clientID, String genreID, List<SiRadioStation> stats, int total)
	{
		this(clientID, genreID, -1, -1, stats, total);
	}

	public SiGetRadioStationsByGenreResponse(String clientID, String genreID, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckGenreID(genreID);
	}

	/**
	 * Echoes the request's client, genre and range with no station list, leaving mStations null.
	 */
	public SiGetRadioStationsByGenreResponse(SiGetRadioStationsByGenreRequest request)
	{
		this(request.getClientID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}

	public SiGetRadioStationsByGenreResponse(SiGetRadioStationsByGenreResponse response)
	{
		this(response.getClientID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex(), response.getRadioStations(), response.getTotal());
	}

	public SiGetRadioStationsByGenreResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiGetRadioStationsByGenreResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// The first id is required, and a null value is rejected by setCheckGenreID.
		setCheckGenreID(parseList(doc, "id").get(0));
		List<String> total = parseList(doc, "tn");
		// A document without tn is read as having only an id: the method returns before total,
		// count or stations are set, leaving mStations null.
		if (total.isEmpty()) return;
		setTotal(Integer.parseInt(total.get(0)));
		// Once tn is present, n must also be present and numeric. It only sizes the list; every
		// rstn element is kept, so n=2 with four rstn gives four stations and a count of 4.
		int count = Integer.parseInt(parseList(doc, "n").get(0));
		NodeList nodes = doc.getElementsByTagName("rstn");
		List<SiRadioStation> stats = new ArrayList<SiRadioStation>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0; i < nodes.getLength(); i++)
			stats.add(new SiRadioStation(nodes.item(i)));
		setCheckRadioStations(stats);
	}

	public void setGenreID(String id)
	{
		setCheckGenreID(id);
	}

	public void setRadioStations(List<SiRadioStation> stats)
	{
		setCheckRadioStations(stats);
	}

	public List<SiRadioStation> getRadioStations()
	{
		return mStations;
	}

	public String getGenreID()
	{
		return mGenreID;
	}

	private void setCheckGenreID(String id)
	{
		if (id == null) throw new NullPointerException("genre id cannot be null!");
		mGenreID = id;
	}

	/**
	 * Keeps the list and the count in step; the list is held by reference, not copied.
	 */
	private void setCheckRadioStations(List<SiRadioStation> stats)
	{
		this.mStations = stats;
		setCount(mStations == null ? 0 : mStations.size());
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// Guards the no-argument constructor, which never sets a genre id.
		if (getGenreID() == null) throw new NullPointerException("genre ID should not be null!");
		writeHeader(buffer, "<getRadioStationsByGenre>");
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		buffer.write("</id>");
		writeIndices(buffer);
		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		if (mStations == null) return;
		for (SiRadioStation stat : mStations)
		{
			buffer.write(stat.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</col>");
		writeFooter(buffer, "</getRadioStationsByGenre>");
	}

}
