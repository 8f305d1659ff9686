package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Client message wrapped in sireq tags. Its body is an addAllToPlayer element with one id child,
 * which holds the player ID.
 */
public class SiAddAllToPlayerRequest extends IwAbstractClientMessage
{
	/**
	 * XML start tag.
	 */
	private static final String XML_START_TAG = "<sireq>";

	/**
	 * XML end tag.
	 */
	private static final String XML_END_TAG = "</sireq>";

	/**
	 * Size of output buffer.
	 */
	private static final int BUFF_SIZE = 512;

	/**
	 * Player id.
	 */
	private String mPlayerID;

	/**
	 * Constructs new instance of SiAddAllToPlayerRequest.
	 */
	public SiAddAllToPlayerRequest()
	{
		// The player ID stays null here. It must be set before appendProlog runs, or serialisation
		// throws NullPointerException.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerRequest.
	 * 
	 * @param clientID client id
	 * @param playerID player id Must not be null!
	 * 
	 * @throws NullPointerException when playerID is null
	 */
	public SiAddAllToPlayerRequest(String clientID, String playerID)
		throws NullPointerException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlayerID(playerID);
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerRequest.
	 * 
	 * @param request request to make copy of
	 */
	public SiAddAllToPlayerRequest(SiAddAllToPlayerRequest request)
	{
		// Copying a default-constructed request throws, because setCheckPlayerID rejects its null
		// player ID.
		this(request.getClientID(), request.getPlayerID());
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerRequest.
	 * 
	 * @param response response to make copy of
	 */
	public SiAddAllToPlayerRequest(SiAddAllToPlayerResponse response)
	{
		// Takes the client and player IDs from the response. The response's player ID must not be
		// null.
		this(response.getClientID(), response.getPlayerID());
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerRequest.
	 * 
	 * @param doc request xml.
	 * 
	 * @throws NullPointerException when doc is null
	 */
	public SiAddAllToPlayerRequest(Document doc)
		throws NullPointerException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// The first ID parsed from the document becomes the player ID. Any later IDs are ignored.
		setCheckPlayerID(parseDocIDs(doc).get(0));
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerRequest.
	 * 
	 * @param xml request xml.
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public SiAddAllToPlayerRequest(String xml)
		throws ParserConfigurationException, SAXException, IOException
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
		// The check runs before anything is written, so a missing ID leaves the buffer untouched.
		if(mPlayerID == null)
			throw new NullPointerException("playerID should not be null!");

		writeHeader(buffer, "<addAllToPlayer>");
		buffer.write("<id>");
		// Only the ID goes through encodeXMLEntities. The tags around it are fixed literals.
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
		// Must close the same element that appendProlog opened with writeHeader.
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
		// The constructors and setPlayerID all set the ID through here, so null is never stored.
		if(playerID == null)
			throw new NullPointerException("player id cannot be null!");

		mPlayerID = playerID;
	}
}
