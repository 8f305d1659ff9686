/*
 * Builds and parses the previous command request, a player message framed by sireq tags whose body
 * is an empty prev2 element. It holds no fields of its own, only the inherited client and player
 * identifiers, set from arguments, from another request or response, or from parsed XML. The
 * prolog opens prev2, the middle writes nothing, and the epilog closes it.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwPrevRequest extends IwAbstractPlayerMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	public IwPrevRequest() {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwPrevRequest(String clientID, String playerID) {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}

	public IwPrevRequest(String clientID, List<String> playerIDs) {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}

	public IwPrevRequest(IwPrevRequest request) {

		// Uses the player-list form so every player ID of the source request is copied.
		this(request.getClientID(), request.getPlayerIDs());
	}

	public IwPrevRequest(IwPrevResponse response) {

		// Turns a response back into a request for the same client and all of its players.
		this(response.getClientID(), response.getPlayerIDs());
	}

	public IwPrevRequest(String xml) throws ParserConfigurationException, SAXException, IOException {

		this(SiXmlUtils.parseXML(xml));
	}

	public IwPrevRequest(Document doc) {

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
