/*
 * Builds and parses a request to delete playlists: a list of playlist IDs and an optional API
 * token, both held through the superclass setters. The three append methods write deletePlaylists
 * with an items element that holds one id element per ID, and then the token if there is one.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiDeletePlaylistsRequest extends IwAbstractPlaylistsMutationRequest {
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	public SiDeletePlaylistsRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiDeletePlaylistsRequest(String clientID, List<String> playlistIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setPlaylistIDs(playlistIDs);
	}
	
	public SiDeletePlaylistsRequest(String clientID, String playlistID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setPlaylistIDs(playlistID);
	}
	
	public SiDeletePlaylistsRequest(SiDeletePlaylistsRequest req) {
		this(req.getClientID(), req.getPlaylistIDs());
		// Applied after this(...), because the list constructor takes no token; a null token only
		// leaves tok out of the output.
		setAPIToken(req.getAPIToken());
	}
	
	public SiDeletePlaylistsRequest(SiDeletePlaylistsResponse res) {
		this(res.getClientID(), res.getPlaylistIDs());
		setAPIToken(res.getAPIToken());
	}
	
	public SiDeletePlaylistsRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiDeletePlaylistsRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// IDs are read with parseList using the element name id, and the token is read from the
		// root element's tok child.
		setPlaylistIDs(parseList(doc, "id"));
		setAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(), "tok"));
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<deletePlaylists>");
		// Opened here and closed only in appendEpilog, so every id written by appendMiddle falls
		// inside it.
		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// This guard lets a request with no IDs set still write an empty <items></items>.
		if(getPlaylistIDs() != null) {
			for( String id : getPlaylistIDs() ) {
				SiXmlUtils.write(buffer, "<id>", "</id>", id);
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</items>");
		if(getAPIToken() != null) SiXmlUtils.write(buffer, "<tok>", "</tok>", getAPIToken());
		writeFooter(buffer, "</deletePlaylists>");
	}

}
