/*
 * Builds and parses the request that ends a client's event registration for one or more players,
 * wrapped in <sireq>...</sireq>. The client id and player ids live in IwAbstractPlayerMessage.
 * Constructors take them directly, copy them from another request or from a response, or read them
 * from XML text parsed into a Document. Output comes from appendProlog, appendMiddle and
 * appendEpilog in that order: the prolog checks the player ids and writes the <unregForEvents>
 * header, the middle adds nothing, and the epilog closes that element.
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
 * manages XML serialization for unregistration for player events requests.
 */
public class SiUnRegisterForEventsRequest extends IwAbstractPlayerMessage {
	/**
	 * Root tags and size are passed unchanged to the superclass by every constructor, together
	 * with any data.
	 */
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	public SiUnRegisterForEventsRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * @param clientID
	 * @param playerIDs
	 */
	public SiUnRegisterForEventsRequest(String clientID, List<String> playerIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}
	
	/**
	 * @param clientID
	 * @param playerID
	 */
	public SiUnRegisterForEventsRequest(String clientID, String playerID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}
	
	/**
	 * @param message
	 */
	public SiUnRegisterForEventsRequest(SiUnRegisterForEventsRequest message) {
		// Copies the client id and player id list through the getters into the list constructor.
		this(message.getClientID(), message.getPlayerIDs());
	}
	
	/**
	 * @param message
	 */
	public SiUnRegisterForEventsRequest(SiUnRegisterForEventsResponse message) {
		// Lets a request be rebuilt from a response with the same client and players.
		this(message.getClientID(), message.getPlayerIDs());
	}
	
	/**
	 * @param doc
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public SiUnRegisterForEventsRequest(String doc) throws ParserConfigurationException, SAXException, IOException {
		// Errors from SiXmlUtils.parseXML propagate as checked exceptions, and the resulting
		// Document goes to the Document constructor.
		this(SiXmlUtils.parseXML(doc));
	}
	
	/**
	 * @param doc
	 */
	public SiUnRegisterForEventsRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage#appendProlog(java.io.Writer)
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// The check runs before writeHeader, so a message without player ids fails before anything
		// is written to the buffer.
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
