package uk.co.valrodor.muse.framework.media;

import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Represents an album in the Music Library
 */

public class SiAlbum extends IwAbstractMultiGenreItem {
	
	private final static int BUFF_SIZE = 256;
	private final static String CGI_NAME = "getAlbumArt.cgi";

	private boolean mIsCompilation;
	private SiArtist mArtist;
	private int mTrackcount;

	/**
	 * Creates an album
	 */
	public SiAlbum() {
		super(BUFF_SIZE, CGI_NAME);
	}

	/**
	 * Creates an album
	 */
	public SiAlbum(InetSocketAddress webServerSocketAddress) {
		super(BUFF_SIZE, CGI_NAME, webServerSocketAddress);
	}

	/**
	 * Creates an album
	 * 
	 * @param id   unique id of album
	 * @param name name of album
	 * @param artist SiArtist object
	 * @param trackCount number of tracks in album
	 * @param webServerSocketAddress Socket address of web server
	 */
	public SiAlbum(String id, String name, SiArtist artist, int trackCount, InetSocketAddress webServerSocketAddress) {
		super(BUFF_SIZE, id, name, webServerSocketAddress, CGI_NAME);
		mArtist = artist;
		mTrackcount = trackCount;
	}

	/**
	 * Creates an album
	 * 
	 * @param id   unique id of album
	 * @param name name of album
	 * @param artist SiArtist object
	 * @param trackCount number of tracks in album
	 * @param webServerSocketAddress Socket address of web server
	 * @param isCompilation Is this album a compilation
	 */
	public SiAlbum(String id, String name, SiArtist artist, int trackCount, InetSocketAddress webServerSocketAddress, boolean isCompilation) {
		this(id, name, artist, trackCount, webServerSocketAddress); 
		mIsCompilation = isCompilation;
	}

	/**
	 * Creates an album
	 * 
	 * @param id   unique id of album
	 * @param name name of album
	 * @param artist SiArtist object
	 * @param trackCount number of tracks in album
	 */
	public SiAlbum(String id, String name, SiArtist artist, int trackCount) {
		// No web server address is set on this path.
		this(id, name, artist, trackCount, null);
	}

	/**
	 * Creates an album
	 * 
	 * @param id   unique id of album
	 * @param name name of album
	 */
	public SiAlbum(String id, String name) {
		super(BUFF_SIZE, id, name, CGI_NAME);
	}

	/**
	 * Construct an album based on its XML
	 * 
	 * @param xml a string containing an xml description of the album
	 * 
	 * @throws MalformedURLException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public SiAlbum(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		// The XML root element must be "al".
		this(SiXmlUtils.parseXML(xml, "al"));
	}

	/**
	 * Construct an album based on its XML
	 * 
	 * @param node a Node containing an xml description of the album
	 * 
	 * @throws MalformedURLException
	 */
	public SiAlbum(Node node) throws MalformedURLException {
		// Sets the buffer size and art CGI name before any child element is read.
		this();
		// Shared child elements go through processNodes; the album-specific fields below are read
		// by tag name.
		processNodes(node.getChildNodes());
		// artist name
		Element el = (Element) node;
		String artId = SiXmlUtils.getContent(el, "arid");
		String artName = SiXmlUtils.getContent(el, "arnm");
		String isComp = SiXmlUtils.getContent(el, "cpl");
		String trkCnt = SiXmlUtils.getContent(el, "trco");
		
		// art uri
		String url = SiXmlUtils.getContent(el, "cv");

		mArtist = new SiArtist(artId, artName);
		// The "trco" text must be a decimal integer, or parseInt throws NumberFormatException and
		// no album is built.
		mTrackcount = Integer.parseInt(trkCnt);
		// "cpl" is read with SiBoolean, matching the integer form that appendProlog writes.
		mIsCompilation = SiBoolean.parseBoolean(isComp);
		// An absent or empty cover leaves the art URL unset; any other text must be a well-formed
		// URL or MalformedURLException is thrown.
		if (url != null && url.length() != 0)
			setArtUrl(new URL(url));
	}


	public SiArtist getArtist() {
		return mArtist;
	}
	
	public void setArtist(SiArtist artist){
		mArtist = artist;
	}
	
	public void setTrackCount(int trackcount) {
		mTrackcount = trackcount;
	}

	public int getTrackCount() {
		return mTrackcount;
	}

	public boolean isCompilation() {
		return mIsCompilation;
	}

	public void setIsCompilation(boolean b) {
		mIsCompilation = b;
	}

	@Override
	public String idToString() {
		return super.idToString("<alid>", "</alid>");
	}
	

	/**
	 * Name and id are checked before anything is written, so a missing value never leaves a
	 * half-written <al> in the buffer. The element stays open until appendEpilog.
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// check for parameters
		if (getName() == null)
			throw new NullPointerException("album name cannot be null!");
		if (getID() == null)
			throw new NullPointerException("id cannot be null!");

		// appending itemkey
		buffer.write("<al>");
		
		SiXmlUtils.write(buffer, "<alid>", "</alid>", getID());
		SiXmlUtils.write(buffer, "<alnm>", "</alnm>", getName());
		// With no artist, empty artist tags are still written, so the element always has the same
		// fields.
		SiXmlUtils.write(buffer, "<arnm>", "</arnm>", (mArtist == null) ? "" : mArtist.getName());
		SiXmlUtils.write(buffer, "<arid>", "</arid>", (mArtist == null) ? "" : mArtist.getID());
		SiXmlUtils.write(buffer, "<trco>", "</trco>", getTrackCount());
		SiXmlUtils.write(buffer, "<cv>", "</cv>", getArtUrl());
		// Written as an integer through SiBoolean; the XML constructor reads it back with
		// SiBoolean.parseBoolean.
		SiXmlUtils.write(buffer, "<cpl>", "</cpl>", SiBoolean.toInt(mIsCompilation));

	}

	@Override
	public void appendMiddle(Writer buffer)  throws IOException {
		// Nothing to do here: the album has no child elements.

	}

	@Override
	public void appendEpilog(Writer buffer)  throws IOException {
		buffer.write("</al>");
	}

	@Override
	public SiItemType getType() {
		return SiItemType.ALBUM;
	}
}
