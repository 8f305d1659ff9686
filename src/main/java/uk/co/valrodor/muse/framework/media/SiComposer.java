package uk.co.valrodor.muse.framework.media;

import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * A composer in the library. It has the same shape as SiArtist, but uses cp tags and the
 * getComposerArt.cgi name.
 */
public class SiComposer extends IwAbstractMusican {
	private final static int BUFF_SIZE = 256;
	private final static String CGI_NAME = "getComposerArt.cgi";

	/**
	 * Creates an composer
	 */
	public SiComposer() {
		super(BUFF_SIZE, CGI_NAME);
	}

	/**
	 * Creates an composer
	 */
	public SiComposer(InetSocketAddress webServerSocketAddress) {
		super(BUFF_SIZE, CGI_NAME, webServerSocketAddress);
	}

	/**
	 * Creates an composer with a specific id
	 * 
	 * @param id
	 *            the id of the composer
	 * @param name
	 *            the name of the composer
	 */
	public SiComposer(String id, String name, int albumCount, int trackCount, InetSocketAddress webServerSocketAddress) {
		// The album and track counts are kept by the base class, which also writes them.
		super(BUFF_SIZE, id, name, webServerSocketAddress, CGI_NAME, albumCount, trackCount);
	}

	/**
	 * Creates an composer with a specific id
	 * 
	 * @param id
	 *            the id of the composer
	 * @param name
	 *            the name of the composer
	 */
	public SiComposer(String id, String name, int albumCount, int trackCount) {
		// No web server address is set on this path.
		this(id, name, albumCount, trackCount, null); 
	}

	/**
	 * Creates an composer with a specific id
	 * 
	 * @param id
	 *            the id of the composer
	 * @param name
	 *            the name of the composer
	 */
	public SiComposer(String id, String name) {
		super(BUFF_SIZE, id, name, CGI_NAME);
	}

	/**
	 * Construct a composer based on its XML
	 * 
	 * @param xml
	 *            a string containing an xml description of the composer
	 * 
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws MalformedURLException 
	 */
	public SiComposer(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		// The XML root element must be "cp".
		this(SiXmlUtils.parseXML(xml, "cp"));
	}

	/**
	 * Construct a composer based on its XML
	 * 
	 * @param node
	 *            an element containing an xml description of the composer
	 * 
	 * @throws MalformedURLException 
	 */
	public SiComposer(Node node) throws MalformedURLException {
		// All fields are read by the base class from this node.
		super(BUFF_SIZE, CGI_NAME, node);
	}

	@Override
	public String idToString() {
		return super.idToString("<cpid>", "</cpid>");
	}
	
	/**
	 * Name and id are checked before the opening tag is written. cpid and cpnm come first, then
	 * the base class fields follow inside the same <cp>.
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// check for parameters
		if (getName() == null)
			throw new NullPointerException("composer name cannot be null!");
		if (getID() == null)
			throw new NullPointerException("composer id cannot be null!");

		buffer.write("<cp>");

		SiXmlUtils.write(buffer, "<cpid>", "</cpid>", getID());
		SiXmlUtils.write(buffer, "<cpnm>", "</cpnm>", getName());
		super.appendProlog(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</cp>");
	}
	
	@Override
	public SiItemType getType() {
		return SiItemType.COMPOSER;
	}
}
