/*
 * Carries a getTracksContent response: a track list plus one IwTrackContent entry per file,
 * wrapped in siresp tags. It can be built from a client ID and lists, from a request (tracks only,
 * so the file list stays empty), by copying another response, or from XML. appendProlog writes the
 * header, every track ID inside an items element, and an opening col tag; appendMiddle writes each
 * content entry; appendEpilog closes col and writes the footer. toString(boolean) calls the prolog
 * and epilog itself but writes the entries on its own, so that it can pass includeData to each
 * one.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.SiItemType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetTracksContentResponse extends IwAbstractClientMessage {
	
	private static final String XML_START_TAG = "<siresp>";
	
	private static final String XML_END_TAG = "</siresp>";
	
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Both lists are final and refilled in place. The getters return them directly, so callers see
	 * the live contents and can change them.
	 */
	private final List<SiTrack> mTracks = new ArrayList<SiTrack>();
	
	private final List<IwTrackContent> mFiles = new ArrayList<IwTrackContent>();
	
	public IwGetTracksContentResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetTracksContentResponse(String clientID,  List<SiTrack> tracks, List<IwTrackContent> files) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		
		// Files are set before tracks, so a null files list fails in the ArrayList copy with a
		// NullPointerException before any tracks are stored.
		setCheckFiles(files);
		
		setCheckTracks(tracks);
	}
	
	public IwGetTracksContentResponse(String clientID,  List<SiTrack> tracks) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		
		setCheckTracks(tracks);
	}
	
	public IwGetTracksContentResponse(IwGetTracksContentRequest req) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, req.getClientID());
		
		setCheckTracks(req.getTracks());
	}
	
	public IwGetTracksContentResponse(IwGetTracksContentResponse res) {
		// Chains to the three-list constructor, which copies both lists into this instance's own
		// lists; the track and content objects themselves are shared with res.
		this(res.getClientID(), res.getTracks(), res.getFiles());
	}

	public IwGetTracksContentResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetTracksContentResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// Track IDs are read from the whole document, and setCheckTracks drops any items of other
		// types.
		setCheckTracks(parseSiItemIDlist(doc));
		
		// Every tc element anywhere in the document becomes one IwTrackContent, in document order.
		// When there are none, the file list is empty.
		final NodeList nodes = doc.getElementsByTagName("tc");

		final List<IwTrackContent> trks = new ArrayList<IwTrackContent>();
		
		for(int i = 0; i < nodes.getLength(); i++) {
			trks.add(new IwTrackContent(nodes.item(i)));
		}
		
		setCheckFiles(trks);
	}
	
	public void setTracks(final List<SiTrack> tracks) {
		setCheckTracks(tracks);
	}
	
	public List<SiTrack> getTracks() {
		return mTracks;
	}
	
	public void setFiles(final List<IwTrackContent> files) {
		setCheckFiles(files);
	}
	
	public List<IwTrackContent> getFiles() {
		return mFiles;
	}
	
	private void setCheckTracks(final List<? extends IwAbstractMediaItem> tracks) {
		if(tracks == null) {
			// Null raises NullPointerException here, whereas the request class raises
			// IllegalArgumentException for the same case.
			throw new NullPointerException("tracks cannot be null!");
		}
		
		// The input is copied first so that setTracks(getTracks()) works; otherwise clearing
		// mTracks would empty the list being iterated.
		final List<IwAbstractMediaItem> source = new ArrayList<>(tracks);
		
		mTracks.clear();
		
		for(final IwAbstractMediaItem item : source) {						
			if(item.getType() == SiItemType.TRACK) {
				mTracks.add((SiTrack)item);	
			}
		}
	}
	
	private void setCheckFiles(final List<IwTrackContent> files) {
		
		// Copying before clearing lets setFiles(getFiles()) keep its entries. A null list throws
		// NullPointerException in the copy, and no type filtering is applied.
		final List<IwTrackContent> source = new ArrayList<>(files);
		mFiles.clear();
		mFiles.addAll(source);
	}

	@Override
	public void appendProlog(final Writer buffer) throws IOException {
		writeHeader(buffer, "<getTracksContent>");
		
		buffer.write("<items>");
		
		// Track IDs are written inside the prolog, so they come before col even though
		// appendMiddle holds only file contents.
		for(final SiTrack item : mTracks) {
			buffer.write(item.idToString());
		}
		
		buffer.write("</items>");
		
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(final Writer buffer) throws IOException {
		for(final IwTrackContent track : mFiles) {
			// Uses the one-argument toXML; toString(boolean) calls the two-argument form instead.
			track.toXML(buffer);
		}
	}

	@Override
	public void appendEpilog(final Writer buffer) throws IOException {
		buffer.write("</col>");
		
		writeFooter(buffer, "</getTracksContent>");		
	}
	
	/**
	 * Calls appendProlog and appendEpilog but replaces appendMiddle with toXML(buffer,
	 * includeData), so changes to appendMiddle are not seen here. Any IOException is rethrown as
	 * the unchecked IwIOException.
	 */
	public String toString(final boolean includeData) {
		final Writer buffer = new StringWriter();
		try {
			appendProlog(buffer);
			
			for(final IwTrackContent track : mFiles) {
				track.toXML(buffer, includeData);	
			}
			
			appendEpilog(buffer);
			
			return buffer.toString();
		}
		catch(final IOException ex) {
			throw new IwIOException(ex);
		}		
	}
	
	@Override
	public String toString() {
		// Passes false for includeData.
		return toString(false);
	}
}
