package uk.co.valrodor.muse.framework.utils;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import uk.co.valrodor.turn.framework.parsers.svg.IwDocumentBuilderUtils;

/**
 * Static DOM helpers used by the protocol and media classes to read and write their XML.
 * <p>
 * Absent values follow the project conventions: a missing element gives null text, -1 as an
 * int and false as a boolean; a null value is written as an empty element.
 */
public final class SiXmlUtils {

	/**
	 * Value returned by {@link #getIntContent(Element, String)} for an absent or empty element.
	 */
	public static final int UNSET = -1;

	private SiXmlUtils() {
	}

	// ---------------------------------------------------
	// Parsing
	// ---------------------------------------------------

	/**
	 * Parses the whole string. Whitespace text nodes are kept, as readers index children by
	 * position. A new builder is made per call, so this is thread-safe.
	 */
	public static Document parseXML(final String xml) throws ParserConfigurationException, SAXException, IOException {
		final DocumentBuilderFactory factory = IwDocumentBuilderUtils.getDocumentBuilderFactory();
		final DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Returns the document element if it has the given name, else the first descendant that has.
	 *
	 * @throws SAXException when no element has that name
	 */
	public static Node parseXML(final String xml, final String tagName) throws ParserConfigurationException, SAXException, IOException {
		final Element root = parseXML(xml).getDocumentElement();
		if (tagName.equals(root.getNodeName())) {
			return root;
		}
		final Node node = root.getElementsByTagName(tagName).item(0);
		if (node == null) {
			throw new SAXException("No element " + tagName + " in the XML");
		}
		return node;
	}

	/**
	 * @return the text of the first descendant with that name, or null when there is none
	 */
	public static String getContent(final Element el, final String tagName) {
		final Node node = el.getElementsByTagName(tagName).item(0);
		return node == null ? null : node.getTextContent();
	}

	/**
	 * @return the int content, or -1 when the element is absent or empty
	 */
	public static int getIntContent(final Element el, final String tagName) {
		return getIntContent(el, tagName, UNSET);
	}

	/**
	 * @return the int content, or defaultValue when the element is absent, empty or not a number
	 */
	public static int getIntContent(final Element el, final String tagName, final int defaultValue) {
		final String content = getContent(el, tagName);
		if (content == null || content.trim().isEmpty()) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(content.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * "1", "on" and "true" give true; anything else, an absent element included, gives false.
	 */
	public static boolean getBoolContent(final Element el, final String tagName) {
		return SiBoolean.parseBooleanQuietly(getContent(el, tagName));
	}

	/**
	 * @return the text of the childTag children of the first parentTag element, in order; an
	 *         empty list when there is no such parent
	 */
	public static List<String> parseNodeList(final Document doc, final String parentTag, final String childTag) {
		final Node parent = doc.getElementsByTagName(parentTag).item(0);
		if (parent == null) {
			return new ArrayList<String>();
		}
		final List<String> result = new ArrayList<String>();
		final NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			final Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && childTag.equals(child.getNodeName())) {
				result.add(child.getTextContent());
			}
		}
		return result;
	}

	/**
	 * As {@link #parseNodeList(Document, String, String)}, as a never-null ordered set.
	 */
	public static Set<String> parseNodeSet(final Document doc, final String parentTag, final String childTag) {
		return new LinkedHashSet<String>(parseNodeList(doc, parentTag, childTag));
	}

	/**
	 * @return for each child name in order the content of that child of the first parentTag
	 *         element (null when missing); an empty list when there is no such parent
	 */
	public static List<String> parseParentContent(final Document doc, final String parentTag, final String[] childTags) {
		final Node parent = doc.getElementsByTagName(parentTag).item(0);
		if (!(parent instanceof Element)) {
			return Collections.emptyList();
		}
		final List<String> result = new ArrayList<String>(childTags.length);
		for (String childTag : childTags) {
			result.add(getContent((Element) parent, childTag));
		}
		return result;
	}

	/**
	 * "&lt;trid&gt;" and "&lt;/trid&gt;" both give "trid".
	 */
	public static String extractTagName(final String tag) {
		return tag.replaceAll("[</>]", "");
	}

	// ---------------------------------------------------
	// Entities
	// ---------------------------------------------------

	/**
	 * Encodes the five predefined XML entities; null gives "".
	 */
	public static String encodeXMLEntities(final String s) {
		if (s == null) {
			return "";
		}
		final StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Decodes the five predefined XML entities, "&amp;amp;" last; null gives null.
	 */
	public static String decodeXMLEntities(final String s) {
		if (s == null || s.indexOf('&') < 0) {
			return s;
		}
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	// ---------------------------------------------------
	// Writing
	// ---------------------------------------------------

	/**
	 * Writes the tags verbatim and the value entity-encoded; null gives an empty element.
	 */
	public static void write(final Writer w, final String startTag, final String endTag, final String val) throws IOException {
		w.write(startTag);
		w.write(encodeXMLEntities(val));
		w.write(endTag);
	}

	public static void write(final Writer w, final String startTag, final String endTag, final int val) throws IOException {
		write(w, startTag, endTag, Integer.toString(val));
	}

	public static void write(final Writer w, final String startTag, final String endTag, final long val) throws IOException {
		write(w, startTag, endTag, Long.toString(val));
	}

	/**
	 * Writes "true" or "false".
	 */
	public static void write(final Writer w, final String startTag, final String endTag, final boolean val) throws IOException {
		write(w, startTag, endTag, Boolean.toString(val));
	}

	/**
	 * A null URL gives an empty element.
	 */
	public static void write(final Writer w, final String startTag, final String endTag, final URL val) throws IOException {
		write(w, startTag, endTag, val == null ? null : val.toString());
	}

	/**
	 * One element per entry, null entries as empty elements; a null list writes nothing.
	 */
	public static void write(final Writer w, final String startTag, final String endTag, final List<String> vals) throws IOException {
		writeAll(w, startTag, endTag, vals);
	}

	/**
	 * openTag, one element per value, closeTag; a null collection writes nothing.
	 */
	public static void write(final Writer w, final String openTag, final String startTag, final String endTag, final Collection<String> vals,
			final String closeTag) throws IOException {
		if (vals == null) {
			return;
		}
		w.write(openTag);
		writeAll(w, startTag, endTag, vals);
		w.write(closeTag);
	}

	/**
	 * Writes the object if it is not null.
	 */
	public static void write(final Writer w, final SiWritable obj) throws IOException {
		if (obj != null) {
			obj.write(w);
		}
	}

	private static void writeAll(final Writer w, final String startTag, final String endTag, final Collection<String> vals) throws IOException {
		if (vals == null) {
			return;
		}
		for (String val : vals) {
			write(w, startTag, endTag, val);
		}
	}
}
