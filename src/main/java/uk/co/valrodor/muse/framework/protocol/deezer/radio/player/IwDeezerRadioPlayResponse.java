package uk.co.valrodor.muse.framework.protocol.deezer.radio.player;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Response for deezerRadioPlay. It mirrors the request except that its outer tag is siresp.
 */
public class IwDeezerRadioPlayResponse extends IwAbstractPlayerMessage {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Default Constructor
	 */
	public IwDeezerRadioPlayResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Constructor with 1 Player ID
	 * 
	 * @param	clientID	UUID for the client device
	 * @param	playerID	UUID for the player instance
	 */
	public IwDeezerRadioPlayResponse(String clientID, String playerID)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}
	
	/**
	 * Constructor with N Player ID's
	 * 
	 * @param	clientID	UUID for the client device
	 * @param	playerIDs	List of UUID's for the player instances
	 */
	public IwDeezerRadioPlayResponse(String clientID, List<String> playerIDs)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}
	
	/**
	 * Copy Constructor
	 * 
	 * @param	req		The request to be copied
	 */
	public IwDeezerRadioPlayResponse(IwDeezerRadioPlayRequest req)
	{
		// Builds the reply to a request, copying only the client ID and player IDs so the answer
		// targets the same players.
		this(req.getClientID(), req.getPlayerIDs());
	}
	/**
	 * Copy Constructor
	 * 
	 * @param	resp		The response to be copied
	 */
	public IwDeezerRadioPlayResponse(IwDeezerRadioPlayResponse resp)
	{
		this(resp.getClientID(), resp.getPlayerIDs());
	}
	
	/**
	 * Creates a Response from the Incoming XML String
	 *
	 * @param	xml		Incoming XML String
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public IwDeezerRadioPlayResponse(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		// A parse failure surfaces as a declared exception, and no response is built.
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Creates a Response from the Incoming XML Document
	 * 
	 * @param	doc		Incoming XML Document
	 */
	public IwDeezerRadioPlayResponse(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		this.writeHeader(buffer, "<deezerRadioPlay>");
	}

	/**
	 * Empty because the reply carries nothing between header and footer.
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Must match the tag written in appendProlog.
		this.writeFooter(buffer, "</deezerRadioPlay>");
	}
}
