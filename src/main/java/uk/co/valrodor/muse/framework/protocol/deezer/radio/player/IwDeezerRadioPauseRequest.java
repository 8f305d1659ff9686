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
 * Request for the deezerRadioPause command. Apart from its tags, it only holds a client ID and the
 * IDs of the players to pause.
 */
public class IwDeezerRadioPauseRequest extends IwAbstractPlayerMessage {
	/**
	 * Uses sireq; the paired response uses siresp with the same inner tag.
	 */
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Default Constructor
	 */
	public IwDeezerRadioPauseRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Constructor with 1 Player ID
	 * 
	 * @param	clientID	UUID for the client device
	 * @param	playerID	UUID for the player instance to be paused
	 */
	public IwDeezerRadioPauseRequest(String clientID, String playerID)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}
	
	/**
	 * Constructor with N Player ID's
	 * 
	 * @param	clientID	UUID for the client device
	 * @param	playerIDs	List of UUID's for the player instances to be paused
	 */
	public IwDeezerRadioPauseRequest(String clientID, List<String> playerIDs)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}
	
	/**
	 * Copy Constructor
	 * 
	 * @param	req		The request to be copied
	 */
	public IwDeezerRadioPauseRequest(IwDeezerRadioPauseRequest req)
	{
		this(req.getClientID(), req.getPlayerIDs());
	}
	/**
	 * Copy Constructor
	 * 
	 * @param	resp		The response to be copied
	 */
	public IwDeezerRadioPauseRequest(IwDeezerRadioPauseResponse resp)
	{
		// Builds the matching request from a response, carrying over only its client ID and player
		// IDs.
		this(resp.getClientID(), resp.getPlayerIDs());
	}
	
	/**
	 * Creates a Request from the Incoming XML String
	 *
	 * @param	xml		Incoming XML String
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public IwDeezerRadioPauseRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		// Malformed XML throws from parsing before any object is built.
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Creates a Request from the Incoming XML Document
	 * 
	 * @param	doc		Incoming XML Document
	 */
	public IwDeezerRadioPauseRequest(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		this.writeHeader(buffer, "<deezerRadioPause>");
	}

	/**
	 * Left empty because pausing needs no data beyond the player IDs.
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Must close the tag opened in appendProlog.
		this.writeFooter(buffer, "</deezerRadioPause>");
	}
}
