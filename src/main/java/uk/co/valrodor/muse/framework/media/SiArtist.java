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
 * An artist in the library. It is written as an <ar> element, and the getArtistArt.cgi name is
 * passed to the base class.
 */
public class SiArtist extends IwAbstractMusican {
	private final static int BUFF_SIZE = 256;
	private final static String CGI_NAME = "getArtistArt.cgi";
	/**
	 * Creates an artist
	 */
	public SiArtist() {
		super(BUFF_SIZE, CGI_NAME);
	}

	/**
	 * Creates an artist
	 */
	public SiArtist(InetSocketAddress webServerSocketAddress) {
		super(BUFF_SIZE, CGI_NAME, webServerSocketAddress);
	}

	/**
	 * Creates an artist with a specific id
	 * 
	 * @param id
	 *            the id of the artist
	 * @param name
	 *            the name of the artist
	 * @param albumCount the number of albums
	 * @param trackCount the number of tracks
	 * @param webServerSocketAddress the socket address of the webserver
	 */
	public SiArtist(String id, String name, int albumCount, int trackCount, InetSocketAddress webServerSocketAddress) {
		super(BUFF_SIZE, id, name, webServerSocketAddress, CGI_NAME, albumCount, trackCount);
	}

	/**
	 * Creates an artist with a specific id
	 * 
	 * @param id
	 *            the id of the artist
	 * @param name
	 *            the name of the artist
	 * @param albumCount the number of albums
	 * @param trackCount the number of tracks
	 */
	public SiArtist(String id, String name, int albumCount, int trackCount) {
		// No web server address is set on this path.
		this(id, name, albumCount, trackCount, null); 
	}

	/**
	 * Creates an artist with a specific id
	 * 
	 * @param id
	 *            the id of the artist
	 * @param name
	 *            the name of the artist
	 */
	public SiArtist(String id, String name) {
		super(BUFF_SIZE, id, name, CGI_NAME);
	}

	/**
	 * Construct a artist based on its XML
	 * 
	 * @param xml a string containing an xml description of the artist
	 * 
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws MalformedURLException 
	 */
	public SiArtist(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		// The XML root element must be "ar".
		this(SiXmlUtils.parseXML(xml, "ar"));
	}

	/**
	 * Construct a artist based on its XML
	 * 
	 * @param node an element containing an xml description of the artist
	 * 
	 * @throws MalformedURLException 
	 */
	public SiArtist(Node node) throws MalformedURLException {
		// All fields, including the album and track counts, are read by the base class from this
		// node.
		super(BUFF_SIZE, CGI_NAME, node);
	}

	@Override
	public String idToString() {
		return super.idToString("<arid>", "</arid>");
	}
	

	/**
	 * Name and id are checked before the opening tag is written. Id and name come first, then the
	 * base class adds its own fields inside the same <ar>.
	 */
	@Override
	public void appendProlog(Writer buffer)  throws IOException {
		// check for parameters
		if (getName() == null)
			throw new NullPointerException("artist name cannot be null!");
		if (getID() == null)
			throw new NullPointerException("id cannot be null!");

		buffer.write("<ar>");

		// These are the same arid and arnm tags that SiAlbum uses for its artist.
		SiXmlUtils.write(buffer, "<arid>", "</arid>", getID());
		SiXmlUtils.write(buffer, "<arnm>", "</arnm>", getName());
		super.appendProlog(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer)  throws IOException {}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</ar>");
	}

	@Override
	public SiItemType getType() {
		return SiItemType.ARTIST;
	}

}
