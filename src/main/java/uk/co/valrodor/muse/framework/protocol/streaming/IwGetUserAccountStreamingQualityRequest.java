/*
 * Represents the sireq message that asks for a user's streaming quality, carrying a user ID and an
 * account type. An instance can come from explicit values, from another request, from a matching
 * response, or from XML text parsed into a DOM Document whose uid and ty elements are read back.
 * When serialised, appendProlog writes the getUserStreamQuality opening with uid and ty,
 * appendMiddle adds nothing, and appendEpilog closes the element, so the three only nest correctly
 * when run in that order. Every setter and value constructor goes through the setCheck helpers,
 * which reject null.
 */
package uk.co.valrodor.muse.framework.protocol.streaming;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetUserAccountStreamingQualityRequest extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	private String mUserID;
	private IwAccountType mAccountType;

	public IwGetUserAccountStreamingQualityRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwGetUserAccountStreamingQualityRequest(String clientID, String userID, IwAccountType accountTyoe)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckUserID(userID);
		setCheckAccountType(accountTyoe);
	}
	
	public IwGetUserAccountStreamingQualityRequest(IwGetUserAccountStreamingQualityRequest request)
	{
		this(request.getClientID(), request.getUserID(), request.getAccountType());
	}

	public IwGetUserAccountStreamingQualityRequest(IwGetUserAccountStreamingQualityResponse response)
	{
		this(response.getClientID(), response.getUserID(), response.getAccountType());
	}

	public IwGetUserAccountStreamingQualityRequest(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		Element el = doc.getDocumentElement();
		
		// getElementsByTagName searches the whole document in document order, so the first uid
		// anywhere is used; with no uid element item(0) yields null and getTextContent throws a
		// NullPointerException.
		NodeList itemNode = doc.getElementsByTagName("uid");
		setCheckUserID(itemNode.item(0).getTextContent());		
		// The ty content is an integer code mapped back to an account type; the same kind of code
		// is what appendProlog writes through getCode.
		int typeCode = SiXmlUtils.getIntContent(el, "ty");
		setCheckAccountType(IwAccountType.get(typeCode));
	}

	public IwGetUserAccountStreamingQualityRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public void setUserID(String userID)
	{
		setCheckUserID(userID);
	}

	public String getUserID()
	{
		return mUserID;
	}

	public IwAccountType getAccountType()
	{
		return mAccountType;
	}

	public void setAccountType(IwAccountType accountType)
	{
		setCheckAccountType(accountType);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		writeHeader(buffer, "<getUserStreamQuality>");

		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		SiXmlUtils.write(buffer, "<ty>", "</ty>", mAccountType.getCode());
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</getUserStreamQuality>");
	}

	private void setCheckUserID(String userID)
	{
		if (userID == null)
		{
			throw new NullPointerException("user id cannot be null!");
		}
		mUserID = userID;
	}
	
	private void setCheckAccountType(IwAccountType accountType)
	{
		if (accountType == null)
		{
			throw new IllegalArgumentException("account type cannot be null");
		}
		mAccountType = accountType;
	}
}
