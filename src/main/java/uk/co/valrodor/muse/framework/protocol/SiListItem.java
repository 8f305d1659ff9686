/*
 * Pairs one media item with a non-negative list position and serializes it as a lit element
 * holding ix and then the item's own XML. The node constructor reads that shape back by child
 * position, not by tag name. All of the output is written in appendProlog, with appendEpilog only
 * closing lit; toString runs the three append steps in order into a StringWriter.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.media.IwAbstractItemObject;
import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * A list entry constructed using a specific media item subclass and a 
 * specific index. When any SiListItem is sent as part of a list, it is 
 * serialized to XML as 
 * <pre>
 * {@code 
 * <lit>
 *   <ix>i</ix>
 *   [uk.co.valrodor.muse.framework.media.* item xml]
 * </lit>
 * }
 * </pre>
 * where the index value denotes the list position.
 *  
 *
 */
public class SiListItem extends IwAbstractItemObject {

	private static final int BUFF_SIZE = 512;

	private int mIndex;
	private IwAbstractMediaItem mItem;
	
	/**
	 * Leaves mItem null, so toString throws NullPointerException until setItem is called.
	 */
	public SiListItem() {
		
		/* Deliberately empty */
	}
	
	public SiListItem(int index, IwAbstractMediaItem item) {
		
		setCheckIndex(index);
		setCheckItem(item);
	}
	
	public SiListItem(String xml) throws MalformedURLException, 
			ParserConfigurationException, SAXException, IOException {
		
		this(SiXmlUtils.parseXML(xml, "lit"));
	}
	
	public SiListItem(Node node) throws MalformedURLException {
	
		this();
		// Children are taken by position: child 0 must be ix and child 1 the item element, so any
		// whitespace text node between tags shifts them and breaks parsing.
		NodeList nodes = node.getChildNodes();
		// Non-numeric text throws NumberFormatException, and a negative value throws
		// IllegalArgumentException.
		setCheckIndex(Integer.parseInt(nodes.item(0).getTextContent()));		
		// The second child's tag name and the node itself go to getInstance; a null result is
		// rejected by setCheckItem.
		IwAbstractMediaItem it = IwAbstractMediaItem.getInstance(
				nodes.item(1).getNodeName(), nodes.item(1));
		setCheckItem(it);
	}
	
	public void setItem(IwAbstractMediaItem item) {
		
		setCheckItem(item);
	}
	
	public void setIndex(int index) {
		
		setCheckIndex(index);
	}
	
	public IwAbstractMediaItem getItem() {
		
		return mItem;
	}
	
	public int getIndex() {
		
		return mIndex;
	}
	
	@Override
	public String toString() {
		
		// IwIOException must be unchecked because toString cannot declare checked exceptions, so
		// an IOException surfaces to callers unannounced.
		Writer buffer = new StringWriter(BUFF_SIZE);
		try {
			appendProlog(buffer);
			appendMiddle(buffer);
			appendEpilog(buffer);
			return buffer.toString();
		} catch (IOException ex) {
			throw new IwIOException(ex);
		}
	}
	
	/**
	 * Writes the opening tag, the index and the whole item XML; for index 3 the output starts with
	 * lit and then ix holding 3.
	 */
	public void appendProlog(Writer buffer) throws IOException {
		
		if ( mItem == null )
			throw new NullPointerException("item cannot be null!");
		buffer.write("<lit>");
		SiXmlUtils.write(buffer, "<ix>", "</ix>", mIndex);
		buffer.write(mItem.toString());
	}
	
	public void appendMiddle(Writer buffer) throws IOException {
		
		/* Deliberately empty */
	}
	
	public void appendEpilog(Writer buffer) throws IOException {
		
		buffer.write("</lit>");
	}
		
	private void setCheckItem(IwAbstractMediaItem item) {
		
		if ( item == null )
			throw new NullPointerException("item cannot be null");
			
		mItem = item;
	}
	
	/**
	 * Zero is accepted, so the first list position is 0.
	 */
	private void setCheckIndex(int index) {
		
		if ( index < 0 )
			throw new IllegalArgumentException("index cannot be negative!");
		
		mIndex = index;
	}
}
