package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Class representing a response to a request ({@link IwIsTrackInLibraryRequest2})
 * to determine if a track (of a specific type) is in a device's library.
 */
public class IwIsTrackInLibraryResponse2 extends IwAbstractClientMessage {
	// protocol contants
	private static final String NULL_TRACK_ERROR_MSG = "track cannot be null"; //$NON-NLS-1$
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
	 * This initializer runs before every constructor body, so a default-constructed response
	 * reports AUDIOFILE. Every other path replaces it with a non-null type.
	 */
	private IwTrackType mTrackType = IwTrackType.AUDIOFILE;
	/**
	 * Defaults to false. A parsed response that has no <ret> element also holds false.
	 */
	private boolean mInLibrary;
	/**
	 * Null means absent: appendProlog then omits <trid>, and parsing leaves this null when <trid>
	 * is missing.
	 */
	private String mTrackID;

	/**
	 * Creates a default response.
	 */
	public IwIsTrackInLibraryResponse2() {
		// Leaves the names null and the type at AUDIOFILE. The copy constructor re-validates, so
		// set the details before copying.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Creates a new response with the specified values.
	 * @param clientID the id of the client making the request
	 * @param trackName the name of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param artistName the name of the artist of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param albumName the name of the album of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param trackType the track type about which the request is made
	 */
	public IwIsTrackInLibraryResponse2(String clientID, String trackName, String artistName, String albumName, IwTrackType trackType) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckTrackDetails(trackName, artistName, albumName, trackType);
	}

	/**
	 * Creates a new response with the specified values.
	 * The track type about which the request is made is the 
	 * track type associated with the specified track.
	 * @param clientID the id of the client making the request
	 * @param track the track about which the request is made
	 */
	public IwIsTrackInLibraryResponse2(String clientID, SiTrack track) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		// Takes the type from the track itself. A null track is rejected before getTrackType() is
		// called on it.
		setCheckTrackDetails(track);
	}

	/**
	 * Creates a new response with the specified values.
	 * The track type about which the request is made is the 
	 * specified track type.
	 * @param clientID the id of the client making the request
	 * @param track the track about which the request is made
	 * @param trackType the track type about which the request is made
	 */
	public IwIsTrackInLibraryResponse2(String clientID, SiTrack track, IwTrackType trackType) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		// The given type replaces the track's own type, and it must not be null.
		setCheckTrackDetails(track, trackType);
	}

	/**
	 * Creates a new response with the specified values.
	 * @param clientID the id of the client making the request
	 * @param trackName the name of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param artistName the name of the artist of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param albumName the name of the album of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param trackType the track type about which the request is made
	 * @param inLibrary indicates whether the specified track (of the specified track type)
	 * is in the device's library
	 * @param trackID the track id of the track as known by the device
	 */
	public IwIsTrackInLibraryResponse2(String clientID, String trackName, String artistName, String albumName, IwTrackType trackType, boolean inLibrary, String trackID) {
		this(clientID, trackName, artistName, albumName, trackType);
		setCheckInLibrary(inLibrary);
		// Runs only after the delegated constructor has validated names and type, so invalid
		// details throw before anything else is stored.
		setCheckTrackID(trackID);
	}

	/**
	 * Creates a new response with the specified values.
	 * The track type about which the request is made is the 
	 * track type associated with the specified track.
	 * @param clientID the id of the client making the request
	 * @param track the track about which the request is made
	 * @param inLibrary indicates whether the specified track (of the specified track type)
	 * is in the device's library
	 * @param trackID the track id of the track as known by the device
	 */
	public IwIsTrackInLibraryResponse2(String clientID, SiTrack track, boolean inLibrary, String trackID) {
		this(clientID, track);
		setCheckInLibrary(inLibrary);
		setCheckTrackID(trackID);
	}

	/**
	 * Creates a new response with the specified values.
	 * @param clientID the id of the client making the request
	 * @param track the track about which the request is made
	 * @param trackType the track type about which the request is made
	 * @param inLibrary indicates whether the specified track (of the specified track type)
	 * is in the device's library
	 * @param trackID the track id of the track as known by the device
	 */
	public IwIsTrackInLibraryResponse2(String clientID, SiTrack track, IwTrackType trackType, boolean inLibrary, String trackID) {
		this(clientID, track, trackType);
		setCheckInLibrary(inLibrary);
		setCheckTrackID(trackID);
	}

	/**
	 * Creates a response from a request.
	 * This sets the track type about which the request is made.
	 * @param request the request to construct the response from
	 */
	public IwIsTrackInLibraryResponse2(IwIsTrackInLibraryRequest2 request) {
		// The request's type must be non-null. inLibrary starts false and the track id null until
		// they are set.
		this(request.getClientID(), request.getTrackName(), request.getArtistName(), request.getAlbumName(),
				request.getTrackType());
	}

	/**
	 * Creates a response by copying a source response.
	 * @param response the response to copy
	 */
	public IwIsTrackInLibraryResponse2(IwIsTrackInLibraryResponse2 response) {
		// Goes through the validating constructors, so copying a default-constructed response
		// throws IllegalArgumentException on its null track name.
		this(response.getClientID(), response.getTrackName(), response.getArtistName(), response.getAlbumName(),
				response.getTrackType(),
				response.isInLibrary(), response.getTrackID());
	}

	/**
	 * Creates a response from the specified XML blob.
	 * @param xml the XML blob representing the XML payload of the response
	 * @throws ParserConfigurationException if an error occurs configuring the XML parser
	 * @throws SAXException if any parse error occurs
	 * @throws IOException if an I/O error occurs while parsing the XML blob
	 */
	public IwIsTrackInLibraryResponse2(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Creates a response from the specified XML document.
	 * @param doc the XML document to construct the response from
	 */
	public IwIsTrackInLibraryResponse2(Document doc) {
		// The superclass receives the document first. Each tag below is looked up anywhere in the
		// document, and only its first occurrence is used.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// get track details
		NodeList nodeList = doc.getElementsByTagName("trnm"); //$NON-NLS-1$
		// trnm, arnm, alnm and type are required. Empty names are rejected by setCheckTrackDetails
		// with IllegalArgumentException.
		String trackName = nodeList.item(0).getTextContent();
		nodeList = doc.getElementsByTagName("arnm"); //$NON-NLS-1$
		String artistName = nodeList.item(0).getTextContent();
		nodeList = doc.getElementsByTagName("alnm"); //$NON-NLS-1$
		String albumName = nodeList.item(0).getTextContent();
		nodeList = doc.getElementsByTagName("type"); //$NON-NLS-1$
		// The type text must be a plain decimal integer. Integer.parseInt throws
		// NumberFormatException otherwise, for example on " 1" with a leading space. If
		// IwTrackType.get yields null, setCheckTrackDetails rejects it.
		IwTrackType trackType = IwTrackType.get(Integer.parseInt(nodeList.item(0).getTextContent()));
		setCheckTrackDetails(trackName, artistName, albumName, trackType);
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
	 * Retrieves the track type of the track about which the request is made.
	 * @return the track type of the track about which the request is made
	 */
	public IwTrackType getTrackType() {
		return mTrackType;
	}

	/**
	 * Sets the details of the track about which the request is made.
	 * The track type about which the request is made is set to AUDIOFILE.
	 * @param trackName the name of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param artistName the name of the artist of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param albumName the name of the album of the track about which the request is made.
	 * This can't be null or an empty string.
	 */
	public void setTrackDetails(String trackName, String artistName, String albumName) {
		// Resets the type to AUDIOFILE even if another type was set earlier.
		setCheckTrackDetails(trackName, artistName, albumName, IwTrackType.AUDIOFILE);
	}

	/**
	 * Sets the details of the track about which the request is made.
	 * @param trackName the name of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param artistName the name of the artist of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param albumName the name of the album of the track about which the request is made.
	 * This can't be null or an empty string.
	 * @param trackType the track type about which the request is made
	 */
	public void setTrackDetails(String trackName, String artistName, String albumName, IwTrackType trackType) {
		setCheckTrackDetails(trackName, artistName, albumName, trackType);
	}

	/**
	 * Sets the details of the track about which the request is made.
	 * The track type about which the request is made is the 
	 * track type associated with the specified track.
	 * @param track the track about which the request is made
	 */
	public void setTrackDetails(SiTrack track) {
		// Uses the track's own type and replaces any type set earlier.
		setCheckTrackDetails(track);
	}

	/**
	 * Sets the details of the track about which the request is made.
	 * @param track the track about which the request is made
	 * @param trackType the track type about which the request is made
	 */
	public void setTrackDetails(SiTrack track, IwTrackType trackType) {
		setCheckTrackDetails(track, trackType);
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
		// Children are written in a fixed order: trnm, arnm, alnm, type, ret, then the optional
		// trid. The Document constructor finds them by tag name, so reading does not depend on
		// this order.
		writeHeader(buffer, "<isTrackInLibrary2>"); //$NON-NLS-1$
		// write details of track queried
		SiXmlUtils.write(buffer, "<trnm>", "</trnm>", mTrackName); //$NON-NLS-1$ //$NON-NLS-2$
		SiXmlUtils.write(buffer, "<arnm>", "</arnm>", mArtistName); //$NON-NLS-1$ //$NON-NLS-2$
		SiXmlUtils.write(buffer, "<alnm>", "</alnm>", mAlbumName); //$NON-NLS-1$ //$NON-NLS-2$
		// Written as the type's code because the Document constructor reads it back with
		// Integer.parseInt and IwTrackType.get.
		SiXmlUtils.write(buffer, "<type>", "</type>", mTrackType.getCode()); //$NON-NLS-1$ //$NON-NLS-2$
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
		writeFooter(buffer, "</isTrackInLibrary2>"); //$NON-NLS-1$
	}

	/**
	 * All four checks run before any assignment, so a rejected call leaves the previous details
	 * unchanged.
	 */
	private void setCheckTrackDetails(String trackName, String artistName, String albumName, IwTrackType trackType) {
		if(trackName == null || trackName.isEmpty()) throw new IllegalArgumentException("track name cannot be null or empty"); //$NON-NLS-1$
		if(artistName == null || artistName.isEmpty()) throw new IllegalArgumentException("artist name cannot be null or empty"); //$NON-NLS-1$
		if(albumName == null || albumName.isEmpty()) throw new IllegalArgumentException("album name cannot be null or empty"); //$NON-NLS-1$
		if(trackType == null) throw new IllegalArgumentException("track type cannot be null or empty"); //$NON-NLS-1$
		mTrackName = trackName;
		mArtistName = artistName;
		mAlbumName = albumName;
		mTrackType = trackType;
	}

	private void setCheckTrackDetails(SiTrack track) {
		// Checked here because track.getTrackType() is evaluated before the two-argument overload
		// can run its own null check.
		if(track == null) throw new IllegalArgumentException(NULL_TRACK_ERROR_MSG);
		setCheckTrackDetails(track, track.getTrackType());
	}

	private void setCheckTrackDetails(SiTrack track, IwTrackType trackType) {
		if(track == null) throw new IllegalArgumentException(NULL_TRACK_ERROR_MSG);
		// Artist and album are checked because getName() is called on them below. The resulting
		// names and the track's own name are then checked by the string overload.
		if(track.getArtist() == null) throw new IllegalArgumentException("track artist cannot be null"); //$NON-NLS-1$
		if(track.getAlbum() == null) throw new IllegalArgumentException("track album cannot be null"); //$NON-NLS-1$
		setCheckTrackDetails(track.getName(), track.getArtist().getName(), track.getAlbum().getName(), trackType);
	}

	private void setCheckInLibrary(boolean inLibrary) {
		mInLibrary = inLibrary;
	}

	private void setCheckTrackID(String trackID) { // no check
		mTrackID = trackID;
	}
}
