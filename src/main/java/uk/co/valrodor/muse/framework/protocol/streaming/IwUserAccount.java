package uk.co.valrodor.muse.framework.protocol.streaming;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Represents a user Account
 */
public class IwUserAccount {

    /**
     * The user ID
     */
    private String mUserID;

    /**
     * The username
     */
    private String mUsername;

    /**
     * The account type
     */
    private IwAccountType mAccountType;

    /**
     * Creates an account
     */
    public IwUserAccount() {
    }

    /**
     * Creates an account
     *
     * @param userID      the user ID
     * @param username    the username
     * @param accountType the account type
     */
    public IwUserAccount(String userID, String username, IwAccountType accountType) {
        // Every constructor except the no-arg one passes through the checked setters, so all three
        // fields end up non-null.
        setCheckUserID(userID);
        setCheckUsername(username);
        setCheckAccountType(accountType);
    }

    /**
     * Creates an account
     *
     * @param xml the XML representation
     * @throws IOException                  if an I/O encounters an error
     * @throws SAXException                 if an XML does not represent a valid XML file
     * @throws ParserConfigurationException if an error in the XML parser occurs
     */
    public IwUserAccount(String xml)
            throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml, "account"));
    }

    /**
     * Creates a user account
     *
     * @param node the XML DOM node
     */
    public IwUserAccount(Node node) {
        // A node that is not an Element fails here with ClassCastException.
        Element el = (Element) node;
        String userID = SiXmlUtils.getContent(el, "uid");
        setCheckUserID(userID);

        String username = SiXmlUtils.getContent(el, "usnm");
        setCheckUsername(username);

        int typeCode = SiXmlUtils.getIntContent(el, "ty");
        // If IwAccountType.get yields null for an unknown code, the setter rejects it with
        // IllegalArgumentException.
        setCheckAccountType(IwAccountType.get(typeCode));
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
     * @param userID the user id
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
    public String toString() {
        try {
            // toString returns the XML form. It therefore fails for an account built with the
            // no-arg constructor whose fields were never set.
            return toXMLString();
        }
        catch (IOException ex) {
            // toString cannot declare IOException, so the exception is rethrown wrapped in the
            // unchecked IwIOException.
            throw new IwIOException(ex);
        }
    }

    /**
     * Writes out the XML representation of this account
     *
     * @param buffer the string buffer to write into
     * @throws IOException if an I/O error occurs
     */
    public void toXML(Writer buffer) throws IOException {
        // These checks cover the no-arg constructor, which leaves every field null. The setters
        // never store null, so only that path reaches them.
        if (mUserID == null) {
            throw new NullPointerException("user ID should not be null");
        }

        if (mUsername == null) {
            throw new NullPointerException("username should not be null");
        }

        if (mAccountType == null) {
            throw new NullPointerException("account type should not be null");
        }

        buffer.write("<account>");
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
        SiXmlUtils.write(buffer, "<usnm>", "</usnm>", mUsername);
        // The type is written as its code and read back with getIntContent in the Node
        // constructor.
        SiXmlUtils.write(buffer, "<ty>", "</ty>", mAccountType.getCode());
        buffer.write("</account>");
    }

    /**
     * Retrieves the equivalent XML string representstion
     *
     * @return the XML string representation
     * @throws IOException if an I/O encounters an error
     */
    public String toXMLString() throws IOException {
        // 128 is only an initial capacity; the StringWriter grows for longer values.
        StringWriter writer = new StringWriter(128);
        toXML(writer);
        return writer.toString();
    }

    /**
     * User ID Setter
     *
     * @param userID the user ID
     */
    private void setCheckUserID(String userID) {
        if (userID == null) {
            throw new IllegalArgumentException("user id cannot be null");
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
