package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Like SiAddAllToPlayerRequest, but the body element is addAllToPlayer2. It carries a uid child
 * after the id, so both player and user IDs are required.
 */
public class SiAddAllToPlayerRequest2 extends IwAbstractClientMessage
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
	 * User id.
	 */
	private String mUserID;	

	/**
	 * Constructs new instance of SiAddAllToPlayerRequest2.
	 */
	public SiAddAllToPlayerRequest2()
	{
		// Both IDs stay null here. Both must be set before appendProlog, or it throws
		// NullPointerException.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerRequest2.
	 * 
	 * @param clientID client id
	 * @param playerID player id Must not be null!
	 * @param userID	user id Must not be null!
	 * 
	 * @throws NullPointerException when playerID is null or userID is null
	 */
	public SiAddAllToPlayerRequest2(String clientID, String playerID, String userID)
		throws NullPointerException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		// The player ID is checked first, so when both are null the exception names the player ID.
		setCheckPlayerID(playerID);
		setCheckUserID(userID);
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerRequest2.
	 * 
	 * @param request request to make copy of
	 */
	public SiAddAllToPlayerRequest2(SiAddAllToPlayerRequest2 request)
	{
		// Copying requires both IDs in the source to be non-null.
		this(request.getClientID(), request.getPlayerID(), request.getUserID());
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerRequest2.
	 * 
	 * @param response response to make copy of
	 */
	public SiAddAllToPlayerRequest2(SiAddAllToPlayerResponse2 response)
	{
		this(response.getClientID(), response.getPlayerID(), response.getUserID());
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerRequest2.
	 * 
	 * @param doc request xml.
	 * 
	 * @throws NullPointerException when doc is null
	 */
	public SiAddAllToPlayerRequest2(Document doc)
		throws NullPointerException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setCheckPlayerID(parseDocIDs(doc).get(0));
		// Searches the whole document for uid, not only the root's children, and takes the first
		// match. If there is none, item(0) returns null and getTextContent throws
		// NullPointerException.
		NodeList userIDNode = doc.getElementsByTagName("uid");
		setCheckUserID(userIDNode.item(0).getTextContent());
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerRequest2.
	 * 
	 * @param xml request xml.
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public SiAddAllToPlayerRequest2(String xml)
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
	 * Sets user id.
	 * 
	 * @param userID user id.
	 */
	public void setUserID(String userID)
	{
		// Null is rejected here with NullPointerException through setCheckUserID.
		setCheckUserID(userID);
	}
	
	/**
	 * @return user id or null if not set.
	 */	
	public String getUserID()
	{
		return mUserID;
	}
	
	/**
	 * @see IwAbstractClientMessage#appendProlog
	 */
	@Override
	public void appendProlog(Writer buffer)
		throws IOException
	{
		// Both IDs are checked before any output, so a failure leaves the buffer untouched.
		if(mPlayerID == null)
			throw new NullPointerException("playerID should not be null!");
		
		if(mUserID == null)
			throw new NullPointerException("userID should not be null!");

		writeHeader(buffer, "<addAllToPlayer2>");
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(mPlayerID));
		buffer.write("</id>");
		
		// The user ID is written with SiXmlUtils.write rather than encodeXMLEntities, after the id
		// element.
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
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
		// Must match the addAllToPlayer2 element opened in appendProlog.
		writeFooter(buffer, "</addAllToPlayer2>");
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
		if(playerID == null)
			throw new NullPointerException("player id cannot be null!");

		mPlayerID = playerID;
	}
	
	/**
	 * Sets user id.
	 * 
	 * @param userID user id. Must not be null!
	 * 
	 */
	private void setCheckUserID(String userID)
	{
		if(userID == null)
			throw new NullPointerException("user id cannot be null!");

		mUserID = userID;
	}	
}
