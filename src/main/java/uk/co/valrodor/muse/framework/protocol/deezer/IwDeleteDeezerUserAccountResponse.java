/*
 * Holds the response to a delete-account request: a client id, a user id and a success flag.
 * mResult defaults to false and stays false unless a constructor, setSuccess or a ret element in
 * parsed XML sets it. appendProlog writes the delDeezerAccount header, uid and ret, and
 * appendEpilog closes the element.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwDeleteDeezerUserAccountResponse extends IwAbstractClientMessage 
{	private static final String		XML_START_TAG	= "<siresp>";
	private static final String		XML_END_TAG		= "</siresp>";
	private static final int 		BUFF_SIZE 		= 512;

	private String mUserID;
	/**
	 * Defaults to false, so a response built without an explicit result reports failure.
	 */
	private boolean mResult;
	
	public IwDeleteDeezerUserAccountResponse()
	{	super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}
	public IwDeleteDeezerUserAccountResponse(String clientID, String userID)
	{	super(BUFF_SIZE,XML_START_TAG,XML_END_TAG, clientID);
		setCheckUserID(userID);
	}

	public IwDeleteDeezerUserAccountResponse(String clientID, String userID, boolean result)
	{	super(BUFF_SIZE,XML_START_TAG,XML_END_TAG, clientID);
		setCheckUserID(userID);
		mResult = result;
	}

	/**
	 * Copies only the client and user ids, so isSuccess is false until setSuccess is called.
	 */
	public IwDeleteDeezerUserAccountResponse(IwDeleteDeezerUserAccountRequest request)
	{	this(request.getClientID(), request.getUserID());
	}

	/**
	 * Unlike the request-based constructor, this one carries the success flag across.
	 */
	public IwDeleteDeezerUserAccountResponse(IwDeleteDeezerUserAccountResponse response)
	{	this(response.getClientID(), response.getUserID(), response.isSuccess());
	}

	/**
	 * uid is required: if it is missing, item(0) returns null and this throws
	 * NullPointerException. ret is optional and, when absent, leaves mResult false.
	 */
	public IwDeleteDeezerUserAccountResponse(Document doc)
	{	super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
		//	retrieve userID
		NodeList userNode = doc.getElementsByTagName("uid"); //$NON-NLS-1$
		setCheckUserID(userNode.item(0).getTextContent());
		//	retrieve result
		NodeList retNode = doc.getElementsByTagName("ret"); //$NON-NLS-1$
		// Only the first ret element is decoded, using SiBoolean.parseBoolean.
		if(retNode.getLength() != 0)
			mResult = SiBoolean.parseBoolean(retNode.item(0).getTextContent());
	}

	public IwDeleteDeezerUserAccountResponse(String xml) throws ParserConfigurationException, SAXException, IOException
	{	this(SiXmlUtils.parseXML(xml));
	}

	public void setUserID(String userID)
	{	setCheckUserID(userID);
	}

	public String getUserID()
	{	return mUserID;
	}

	public void setSuccess(boolean result)
	{	mResult = result;
	}

	public boolean isSuccess()
	{	return mResult;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{	writeHeader(buffer,"<delDeezerAccount>");
		SiXmlUtils.write(buffer,"<uid>","</uid>",mUserID);
		// Uses the boolean overload of SiXmlUtils.write, so ret is always written, even when
		// mResult is false.
		SiXmlUtils.write(buffer,"<ret>","</ret>",mResult);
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
	 * Throws NullPointerException before assigning, so a null id never replaces a stored one.
	 */
	private void setCheckUserID(String userID)
	{	if(userID == null)
			throw new NullPointerException("user id cannot be null!");
		mUserID = userID;
	}
}
