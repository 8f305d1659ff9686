package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Response counterpart of SiAddAllToPlayerRequest2, inside siresp tags. Its addAllToPlayer2 body
 * has id and uid children, and both IDs are required to serialise.
 */
public class SiAddAllToPlayerResponse2 extends IwAbstractClientMessage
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
	 * User id.
	 */
	private String mUserID;	

	/**
	 * Constructs new instance of SiAddAllToPlayerResponse2.
	 */
	public SiAddAllToPlayerResponse2()
	{
		// Both IDs start null, and appendProlog throws until both are set.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerResponse2.
	 * 
	 * @param clientID client id
	 * @param playerID player id. Must not be null!
	 * @param userID user id. Must not be null!
	 * 
	 * @throws NullPointerException when playerID is null or userID is null
	 */
	public SiAddAllToPlayerResponse2(String clientID, String playerID, String userID)
		throws NullPointerException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlayerID(playerID);
		setCheckUserID(userID);
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerResponse2.
	 * 
	 * @param request request to make copy of
	 */
	public SiAddAllToPlayerResponse2(SiAddAllToPlayerRequest2 request)
	{
		// Echoes the client, player and user IDs from the request. A null player or user ID in the
		// source makes this throw.
		this(request.getClientID(), request.getPlayerID(), request.getUserID());
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerResponse2.
	 * 
	 * @param response response to make copy of
	 */
	public SiAddAllToPlayerResponse2(SiAddAllToPlayerResponse2 response)
	{
		this(response.getClientID(), response.getPlayerID(), response.getUserID());
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerResponse2.
	 * 
	 * @param doc response xml.
	 * 
	 * @throws NullPointerException when doc is null
	 */
	public SiAddAllToPlayerResponse2(Document doc)
		throws NullPointerException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setCheckPlayerID(parseDocIDs(doc).get(0));
		
		// Uses the first uid element anywhere in the document. With no uid element, item(0) is
		// null and getTextContent throws NullPointerException.
		NodeList userIDNode = doc.getElementsByTagName("uid");
		setCheckUserID(userIDNode.item(0).getTextContent());
	}

	/**
	 * Constructs new instance of SiAddAllToPlayerResponse2.
	 * 
	 * @param xml response xml.
	 * 
	 * @throws MalformedURLException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public SiAddAllToPlayerResponse2(String xml)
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
	 * Sets user id.
	 * 
	 * @param userID user id.
	 */
	public void setUserID(String userID)
	{
		// Rejects null, just as the player ID setter does.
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
		// Both checks run before any output, so nothing partial is written.
		if(mPlayerID == null)
			throw new NullPointerException("playerID should not be null!");
		
		if(mUserID == null)
			throw new NullPointerException("userID should not be null!");

		// The inner element name is the same as the request's; only the siresp envelope
		// distinguishes it.
		writeHeader(buffer, "<addAllToPlayer2>");
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(mPlayerID));
		buffer.write("</id>");
		
		// uid follows id, the same order the request writes.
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
