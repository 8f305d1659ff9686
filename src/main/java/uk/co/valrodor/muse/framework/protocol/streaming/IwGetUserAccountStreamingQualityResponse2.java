/*
 * Handles the siresp reply to the getUserStreamQuality2 request, carrying the user ID, account
 * type and a descriptor object holding a quality and a descriptor value. It can be built from
 * explicit arguments, from an IwGetUserAccountStreamingQualityRequest2 (which leaves the
 * descriptor unset), from another reply, or from XML whose sqd element is handed to the
 * descriptor's own Node constructor. Serialising is split across the three append steps:
 * appendProlog opens getUserStreamQuality2 and writes uid and ty, appendMiddle writes the sqd
 * block only when a descriptor is present, and appendEpilog closes the element.
 */
package uk.co.valrodor.muse.framework.protocol.streaming;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetUserAccountStreamingQualityResponse2 extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mUserID;
	private IwAccountType mAccountType;
	/**
	 * Starts as null and stays null after the no-argument, three-argument and request-based
	 * constructors, because setCheckStreamingQuality refuses null and is only called when a
	 * descriptor is supplied.
	 */
	private IwUserAccountStreamingQualityDescriptor mStreamingQuality;

	public IwGetUserAccountStreamingQualityResponse2()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwGetUserAccountStreamingQualityResponse2(String clientID, String userID, IwAccountType accountTyoe)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckUserID(userID);
		setCheckAccountType(accountTyoe);
	}
	public IwGetUserAccountStreamingQualityResponse2(String clientID, String userID, IwAccountType accountTyoe, IwUserAccountStreamingQualityDescriptor quality)
	{
		this(clientID, userID, accountTyoe);
		setCheckStreamingQuality(quality);
	}

	public IwGetUserAccountStreamingQualityResponse2(IwGetUserAccountStreamingQualityRequest2 request)
	{
		this(request.getClientID(), request.getUserID(), request.getAccountType());
	}
	
	public IwGetUserAccountStreamingQualityResponse2(IwGetUserAccountStreamingQualityResponse2 response)
	{
		// Copies the descriptor reference itself, so both replies share one descriptor object; the
		// source must already have a descriptor, since a null one is rejected.
		this(response.getClientID(), response.getUserID(), response.getAccountType(), response.getStreamingQuality());
	}

	public IwGetUserAccountStreamingQualityResponse2(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		Element el = doc.getDocumentElement();
		
		NodeList userNode = doc.getElementsByTagName("uid");
		setCheckUserID(userNode.item(0).getTextContent());		
		
		int typeCode = SiXmlUtils.getIntContent(el, "ty");
		setCheckAccountType(IwAccountType.get(typeCode));
		
		// The first sqd element in the document is passed as a Node to the descriptor constructor,
		// which reads its content; if no sqd exists, item(0) returns null and that null is what
		// the constructor receives.
		Node qdNode = doc.getElementsByTagName("sqd").item(0);
		setCheckStreamingQuality(new IwUserAccountStreamingQualityDescriptor(qdNode));
	}

	public IwGetUserAccountStreamingQualityResponse2(String xml) throws ParserConfigurationException, SAXException, IOException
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
	
	public void setStreamingQuality(IwUserAccountStreamingQualityDescriptor quality)
	{
		setCheckStreamingQuality(quality);
	}
	
	public IwUserAccountStreamingQualityDescriptor getStreamingQuality()
	{
		return mStreamingQuality;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		writeHeader(buffer, "<getUserStreamQuality2>");

		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		SiXmlUtils.write(buffer, "<ty>", "</ty>", mAccountType.getCode());
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		// Omitting the whole sqd block when no descriptor is set lets a reply built from a request
		// still serialise; without this guard the getQuality call below would throw.
		if (mStreamingQuality == null)
		{
			return;
		}
		
		buffer.write("<sqd>");
		
		// Inside sqd the quality is written as the code of the descriptor's quality, followed by
		// the descriptor value in dsc.
		SiXmlUtils.write(buffer, "<sq>", "</sq>", mStreamingQuality.getQuality().getCode());
		SiXmlUtils.write(buffer, "<dsc>", "</dsc>", mStreamingQuality.getDescriptor());
		
		buffer.write("</sqd>");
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
	
	private void setCheckStreamingQuality(IwUserAccountStreamingQualityDescriptor quality)
	{
		if (quality == null)
		{
			throw new NullPointerException("quality cannot be null!");
		}
		mStreamingQuality = quality;
	}
	

}
