/*
 * Builds and parses an XML response wrapped in <siresp> that carries an appended flag, an artist
 * ID and an album ID for one or more players, with no user ID. It can be built from field values,
 * from a SiAddToPlayerAlbumArtistRequest, from another response, or from an XML string or
 * Document. Each route stores values through private setCheck methods that reject null IDs.
 * appendProlog opens <addToPlayerAlbumArtist> and writes three children, appendMiddle writes
 * nothing, and appendEpilog closes the element.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiAddToPlayerAlbumArtistResponse extends IwAbstractPlayerMessage {

	private static final String			XML_START_TAG				= "<siresp>";
	private static final String			XML_END_TAG					= "</siresp>";
	private static final int 			BUFF_SIZE					= 512;
	private static final String			ALBUM_ID_CANNOT_BE_NULL		= "albumID cannot be null!";
	private static final String			ARTIST_ID_CANNOT_BE_NULL	= "artistID cannot be null!";

	/**
	 * Unvalidated; false after the no-arg constructor.
	 */
	private boolean						mIsAppended;
	private String						mAlbumID;
	private String						mArtistID;

	/* === Constructors === */

	public SiAddToPlayerAlbumArtistResponse() {
 		// Both IDs stay null here, so appendProlog throws unless setArtistID and setAlbumID are
 		// called first.
 		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiAddToPlayerAlbumArtistResponse(String clientID, String playerID, boolean isAppended, String artistID, String albumID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);

		setCheckAppended(isAppended);
		setCheckArtistID(artistID);
		setCheckAlbumID(albumID);
	}

	public SiAddToPlayerAlbumArtistResponse(String clientID, List<String> playerIDs, boolean isAppended, String artistID, String albumID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);

		setCheckAppended(isAppended);
		setCheckArtistID(artistID);
		setCheckAlbumID(albumID);
	}

	public SiAddToPlayerAlbumArtistResponse(final SiAddToPlayerAlbumArtistRequest request) {
		// Echoes the request's client, players, flag and IDs; a request holding a null ID makes
		// this throw.
		this(request.getClientID(), request.getPlayerIDs(), request.isAppended(), request.getArtistID(), request.getAlbumID());
	}

	public SiAddToPlayerAlbumArtistResponse(final SiAddToPlayerAlbumArtistResponse response) {
		this(response.getClientID(), response.getPlayerIDs(), response.isAppended(), response.getArtistID(), response.getAlbumID());
	}

	public SiAddToPlayerAlbumArtistResponse(final Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// Takes the first <app> anywhere in the document. A missing element makes item(0) return
		// null, so getTextContent throws NullPointerException. Unlike the versioned response,
		// there is no <uid> lookup.
		NodeList itemNode = doc.getElementsByTagName("app");
		setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));

		itemNode = doc.getElementsByTagName("arid");
		setCheckArtistID(itemNode.item(0).getTextContent());

		itemNode = doc.getElementsByTagName("alid");
		setCheckAlbumID(itemNode.item(0).getTextContent());
	}

	public SiAddToPlayerAlbumArtistResponse(final String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		// Parse errors propagate before the Document constructor runs.
		this(SiXmlUtils.parseXML(xml));
	}

	/* === accessors === */

	public void setArtistID(String id) {
		setCheckArtistID(id);
	}

	public void setAlbumID(String id) {
		setCheckAlbumID(id);
	}

	public void setAppended(boolean isAppended) {
		setCheckAppended(isAppended);
	}

	public boolean isAppended() {
		return mIsAppended;
	}

	public String getAlbumID() {
		return mAlbumID;
	}

	public String getArtistID() {
		return mArtistID;
	}

	private void setCheckAppended(boolean isAppended) {
		mIsAppended = isAppended;
	}

	/**
	 * The assignment comes after the check, so setAlbumID(null) throws and keeps the previous
	 * album ID.
	 */
	private void setCheckAlbumID(String id) {
		if (id == null) {
			throw new NullPointerException(ALBUM_ID_CANNOT_BE_NULL);
		}

		mAlbumID = id;
	}

	private void setCheckArtistID(String id) {
		if (id == null) {
			throw new NullPointerException(ARTIST_ID_CANNOT_BE_NULL);
		}

		mArtistID = id;
	}

	/**
	 * Writes <app>, <arid> and then <alid> inside an opened <addToPlayerAlbumArtist>, which
	 * appendEpilog closes.
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {

		// Guards instances from the no-arg constructor, the only route that can leave an ID null.
		if (mArtistID == null) {
			throw new NullPointerException(ARTIST_ID_CANNOT_BE_NULL);
		}

		if (mAlbumID == null) {
			throw new NullPointerException(ALBUM_ID_CANNOT_BE_NULL);
		}

		/* === <addToPlayerAlbumArtist> === */

		writeHeader(buffer, "<addToPlayerAlbumArtist>");

		/* === <app> === */

		write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));

		/* === <arid> === */

		write(buffer, "<arid>", "</arid>", mArtistID);

		/* === <alid> === */

		write(buffer, "<alid>", "</alid>", mAlbumID);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Must name the same element that appendProlog opened.
		writeFooter(buffer, "</addToPlayerAlbumArtist>");
	}
}
