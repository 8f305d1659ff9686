/*
 * Builds and parses a service artwork status event, a message framed by sievnt tags whose body is
 * a serviceArtworkStatus element holding a player ID (pid) and an artwork URL (rcv). The player ID
 * is required: the String and Document constructors reject null, and serialization fails without
 * one. When no URL has been set, one is derived from the player ID. toString runs prolog, middle
 * and epilog into a StringWriter in that order.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwServiceArtworkStatus extends IwAbstractMessage {

	private static final String XML_START_TAG = "<sievnt>";

	private static final String XML_END_TAG = "</sievnt>";

	private static final int BUFF_SIZE = 512;

	/**
	 * Starting capacity for building the derived artwork URL.
	 */
	private static final int ART_URL_LEN = 128;

	private String mPlayerId;

	/**
	 * null means no explicit URL; getArtUrl then derives one from the player ID each time it is
	 * called.
	 */
	private String artUrl;

	public IwServiceArtworkStatus() {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwServiceArtworkStatus(String id) {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
		setCheckID(id);
	}

	public IwServiceArtworkStatus(Document doc) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {

		// The same constructor form as the default constructor, so fields come only from the pid
		// and rcv lookups below.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);

		if (doc == null) {
			throw new NullPointerException("Dom Document cannot be null!");
		}

		final Element el = doc.getDocumentElement();
		final String playerId = SiXmlUtils.getContent(el, "pid");
		// setCheckID throws NullPointerException if the pid lookup yields null.
		setCheckID(playerId);
		final String url = SiXmlUtils.getContent(el, "rcv");
		// The rcv value is stored as given; if it is null, getArtUrl falls back to the derived
		// path.
		setArtUrl(url);
	}

	public String getArtUrl() {

		return artUrl == null ? createArtUrl() : artUrl;
	}

	/**
	 * Returns the default artUrl as a path with the playerId as query string.
	 */
	String createArtUrl() {

		// For player ID "p1" this gives "/getAirplayArt/?id=p1".
		return new StringBuilder(ART_URL_LEN).append("/getAirplayArt/?id=").append(getPlayerId()).toString();
	}

	public void setArtUrl(String url) {

		this.artUrl = url;
	}

	public String getPlayerId() {

		return mPlayerId;
	}

	public void setPlayerId(String playerId) {

		// Unlike setCheckID this accepts null; a null ID is caught only later, when appendProlog
		// runs.
		this.mPlayerId = playerId;
	}

	@Override
	public String toString() {

		final Writer buffer = new StringWriter(BUFF_SIZE);
		try {
			appendProlog(buffer);
			appendMiddle(buffer);
			appendEpilog(buffer);
			return buffer.toString();
		} catch (IOException ex) {
			throw new IwIOException(ex);
		}
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {

		// Guards the default constructor case, where no player ID has been set before serializing.
		if (getPlayerId() == null) {
			throw new NullPointerException("playerid cannot be null");
		}
		writeHeader(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {

		buffer.write("<serviceArtworkStatus>");
		write(buffer, "<pid>", "</pid>", getPlayerId());
		// Always writes rcv, using the derived URL when none was set.
		SiXmlUtils.write(buffer, "<rcv>", "</rcv>", getArtUrl());
		buffer.write("</serviceArtworkStatus>");
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {

		writeFooter(buffer);
	}

	private void setCheckID(String id) throws NullPointerException {

		if (id == null) {
			throw new NullPointerException("player id cannot be null");
		}
		this.mPlayerId = id;
	}
}
