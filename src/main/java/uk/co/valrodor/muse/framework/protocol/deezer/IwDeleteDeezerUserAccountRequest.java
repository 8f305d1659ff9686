/*
 * Holds a request to delete a user's account, carrying only the client id, kept by
 * IwAbstractClientMessage, and a user id. It is built from fields, from another request or
 * response, or from XML whose first uid element gives the user. appendProlog writes the
 * delDeezerAccount header and uid, appendMiddle writes nothing, and appendEpilog closes the
 * element, so they must run in that order.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwDeleteDeezerUserAccountRequest extends IwAbstractClientMessage 
{	private static final String		XML_START_TAG	= "<sireq>";
	private static final String		XML_END_TAG		= "</sireq>";
	private static final int 		BUFF_SIZE 		= 512;
	
	private String mUserID;
	
	/**
	 * Leaves mUserID null until setUserID is called.
	 */
	public IwDeleteDeezerUserAccountRequest()
	{	super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}
	public IwDeleteDeezerUserAccountRequest(String clientID, String userID)
	{	super(BUFF_SIZE,XML_START_TAG,XML_END_TAG, clientID);
		setCheckUserID(userID);
	}

	public IwDeleteDeezerUserAccountRequest(IwDeleteDeezerUserAccountRequest request)
	{	this(request.getClientID(), request.getUserID());
	}

	/**
	 * Takes the client and user ids from a response; the response's result flag is not carried
	 * over.
	 */
	public IwDeleteDeezerUserAccountRequest(IwDeleteDeezerUserAccountResponse response)
	{	this(response.getClientID(), response.getUserID());
	}

	/**
	 * If there is no uid element, item(0) returns null and this throws NullPointerException.
	 */
	public IwDeleteDeezerUserAccountRequest(Document doc)
	{	super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
		//	retrieve userID
		NodeList itemNode = doc.getElementsByTagName("uid"); //$NON-NLS-1$
		setCheckUserID(itemNode.item(0).getTextContent());
	}
	
	public IwDeleteDeezerUserAccountRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{	this(SiXmlUtils.parseXML(xml));
	}
	
	public void setUserID(String userID)
	{	setCheckUserID(userID);
	}

	public String getUserID()
	{	return mUserID;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{	writeHeader(buffer,"<delDeezerAccount>");
		SiXmlUtils.write(buffer,"<uid>","</uid>",mUserID);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{	// Do nothing
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{	writeFooter(buffer,"</delDeezerAccount>");
	}

	/**
	 * Null is rejected with NullPointerException before assignment, so a failed call keeps the
	 * previous id.
	 */
	private void setCheckUserID(String userID)
	{	if(userID == null)
			throw new NullPointerException("user id cannot be null!");
		mUserID = userID;
	}

}
