/*
 * Models the sireq message that asks for the accounts belonging to one user, identified by a user
 * ID. The client ID comes from an SiClientID, from another request, from a matching
 * IwGetUserAccountsResponse, or from the parsed document, and the user ID is read from the uid
 * child of the root element. Serialising writes getUserAccounts with a uid element in appendProlog
 * and closes it in appendEpilog, while appendMiddle writes nothing.
 */
package uk.co.valrodor.muse.framework.protocol.streaming;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.protocol.SiClientID;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetUserAccountsRequest extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	private static final String NULL_USER_ID_MESSAGE = "user id cannot be null";
	
	private String mUserID;

	public IwGetUserAccountsRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetUserAccountsRequest(SiClientID clientID, String userID)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID.getId());
		setCheckUserID(userID);
	}
	
	public IwGetUserAccountsRequest(IwGetUserAccountsRequest req)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, req.getClientID());
		setCheckUserID(req.getUserID());
	}
	
	public IwGetUserAccountsRequest(IwGetUserAccountsResponse res)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, res.getClientID());
		setCheckUserID(res.getUserID());
	}
	
	public IwGetUserAccountsRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetUserAccountsRequest(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		Element el = doc.getDocumentElement();
		
		// SiXmlUtils.getContent is given the root element rather than the whole document; whatever
		// it returns, a null user ID is rejected by setCheckUserID with an
		// IllegalArgumentException.
		String userID = SiXmlUtils.getContent(el, "uid");	
		setCheckUserID(userID);
	}

	public String getUserID()
	{
		return mUserID;
	}

	public void setUserID(String userID)
	{
		setCheckUserID(userID);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// Only the no-argument constructor can leave mUserID null, since every other path goes
		// through setCheckUserID; this check reports that case as a NullPointerException before
		// anything is written.
		if (mUserID == null)
		{
			throw new NullPointerException(NULL_USER_ID_MESSAGE);
		}
		
		writeHeader(buffer, "<getUserAccounts>");
		
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</getUserAccounts>");
	}
	
	private void setCheckUserID(String userID)
	{
		if (userID == null)
		{
			throw new IllegalArgumentException(NULL_USER_ID_MESSAGE);
		}
		
		mUserID = userID;
	}
}
