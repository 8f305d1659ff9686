/*
 * Builds and parses an XML request wrapped in <sireq> that carries an appended flag, a composer ID
 * and an album ID for one player or a list of players. Values come from field constructors, a
 * copied request or SiAddToPlayerAlbumComposerResponse, or an XML string or Document. Each route
 * stores values through private setCheck methods that reject null IDs. appendProlog opens
 * <addToPlayerAlbumComposer> and writes <app>, <cpid> and <alid>, appendMiddle adds nothing, and
 * appendEpilog closes the element.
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

public class SiAddToPlayerAlbumComposerRequest extends IwAbstractPlayerMessage {

	private static final String			XML_START_TAG				= "<sireq>";
	private static final String			XML_END_TAG					= "</sireq>";
	private static final int 			BUFF_SIZE					= 512;
	private static final String			ALBUM_ID_CANNOT_BE_NULL		= "albumID cannot be null!";
	private static final String			COMPOSER_ID_CANNOT_BE_NULL	= "composerID cannot be null!";

	/**
	 * Unvalidated; false after the no-arg constructor.
	 */
	private boolean						mIsAppended;
	private String						mAlbumID;
	private String						mComposerID;

	/* === Constructors === */

	public SiAddToPlayerAlbumComposerRequest() {
 		// Both IDs stay null, so setComposerID and setAlbumID must be called before appendProlog,
 		// which otherwise throws NullPointerException.
 		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiAddToPlayerAlbumComposerRequest(String clientID, String playerID, boolean isAppended, String composerID, String albumID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);

		setCheckAppended(isAppended);
		// The composer ID is set before the album ID, so when both are null the exception message
		// names the composer.
		setCheckComposerID(composerID);
		setCheckAlbumID(albumID);
	}

	public SiAddToPlayerAlbumComposerRequest(String clientID, List<String> playerIDs, boolean isAppended, String composerID, String albumID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);

		setCheckAppended(isAppended);
		setCheckComposerID(composerID);
		setCheckAlbumID(albumID);
	}

	public SiAddToPlayerAlbumComposerRequest(final SiAddToPlayerAlbumComposerRequest request) {
		this(request.getClientID(), request.getPlayerIDs(), request.isAppended(), request.getComposerID(), request.getAlbumID());
	}

	public SiAddToPlayerAlbumComposerRequest(final SiAddToPlayerAlbumComposerResponse response) {
		// Mirrors a response field for field; a response holding a null ID makes this throw.
		this(response.getClientID(), response.getPlayerIDs(), response.isAppended(), response.getComposerID(), response.getAlbumID());
	}

	public SiAddToPlayerAlbumComposerRequest(final Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		NodeList itemNode = doc.getElementsByTagName("app");
		setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));

		// The composer ID is read from <cpid>, the same tag appendProlog writes, so tag names in
		// the two places must stay in step. A missing <cpid> makes item(0) return null, and
		// getTextContent then throws.
		itemNode = doc.getElementsByTagName("cpid");
		setCheckComposerID(itemNode.item(0).getTextContent());

		itemNode = doc.getElementsByTagName("alid");
		setCheckAlbumID(itemNode.item(0).getTextContent());
	}

	public SiAddToPlayerAlbumComposerRequest(final String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		// Parses the string and delegates; parser exceptions propagate before any field is set.
		this(SiXmlUtils.parseXML(xml));
	}

	/* === accessors === */

	public void setComposerID(String id) {
		setCheckComposerID(id);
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

	public String getComposerID() {
		return mComposerID;
	}

	private void setCheckAppended(boolean isAppended) {
		mIsAppended = isAppended;
	}

	private void setCheckAlbumID(String id) {
		if (id == null) {
			throw new NullPointerException(ALBUM_ID_CANNOT_BE_NULL);
		}

		mAlbumID = id;
	}

	private void setCheckComposerID(String id) {
		if (id == null) {
			throw new NullPointerException(COMPOSER_ID_CANNOT_BE_NULL);
		}

		mComposerID = id;
	}

	/**
	 * Writes the opening <addToPlayerAlbumComposer>, then <app>, <cpid> and <alid>, and leaves the
	 * element open for appendEpilog.
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {

		// Only the no-arg constructor can leave these IDs null. The composer is checked first,
		// matching the order in the constructors.
		if (mComposerID == null) {
			throw new NullPointerException(COMPOSER_ID_CANNOT_BE_NULL);
		}

		if (mAlbumID == null) {
			throw new NullPointerException(ALBUM_ID_CANNOT_BE_NULL);
		}

		/* === <addToPlayerAlbumComposer> === */

		writeHeader(buffer, "<addToPlayerAlbumComposer>");

		/* === <app> === */

		write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));

		/* === <cpid> === */

		write(buffer, "<cpid>", "</cpid>", mComposerID);

		/* === <alid> === */

		write(buffer, "<alid>", "</alid>", mAlbumID);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Must close the same element that appendProlog opened.
		writeFooter(buffer, "</addToPlayerAlbumComposer>");
	}
}
