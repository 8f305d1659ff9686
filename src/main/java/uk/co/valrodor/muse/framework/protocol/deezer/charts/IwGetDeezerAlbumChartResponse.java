/*
 * Carries a slice of the Deezer album chart back as a list of SiAlbum objects in a siresp
 * envelope. The list and the inherited count change together, because setCheckAlbums stores the
 * list and sets the count to its size. appendProlog writes that count as n and then opens a col
 * element. appendMiddle writes each album's toString inside col, and appendEpilog closes col and
 * the chart element. The three methods therefore give balanced output only when called together in
 * that order.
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

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerAlbumChartResponse extends IwAbstractStreamingResponse {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private List<SiAlbum> mAlbums;

	public IwGetDeezerAlbumChartResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwGetDeezerAlbumChartResponse(String clientID, String userID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}

	public IwGetDeezerAlbumChartResponse(String clientID, String userID, int startIndex, int endIndex, List<SiAlbum> albums) {
		this(clientID, userID, startIndex, endIndex);
		setCheckAlbums(albums);
	}

	/**
	 * Starts with no albums: mAlbums stays null until setAlbums is called, and appendMiddle then
	 * writes nothing.
	 */
	public IwGetDeezerAlbumChartResponse(IwGetDeezerAlbumChartRequest request) {
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}

	public IwGetDeezerAlbumChartResponse(IwGetDeezerAlbumChartResponse response) {
		// The copy shares the other response's list instance, because setCheckAlbums stores the
		// reference it is given.
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex(), response.getAlbums());
	}

	public IwGetDeezerAlbumChartResponse(String xml)
	throws
		MalformedURLException,
		ParserConfigurationException,
		SAXException,
		IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public IwGetDeezerAlbumChartResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// Without an n element the constructor returns here, leaving mAlbums null and the count as
		// the base constructor set it.
		NodeList nodes = doc.getElementsByTagName("n");
		if (nodes.getLength() == 0)
			return;

		// Integer.parseInt throws NumberFormatException if the n text is not a whole number.
		int count = Integer.parseInt(nodes.item(0).getTextContent());
		nodes = doc.getElementsByTagName("al");
		// n only sizes the list: every al element in the document is added, and setCheckAlbums
		// then resets the count to the list size. With n = 5 and seven al elements, the capacity
		// is 5 and the count becomes 7; a negative n gives a capacity of 0.
		List<SiAlbum> ats = new ArrayList<SiAlbum>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0; i < nodes.getLength(); i++)
			ats.add(new SiAlbum(nodes.item(i)));

		setCheckAlbums(ats);
	}

	public void setAlbums(List<SiAlbum> albums) {
		setCheckAlbums(albums);
	}

	public List<SiAlbum> getAlbums() {
		return mAlbums;
	}

	private void setCheckAlbums(List<SiAlbum> albums) {
		mAlbums = albums;
		setCount(albums == null ? 0 : albums.size());
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<getDeezerAlbumChart>");
		writeUserID(buffer);
		writeIndices(buffer);
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		if (mAlbums == null)
			return;

		for (SiAlbum album : mAlbums)
			buffer.write(album.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</col>");
		writeFooter(buffer, "</getDeezerAlbumChart>");
	}
}
