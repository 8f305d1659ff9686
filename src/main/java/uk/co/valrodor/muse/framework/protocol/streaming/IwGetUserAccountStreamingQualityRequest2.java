/*
 * Holds the sireq request for a user's streaming quality in the form whose body element is
 * getUserStreamQuality2, carrying a user ID and an account type. It pairs with
 * IwGetUserAccountStreamingQualityResponse2, from which a request can be rebuilt, and it can also
 * be read from XML text or a DOM Document whose uid and ty elements are read back. Serialising
 * writes the opening element with uid and ty in appendProlog, nothing in appendMiddle and the
 * closing element in appendEpilog. Every setter and value constructor passes through
 * setCheckUserID and setCheckAccountType, which reject null with a NullPointerException and an
 * IllegalArgumentException respectively.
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

public class IwGetUserAccountStreamingQualityRequest2 extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	private String mUserID;
	private IwAccountType mAccountType;

	public IwGetUserAccountStreamingQualityRequest2()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwGetUserAccountStreamingQualityRequest2(String clientID, String userID, IwAccountType accountTyoe)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckUserID(userID);
		setCheckAccountType(accountTyoe);
	}
	
	public IwGetUserAccountStreamingQualityRequest2(IwGetUserAccountStreamingQualityRequest2 request)
	{
		this(request.getClientID(), request.getUserID(), request.getAccountType());
	}

	public IwGetUserAccountStreamingQualityRequest2(IwGetUserAccountStreamingQualityResponse2 response)
	{
		this(response.getClientID(), response.getUserID(), response.getAccountType());
	}

	public IwGetUserAccountStreamingQualityRequest2(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		Element el = doc.getDocumentElement();
		
		// Takes the first uid element found anywhere in the document; when there is none, item(0)
		// is null and reading its text throws a NullPointerException.
		NodeList itemNode = doc.getElementsByTagName("uid");
		setCheckUserID(itemNode.item(0).getTextContent());		
		int typeCode = SiXmlUtils.getIntContent(el, "ty");
		setCheckAccountType(IwAccountType.get(typeCode));
	}

	public IwGetUserAccountStreamingQualityRequest2(String xml) throws ParserConfigurationException, SAXException, IOException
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
		writeHeader(buffer, "<getUserStreamQuality2>");

		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		// Writes the numeric account type code, which the Document constructor turns back into an
		// IwAccountType through IwAccountType.get.
		SiXmlUtils.write(buffer, "<ty>", "</ty>", mAccountType.getCode());
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</getUserStreamQuality2>");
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
