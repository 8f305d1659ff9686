/*
 * Holds the description of a player's queue: player ID, title, size and an optional context media
 * item, and converts it to and from a queueinfo XML element. toXML writes the fields in a fixed
 * order; toXMLString and toString wrap it with a StringWriter. The createFromXml overloads chain
 * from a string, through a parsed Document, to its root element, which must be named queueinfo.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwQueueInfo {

	private String mPlayerId;

	private String mTitle;

	private int mSize;

	private IwAbstractMediaItem mContextItem;

	public void setPlayerId(String id) {

		mPlayerId = id;
	}

	public String getPlayerId() {

		return mPlayerId;
	}

	public void setTitle(String title) {

		mTitle = title;
	}

	public String getTitle() {

		return mTitle;
	}

	public void setSize(int size) {

		mSize = size;
	}

	public int getSize() {

		return mSize;
	}

	public void setContextItem(IwAbstractMediaItem item) {

		mContextItem = item;
	}

	public IwAbstractMediaItem getContextItem() {

		return mContextItem;
	}

	public void toXML(Writer buffer) throws IOException {

		buffer.write("<queueinfo>");
		SiXmlUtils.write(buffer, "<playerid>", "</playerid>", getPlayerId());
		SiXmlUtils.write(buffer, "<title>", "</title>", getTitle());
		SiXmlUtils.write(buffer, "<size>", "</size>", getSize());
		writeContext(buffer);
		buffer.write("</queueinfo>");
	}

	public String toXMLString() throws IOException {

		// 128 is only the starting capacity of the writer; it grows as needed.
		final Writer writer = new StringWriter(128);
		toXML(writer);
		return writer.toString();
	}

	@Override
	public String toString() {

		try {
			return toXMLString();
		} catch (IOException ex) {
			// toString cannot declare IOException, so the failure is rethrown wrapped in
			// IwIOException, which must therefore be unchecked.
			throw new IwIOException(ex);
		}
	}

	private void writeContext(Writer buffer) throws IOException {

		final IwAbstractMediaItem contextItem = getContextItem();
		// The context is optional: nothing is written when it is null, and parseContext likewise
		// leaves it null when no context element is found.
		if (contextItem == null) {
			return;
		}
		buffer.write("<context>");
		buffer.write(contextItem.toString());
		buffer.write("</context>");
	}

	public static final IwQueueInfo createFromXml(String xml) throws ParserConfigurationException, SAXException, IOException {

		return createFromXml(SiXmlUtils.parseXML(xml));
	}

	public static final IwQueueInfo createFromXml(Document xml) throws MalformedURLException {

		return createFromXml(xml.getDocumentElement());
	}

	public static final IwQueueInfo createFromXml(Element xml) throws MalformedURLException {

		final String tagName = xml.getTagName();
		// Any other root tag is rejected with IllegalArgumentException naming the tag that was
		// found.
		if ("queueinfo".equals(tagName)) {
			final IwQueueInfo instance = new IwQueueInfo();
			// getElementsByTagName searches all descendants in document order, so the first
			// matching element anywhere below the root is used; playerid, title and size must be
			// present, since item(0) returns null for a missing tag.
			instance.setPlayerId(xml.getElementsByTagName("playerid").item(0).getTextContent());
			instance.setTitle(xml.getElementsByTagName("title").item(0).getTextContent());
			// The size text must be a decimal integer, or parseInt throws NumberFormatException.
			instance.setSize(Integer.parseInt(xml.getElementsByTagName("size").item(0).getTextContent()));
			parseContext(instance, xml.getElementsByTagName("context").item(0));
			return instance;
		}
		final String errorMessage = String.format("xml element does not have expected tag name: %s", tagName);
		throw new IllegalArgumentException(errorMessage);
	}

	private static void parseContext(IwQueueInfo instance, Node xml) throws MalformedURLException {

		if (xml == null) {
			return;
		}
		// Only the first child node of context is passed on, so the media item must come first
		// inside the element, with no whitespace text before it.
		instance.setContextItem(IwAbstractMediaItem.getInstance(xml.getChildNodes().item(0)));
	}
}
