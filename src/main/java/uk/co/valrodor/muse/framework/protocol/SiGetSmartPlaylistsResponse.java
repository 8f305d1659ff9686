/*
 * Holds and serialises the reply to a getSmartPlaylists request: a list of SiPlaylist objects plus
 * the paging, window, slice and match fields kept by the base class. A reply is built from values,
 * copied from another reply or a request, or parsed from XML through the Document constructor.
 * Writing goes through appendProlog, appendMiddle and appendEpilog. These open the body and a
 * <col> element, write each playlist, then close both, and they only form well-formed XML in that
 * order. Every way of setting the list passes through setCheckPlaylists, so the count stays in
 * step with the list.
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

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetSmartPlaylistsResponse extends IwAbstractGetListResponse2
{
	private static final String XML_START_TAG			= "<siresp>";
	private static final String XML_END_TAG				= "</siresp>";
	private static final String REQUEST_START_TAG		= "<getSmartPlaylists>";
	private static final String REQUEST_END_TAG			= "</getSmartPlaylists>";
	
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Held by reference, not copied, so later changes to the caller's list show in the output
	 * while the count keeps the size from when the list was set; null means no playlists.
	 */
	private List<SiPlaylist> mPlaylists;

	public SiGetSmartPlaylistsResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiGetSmartPlaylistsResponse(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total, String start)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, start);
		setCheckPlaylists(playlists);
	}
	
	public SiGetSmartPlaylistsResponse(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total)
	{
		this(clientID, startIndex, endIndex, playlists, total, null);
	}
	
	public SiGetSmartPlaylistsResponse(String clientID, List<SiPlaylist> playlists, int total)
	{
		// Paging indices default to -1 and the start string to null, so (id, list, 10) chains on
		// as (id, -1, -1, list, 10, null).
		this(clientID, -1, -1, playlists, total, null);
	}
	
	public SiGetSmartPlaylistsResponse(String clientID, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
	}
	
	public SiGetSmartPlaylistsResponse(String clientID, int startIndex, int endIndex, String startString, int before, int after, int sliceLower, int sliceUpper, int matchIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, before, after, sliceLower, sliceUpper, matchIndex);
	}
	
	public SiGetSmartPlaylistsResponse(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, String startString, int before, int after, int sliceLower, int sliceUpper, int matchIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, before, after, sliceLower, sliceUpper, matchIndex);
		setCheckPlaylists(playlists);
	}
	
	public SiGetSmartPlaylistsResponse(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total, String startString, int before, int after, int sliceLower, int sliceUpper, int matchIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, startString, before, after, sliceLower, sliceUpper, matchIndex);
		setCheckPlaylists(playlists);
	}
	
	public SiGetSmartPlaylistsResponse(String clientID, int startIndex, int endIndex, String start, int before, int after)
	{
		// Slice bounds and match index default to -1; no playlists are set, so mPlaylists stays
		// null and appendMiddle writes nothing.
		this(clientID, startIndex, endIndex, start, before, after, -1, -1, -1);
	}
	
	public SiGetSmartPlaylistsResponse(String clientID, List<SiPlaylist> playlists, int total, String start)
	{
		this(clientID, -1, -1, playlists, total, start);
	}
	
	public SiGetSmartPlaylistsResponse(String clientID, int startIndex, int endIndex, String start)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, start);
	}
	
	public SiGetSmartPlaylistsResponse(String clientID, String start)
	{
		this(clientID, -1, -1, start);
	}
	
	public SiGetSmartPlaylistsResponse(SiGetSmartPlaylistsRequest req)
	{
		// Only the fields a request carries reach the reply: client ID, indices, start string and
		// window counts. Playlists stay null, and slice bounds and match index become -1.
		this(req.getClientID(), req.getStartIndex(), req.getEndIndex(), req.getStartString(), req.getWindowBeforeCount(), req.getWindowAfterCount());
	}
	
	public SiGetSmartPlaylistsResponse(SiGetSmartPlaylistsResponse res)
	{
		// The new reply shares the source's list rather than copying it, because getPlaylists
		// returns the stored reference.
		this(res.getClientID(), res.getStartIndex(), res.getEndIndex(), res.getPlaylists(), res.getTotal(), res.getStartString(), res.getWindowBeforeCount(), res.getWindowAfterCount(), res.getSliceLowerIndex(), res.getSliceUpperIndex(), res.getMatchIndex());
	}
	
	public SiGetSmartPlaylistsResponse(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetSmartPlaylistsResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Only the first <n> in document order is read, and only to size the list; the list itself
		// gets one playlist per <pl> element. Without an <n> the constructor returns early and
		// playlists stay null.
		NodeList nodes = doc.getElementsByTagName("n");
		if (nodes.getLength() == 0)
			return;
		int count = Integer.parseInt(nodes.item(0).getTextContent());
		nodes = doc.getElementsByTagName("pl");
		// Capacity is the smaller of the stated count and the element count, never below zero, so
		// a negative count cannot make ArrayList throw; n=5 with 3 <pl> elements gives 3, and n=-1
		// gives 0.
		List<SiPlaylist> playlists = new ArrayList<SiPlaylist>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0; i < nodes.getLength(); i++)
			playlists.add(new SiPlaylist(nodes.item(i)));
		setCheckPlaylists(playlists);
	}
	
	/**
	 * Each window, start-string, slice and match accessor from here to setMatchIndex forwards to
	 * the base class unchanged.
	 */
	@Override
	public int getWindowAfterCount()
	{
		return super.getWindowAfterCount();
	}
	
	@Override
	public int getWindowBeforeCount()
	{
		return super.getWindowBeforeCount();
	}
	
	@Override
	public void setWindow(int before, int after)
	{
		super.setWindow(before, after);
	}
	
	@Override
	public String getStartString()
	{
		return super.getStartString();
	}
	
	@Override
	public void setStartString(String start)
	{
		super.setStartString(start);
	}
	
	@Override
	public int getSliceLowerIndex()
	{
		return super.getSliceLowerIndex();
	}
	
	@Override
	public int getSliceUpperIndex()
	{
		return super.getSliceUpperIndex();
	}
	
	@Override
	public void setSliceIndices(int lower, int upper)
	{
		super.setSliceIndices(lower, upper);
	}
	
	@Override
	public int getMatchIndex()
	{
		return super.getMatchIndex();
	}
	
	@Override
	public void setMatchIndex(int index)
	{
		super.setMatchIndex(index);
	}
	
	public void setPlaylists(List<SiPlaylist> playlists)
	{
		setCheckPlaylists(playlists);
	}

	public List<SiPlaylist> getPlaylists()
	{
		return mPlaylists;
	}
	
	private void setCheckPlaylists(List<SiPlaylist> playlists)
	{
		mPlaylists = playlists;
		// A null list gives count 0, which appendProlog writes as <n>0</n> while appendMiddle
		// writes no playlists.
		setCount(playlists == null ? 0 : playlists.size());
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// The <col> opened last here is closed by appendEpilog, and appendMiddle writes the
		// playlists between them.
		writeHeader(buffer, REQUEST_START_TAG);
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
		if (mPlaylists == null)
			return;
		for (SiPlaylist p : mPlaylists)
			buffer.write(p.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</col>");
		writeFooter(buffer, REQUEST_END_TAG);
	}
}
