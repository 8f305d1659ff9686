package uk.co.valrodor.muse.framework.media;

import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Represents a genre in the MuseServer music library
 */

public class SiGenre extends IwAbstractMediaItem {

	private final static int BUFF_SIZE = 256;
	private final static String CGI_NAME = "getGenreArt.cgi";

	/**
	 * The art URL is taken from the child at this position, the third child node, not by tag name.
	 * Element order matters here, and whitespace text nodes count as children.
	 */
	private static final int ART_ITEM_INDEX = 2;

	/**
	 * Creates a genre
	 */
	public SiGenre() {
		super(BUFF_SIZE, CGI_NAME);
	}

	/**
	 * Creates a genre
	 * @param webServerSocketAddress 
	 */
	public SiGenre(InetSocketAddress webServerSocketAddress) {
		super(BUFF_SIZE, CGI_NAME, webServerSocketAddress);
	}

	/** Constructs a media item object
	 * 
	 *  @param id unique id of the item
	 *  @param name name of the item
	 */
	public SiGenre(String id, String name) {
		// No web server address is set on this path.
		super(BUFF_SIZE, id, name, null, CGI_NAME);
	}

	/** Constructs a media item object
	 * 
	 *  @param id unique id of the item
	 *  @param name name of the item
	 *  @param webServerSocketAddress socket address of the webserver
	 */
	public SiGenre(String id, String name, InetSocketAddress webServerSocketAddress) {
		super(BUFF_SIZE, id, name, webServerSocketAddress, CGI_NAME);
	}

	/** Constructs a media item object by cloning the parameter
	 * 
	 *  @param genre media object
	 *  
	 *  @throws NullPointerException if the parameter is null
	 */
	public SiGenre(SiGenre genre) throws NullPointerException {
		// Only id, name and web server address are copied; the art URL is not. A null genre throws
		// NullPointerException.
		super(BUFF_SIZE, genre.getID(), genre.getName(), genre.getWebServerSocketAddress(), CGI_NAME);
	}

	/**
	 * Construct a genre based on its XML
	 * 
	 * @param xml a string containing an xml description of the genre
	 * 
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 */
	public SiGenre(String xml) throws ParserConfigurationException, SAXException, IOException {
		// The XML root element must be "gr".
		this(SiXmlUtils.parseXML(xml, "gr"));
	}

	/**
	 * Construct a genre based on its XML
	 * 
	 * @param node a Node containing an xml description of the genre
	 * 
	 * @throws MalformedURLException 
	 */
	public SiGenre(Node node) throws MalformedURLException {
		this();

		NodeList nodes = node.getChildNodes();

		processNodes(nodes);

		// art uri
		String url = nodes.item(ART_ITEM_INDEX).getTextContent();
		if (url != null && url.length() != 0)
			setArtUrl(new URL(url));
	}

	@Override
	public String idToString() {
		return super.idToString("<grid>", "</grid>");
	}
	
	/**
	 * Name and id are checked before the opening <gr> is written. It has no child elements, so the
	 * element is closed only by appendEpilog.
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// check for parameters
		if (getName() == null)
			throw new NullPointerException("genre name cannot be null!");
		if (getID() == null)
			throw new NullPointerException("genre id cannot be null!");

		buffer.write("<gr>");
		
		SiXmlUtils.write(buffer, "<grid>", "</grid>", getID());
		SiXmlUtils.write(buffer, "<grnm>", "</grnm>", getName());
		SiXmlUtils.write(buffer, "<cv>", "</cv>", getArtUrl());
	}

	@Override
	public void appendMiddle(Writer buffer)  throws IOException {}

	@Override
	public void appendEpilog(Writer buffer)  throws IOException {
		buffer.write("</gr>");
	}

	@Override
	public SiItemType getType() {
		return SiItemType.GENRE;
	}

}
