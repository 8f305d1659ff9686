/*
 * Builds and parses an XML response wrapped in <siresp> that carries a user ID, an appended flag,
 * an artist ID and an album ID for one or more players. It is typically derived from a
 * SiAddToPlayerAlbumArtistRequest2, but can also be copied from another response, built from field
 * values, or read from an XML string or Document. All routes store values through private setCheck
 * methods that reject null IDs. appendProlog opens <addToPlayerAlbumArtist2> and writes four
 * children, appendMiddle writes nothing, and appendEpilog closes the element.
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

public class SiAddToPlayerAlbumArtistResponse2 extends IwAbstractPlayerMessage {

	private static final String			XML_START_TAG				= "<siresp>";
	private static final String			XML_END_TAG					= "</siresp>";
	private static final int 			BUFF_SIZE					= 512;
	private static final String			ALBUM_ID_CANNOT_BE_NULL		= "albumID cannot be null!";
	private static final String			ARTIST_ID_CANNOT_BE_NULL	= "artistID cannot be null!";

	/**
	 * Required when the message is written; it is null only after the no-arg constructor.
	 */
	private String						mUserID;
	/**
	 * Unvalidated; false after the no-arg constructor.
	 */
	private boolean						mIsAppended;
	private String						mAlbumID;
	private String						mArtistID;

	/* === Constructors === */

	public SiAddToPlayerAlbumArtistResponse2() {
 		// Leaves the user, artist and album IDs null, so their setters must be called before
 		// appendProlog, which otherwise throws.
 		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiAddToPlayerAlbumArtistResponse2(String clientID, String playerID, final String userID, boolean isAppended, String artistID, String albumID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);

		// The user ID is checked first, so a null user ID fails before the flag or the other IDs
		// are stored.
		setCheckUserID(userID);

		setCheckAppended(isAppended);
		setCheckArtistID(artistID);
		setCheckAlbumID(albumID);
	}

	public SiAddToPlayerAlbumArtistResponse2(String clientID, List<String> playerIDs, final String userID, boolean isAppended, String artistID, String albumID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);

		setCheckUserID(userID);

		setCheckAppended(isAppended);
		setCheckArtistID(artistID);
		setCheckAlbumID(albumID);
	}

	public SiAddToPlayerAlbumArtistResponse2(final SiAddToPlayerAlbumArtistRequest2 request) {
		// Carries over every field of the request, including the user ID, using the player-ID list
		// form.
		this(request.getClientID(), request.getPlayerIDs(), request.getUserID(), request.isAppended(), request.getArtistID(), request.getAlbumID());
	}

	public SiAddToPlayerAlbumArtistResponse2(final SiAddToPlayerAlbumArtistResponse2 response) {
		this(response.getClientID(), response.getPlayerIDs(), response.getUserID(), response.isAppended(), response.getArtistID(), response.getAlbumID());
	}

	public SiAddToPlayerAlbumArtistResponse2(final Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// Takes the first <uid> in the whole document. If the tag is absent, item(0) is null and
		// getTextContent throws NullPointerException.
		NodeList itemNode = doc.getElementsByTagName("uid");
		setCheckUserID(itemNode.item(0).getTextContent());

		itemNode = doc.getElementsByTagName("app");
		// Each lookup searches the whole tree, so the order of the child tags in the input does
		// not matter.
		setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));

		itemNode = doc.getElementsByTagName("arid");
		setCheckArtistID(itemNode.item(0).getTextContent());

		itemNode = doc.getElementsByTagName("alid");
		setCheckAlbumID(itemNode.item(0).getTextContent());
	}

	public SiAddToPlayerAlbumArtistResponse2(final String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		// Parses the string and delegates; parser exceptions propagate before any field is set.
		this(SiXmlUtils.parseXML(xml));
	}

	/* === accessors === */

	public void setUserID(final String userID) {
		setCheckUserID(userID);
	}

	public String getUserID() {
		return mUserID;
	}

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
	 * The assignment follows the check, so setUserID(null) throws and keeps the earlier user ID.
	 */
	private void setCheckUserID(final String userID) {
		if (userID == null) {
			throw new NullPointerException("user id cannot be null!");
		}
		mUserID = userID;
	}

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
	 * Writes <uid>, <app>, <arid> and <alid> in that order inside an opened
	 * <addToPlayerAlbumArtist2>.
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Only an instance from the no-arg constructor can reach here with a null ID, because
		// every setter refuses null.
		if (mUserID == null) {
			throw new NullPointerException("userID should not be null!");
		}

		if (mArtistID == null) {
			throw new NullPointerException(ARTIST_ID_CANNOT_BE_NULL);
		}

		if (mAlbumID == null) {
			throw new NullPointerException(ALBUM_ID_CANNOT_BE_NULL);
		}

		/* === <addToPlayerAlbumArtist2> === */

		writeHeader(buffer, "<addToPlayerAlbumArtist2>");

		/* === <uid> === */

		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);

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
		// The closing tag pairs with the opening tag written in appendProlog.
		writeFooter(buffer, "</addToPlayerAlbumArtist2>");
	}
}
