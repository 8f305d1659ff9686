/*
 * Models a rename-playlist reply holding a playlist id, a required new name and an optional API
 * token. It can be built from arguments, copied from a matching request or another response, or
 * read from a parsed XML document. appendProlog opens a <renamePlaylist> element and writes the
 * id, name and token, appendMiddle adds nothing, and appendEpilog closes the element. The <siresp>
 * start and end tags are handed to the superclass.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiRenamePlaylistResponse extends IwAbstractPlaylistMutationRequest {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";

	private static final int BUFF_SIZE = 512;

	private String mPlaylistName;

	public SiRenamePlaylistResponse() {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}

	/**
	 * No API token is set here; the request and copy constructors add it after delegating.
	 */
	public SiRenamePlaylistResponse(String clientID, String playlistID, String name) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID);
		setPlaylistID(playlistID);
		setCheckPlaylistName(name);
	}

	/**
	 * Leaves the name unset, so appendProlog throws NullPointerException until setPlaylistName is
	 * called.
	 */
	public SiRenamePlaylistResponse(String clientID, String playlistID) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID);
		setPlaylistID(playlistID);
	}

	public SiRenamePlaylistResponse(SiRenamePlaylistRequest req) {
		this(req.getClientID(),req.getPlaylistID(),req.getPlaylistName());
		setAPIToken(req.getAPIToken());
	}

	public SiRenamePlaylistResponse(SiRenamePlaylistResponse res) {
		this(res.getClientID(),res.getPlaylistID(),res.getPlaylistName());
		setAPIToken(res.getAPIToken());
	}

	public SiRenamePlaylistResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Only the first id and first name found are used, and a document lacking either throws
	 * IllegalArgumentException.
	 */
	public SiRenamePlaylistResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
		List<String> plids = parseDocIDs(doc);
		if ((plids != null) && !plids.isEmpty()) {
			setPlaylistID(plids.get(0));
			List<String> plidnames = parsePlaylistNames(doc);
			if ((plidnames != null) && !plidnames.isEmpty()) {
				setCheckPlaylistName(plidnames.get(0));
				// The token is read from a <tok> child of the root element.
				setAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(),"tok"));
			} else {
				throw new IllegalArgumentException("missing playlist name!");
			}
		} else {
			throw new IllegalArgumentException("missing playlist id!");
		}
	}

	public void setPlaylistName(String name) {
		setCheckPlaylistName(name);
	}

	public String getPlaylistName() {
		return mPlaylistName;
	}

	/**
	 * Null is rejected with NullPointerException, so a name once set is never replaced by null.
	 */
	private void setCheckPlaylistName(String name) {
		if (name == null) {
			throw new NullPointerException("playlist name cannot be null!");
		}
		mPlaylistName = name;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		if (getPlaylistName() == null) {
			throw new NullPointerException("playlistID should not be null!");
		}
		writeHeader(buffer,"<renamePlaylist>");
		SiXmlUtils.write(buffer,"<id>","</id>",getPlaylistID());
		SiXmlUtils.write(buffer,"<plnm>","</plnm>",getPlaylistName());
		// The token element is optional and is left out when no token is held.
		if (getAPIToken() != null) {
			SiXmlUtils.write(buffer,"<tok>","</tok>",getAPIToken());
		}
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		/* nothing at this time */
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer,"</renamePlaylist>");
	}

}
