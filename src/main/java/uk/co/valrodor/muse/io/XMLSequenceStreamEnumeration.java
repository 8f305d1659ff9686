package uk.co.valrodor.muse.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Enumerator of input streams that wraps a stream of XML messages
 * in a root element so that it reads as a single legal document.
 */
public class XMLSequenceStreamEnumeration implements Enumeration<InputStream>{

	private static final int STREAMS_COUNT = 3;
	private static final String ROOT_START_ELEMENT = "<root>";
	private static final String ROOT_END_ELEMENT = "</root>";
	private final Iterator<InputStream> mIterator;
	
	/**
	 * @param xmlInputStream the input stream of the XML (cannot be null)
	 */
	public XMLSequenceStreamEnumeration(final InputStream xmlInputStream){
		
		if(xmlInputStream == null){
			throw new IllegalArgumentException("xml input stream cannot be null");
		}

		// The three streams must stay in this order so the opening tag is read first and the
		// closing tag last.
		final List<InputStream> inputStreams = new ArrayList<>(STREAMS_COUNT);
		// Several top-level messages are not one legal document. Wrapping them makes "<a/><b/>"
		// read as "<root><a/><b/></root>".
		inputStreams.add(new ByteArrayInputStream(ROOT_START_ELEMENT.getBytes(StandardCharsets.UTF_8)));
	    // The stream is neither read nor closed here; whoever enumerates consumes it in turn.
	    inputStreams.add(xmlInputStream);
		inputStreams.add(new ByteArrayInputStream(ROOT_END_ELEMENT.getBytes(StandardCharsets.UTF_8)));
		
		mIterator = inputStreams.iterator();
	}
	
	@Override
	public boolean hasMoreElements() {
		return mIterator.hasNext();
	}

	@Override
	public InputStream nextElement() {
		return mIterator.next();
	}

}
