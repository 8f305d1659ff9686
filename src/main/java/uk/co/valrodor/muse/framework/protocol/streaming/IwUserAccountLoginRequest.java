package uk.co.valrodor.muse.framework.protocol.streaming;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Represents a message from client to server requesting a user account login information
 */
public class IwUserAccountLoginRequest extends IwAbstractClientMessage {

    /**
     * XML Start Tag
     */
    private static final String XML_START_TAG = "<sireq>";

    /**
     * XML End Tag
     */
    private static final String XML_END_TAG = "</sireq>";

    /**
     * The buffer size
     */
    private static final int BUFF_SIZE = 512;

    /**
     * The user ID that has been logged in
     */
    private String mUserID;

    /**
     * The user's username
     */
    private String mUsername;

    /**
     * The user's password
     */
    private String mPassword;

    /**
     * The account type
     */
    private IwAccountType mAccountType;

    /**
     * Creates a message
     */
    public IwUserAccountLoginRequest() {
        // Leaves every field null. appendProlog throws NullPointerException until the user ID,
        // username, password and type are set.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Creates a message
     *
     * @param clientID the client ID
     * @param userID   the user ID
     */
    public IwUserAccountLoginRequest(String clientID, String userID) {
        // Only the user ID is set here. Username, password and type stay null, so the message
        // cannot be serialised until they are set through the setters.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckUserID(userID);
    }

    /**
     * Creates a message
     *
     * @param clientID    the client ID
     * @param userID      the userID
     * @param username    the username
     * @param password    the password (can be blank)
     * @param accountType the account type
     */
    public IwUserAccountLoginRequest(String clientID, String userID, String username, String password,
            IwAccountType accountType) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckUserID(userID);
        setCheckUsername(username);
        // An empty password is accepted; only null is rejected.
        setCheckPassword(password);
        setCheckAccountType(accountType);
    }

    /**
     * Copy constructor for the message
     *
     * @param request the message to copy
     */
    public IwUserAccountLoginRequest(IwUserAccountLoginRequest request) {
        this(request.getClientID(), request.getUserID(), request.getUsername(), request.getPassword(),
                request.getAccountType());
    }

    /**
     * Copy constructor for responses
     *
     * @param response the response to copy
     */
    public IwUserAccountLoginRequest(IwUserAccountLoginResponse response) {
        // Copies only the client and user IDs. The other fields stay null, as with the
        // two-argument constructor.
        this(response.getClientID(), response.getUserID());
    }

    /**
     * Creates a message from an XML document
     *
     * @param doc the XML document
     */
    public IwUserAccountLoginRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        Element el = doc.getDocumentElement();
        // All four fields are required in the document. If getContent yields null for any of them,
        // the matching setter throws IllegalArgumentException.
        String userID = SiXmlUtils.getContent(el, "uid");
        setCheckUserID(userID);

        String username = SiXmlUtils.getContent(el, "usnm");
        setCheckUsername(username);

        String password = SiXmlUtils.getContent(el, "pswd");
        setCheckPassword(password);

        int typeCode = SiXmlUtils.getIntContent(el, "ty");
        // A null result from IwAccountType.get for an unknown code is rejected with
        // IllegalArgumentException.
        setCheckAccountType(IwAccountType.get(typeCode));
    }

    public IwUserAccountLoginRequest(String xml)
            throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Getter for the user ID
     *
     * @return the user ID
     */
    public String getUserID() {
        return mUserID;
    }

    /**
     * Setter for the user ID
     *
     * @param userID the userID
     */
    public void setUserID(String userID) {
        setCheckUserID(userID);
    }

    /**
     * @return the username
     */
    public String getUsername() {
        return mUsername;
    }

    /**
     * Setter for the username
     *
     * @param username the username
     */
    public void setUsername(String username) {
        setCheckUsername(username);
    }

    /**
     * Setter for the user's password
     *
     * @param password the password
     */
    public void setPassword(String password) {
        setCheckPassword(password);
    }

    /**
     * @return the user's password
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * Retrieves the account type
     *
     * @return the account type
     */
    public IwAccountType getAccountType() {
        return mAccountType;
    }

    /**
     * Setter for the account type
     *
     * @param accountType the account type
     */
    public void setAccountType(IwAccountType accountType) {
        setCheckAccountType(accountType);
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // These checks catch messages built with the no-arg or two-argument constructors or from a
        // response. They run before writeHeader, so a failure leaves no partial header in the
        // buffer.
        if (mUserID == null) {
            throw new NullPointerException("user ID should not be null");
        }

        if (mUsername == null) {
            throw new NullPointerException("username should not be null");
        }

        if (mPassword == null) {
            throw new NullPointerException("password should not be null");
        }

        if (mAccountType == null) {
            throw new NullPointerException("account type should not be null");
        }

        writeHeader(buffer, "<userAccountLogin>");
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
        SiXmlUtils.write(buffer, "<usnm>", "</usnm>", mUsername);
        // The password is written into the pswd element exactly as stored.
        SiXmlUtils.write(buffer, "<pswd>", "</pswd>", mPassword);
        SiXmlUtils.write(buffer, "<ty>", "</ty>", mAccountType.getCode());
    }

    /**
     * Empty because all fields are written in the prolog.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {

    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        // Must close the userAccountLogin element opened in appendProlog.
        writeFooter(buffer, "</userAccountLogin>");
    }

    /**
     * User ID Setter
     *
     * @param userID the user ID
     */
    private void setCheckUserID(String userID) {
        // A null passed to a setter raises IllegalArgumentException, whereas appendProlog reports
        // still-unset fields with NullPointerException.
        if (userID == null) {
            throw new IllegalArgumentException("user id cannot be null!");
        }
        mUserID = userID;
    }

    /**
     * Username Setter
     *
     * @param username the username
     */
    private void setCheckUsername(String username) {
        if (username == null) {
            throw new IllegalArgumentException("username cannot be null");
        }

        mUsername = username;
    }

    /**
     * Password Setter
     *
     * @param password the password
     */
    private void setCheckPassword(String password) {
        if (password == null) {
            throw new IllegalArgumentException("user password cannot be null!");
        }
        mPassword = password;
    }

    /**
     * Account Type Setter
     *
     * @param accountType the account type
     */
    private void setCheckAccountType(IwAccountType accountType) {
        if (accountType == null) {
            throw new IllegalArgumentException("account type cannot be null");
        }

        mAccountType = accountType;
    }

}
