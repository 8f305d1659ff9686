/*
 * Carries the user id and streaming quality in a response to a setDeezerStreamQuality request,
 * inside a siresp envelope. The response can be built from values, from a request, from another
 * response, or parsed from XML. Both fields only change through private checks that throw
 * NullPointerException on null. appendProlog writes the opening element with uid and sq children,
 * appendMiddle adds nothing, and appendEpilog writes the closing element.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwSetDeezerAccountStreamingQualityResponse extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mUserID;
	/**
	 * Defaults to LOW, which is what appendProlog writes when no quality was given. The user id
	 * has no default and stays null under the no-argument constructor until setUserID is called.
	 */
	private IwUserAccountStreamingQuality mStreamingQuality = IwUserAccountStreamingQuality.LOW;

	public IwSetDeezerAccountStreamingQualityResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwSetDeezerAccountStreamingQualityResponse(String clientID, String userID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckUserID(userID);
	}

	public IwSetDeezerAccountStreamingQualityResponse(String clientID, String userID, IwUserAccountStreamingQuality quality) {
		this(clientID, userID);
		setCheckStreamingQuality(quality);
	}

	public IwSetDeezerAccountStreamingQualityResponse(IwSetDeezerAccountStreamingQualityRequest request) {
		// Echoes the request's client id, user id and quality, so the response reports back the
		// quality that was asked for.
		this(request.getClientID(), request.getUserID(), request.getStreamingQuality());
	}

	public IwSetDeezerAccountStreamingQualityResponse(IwSetDeezerAccountStreamingQualityResponse response) {
		this(response.getClientID(), response.getUserID(), response.getStreamingQuality());
	}

	/**
	 * Reads the first uid and the first sq element anywhere in the document. If either is absent,
	 * item(0) returns null and the following getTextContent call throws NullPointerException.
	 */
	public IwSetDeezerAccountStreamingQualityResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		NodeList userNode = doc.getElementsByTagName("uid");
		setCheckUserID(userNode.item(0).getTextContent());
		NodeList usernameNode = doc.getElementsByTagName("sq");
		// The sq text is mapped to a quality by IwUserAccountStreamingQuality.get; a null result
		// from it is rejected by setCheckStreamingQuality.
		setCheckStreamingQuality(IwUserAccountStreamingQuality.get(usernameNode.item(0).getTextContent()));
	}

	public IwSetDeezerAccountStreamingQualityResponse(String xml)
	throws
		ParserConfigurationException,
		SAXException,
		IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public void setUserID(String userID) {
		setCheckUserID(userID);
	}

	public String getUserID() {
		return mUserID;
	}

	public void setStreamingQuality(IwUserAccountStreamingQuality quality) {
		setCheckStreamingQuality(quality);
	}

	public IwUserAccountStreamingQuality getStreamingQuality() {
		return mStreamingQuality;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<setDeezerStreamQuality>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		// The sq element holds getCode() rather than the enum name, and the Document constructor
		// hands that same element text to IwUserAccountStreamingQuality.get when reading.
		SiXmlUtils.write(buffer, "<sq>", "</sq>", mStreamingQuality.getCode());
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</setDeezerStreamQuality>");
	}

	private void setCheckUserID(String userID) {
		if (userID == null)
			throw new NullPointerException("user id cannot be null!");
		mUserID = userID;
	}

	private void setCheckStreamingQuality(IwUserAccountStreamingQuality quality) {
		if (quality == null)
			throw new NullPointerException("quality cannot be null!");
		mStreamingQuality = quality;
	}
}
