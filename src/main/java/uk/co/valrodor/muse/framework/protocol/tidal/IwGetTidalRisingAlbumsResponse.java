/*
 * Holds one page of rising albums in a "<siresp>" response. It is built from values, from the
 * matching request, from another response, or by parsing XML. Parsing reads the "n" count and
 * turns every "al" element into an SiAlbum. Writing puts the user id, indices, count and a "<col>"
 * element with each album's toString output between appendProlog and appendEpilog. Album changes
 * go through setCheckAlbums, which keeps the inherited count equal to the list size.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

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

public class IwGetTidalRisingAlbumsResponse extends
		IwAbstractStreamingResponse {
	
	//
	// Constants...
	//
	
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	
	private static final int BUFF_SIZE = 512;
	
	//
	// Members...
	//
	
	private List<SiAlbum> mAlbums;
	
	//
	// Ctor...
	//
	
	public IwGetTidalRisingAlbumsResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetTidalRisingAlbumsResponse(final String clientID, final String userID, final int startIndex, final int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}
	
	public IwGetTidalRisingAlbumsResponse(final String clientID, final String userID, final int startIndex, final int endIndex, final List<SiAlbum> albums) {
		this(clientID, userID, startIndex, endIndex);
		this.setCheckAlbums(albums);
	}
	
	public IwGetTidalRisingAlbumsResponse(final IwGetTidalRisingAlbumsRequest request) {
		// Only identity and indices come from the request, so mAlbums stays null until albums are
		// set.
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public IwGetTidalRisingAlbumsResponse(final IwGetTidalRisingAlbumsResponse response) {
		// The copy stores the very list the source holds, not a new one.
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex(), response.getAlbums());
	}
	
	public IwGetTidalRisingAlbumsResponse(final String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetTidalRisingAlbumsResponse(final Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		NodeList nodes = doc.getElementsByTagName("n");
		// A missing "n" ends parsing early and leaves mAlbums null, even if "al" elements exist.
		if(nodes.getLength() == 0) {
			return;
		}
		final int count = Integer.parseInt(nodes.item(0).getTextContent());
		nodes = doc.getElementsByTagName("al");
		// The count only sizes the list: n=2 with five "al" elements gives capacity 2, but all
		// five albums are added and the stored count becomes 5.
		List<SiAlbum> ats = new ArrayList<SiAlbum>(Math.max(0, Math.min(count, nodes.getLength())));
		for(int i = 0; i < nodes.getLength(); ++i) {
			ats.add(new SiAlbum(nodes.item(i)));
		}
		this.setCheckAlbums(ats);
	}
	
	//
	// Properties...
	//
	
	public void setAlbums(final List<SiAlbum> albums) {
		this.setCheckAlbums(albums);
	}
	
	public List<SiAlbum> getAlbums() {
		return mAlbums;
	}
	
	private void setCheckAlbums(final List<SiAlbum> albums) {
		mAlbums = albums;
		// A null list counts as zero albums.
		this.setCount(albums == null ? 0 : albums.size());
	}
	
	//
	// AbstractStreamingGetMessage implementation...
	//
	
	@Override
	public void appendProlog(final Writer buffer) throws IOException {
		this.writeHeader(buffer, "<getTidalRisingAlbums>");
		this.writeUserID(buffer);
		this.writeIndices(buffer);
		buffer.write("<n>");
		buffer.write(Integer.toString(this.getCount()));
		buffer.write("</n>");
		// The element opened here is closed by appendEpilog, which must follow appendMiddle.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(final Writer buffer) throws IOException {
		// With no albums the output is an empty "<col></col>" after "<n>0</n>".
		if(mAlbums == null) {
			return;
		}
		
		for(SiAlbum album : mAlbums) {
			buffer.write(album.toString());
		}
	}
	
	@Override
	public void appendEpilog(final Writer buffer) throws IOException {
		buffer.write("</col>");
		this.writeFooter(buffer, "</getTidalRisingAlbums>");
	}
}
