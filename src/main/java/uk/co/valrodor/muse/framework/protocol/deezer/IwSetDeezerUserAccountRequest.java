/*
 * Builds and parses a setDeezerAccount request that carries a user id, email and password inside a
 * sireq envelope. Values enter through constructors or setters, and each passes through a private
 * check that throws NullPointerException on null; the getters return them unchanged. The Document
 * constructor reads the uid, email and pswd elements. appendProlog writes the same three after the
 * opening tag, and appendEpilog adds the closing tag.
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

public class IwSetDeezerUserAccountRequest extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	private String mUserID;
	private String mEmail;
	private String mPassword;

	public IwSetDeezerUserAccountRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Sets only the client and user ids; email and password remain null until their setters are
	 * called.
	 */
	public IwSetDeezerUserAccountRequest(String clientID, String userID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckUserID(userID);
	}

	public IwSetDeezerUserAccountRequest(String clientID, String userID, String email, String password) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckUserID(userID);
		setCheckEmail(email);
		setCheckPassword(password);
	}

	public IwSetDeezerUserAccountRequest(IwSetDeezerUserAccountRequest request) {
		this(
			request.getClientID(),
			request.getUserID(),
			request.getEmail(),
			request.getPassword()
		);
	}

	/**
	 * Builds a request from a response by copying only the client and user ids, because the
	 * response holds no email or password.
	 */
	public IwSetDeezerUserAccountRequest(IwSetDeezerUserAccountResponse response) {
		this(response.getClientID(), response.getUserID());
	}

	/**
	 * Requires uid, email and pswd elements, and only the first match of each tag name in the
	 * whole document is used. If any one is missing, item(0) returns null and getTextContent
	 * throws NullPointerException.
	 */
	public IwSetDeezerUserAccountRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		NodeList userIDNode = doc.getElementsByTagName("uid");
		setCheckUserID(userIDNode.item(0).getTextContent());
		NodeList emailNode = doc.getElementsByTagName("email");
		setCheckEmail(emailNode.item(0).getTextContent());
		NodeList passwordNode = doc.getElementsByTagName("pswd");
		setCheckPassword(passwordNode.item(0).getTextContent());
	}

	public IwSetDeezerUserAccountRequest(String xml)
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

	public void setEmail(String email) {
		setCheckEmail(email);
	}

	public String getEmail() {
		return mEmail;
	}

	public void setPassword(String password) {
		setCheckPassword(password);
	}

	public String getPassword() {
		return mPassword;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<setDeezerAccount>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		SiXmlUtils.write(buffer, "<email>", "</email>", mEmail);
		// Elements are written in the order uid, email, pswd. The Document constructor looks each
		// one up by tag name, so their order does not matter when reading.
		SiXmlUtils.write(buffer, "<pswd>", "</pswd>", mPassword);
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

	private void setCheckEmail(String email) {
		if (email == null)
			throw new NullPointerException("user email cannot be null!");
		mEmail = email;
	}

	private void setCheckPassword(String password) {
		if (password == null)
			throw new NullPointerException("user password cannot be null!");
		mPassword = password;
	}
}
