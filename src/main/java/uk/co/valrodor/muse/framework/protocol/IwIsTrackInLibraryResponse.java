package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Class representing a response to a request to determine if a specific track
 * is in a device's library.
 * <p>The response message consists of the exact same parameters as the
 * request, plus a boolean parameter indicating whether the specified track
 * is in a device's library.</p>
 * <p>Additionally, this response allows to optionally return the device's
 * internal track ID, if the track is in the device's library.</p>
 * @see IwIsTrackInLibraryRequest
 */
public class IwIsTrackInLibraryResponse extends IwAbstractClientMessage {
	// protocol constants
	private static final String XML_START_TAG = "<siresp>"; //$NON-NLS-1$
	private static final String XML_END_TAG = "</siresp>"; //$NON-NLS-1$
	/**
	 * Initial capacity of the buffer that holds the generated XML, as described by IwMessageData.
	 */
	private static final int BUFF_SIZE = 512;
	/**
	 * Null only on a default-constructed response. Every other path leaves all three names
	 * non-null and non-empty.
	 */
	private String mTrackName;
	private String mArtistName;
	private String mAlbumName;
	/**
	 * Defaults to false. A parsed response that has no <ret> element also holds false.
	 */
	private boolean mInLibrary;
	/**
	 * Null means absent: appendProlog then omits <trid>, and parsing leaves this null when <trid>
	 * is missing. An empty string is stored and written as it is.
	 */
	private String mTrackID;

	/**
	 * Creates a response with default values.
	 */
	public IwIsTrackInLibraryResponse() {
		// Leaves the track names null. Set them with setTrackDetails before copying, because the
		// copy constructor re-validates and rejects null names.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Creates a response with the specified values.
	 * @param clientID the id of the client making the request
	 * @param trackName the name of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param artistName the name of the artist of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param albumName the name of the album of the track about which the request is made.
	 * This can't be null or an empty string.
	 */
	public IwIsTrackInLibraryResponse(String clientID, String trackName, String artistName, String albumName) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckTrackDetails(trackName, artistName, albumName);
	}

	/**
	 * Creates a response with the specified values.
	 * @param clientID the id of the client making the request
	 * @param track the track about which the request is made
	 */
	public IwIsTrackInLibraryResponse(String clientID, SiTrack track) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckTrackDetails(track);
	}

	/**
	 * Creates a response with the specified values.
	 * @param clientID the id of the client making the request
	 * @param trackName the name of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param artistName the name of the artist of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param albumName the name of the album of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param inLibrary indicates whether the specified track is in the device's library
	 */
	public IwIsTrackInLibraryResponse(String clientID, String trackName, String artistName, String albumName, boolean inLibrary) {
		this(clientID, trackName, artistName, albumName);
		// Runs only after the four-argument constructor has validated the names, so an invalid
		// name throws before inLibrary is stored.
		setCheckInLibrary(inLibrary);
	}

	/**
	 * Creates a response with the specified values.
	 * @param clientID the id of the client making the request
	 * @param track the track about which the request is made
	 * @param inLibrary indicates whether the specified track is in the device's library
	 */
	public IwIsTrackInLibraryResponse(String clientID, SiTrack track, boolean inLibrary) {
		this(clientID, track);
		setCheckInLibrary(inLibrary);
	}

	/**
	 * Creates a response with the specified values.
	 * @param clientID the id of the client making the request
	 * @param trackName the name of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param artistName the name of the artist of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param albumName the name of the album of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param inLibrary indicates whether the specified track is in the device's library
	 * @param trackID the track id of the track as the device knows it
	 */
	public IwIsTrackInLibraryResponse(String clientID, String trackName, String artistName, String albumName, boolean inLibrary, String trackID) {
		this(clientID, trackName, artistName, albumName, inLibrary);
		setCheckTrackID(trackID);
	}

	/**
	 * Creates a response with the specified values.
	 * @param clientID the id of the client making the request
	 * @param track the track about which the request is made
	 * @param inLibrary indicates whether the specified track is in the device's library
	 * @param trackID the track id of the track as the device knows it
	 */
	public IwIsTrackInLibraryResponse(String clientID, SiTrack track, boolean inLibrary, String trackID) {
		this(clientID, track, inLibrary);
		setCheckTrackID(trackID);
	}

	/**
	 * Creates a response from the request.
	 * @param request the request to construct a response from
	 */
	public IwIsTrackInLibraryResponse(IwIsTrackInLibraryRequest request) {
		// Only the query fields are carried over from the request. inLibrary starts false and the
		// track id null until they are set.
		this(request.getClientID(), request.getTrackName(), request.getArtistName(), request.getAlbumName());
	}

	/**
	 * Creates a response by copying a source response.
	 * @param response the response to copy
	 */
	public IwIsTrackInLibraryResponse(IwIsTrackInLibraryResponse response) {
		// Goes through the validating constructors, so copying a default-constructed response
		// throws IllegalArgumentException on its null track name.
		this(response.getClientID(), response.getTrackName(), response.getArtistName(), response.getAlbumName(),
				response.isInLibrary(), response.getTrackID());
	}

	/**
	 * Creates a response from the specified XML blob.
	 * @param xml the XML blob representing the XML payload of the response
	 * @throws ParserConfigurationException if an error occurs configuring the XML parser
	 * @throws SAXException if any parse error occurs
	 * @throws IOException if an I/O error occurs while parsing the XML blob
	 */
	public IwIsTrackInLibraryResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Creates a response from the specified XML document.
	 * @param doc the XML document to construct the response from
	 */
	public IwIsTrackInLibraryResponse(Document doc) {
		// The superclass receives the document first. Each tag below is then looked up anywhere in
		// the document, and only its first occurrence is used.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// get track details
		NodeList nodeList = doc.getElementsByTagName("trnm"); //$NON-NLS-1$
		// trnm, arnm and alnm are required. An element with empty text is rejected by
		// setCheckTrackDetails with IllegalArgumentException.
		String trackName = nodeList.item(0).getTextContent();
		nodeList = doc.getElementsByTagName("arnm"); //$NON-NLS-1$
		String artistName = nodeList.item(0).getTextContent();
		nodeList = doc.getElementsByTagName("alnm"); //$NON-NLS-1$
		String albumName = nodeList.item(0).getTextContent();
		setCheckTrackDetails(trackName, artistName, albumName);
		// get whether in library
		nodeList = doc.getElementsByTagName("ret"); //$NON-NLS-1$
		// An absent <ret> leaves mInLibrary at false.
		if(nodeList.getLength() != 0) { // optional
			boolean inLibrary = SiBoolean.parseBoolean(nodeList.item(0).getTextContent());
			setCheckInLibrary(inLibrary);
		}
		// get track id, if present
		nodeList = doc.getElementsByTagName("trid"); //$NON-NLS-1$
		// An absent <trid> leaves mTrackID null, which matches appendProlog writing the tag only
		// when it is non-null.
		if(nodeList.getLength() != 0) {
			String trackID = nodeList.item(0).getTextContent();
			setCheckTrackID(trackID);
		}
	}

	/**
	 * Retrieves the name of the track about which the request is made.
	 * @return the name of the track about which the request is made
	 */
	public String getTrackName() {
		return mTrackName;
	}

	/**
	 * Retrieves the name of the artist of the track about which the request is made.
	 * @return the name of the artist of the track about which the request is made
	 */
	public String getArtistName() {
		return mArtistName;
	}

	/**
	 * Retrieves the name of the album of the track about which the request is made.
	 * @return the name of the album of the track about which the request is made
	 */
	public String getAlbumName() {
		return mAlbumName;
	}

	/**
	 * Sets the details of the track about which the request is made.
	 * @param trackName the name of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param artistName the name of the artist of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param albumName the name of the album of the track about which the request is made.
	 * This can't be null or an empty string.
	 */
	public void setTrackDetails(String trackName, String artistName, String albumName) {
		setCheckTrackDetails(trackName, artistName, albumName);
	}

	/**
	 * Sets the details of the track about which the request is made.
	 * @param track the track about which the request is made
	 */
	public void setTrackDetails(SiTrack track) {
		setCheckTrackDetails(track);
	}

	/**
	 * Indicates whether the track sought by the request is in the device's library.
	 * @return {@code true} if the track sought by the request is in the device's library,
	 * {@code false} otherwise
	 */
	public boolean isInLibrary() {
		return mInLibrary;
	}

	/**
	 * Sets whether the track sought by the request is in the device's library.
	 * @param inLibrary whether the track sought by the request is in the device's library
	 */
	public void setInLibrary(boolean inLibrary) {
		setCheckInLibrary(inLibrary);
	}

	/**
	 * Retrieves the track id of the track as the device knows it.
	 * This need not be null or an empty string, but only makes sense when #isInLibrary() returns true.
	 * @return the track id of the track as the device knows it
	 * @see #isInLibrary()
	 */
	public String getTrackID() {
		return mTrackID;
	}

	/**
	 * Sets the track id of the track as the device knows it.
	 * This need not be null or an empty string, but only makes sense when #isInLibrary() returns true.
	 * @param trackID the track id of the track as the device knows it
	 * @see #setInLibrary(boolean)
	 */
	public void setTrackID(String trackID) {
		setCheckTrackID(trackID);
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractXmlElement#appendProlog(java.io.Writer)
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Children are written in a fixed order: trnm, arnm, alnm, ret, then the optional trid.
		// The Document constructor finds them by tag name, so reading does not depend on this
		// order.
		writeHeader(buffer, "<isTrackInLibrary>"); //$NON-NLS-1$
		// write details of track queried
		SiXmlUtils.write(buffer, "<trnm>", "</trnm>", mTrackName); //$NON-NLS-1$ //$NON-NLS-2$
		SiXmlUtils.write(buffer, "<arnm>", "</arnm>", mArtistName); //$NON-NLS-1$ //$NON-NLS-2$
		SiXmlUtils.write(buffer, "<alnm>", "</alnm>", mAlbumName); //$NON-NLS-1$ //$NON-NLS-2$
		// write returned value
		SiXmlUtils.write(buffer, "<ret>", "</ret>", SiBoolean.toString(mInLibrary)); //$NON-NLS-1$ //$NON-NLS-2$
		// write track id, if present
		if(mTrackID != null) SiXmlUtils.write(buffer, "<trid>", "</trid>", mTrackID); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractXmlElement#appendMiddle(java.io.Writer)
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractXmlElement#appendEpilog(java.io.Writer)
	 */
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Closes the element opened in appendProlog. appendMiddle writes nothing between them.
		writeFooter(buffer, "</isTrackInLibrary>"); //$NON-NLS-1$
	}

	/**
	 * All three checks run before any assignment, so a rejected call leaves the previous names
	 * unchanged.
	 */
	private void setCheckTrackDetails(String trackName, String artistName, String albumName) {
		if(trackName == null || trackName.isEmpty()) throw new IllegalArgumentException("track name cannot be null or empty"); //$NON-NLS-1$
		if(artistName == null || artistName.isEmpty()) throw new IllegalArgumentException("artist name cannot be null or empty"); //$NON-NLS-1$
		if(albumName == null || albumName.isEmpty()) throw new IllegalArgumentException("album name cannot be null or empty"); //$NON-NLS-1$
		mTrackName = trackName;
		mArtistName = artistName;
		mAlbumName = albumName;
	}

	/**
	 * Artist and album are checked here because getName() is called on them below. The resulting
	 * names, and the track's own name, are then checked by the string overload.
	 */
	private void setCheckTrackDetails(SiTrack track) {
		if(track == null) throw new IllegalArgumentException("track cannot be null"); //$NON-NLS-1$
		if(track.getArtist() == null) throw new IllegalArgumentException("track artist cannot be null"); //$NON-NLS-1$
		if(track.getAlbum() == null) throw new IllegalArgumentException("track album cannot be null"); //$NON-NLS-1$
		setCheckTrackDetails(track.getName(), track.getArtist().getName(), track.getAlbum().getName());
	}

	/**
	 * No validation: both values are accepted.
	 */
	private void setCheckInLibrary(boolean inLibrary) {
		mInLibrary = inLibrary;
	}

	private void setCheckTrackID(String trackID) { // no check
		mTrackID = trackID;
	}
}
