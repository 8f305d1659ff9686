/*
 * Holds a user as an id and a name, each required to be non-null and not blank, and converts it to
 * and from <us><uid>id</uid><usnm>name</usnm></us>. Every constructor except the no-argument one,
 * and every setter, goes through the setCheck helpers, which validate before assigning. A rejected
 * value therefore leaves the old one in place. Both toString and write run appendProlog,
 * appendMiddle and appendEpilog in that order. The prolog validates again because the no-argument
 * constructor leaves both fields null.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.media.IwAbstractItemObject;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiUser extends IwAbstractItemObject implements uk.co.valrodor.muse.framework.utils.SiWritable {
	private static final int BUFF_SIZE = 512;
	
	private String mId;
	private String mName;

	public SiUser() {
		super();
	}
	

	/**
	 * @param id
	 * @param name
	 */
	public SiUser(int id, String name) {
		// For example, id 42 becomes the string "42" and then passes through the same checks as
		// the string form.
		this(Integer.toString(id), name);
	}
	
	/**
	 * @param id
	 * @param name
	 */
	public SiUser(String id, String name) {
		super();
		setCheckID(id);
		setCheckName(name);
	}

	/**
	 * @param user
	 */
	public SiUser(SiUser user) {
		super();
		setCheck(user);
	}


	/**
	 * @param doc
	 */
	public SiUser(String doc) throws ParserConfigurationException, SAXException, IOException {
		this();
		// The text is parsed by SiXmlUtils.parseXML with "us" as its second argument, and the
		// resulting node is read by init.
		init(SiXmlUtils.parseXML(doc, "us"));
	}
	
	/**
	 * @param node
	 */
	public SiUser(Node node) {
		this();
		init(node);
	}


	/**
	 * @param node
	 */
	private void init(Node node) {
		// The cast throws ClassCastException if the node is not an element; uid or usnm content
		// that is null or blank fails the checks below.
		Element el = (Element)node;
		setCheckID(SiXmlUtils.getContent(el, "uid"));
		setCheckName(SiXmlUtils.getContent(el, "usnm"));
	}



	/**
	 * @return id
	 */
	public String getID() {
		return mId;
	}

	/**
	 * @param id
	 */
	public void setID(String id) {
		setCheckID(id);
	}

	/**
	 * @return name
	 */
	public String getName() {
		return this.mName;
	}

	/**
	 * @param name
	 */
	public void setName(String name) {
		setCheckName(name);
	}

	/**
	 * @param user
	 */
	public void set(SiUser user) {
		setCheck(user);
	}
	
	@Override
	public String toString() {
		// 512 is only the initial capacity, and the StringWriter grows as needed.
		Writer buffer = new StringWriter(BUFF_SIZE);
		try {
			appendProlog(buffer);
			appendMiddle(buffer);
			appendEpilog(buffer);
			return buffer.toString();
		} catch (IOException ex) {
			// toString cannot throw a checked exception, so an IOException is rethrown wrapped in
			// IwIOException.
			throw new IwIOException(ex);
		}
	}

	public void appendProlog(Writer buffer) throws IOException {
		// Needed because an object from the no-argument constructor reaches here with null fields
		// until they are set.
		checkID(mId);
		checkName(mName);
		
		buffer.write("<us>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mId);
		SiXmlUtils.write(buffer, "<usnm>", "</usnm>", mName);		
	}

	public void appendMiddle(Writer buffer) throws IOException {
	}

	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</us>");
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.utils.SiWritable#write(java.io.Writer)
	 */
	@Override
	public void write(Writer buffer) throws IOException {
		appendProlog(buffer);
		appendMiddle(buffer);
		appendEpilog(buffer);
	}

	/**
	 * @param id
	 */
	private void setCheckID(String id) {
		checkID(id);
		mId = id;
	}

	/**
	 * @param name
	 */
	private void setCheckName(String name) {
		checkName(name);
		mName = name;
	}

	/**
	 * @param name
	 */
	private void checkName(String name) {
		if (name == null)
			throw new NullPointerException("user name cannot be null!");

		// isBlank also rejects whitespace-only names such as "  ", not just "".
		if (StringUtils.isBlank(name))
			throw new IllegalArgumentException("user name cannot be empty!");
	}

	/**
	 * @param id
	 */
	private void checkID(String id) {
		if (id == null)
			throw new NullPointerException("user id cannot be null!");

		if (StringUtils.isBlank(id))
			throw new IllegalArgumentException("user id cannot be empty!");
	}

	/**
	 * @param user
	 */
	private void setCheck(SiUser user) {
		// Checked first so a null source gives this message instead of failing when getID is
		// called on it.
		if (user == null)
			throw new NullPointerException("user cannot be null!");
		
		setCheckID(user.getID());
		setCheckName(user.getName());
	}
}
