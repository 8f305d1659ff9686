/*
 * Builds and parses the response to an unregister-for-events request, wrapped in
 * <siresp>...</siresp>, with the client id and player ids held by IwAbstractPlayerMessage.
 * Instances come from values, from a request or another response, or from XML text parsed into a
 * Document. The three append steps write the same <unregForEvents> element as the request: the
 * prolog checks the player ids and writes the header, the middle adds nothing, and the epilog
 * closes it. Only the root tags tell the two messages apart.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * manages XML serialization for unregister for events responses.
 */
public class SiUnRegisterForEventsResponse extends IwAbstractPlayerMessage {
	/**
	 * Root tags and size are passed unchanged to the superclass by every constructor.
	 */
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	public SiUnRegisterForEventsResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * @param clientID
	 * @param playerIDs
	 */
	public SiUnRegisterForEventsResponse(String clientID, List<String> playerIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}
	
	/**
	 * @param clientID
	 * @param playerID
	 */
	public SiUnRegisterForEventsResponse(String clientID, String playerID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}
	
	/**
	 * @param message
	 */
	public SiUnRegisterForEventsResponse(SiUnRegisterForEventsRequest message) {
		// Answers a request by copying its client id and player id list through the getters.
		this(message.getClientID(), message.getPlayerIDs());
	}
	
	/**
	 * @param message
	 */
	public SiUnRegisterForEventsResponse(SiUnRegisterForEventsResponse message) {
		this(message.getClientID(), message.getPlayerIDs());
	}
	
	/**
	 * @param doc
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public SiUnRegisterForEventsResponse(String doc) throws ParserConfigurationException, SAXException, IOException {
		// Errors from SiXmlUtils.parseXML propagate as checked exceptions, and the parsed Document
		// is handed to the Document constructor.
		this(SiXmlUtils.parseXML(doc));
	}
	
	/**
	 * @param doc
	 */
	public SiUnRegisterForEventsResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage#appendProlog(java.io.Writer)
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Rejected before writeHeader runs, so nothing reaches the buffer for a response that has
		// no player ids.
		if (getPlayerIDs() == null)
			throw new NullPointerException("player ids cannot be null!");
			
		writeHeader(buffer, "<unregForEvents>");
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage#appendMiddle(java.io.Writer)
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage#appendEpilog(java.io.Writer)
	 */
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</unregForEvents>");
	}
}
