/*
 * Models a request to move a set of items, identified by index, to a destination index within a
 * streaming playlist, as an XML client message. Values come from arguments, another request, the
 * matching response, or parsed XML, from which the id, every ix under ixs and the dest value are
 * read. The playlist ID and the index set pass through Objects.requireNonNull, while the
 * destination is stored without any check. Writing runs prolog (opening element, id, start of
 * ixs), middle (one ix per index) and epilog (closing ixs, dest, closing element), in that order.
 */
package uk.co.valrodor.muse.framework.protocol.streaming.playlist;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwMoveStreamingPlaylistItemsRequest extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG   = "</sireq>";
	private static final int    BUFF_SIZE     = 512;
	private String mPlaylistID;
	/**
	 * Stored by reference. The ix output follows the set's iteration order, which for a HashSet is
	 * not tied to insertion order.
	 */
	private Set<Integer> mIndices;
	/**
	 * Zero after the no-argument constructor; no range or sign check is made on it.
	 */
	private int mDestinationIndex;
			
	public IwMoveStreamingPlaylistItemsRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwMoveStreamingPlaylistItemsRequest(String clientID, String strPlaylistID, Set<Integer> indices, int destinationIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(strPlaylistID);
		setCheckIndices(indices);
		setCheckDestinationIndex(destinationIndex);
	}
	
	public IwMoveStreamingPlaylistItemsRequest(IwMoveStreamingPlaylistItemsRequest iwReq) {
		this(iwReq.getClientID(), iwReq.getPlaylistID(), iwReq.getIndices(), iwReq.getDestinationIndex());
	}
	
	public IwMoveStreamingPlaylistItemsRequest(IwMoveStreamingPlaylistItemsResponse iwRes) {
		this(iwRes.getClientID(), iwRes.getPlaylistID(), iwRes.getIndices(), iwRes.getDestinationIndex());
	}
	
	public IwMoveStreamingPlaylistItemsRequest(String strXML) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(strXML));
	}
	
	public IwMoveStreamingPlaylistItemsRequest(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setCheckPlaylistID(SiXmlUtils.getContent(doc.getDocumentElement(), "id"));
		// The text values arrive as a set, and each is parsed with Integer.parseInt, which throws
		// NumberFormatException on non-numeric text. Equal values collapse in the Integer set: ix
		// values "3" and "03" both give 3, leaving the set {3}.
		final Set<String> indiceNodes = SiXmlUtils.parseNodeSet(doc, "ixs", "ix");
		final Set<Integer> indices = new HashSet<>(indiceNodes.size());
		for (String index:indiceNodes) {
			indices.add(Integer.parseInt(index));
		}
		setCheckIndices(indices);
		setCheckDestinationIndex(SiXmlUtils.getIntContent(doc.getDocumentElement(), "dest"));
	}
		
	public void setPlaylistID(String strID) {
		setCheckPlaylistID(strID);
	}
	
	public String getPlaylistID() {
		return mPlaylistID;
	}
	
	public void setIndices(Set<Integer> indices) {
		setCheckIndices(indices);
	}

	public Set<Integer> getIndices() {
		return mIndices;
	}

	public void setDestinationIndex(int destinationIndex) {
		setCheckDestinationIndex(destinationIndex);
	}

	public int getDestinationIndex() {
		return mDestinationIndex;
	}

	@Override
	public void appendProlog(final Writer xmlOut) throws IOException {
		Objects.requireNonNull(getPlaylistID(), "playlist id should not be null");
		Objects.requireNonNull(getIndices(), "indices should not be null");
		writeHeader(xmlOut, "<moveStreamingPlaylistItems>");
		SiXmlUtils.write(xmlOut, "<id>", "</id>", getPlaylistID());
		xmlOut.write("<ixs>");
	}

	@Override
	public void appendMiddle(final Writer xmlOut) throws IOException {
		for(final Integer index : getIndices()) {
			SiXmlUtils.write(xmlOut, "<ix>", "</ix>", index.intValue());
		}
	}

	@Override
	public void appendEpilog(Writer xmlOut) throws IOException {
		xmlOut.write("</ixs>");
		// dest follows the closing ixs tag, so for indices {1, 3} and destination 0 the body lists
		// both ix entries and then dest 0.
		SiXmlUtils.write(xmlOut, "<dest>", "</dest>", getDestinationIndex());
		writeFooter(xmlOut, "</moveStreamingPlaylistItems>");
	}	
		
	private void setCheckPlaylistID(final String id) {
		mPlaylistID = Objects.requireNonNull(id, "playlist id must not be null");
	}

	private void setCheckIndices(final Set<Integer> indices) {
		mIndices = Objects.requireNonNull(indices, "indices must not be null");
	}

	private void setCheckDestinationIndex(int index) {
		mDestinationIndex = index;
	}
};
