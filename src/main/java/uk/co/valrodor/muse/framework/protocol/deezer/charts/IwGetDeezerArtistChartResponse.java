/*
 * Returns a slice of the Deezer artist chart as a list of SiArtist objects inside a siresp
 * envelope. setCheckArtists keeps the list and the inherited count in step by setting the count to
 * the list size, or to 0 for null. appendProlog writes that count as n and opens col. appendMiddle
 * emits each artist's toString, and appendEpilog closes col and then getDeezerArtistChart. Output
 * is balanced only when all three run in that order.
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

import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerArtistChartResponse extends IwAbstractStreamingResponse {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private List<SiArtist> mArtists;

	public IwGetDeezerArtistChartResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwGetDeezerArtistChartResponse(String clientID, String userID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}

	public IwGetDeezerArtistChartResponse(String clientID, String userID, int startIndex, int endIndex, List<SiArtist> artists) {
		this(clientID, userID, startIndex, endIndex);
		setCheckArtists(artists);
	}

	/**
	 * The artist list starts null, so appendMiddle writes an empty col until setArtists supplies
	 * one.
	 */
	public IwGetDeezerArtistChartResponse(IwGetDeezerArtistChartRequest request) {
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}

	public IwGetDeezerArtistChartResponse(IwGetDeezerArtistChartResponse response) {
		// The new response refers to the same list object as the source, because no copy is made
		// in setCheckArtists.
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex(), response.getArtists());
	}

	public IwGetDeezerArtistChartResponse(String xml)
	throws
		MalformedURLException,
		ParserConfigurationException,
		SAXException,
		IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public IwGetDeezerArtistChartResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// A document with no n element yields a response whose artist list is null and whose count
		// is left as the base constructor set it.
		NodeList nodes = doc.getElementsByTagName("n");
		if (nodes.getLength() == 0)
			return;

		// A non-numeric n makes Integer.parseInt throw NumberFormatException.
		int count = Integer.parseInt(nodes.item(0).getTextContent());
		nodes = doc.getElementsByTagName("ar");
		// The parsed n bounds only the initial capacity: every ar element is read, and the count
		// is then replaced by the list size. For n = 10 with three ar elements the capacity is 3
		// and the count becomes 3; for n = -2 the capacity is 0.
		List<SiArtist> ats = new ArrayList<SiArtist>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0; i < nodes.getLength(); i++)
			ats.add(new SiArtist(nodes.item(i)));

		setCheckArtists(ats);
	}

	public void setArtists(List<SiArtist> artists) {
		setCheckArtists(artists);
	}

	public List<SiArtist> getArtists() {
		return mArtists;
	}

	private void setCheckArtists(List<SiArtist> artists) {
		mArtists = artists;
		setCount(artists == null ? 0 : artists.size());
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<getDeezerArtistChart>");
		writeUserID(buffer);
		writeIndices(buffer);
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		if (mArtists == null)
			return;

		for (SiArtist artist : mArtists)
			buffer.write(artist.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</col>");
		writeFooter(buffer, "</getDeezerArtistChart>");
	}
}
