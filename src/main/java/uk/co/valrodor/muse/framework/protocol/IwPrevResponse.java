/*
 * Builds and parses the reply to a previous command, a player message framed by siresp tags whose
 * body is an empty prev2 element. It carries only the inherited client and player identifiers,
 * filled from arguments, from a request, from another response, or from parsed XML. Serialization
 * opens prev2 in the prolog and closes it in the epilog.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwPrevResponse extends IwAbstractPlayerMessage {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	public IwPrevResponse() {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwPrevResponse(String clientID, String playerID) {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}

	public IwPrevResponse(String clientID, List<String> playerIDs) {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}

	public IwPrevResponse(IwPrevRequest request) {

		// Echoes the request's client and its full list of player IDs, so the reply addresses the
		// same players.
		this(request.getClientID(), request.getPlayerIDs());
	}

	public IwPrevResponse(IwPrevResponse response) {

		this(response.getClientID(), response.getPlayerIDs());
	}

	public IwPrevResponse(String xml) throws ParserConfigurationException, SAXException, IOException {

		this(SiXmlUtils.parseXML(xml));
	}

	public IwPrevResponse(Document doc) {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {

		writeHeader(buffer, "<prev2>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {

	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {

		writeFooter(buffer, "</prev2>");
	}
}
