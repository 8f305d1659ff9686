/*
 * A list item that only accepts an SiTrack as its item. Every constructor or setter that could
 * store another media type checks it and throws IllegalArgumentException, so callers can treat
 * getItem() as a track.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.SiTrack;

public class SiTrackListItem extends SiListItem {
	/**
	 * @param index
	 * @param track
	 */
	public SiTrackListItem(int index, SiTrack track) {
		// The parameter type already guarantees a track, so no runtime check is made here.
		super(index, track);
	}
	
	public SiTrackListItem() {
		super();
	}
	
	/**
	 * @param node
	 * @throws MalformedURLException 
	 */
	public SiTrackListItem(Node node) throws MalformedURLException {
		super(node);
		// The item comes from the superclass constructor, so its type can only be checked
		// afterwards; a node that yields a non-track makes construction fail.
		checkTrack(getItem());
	}

	/**
	 * @param doc
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws MalformedURLException 
	 */
	public SiTrackListItem(String doc) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		super(doc);
		checkTrack(getItem());
	}
	
	/**
	 * @param item
	 */
	@Override
	public void setItem(IwAbstractMediaItem item) {
		// Checked before delegating, so a non-track is never stored and the previous item stays in
		// place.
		checkTrack(item);
		super.setItem(item);
	}
	
	/**
	 * @param item
	 */
	private void checkTrack(IwAbstractMediaItem item) {
		if (!(item instanceof SiTrack))
			throw new IllegalArgumentException("item is not a track!");
	}
}
