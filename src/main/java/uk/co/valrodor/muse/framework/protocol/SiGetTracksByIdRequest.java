/*
 * Builds, copies, parses and serialises a getTracksById request: a list of media items whose IDs
 * name the tracks wanted, plus start and end indices. Every path that sets the list goes through
 * setCheckItems, which rejects null, so only the no-argument constructor leaves it null.
 * appendProlog writes the header and opens <items>, and appendMiddle writes one ID per item.
 * appendEpilog closes <items> before writing the indices and the footer.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetTracksByIdRequest extends IwAbstractGetMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";

	private static final int BUFF_SIZE = 512;
	
	private List<? extends IwAbstractMediaItem> mItems;
	
	public SiGetTracksByIdRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiGetTracksByIdRequest(String clientID, List<? extends IwAbstractMediaItem> items, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckItems(items);
	}
	
	public SiGetTracksByIdRequest(String clientID, List<? extends IwAbstractMediaItem> items)
	{
		// Indices default to -1 when only the client ID and items are given.
		this(clientID, items, -1, -1);
	}
	
	public SiGetTracksByIdRequest(SiGetTracksByIdRequest req)
	{
		this(req.getClientID(), req.getItems(), req.getStartIndex(), req.getEndIndex());
	}
	
	public SiGetTracksByIdRequest(SiGetTracksByIdResponse res)
	{
		// Turns a reply back into a request with the same items and indices; the reply's tracks
		// and total are dropped.
		this(res.getClientID(), res.getItems(), res.getStartIndex(), res.getEndIndex());
	}

	public SiGetTracksByIdRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetTracksByIdRequest(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setCheckItems(parseSiItemIDlist(doc));
	}
	
	public void setItems(List<? extends IwAbstractMediaItem> items)
	{
		setCheckItems(items);
	}

	public List<? extends IwAbstractMediaItem> getItems()
	{
		return mItems;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// Throws before anything is written, so a request whose items were never set produces no
		// partial output.
		if (mItems == null)
			throw new NullPointerException("items should not be null!");
		writeHeader(buffer, "<getTracksById>");
		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		if (mItems == null)
			return;
		for (IwAbstractMediaItem item : mItems)
			buffer.write(item.idToString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</items>");
		writeIndices(buffer);
		writeFooter(buffer, "</getTracksById>");
	}
	
	private void setCheckItems(List<? extends IwAbstractMediaItem> items)
	{
		if (items == null)
			throw new NullPointerException("items cannot be null!");
		mItems = items;
	}
}
