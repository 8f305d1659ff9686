package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Response counterpart of SiAddAllToPlayerRequest. It has the same addAllToPlayer body with one id
 * child, but is wrapped in siresp tags instead of sireq.
 */
public class SiAddAllToPlayerResponse extends IwAbstractClientMessage
{
	/**
	 * XML start tag.
	 */
	private static final String XML_START_TAG = "<siresp>";

	/**
	 * XML end tag.
	 */
	private static final String XML_END_TAG = "</siresp>";

	/**
	 * Size of output buffer.
	 */
	private static final int BUFF_SIZE = 512;

	/**
	 * Player id.
	 */
	private String mPlayerID;

	/**
	 * Constructs new instance of SiAddAllToPlayerResponse.
	 */
	public SiAddAllToPlayerResponse()
	{
		// The player ID stays null here, and appendProlog throws NullPointerException until it is
		// set.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerResponse.
	 * 
	 * @param clientID client id
	 * @param playerID player id. Must not be null!
	 * 
	 * @throws NullPointerException when playerID is null
	 */
	public SiAddAllToPlayerResponse(String clientID, String playerID)
		throws NullPointerException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlayerID(playerID);
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerResponse.
	 * 
	 * @param request request to make copy of
	 */
	public SiAddAllToPlayerResponse(SiAddAllToPlayerRequest request)
	{
		// Echoes the request's client and player IDs. A request with no player ID makes this
		// throw.
		this(request.getClientID(), request.getPlayerID());
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerResponse.
	 * 
	 * @param response response to make copy of
	 */
	public SiAddAllToPlayerResponse(SiAddAllToPlayerResponse response)
	{
		this(response.getClientID(), response.getPlayerID());
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerResponse.
	 * 
	 * @param doc response xml.
	 * 
	 * @throws NullPointerException when doc is null
	 */
	public SiAddAllToPlayerResponse(Document doc)
		throws NullPointerException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Only the first parsed ID is used as the player ID.
		setCheckPlayerID(parseDocIDs(doc).get(0));
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerResponse.
	 * 
	 * @param xml response xml.
	 * 
	 * @throws MalformedURLException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public SiAddAllToPlayerResponse(String xml)
		throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Sets player id.
	 * 
	 * @param playerID player id. Must not be null!
	 * 
	 * @throws NullPointerException when playerID is null
	 */
	public void setPlayerID(String playerID)
		throws NullPointerException
	{
		setCheckPlayerID(playerID);
	}

	/**
	 * @return player id or null if not set.
	 */
	public String getPlayerID()
	{
		return mPlayerID;
	}

	/**
	 * @see IwAbstractClientMessage#appendProlog
	 */
	@Override
	public void appendProlog(Writer buffer)
		throws IOException
	{
		// The check runs before writing, so a failed call leaves the buffer unchanged.
		if(mPlayerID == null)
			throw new NullPointerException("playerID should not be null!");
		
		// The inner element name is the same as in the request. Only the outer envelope tags tell
		// the two apart.
		writeHeader(buffer, "<addAllToPlayer>");
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(mPlayerID));
		buffer.write("</id>");
	}

	/**
	 * @see IwAbstractClientMessage#appendMiddle
	 */
	@Override
	public void appendMiddle(Writer buffer)
		throws IOException
	{
	}

	/**
	 * @see IwAbstractClientMessage#appendEpilog
	 */
	@Override
	public void appendEpilog(Writer buffer)
		throws IOException
	{
		// Closes the element that writeHeader opened in appendProlog, so the names must match.
		writeFooter(buffer, "</addAllToPlayer>");
	}

	/**
	 * Sets player id.
	 * 
	 * @param playerID player id. Must not be null!
	 * 
	 * @throws NullPointerException when playerID is null
	 */
	private void setCheckPlayerID(String playerID)
		throws NullPointerException
	{
		// Every path that sets the player ID goes through here, so null is never stored.
		if(playerID == null)
			throw new NullPointerException("player id cannot be null!");

		mPlayerID = playerID;
	}
}
