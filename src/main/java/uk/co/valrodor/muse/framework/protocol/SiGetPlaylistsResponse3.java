/*
 * Builds and reads the XML reply to a playlist listing, where a <siresp> root wraps a
 * <getPlaylists3> element holding user ids, an optional SiPlaylistFilter2 written by the filter
 * itself, a total, a page count and a <col> list of playlists. The base class holds paging state
 * such as indices, window, start string, slice and match index, and this class holds playlists,
 * user ids and filter. appendProlog, appendMiddle and appendEpilog must run in that order, since
 * the prolog opens <col> and the epilog closes it. The Document constructor reads user ids and the
 * <flt2> filter first, then the count and playlists.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetPlaylistsResponse3 extends IwAbstractGetListResponse2
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG   = "</siresp>";
	
	/**
	 * Names this reply type; writeHeader and writeFooter place it inside the <siresp> pair.
	 */
	private static final String REQUEST_START_TAG = "<getPlaylists3>";
	private static final String REQUEST_END_TAG   = "</getPlaylists3>";
	
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Set only by setCheckPlaylists, which updates the base count to match the list size at that
	 * moment.
	 */
	private List<SiPlaylist> mPlaylists;
	
	/**
	 * Null or a set free of null elements; parsing maps an empty <uids> group to null, but
	 * setUserIds keeps an empty set as given.
	 */
	private Set<String> mUserIds;
	
	private SiPlaylistFilter2 mFilter;
	
	public SiGetPlaylistsResponse3()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Total is separate from the playlist count, so a page of 5 playlists can still report a total
	 * of 200.
	 */
	public SiGetPlaylistsResponse3(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total, String startstring)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, startstring);
		
		setCheckPlaylists(playlists);
	}
	
	public SiGetPlaylistsResponse3(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total)
	{
		this(clientID, startIndex, endIndex, playlists, total, null);
	}
	
	public SiGetPlaylistsResponse3(String clientID, List<SiPlaylist> playlists, int total)
	{
		this(clientID, -1, -1, playlists, total, null);
	}
	
	public SiGetPlaylistsResponse3(String clientID, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
	}
	
	public SiGetPlaylistsResponse3(String clientID, int startIndex, int endIndex, 
		String startString, int before, int after, int lIndex, int uIndex, int matchIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, 
			startString, before, after, lIndex, uIndex, matchIndex);
	}
	
	public SiGetPlaylistsResponse3(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists,
		String startString, int before, int after, int lIndex, int uIndex, int matchIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, 
				startString, before, after, lIndex, uIndex, matchIndex);
		
		setCheckPlaylists(playlists);
	}
	
	public SiGetPlaylistsResponse3(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total,
			String startString, int before, int after, int lIndex, int uIndex, int matchIndex)
	{
		this(clientID, startIndex, endIndex, playlists, total, startString, before, after, 
			lIndex, uIndex, matchIndex, null);
	}
	
	public SiGetPlaylistsResponse3(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total,
			String startString, int before, int after, int lIndex, int uIndex, 
			int matchIndex, Set<String> userids)
	{
		this(clientID, startIndex, endIndex, playlists, total, startString, before, 
			after, lIndex, uIndex, matchIndex, userids, null);
	}
	
	public SiGetPlaylistsResponse3(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total,
		String startString, int before, int after, int lIndex, int uIndex, int matchIndex,
		Set<String> userids, SiPlaylistFilter2 filter)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, 
				startString, before, after, lIndex, uIndex, matchIndex);
		
		setCheckPlaylists(playlists);
		setCheckUserIds(userids);
		setCheckFilter(filter);
	}
	
	public SiGetPlaylistsResponse3(String clientID, 
		int startIndex, 
		int endIndex,
		String startstring, 
		int beforecount,
		int aftercount, Set<String> userids)
	{
		this(clientID, startIndex, endIndex, startstring, beforecount, aftercount, userids, null);
	}
	
	public SiGetPlaylistsResponse3(String clientID, int startIndex, int endIndex, String startstring, 
		int beforecount, int aftercount, Set<String> userids, SiPlaylistFilter2 filter)
	{
		// Uses -1 for slice lower, slice upper and match index, then sets user ids and filter;
		// playlists stay null.
		this(clientID, startIndex, endIndex, startstring, beforecount, aftercount, -1, -1, -1);
		
		setCheckUserIds(userids);
		setCheckFilter(filter);
	}
	
	public SiGetPlaylistsResponse3(String clientID, List<SiPlaylist> playlists, int total, String startstring) 
	{
		this(clientID, -1, -1, playlists, total, startstring);
	}
	
	public SiGetPlaylistsResponse3(String clientID, int startIndex, int endIndex, String startString)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
	}
	
	public SiGetPlaylistsResponse3(String clientID, String startString)
	{
		this(clientID, -1, -1, startString);
	}
	
	public SiGetPlaylistsResponse3(SiGetPlaylistsRequest3 req)
	{
		// Takes paging, window, user ids and filter from the request; with no playlists,
		// appendMiddle writes an empty <col></col> until setPlaylists is called.
		this(req.getClientID(), req.getStartIndex(), req.getEndIndex(), 
			req.getStartString(), req.getWindowBeforeCount(), req.getWindowAfterCount(), 
			req.getUserIds(), req.getFilter());
	}
	
	public SiGetPlaylistsResponse3(SiGetPlaylistsResponse3 res)
	{
		// Shares the playlist list, user id set and filter objects with res rather than copying
		// them, since getters return the stored references.
		this(res.getClientID(), res.getStartIndex(), res.getEndIndex(), res.getPlaylists(), 
			res.getTotal(), res.getStartString(), res.getWindowBeforeCount(), res.getWindowAfterCount(), 
			res.getSliceLowerIndex(), res.getSliceUpperIndex(), res.getMatchIndex(), res.getUserIds(), 
			res.getFilter());
	}
	
	public SiGetPlaylistsResponse3(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		// Parser and IO errors from SiXmlUtils.parseXML propagate out of this constructor.
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetPlaylistsResponse3(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// User ids and filter are read before the <n> check, so they are kept even when the
		// document carries no count and no playlists.
		Set<String> uids = SiXmlUtils.parseNodeSet(doc, "uids", "uid");
		
		setCheckUserIds((uids == null || uids.isEmpty()) ? null : uids);
		
		NodeList nodes = doc.getElementsByTagName("flt2");
		
		// Only the first <flt2> element anywhere in the document becomes the filter.
		if (nodes != null && nodes.getLength() > 0) setCheckFilter(new SiPlaylistFilter2(nodes.item(0)));
		
		nodes = doc.getElementsByTagName("n");
		
		// Without <n> parsing stops here and playlists remain null.
		if (nodes.getLength() == 0) return; // nothing else to parse
		
		// Integer.parseInt throws NumberFormatException if the text is not a plain integer.
		int count = Integer.parseInt(nodes.item(0).getTextContent());
		
		nodes = doc.getElementsByTagName("pl");
		
		// Count just bounds the initial capacity: <n>2</n> with four <pl> elements gives capacity
		// 2, yet all four are added; a negative count gives 0.
		List<SiPlaylist> playlists = new ArrayList<SiPlaylist>(Math.max(0, Math.min(count, nodes.getLength())));
		
		for (int i = 0; i < nodes.getLength(); i++) playlists.add(new SiPlaylist(nodes.item(i)));
		
		// The base count becomes the number of parsed <pl> elements, not the value read from <n>.
		setCheckPlaylists(playlists);
	}
	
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
	public void setWindow(int beforeCount, int afterCount)
	{
		super.setWindow(beforeCount, afterCount);
	}	

	@Override
	public String getStartString()
	{
		return super.getStartString();
	}

	@Override
	public void setStartString(String startString)
	{
		super.setStartString(startString);
	}
	
	public void setUserIds(Set<String> ids)
	{
		setCheckUserIds(ids);
	}
	
	public void setUserId(String id)
	{
		setCheckUserIds(toSet(id));
	}
	
	public Set<String> getUserIds()
	{
		return mUserIds;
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
		// The live list is returned, so changes to it alter appendMiddle output while the written
		// <n> keeps the old size.
		return mPlaylists;
	}
	
	public SiPlaylistFilter2 getFilter()
	{
		return mFilter;
	}
	
	public void setFilter(SiPlaylistFilter2 filter)
	{
		setCheckFilter(filter);
	}
	
	private void setCheckUserIds(Set<String> ids)
	{
		if (ids == null)
		{
			mUserIds = null;
			return;
		}
		
		// Throws NullPointerException for a set containing null and leaves the earlier value in
		// place.
		if (ids.contains(null)) throw new NullPointerException("user ids cannot contain null");
		
		mUserIds = ids;
	}
	
	private void setCheckPlaylists(List<SiPlaylist> playlists)
	{
		mPlaylists = playlists;
		
		// Null playlists mean a count of 0, producing <n>0</n> and an empty <col></col>.
		setCount((playlists == null) ? 0 : playlists.size());
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		writeHeader(buffer, REQUEST_START_TAG);
		writeUserIds(buffer, mUserIds);
		
		// No element is written for a missing filter, so re-parsing the output yields a null
		// filter.
		if (mFilter != null) mFilter.write(buffer);
		
		// With 5 playlists out of 200 this writes <tn>200</tn><n>5</n>; the Document constructor
		// needs <n> before it reads any <pl> elements.
		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");
		
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		
		// Stays open until appendEpilog; appendMiddle fills it.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		if (mPlaylists == null) return; // no playlists
			
		// Writes each playlist's toString in list order; parsing reads them back only as <pl>
		// elements.
		for (SiPlaylist playlist:mPlaylists) buffer.write(playlist.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		// Closing <col> before the footer keeps the nesting in the order appendProlog opened it.
		buffer.write("</col>");
		writeFooter(buffer, REQUEST_END_TAG);
	}
	
	private void setCheckFilter(SiPlaylistFilter2 filter)
	{
		mFilter = filter;
	}
}
