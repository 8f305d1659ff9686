/*
 * Carries the siresp reply to a streaming-quality request: the user ID and account type echoed
 * from the request plus the quality assigned to that account. A reply can be started from an
 * IwGetUserAccountStreamingQualityRequest, which copies the client ID, user ID and account type
 * and leaves the quality at its LOW default until setStreamingQuality is called. Parsing reads
 * uid, ty and sq from XML text or a DOM Document, and serialising writes the same three inside
 * getUserStreamQuality across appendProlog and appendEpilog. Each setter rejects null.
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

public class IwGetUserAccountStreamingQualityResponse extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mUserID;
	private IwAccountType mAccountType;
	/**
	 * Defaults to LOW so that constructors taking no quality, such as the one built from a
	 * request, still have a value to serialise; for example a reply made from a request for user
	 * u1 writes sq with LOW's code until another quality is set.
	 */
	private IwUserAccountStreamingQuality mStreamingQuality = IwUserAccountStreamingQuality.LOW;

	public IwGetUserAccountStreamingQualityResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwGetUserAccountStreamingQualityResponse(String clientID, String userID, IwAccountType accountTyoe)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckUserID(userID);
		setCheckAccountType(accountTyoe);
	}
	public IwGetUserAccountStreamingQualityResponse(String clientID, String userID, IwAccountType accountTyoe, IwUserAccountStreamingQuality quality)
	{
		this(clientID, userID, accountTyoe);
		setCheckStreamingQuality(quality);
	}

	public IwGetUserAccountStreamingQualityResponse(IwGetUserAccountStreamingQualityRequest request)
	{
		this(request.getClientID(), request.getUserID(), request.getAccountType());
	}
	
	public IwGetUserAccountStreamingQualityResponse(IwGetUserAccountStreamingQualityResponse response)
	{
		// Unlike the request-based constructor, this copy also carries the quality over, through
		// the four-argument constructor.
		this(response.getClientID(), response.getUserID(), response.getAccountType(), response.getStreamingQuality());
	}

	public IwGetUserAccountStreamingQualityResponse(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		Element el = doc.getDocumentElement();
		
		NodeList userNode = doc.getElementsByTagName("uid");
		setCheckUserID(userNode.item(0).getTextContent());		
		
		int typeCode = SiXmlUtils.getIntContent(el, "ty");
		setCheckAccountType(IwAccountType.get(typeCode));
		
		// As with uid, the first sq element anywhere in the document is used; its text is looked
		// up through IwUserAccountStreamingQuality.get, and a null result from that lookup is
		// rejected by setCheckStreamingQuality with a NullPointerException.
		NodeList usernameNode = doc.getElementsByTagName("sq");
		setCheckStreamingQuality(IwUserAccountStreamingQuality.get(usernameNode.item(0).getTextContent()));
	}

	public IwGetUserAccountStreamingQualityResponse(String xml) throws ParserConfigurationException, SAXException, IOException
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
	
	public void setStreamingQuality(IwUserAccountStreamingQuality quality)
	{
		setCheckStreamingQuality(quality);
	}
	
	public IwUserAccountStreamingQuality getStreamingQuality()
	{
		return mStreamingQuality;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		writeHeader(buffer, "<getUserStreamQuality>");

		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		SiXmlUtils.write(buffer, "<ty>", "</ty>", mAccountType.getCode());
		// The quality is written as its code, and the Document constructor reads the sq text back
		// through IwUserAccountStreamingQuality.get.
		SiXmlUtils.write(buffer, "<sq>", "</sq>", mStreamingQuality.getCode());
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
	
	private void setCheckStreamingQuality(IwUserAccountStreamingQuality quality)
	{
		if (quality == null)
		{
			throw new NullPointerException("quality cannot be null!");
		}
		mStreamingQuality = quality;
	}
	

}
