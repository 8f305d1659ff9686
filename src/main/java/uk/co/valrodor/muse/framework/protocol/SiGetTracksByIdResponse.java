/*
 * Holds and serialises the reply to a getTracksById request: it echoes the requested item list and
 * indices and adds the found SiTrack list with a total. setCheckItems rejects a null item list.
 * The track list may be null, and setCheckTracks keeps the count equal to its size. Unlike the
 * request, the item IDs are written inside appendProlog, followed by the indices, <tn>, <n> and an
 * opened <col>. appendMiddle then writes each track, and appendEpilog closes <col> and the body.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetTracksByIdResponse extends IwAbstractGetResponse
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";

	private static final int BUFF_SIZE = 512;
	
	private List<? extends IwAbstractMediaItem> mItems;
	private List<SiTrack> mTracks;
	
	public SiGetTracksByIdResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiGetTracksByIdResponse(String clientID, List<? extends IwAbstractMediaItem> items, int startIndex, int endIndex, List<SiTrack> tracks, int total)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total);
		setCheckItems(items);
		setCheckTracks(tracks);		
	}
	
	public SiGetTracksByIdResponse(String clientID, List<? extends IwAbstractMediaItem> items, List<SiTrack> tracks, int total)
	{
		this(clientID, items, -1, -1, tracks, total);
	}
	
	public SiGetTracksByIdResponse(String clientID, List<? extends IwAbstractMediaItem> items, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckItems(items);
	}
	
	public SiGetTracksByIdResponse(SiGetTracksByIdRequest req)
	{
		// Starts a reply from a request, copying items and indices; tracks stay null until
		// setTracks is called, so appendMiddle writes nothing before then.
		this(req.getClientID(), req.getItems(), req.getStartIndex(), req.getEndIndex());
	}
	
	public SiGetTracksByIdResponse(SiGetTracksByIdResponse res)
	{
		this(res.getClientID(), res.getItems(), res.getStartIndex(), res.getEndIndex(), res.getTracks(), res.getTotal());
	}

	public SiGetTracksByIdResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetTracksByIdResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setCheckItems(parseSiItemIDlist(doc));
		// The presence of <tn> decides whether track data is read: without it the constructor
		// stops after the items, leaving tracks null. When present, <n> only sizes the list and
		// each <tr> element becomes one SiTrack.
		List<String> l = parseList(doc, "tn");
		if (l.isEmpty())
			return;
		setTotal(Integer.parseInt(l.get(0)));
		int count = Integer.parseInt(parseList(doc, "n").get(0));
		NodeList nodes = doc.getElementsByTagName("tr");
		// Clamped as for playlists: n=10 with 4 <tr> elements gives capacity 4, and a negative n
		// gives 0 rather than an exception from ArrayList.
		List<SiTrack> tracks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0; i < nodes.getLength(); i++)
			tracks.add(new SiTrack(nodes.item(i)));
		setCheckTracks(tracks);
	}
	
	public void setTracks(List<SiTrack> tracks)
	{
		setCheckTracks(tracks);
	}

	public List<SiTrack> getTracks()
	{
		return mTracks;
	}
	
	public void setItems(List<? extends IwAbstractMediaItem> items)
	{
		setCheckItems(items);
	}

	public List<? extends IwAbstractMediaItem> getItems()
	{
		return mItems;
	}
	
	private void setCheckItems(List<? extends IwAbstractMediaItem> items)
	{
		if (items == null)
			throw new NullPointerException("items cannot be null!");
		mItems = items;
	}
	
	private void setCheckTracks(List<SiTrack> tracks)
	{
		mTracks = tracks;
		// This size is what appendProlog writes in <n>, so a null list is written as <n>0</n>
		// followed by an empty <col>.
		setCount(tracks == null ? 0 : tracks.size());
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		if (mItems == null)
			throw new NullPointerException("items should not be null!");
		writeHeader(buffer, "<getTracksById>");
		buffer.write("<items>");
		for (IwAbstractMediaItem item : mItems)
			buffer.write(item.idToString());
		buffer.write("</items>");

		writeIndices(buffer);
		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		if (mTracks == null)
			return;
		for (SiTrack t : mTracks)
			buffer.write(t.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</col>");
		writeFooter(buffer, "</getTracksById>");
	}
}
