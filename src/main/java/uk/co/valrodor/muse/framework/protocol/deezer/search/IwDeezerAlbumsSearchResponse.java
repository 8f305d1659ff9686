/*
 * Carries album results for a search, adding a list of SiAlbum entries and its size to the
 * inherited search fields. Parsing reads the n element, then turns each al element into an
 * SiAlbum. Serialisation writes the header fields and n, then opens col in appendProlog.
 * appendMiddle writes each album, and appendEpilog closes col, so the three must run in that order
 * for well-formed output. setCheckAlbums keeps the count in step with the list it stores.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.search;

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
import uk.co.valrodor.muse.framework.protocol.IwMessageData;
import uk.co.valrodor.muse.framework.protocol.IwMessageDataImpl;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwDeezerAlbumsSearchResponse extends
		IwAbstractDeezerSearchResponse {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	private static final IwMessageData MESSAGE_DATA = new IwMessageDataImpl(
			BUFF_SIZE, XML_START_TAG, XML_END_TAG);

	private List<SiAlbum> mAlbums;

	public IwDeezerAlbumsSearchResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwDeezerAlbumsSearchResponse(String clientID, String userID,
			String query, int startIndex, int endIndex) {
		super(MESSAGE_DATA, clientID, userID, query, startIndex, endIndex);
	}

	public IwDeezerAlbumsSearchResponse(String clientID, String userID,
			String query, int startIndex, int endIndex, List<SiAlbum> albums) {
		this(clientID, userID, query, startIndex, endIndex);
		// Sets the list and the count together. The five-argument form leaves the albums null and
		// the count at 0.
		setCheckAlbums(albums);
	}

	/**
	 * Starts the response from the request's fields, with no albums yet.
	 */
	public IwDeezerAlbumsSearchResponse(IwDeezerAlbumsSearchRequest requestMessage) {
		this(requestMessage.getClientID(), requestMessage.getUserID(),
				requestMessage.getQuery(), requestMessage.getStartIndex(),
				requestMessage.getEndIndex());
	}

	public IwDeezerAlbumsSearchResponse(IwDeezerAlbumsSearchResponse responseMessage) {
		this(responseMessage.getClientID(), responseMessage.getUserID(),
				responseMessage.getQuery(), responseMessage
						.getStartIndex(), responseMessage.getEndIndex(),
				responseMessage.getAlbums());
	}

	public IwDeezerAlbumsSearchResponse(String xml) throws MalformedURLException,
			ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public IwDeezerAlbumsSearchResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// The n element gates parsing. With none, the albums stay null and the count stays 0, even
		// if al elements are present.
		NodeList nodes = doc.getElementsByTagName("n");
		if (nodes.getLength() == 0) {
			// no albums in response
			return;
		}
		
		// The parsed n serves only as the list's initial capacity. The count is later reset from
		// the number of al elements found, so n=5 with three al elements gives a count of 3. A
		// negative n makes the ArrayList constructor throw IllegalArgumentException, and
		// non-numeric text throws NumberFormatException.
		int count = Integer.parseInt(nodes.item(0).getTextContent());
		List<SiAlbum> ats = new ArrayList<SiAlbum>(count);
		// getElementsByTagName searches the whole document, so al elements at any depth are
		// collected in document order.
		nodes = doc.getElementsByTagName("al");
		for (int i = 0; i < nodes.getLength(); i++) {
			ats.add(new SiAlbum(nodes.item(i)));
		}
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
		// A null list is stored as it is and counted as 0.
		setCount(albums == null ? 0 : albums.size());
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<searchDeezerAlbums>");
		writeUserID(buffer);
		writeIndices(buffer);
		writeQuery(buffer);

		buffer.write("<n>");
		// The count written here matches the list written in appendMiddle, unless setCount was
		// later called directly with another value.
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// A null list still yields an empty col element, because the prolog and epilog write its
		// tags regardless.
		if (mAlbums == null) {
			return;
		}
		for (SiAlbum album : mAlbums) {
			// Each album's XML comes from SiAlbum.toString, so its format is defined there, not
			// here.
			buffer.write(album.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</col>");
		writeFooter(buffer, "</searchDeezerAlbums>");
	}

}
