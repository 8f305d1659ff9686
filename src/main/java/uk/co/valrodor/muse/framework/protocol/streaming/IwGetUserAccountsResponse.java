/*
 * Represents the siresp reply listing a user's accounts: a user ID plus an optional list of
 * IwUserAccount objects. A parsed reply collects every account element in the document into a new
 * list, each built from its Node, while a reply made from a request starts with no list.
 * Serialising writes uid and opens a col element in appendProlog, writes each account's toString
 * output in appendMiddle, and closes col and getUserAccounts in appendEpilog, so an empty or
 * missing list still yields an empty col element.
 */
package uk.co.valrodor.muse.framework.protocol.streaming;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.protocol.SiClientID;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetUserAccountsResponse extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	private static final String NULL_USER_ID_MESSAGE = "user id cannot be null";
	
	private String mUserID;
	/**
	 * Null means no accounts were supplied or parsed; setCheckAccounts stores whatever list it is
	 * given, including null, without copying it.
	 */
	private List<IwUserAccount> mAccounts;

	public IwGetUserAccountsResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetUserAccountsResponse(SiClientID clientID, String userID)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID.getId());
		setCheckUserID(userID);
	}

	
	public IwGetUserAccountsResponse(SiClientID clientID, String userID, List<IwUserAccount> accounts)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID.getId());
		setCheckUserID(userID);
		setCheckAccounts(accounts);
	}
	
	public IwGetUserAccountsResponse(IwGetUserAccountsRequest req)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, req.getClientID());
		setCheckUserID(req.getUserID());
	}
	
	public IwGetUserAccountsResponse(IwGetUserAccountsResponse res)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, res.getClientID());
		setCheckUserID(res.getUserID());
		// The copy shares the source's list object, so adding to one reply's accounts changes the
		// other's.
		setCheckAccounts(res.getAccounts());
	}
	
	public IwGetUserAccountsResponse(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetUserAccountsResponse(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		Element el = doc.getDocumentElement();
		
		String userID = SiXmlUtils.getContent(el, "uid");	
		setCheckUserID(userID);
		
		NodeList nodes = doc.getElementsByTagName("account"); 
	
		int count = nodes.getLength();
		        
		// A reply with no account elements leaves mAccounts null rather than an empty list, which
		// appendMiddle treats as nothing to write.
		if (count == 0)
		{
			return;
		}
		
		// Presized to the node count; for example, three account elements give a list of capacity
		// three.
		List<IwUserAccount> accounts = new ArrayList<IwUserAccount>(count);
		
		for (int i=0; i<nodes.getLength(); i++)
		{
			accounts.add(new IwUserAccount(nodes.item(i)));
		}
		
		setCheckAccounts(accounts);
	}

	public String getUserID()
	{
		return mUserID;
	}

	public void setUserID(String userID)
	{
		setCheckUserID(userID);
	}

	public List<IwUserAccount> getAccounts()
	{
		return mAccounts;
	}

	public void setAccounts(List<IwUserAccount> accounts)
	{
		setCheckAccounts(accounts);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		if (mUserID == null)
		{
			throw new NullPointerException(NULL_USER_ID_MESSAGE);
		}
		
		writeHeader(buffer, "<getUserAccounts>");
		
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		if (mAccounts == null)
		{
			return;
		}
		
		for (IwUserAccount account : mAccounts)
		{
			// Each account is written as its toString text, so that text forms the contents of
			// col.
			buffer.write(account.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</col>");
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
	
	private void setCheckAccounts(List<IwUserAccount> accounts)
	{
		mAccounts = accounts;
	}
}
