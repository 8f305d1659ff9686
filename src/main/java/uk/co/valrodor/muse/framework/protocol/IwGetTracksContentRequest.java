/*
 * Builds and parses a getTracksContent request that holds a list of tracks and serialises them as
 * their IDs inside sireq tags. An instance can be built from a client ID and a track list, by
 * copying another request or a matching response, or from XML text or a parsed DOM document.
 * Writing is split across the three append hooks: appendProlog opens the getTracksContent and
 * items elements, appendMiddle writes each track's ID, and appendEpilog closes them. Every path
 * that fills the track list goes through setCheckTracks.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.SiItemType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetTracksContentRequest extends IwAbstractClientMessage {
	
	private static final String XML_START_TAG = "<sireq>";
	
	private static final String XML_END_TAG = "</sireq>";
	
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Refilled in place rather than replaced, so it can stay final. getTracks returns this same
	 * list, so callers see later changes and can modify it.
	 */
	private final List<SiTrack> mTracks = new ArrayList<>();
	
	public IwGetTracksContentRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetTracksContentRequest(final String clientID, final List<SiTrack> tracks) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		
		setTracks(tracks);
	}
	
	public IwGetTracksContentRequest(final IwGetTracksContentRequest req) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, req.getClientID());
		
		setTracks(req.getTracks());
	}
	
	public IwGetTracksContentRequest(final IwGetTracksContentResponse res) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, res.getClientID());
		
		setTracks(res.getTracks());
	}
	
	public IwGetTracksContentRequest(final String xml) throws ParserConfigurationException, SAXException, IOException {
		// Parses the text into a DOM and hands it to the Document constructor; parser failures
		// surface as the declared checked exceptions.
		this(SiXmlUtils.parseXML(xml));
		
	}
	
	public IwGetTracksContentRequest(final Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// Only the presence of a getTracksContent element is checked here; parseSiItemIDlist reads
		// the item IDs from the whole document.
		final NodeList ns = doc.getElementsByTagName("getTracksContent");

		if(ns.getLength() == 0) {
			throw new IllegalArgumentException("Message is not a getTracksContent message!");
		}
		
		// Items parsed from the document whose type is not TRACK are dropped by setCheckTracks.
		setCheckTracks(parseSiItemIDlist(doc));
	}

	@Override
	public void appendProlog(final Writer buffer) throws IOException {		
		writeHeader(buffer, "<getTracksContent>");
		
		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(final Writer buffer) throws IOException {
	
		// Only each track's ID form is written, between the items tags opened in appendProlog and
		// closed in appendEpilog.
		for(final IwAbstractMediaItem item : mTracks) {
			buffer.write(item.idToString());
		}
	}

	@Override
	public void appendEpilog(final Writer buffer) throws IOException {
	
		buffer.write("</items>");
		
		writeFooter(buffer, "</getTracksContent>");
	}

	public List<SiTrack> getTracks() {
		return mTracks;
	}

	/**
	 * Because it is final it cannot be overridden, so the constructors that call it always run
	 * this class's filtering.
	 */
	public final void setTracks(final List<SiTrack> items) {
		
		setCheckTracks(items);
	}
	
	private void setCheckTracks(final List<? extends IwAbstractMediaItem> items) {
		
		if(items == null) {
			throw new IllegalArgumentException("Items cannot be null");
		}
		
		// The input is copied first so that setTracks(getTracks()) works; otherwise clearing
		// mTracks would also empty the list being iterated.
		final List<IwAbstractMediaItem> source = new ArrayList<>(items);
		
		mTracks.clear();
		
		for(final IwAbstractMediaItem item : source) {
			
			// Items whose type is not TRACK are skipped rather than cast. For example, an input of
			// two tracks and one item of another type leaves mTracks holding the two tracks in
			// input order.
			if(item.getType() == SiItemType.TRACK) {
				mTracks.add((SiTrack)item);	
			}
		}
	}
}
