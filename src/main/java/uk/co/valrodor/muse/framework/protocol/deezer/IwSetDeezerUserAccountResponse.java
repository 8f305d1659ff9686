/*
 * Answers a setDeezerAccount request with the user id and a success flag, in a siresp envelope.
 * The flag starts false and is set only by the three-argument constructor, setSuccess, or a ret
 * element when parsing. The user id goes through a null check on every path that sets it.
 * appendProlog writes uid and ret, appendMiddle adds nothing, and appendEpilog closes the
 * setDeezerAccount element.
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

public class IwSetDeezerUserAccountResponse extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mUserID;
	/**
	 * Defaults to false, so a response built from a request or by the two-argument constructor
	 * reports failure until setSuccess(true) is called.
	 */
	private boolean mResult;

	public IwSetDeezerUserAccountResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwSetDeezerUserAccountResponse(String clientID, String userID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckUserID(userID);
	}

	public IwSetDeezerUserAccountResponse(String clientID, String userID, boolean result) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckUserID(userID);
		mResult = result;
	}

	public IwSetDeezerUserAccountResponse(IwSetDeezerUserAccountRequest request) {
		this(request.getClientID(), request.getUserID());
	}

	public IwSetDeezerUserAccountResponse(IwSetDeezerUserAccountResponse response) {
		this(response.getClientID(), response.getUserID(), response.isSuccess());
	}

	public IwSetDeezerUserAccountResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// The uid element is required: if it is absent, item(0) returns null and getTextContent
		// throws NullPointerException.
		NodeList userNode = doc.getElementsByTagName("uid");
		setCheckUserID(userNode.item(0).getTextContent());
		// ret is optional when reading. Without a ret element the flag keeps its default of false;
		// with one, SiBoolean.parseBoolean sets it from the first match's text.
		NodeList retNode = doc.getElementsByTagName("ret");
		if (retNode.getLength() != 0)
			mResult = SiBoolean.parseBoolean(retNode.item(0).getTextContent());
	}

	public IwSetDeezerUserAccountResponse(String xml)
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

	public void setSuccess(boolean result) {
		mResult = result;
	}

	public boolean isSuccess() {
		return mResult;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<setDeezerAccount>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		SiXmlUtils.write(buffer, "<ret>", "</ret>", mResult);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</setDeezerAccount>");
	}

	private void setCheckUserID(String userID) {
		if (userID == null)
			throw new NullPointerException("user id cannot be null!");
		mUserID = userID;
	}
}
