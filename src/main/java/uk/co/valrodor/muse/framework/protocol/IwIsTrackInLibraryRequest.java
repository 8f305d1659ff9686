/*
 * Builds and parses an isTrackInLibrary request that names one track by its track, artist and
 * album names, wrapped in sireq tags. The names come from strings, from an SiTrack and its artist
 * and album, by copying a request or a matching response, or from XML with trnm, arnm and alnm
 * elements. Every path except the no-argument constructor, which leaves the names null, stores
 * them through the three-string setCheckTrackDetails. The body is written entirely by appendProlog
 * and appendEpilog; appendMiddle writes nothing.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwIsTrackInLibraryRequest extends IwAbstractClientMessage {
	
	private static final String XML_START_TAG = "<sireq>";
	
	private static final String XML_END_TAG = "</sireq>";
	
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Together with the two fields below, this is null only after the no-argument constructor. In
	 * every other case setCheckTrackDetails guarantees a non-empty value.
	 */
	private String mTrackName;
	
	private String mArtistName;
	
	private String mAlbumName;
	
	public IwIsTrackInLibraryRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwIsTrackInLibraryRequest(String clientID, String trackName, String artistName, String albumName) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		
		setCheckTrackDetails(trackName, artistName, albumName);
	}
	
	public IwIsTrackInLibraryRequest(String clientID, SiTrack track) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		
		setCheckTrackDetails(track);
	}
	
	public IwIsTrackInLibraryRequest(IwIsTrackInLibraryRequest request) {
		// Goes through this(...), so the copied names are checked again. Copying a request built
		// with the no-argument constructor therefore throws IllegalArgumentException.
		this(request.getClientID(), request.getTrackName(), request.getArtistName(), request.getAlbumName());
	}
	
	public IwIsTrackInLibraryRequest(IwIsTrackInLibraryResponse response) {
		this(response.getClientID(), response.getTrackName(), response.getArtistName(), response.getAlbumName());
	}
	
	public IwIsTrackInLibraryRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
		
	}
	
	public IwIsTrackInLibraryRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// Takes the first trnm, arnm and alnm elements wherever they appear in the document. If
		// one is missing, item(0) returns null and getTextContent throws NullPointerException.
		NodeList nodeList = doc.getElementsByTagName("trnm");
		final String trackName = nodeList.item(0).getTextContent();
		
		nodeList = doc.getElementsByTagName("arnm");
		final String artistName = nodeList.item(0).getTextContent();
		
		nodeList = doc.getElementsByTagName("alnm");
		final String albumName = nodeList.item(0).getTextContent();
		
		// An element that is present but empty gives an empty string, which is rejected here with
		// IllegalArgumentException.
		setCheckTrackDetails(trackName, artistName, albumName);
	}
	
	public String getTrackName() {
		return mTrackName;
	}
	
	public String getArtistName() {
		return mArtistName;
	}
	
	public String getAlbumName() {
		return mAlbumName;
	}

	public void setTrackDetails(final String trackName, final String artistName, final String albumName) {
		setCheckTrackDetails(trackName, artistName, albumName);
	}
	
	public void setTrackDetails(SiTrack track) {
		setCheckTrackDetails(track);
	}

	@Override
	public void appendProlog(final Writer buffer) throws IOException {
		
		writeHeader(buffer, "<isTrackInLibrary>");
		
		// Writes the names in trnm, arnm, alnm order, using the same tags the Document constructor
		// reads back.
		SiXmlUtils.write(buffer, "<trnm>", "</trnm>", mTrackName);
		
		SiXmlUtils.write(buffer, "<arnm>", "</arnm>", mArtistName);
		
		SiXmlUtils.write(buffer, "<alnm>", "</alnm>", mAlbumName);
	}

	@Override
	public void appendMiddle(final Writer buffer) throws IOException {
		/* Nothing */
	}

	@Override
	public void appendEpilog(final Writer buffer) throws IOException {
				
		writeFooter(buffer, "</isTrackInLibrary>");
	}

	/**
	 * All three checks run before any assignment, so a failed call leaves the previous names
	 * untouched. For example, ("Song", "Band", "") throws on the album and keeps the old values.
	 */
	private void setCheckTrackDetails(final String trackName, final String artistName, final String albumName) {		
		if(trackName == null || trackName.isEmpty()) {
			throw new IllegalArgumentException("track name cannot be null or empty");
		}
		
		if(artistName == null || artistName.isEmpty()) {
			throw new IllegalArgumentException("artist name cannot be null or empty");
		}
		
		if(albumName == null || albumName.isEmpty()) {
			throw new IllegalArgumentException("album name cannot be null or empty");
		}
		
		mTrackName = trackName;
		mArtistName = artistName;
		mAlbumName = albumName;
	}
	
	private void setCheckTrackDetails(SiTrack track) {
		if(track == null) {
			throw new IllegalArgumentException("track cannot be null");
		}
		
		// Artist and album must be non-null because their names are read below. The track's own
		// name is left to the string checks.
		if(track.getArtist() == null) {
			throw new IllegalArgumentException("track artist cannot be null");
		}
		
		if(track.getAlbum() == null) {
			throw new IllegalArgumentException("track album cannot be null");
		}
		
		setCheckTrackDetails(track.getName(), track.getArtist().getName(), track.getAlbum().getName());
	}
}
